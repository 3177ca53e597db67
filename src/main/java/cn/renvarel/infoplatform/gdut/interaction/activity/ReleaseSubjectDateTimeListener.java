/*
 * Dialog button handler that reads the date and time pickers it was given, writes them as one
 * "yyyy-MM-dd HH:mm" style string into the release activity's time input, and then cancels the
 * dialog.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

class ReleaseSubjectDateTimeListener implements DialogInterface.OnClickListener {

	private final DatePicker datePicker;
	private final TimePicker timePicker;
	final ReleaseSubjectActivity activity;
	ReleaseSubjectDateTimeListener(final ReleaseSubjectActivity activity, final DatePicker datePicker,
			final TimePicker timePicker) {
		this.activity = activity;
		this.datePicker = datePicker;
		this.timePicker = timePicker;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		StringBuffer buffer = new StringBuffer();
		// DatePicker months count from zero, hence the +1. Month index 0 becomes "01", and a time
		// of 9:07 becomes "09:07" because every field after the year is zero-padded to two digits.
		buffer.append(String.format("%d-%02d-%02d",
				datePicker.getYear(),
				datePicker.getMonth()+1,
				datePicker.getDayOfMonth())
		).append(" ").append(String.format("%02d:%02d",
				timePicker.getCurrentHour(),
				timePicker.getCurrentMinute()));
		activity.timeInput.setText(buffer);
		dialog.cancel();
	}

}
