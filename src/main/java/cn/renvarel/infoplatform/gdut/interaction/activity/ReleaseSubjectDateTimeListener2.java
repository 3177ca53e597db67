package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

/**
 * Confirm button of the team time picker: writes the picked time as "yyyy-MM-dd HH:mm" into the
 * time field.
 */
class ReleaseSubjectDateTimeListener2 implements DialogInterface.OnClickListener {

	private final DatePicker datePicker;
	private final TimePicker timePicker;
	final ReleaseSubjectActivityV2 activity;

	ReleaseSubjectDateTimeListener2(final ReleaseSubjectActivityV2 activity, final DatePicker datePicker,
			final TimePicker timePicker) {
		this.activity = activity;
		this.datePicker = datePicker;
		this.timePicker = timePicker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// DatePicker months are 0-based, hence the +1.
		String time = String.format("%d-%02d-%02d %02d:%02d",
				datePicker.getYear(),
				datePicker.getMonth() + 1,
				datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(),
				timePicker.getCurrentMinute());
		activity.timeInput.setText(time);
		dialog.cancel();
	}
}
