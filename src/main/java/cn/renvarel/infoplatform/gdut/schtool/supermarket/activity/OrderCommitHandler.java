/*
 * Runs on the main thread for OrderCommitActivity's loading and submit threads. Each message first
 * dismisses whichever of submitDialog and loadingDialog is showing, then branches on msg.what.
 * Code 11 marks the order with status -1, shows the server text and finishes with RESULT_OK. Code
 * 12 shows the failure text. Code 15 fills the tip view and the booking-time spinner. Code 99
 * reports a JSON error, and other codes are ignored.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class OrderCommitHandler extends Handler {
    final OrderCommitActivity activity;

    OrderCommitHandler(OrderCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Both dialogs are checked on every message because one handler serves the time-loading
        // thread and the submit thread alike.
        if (activity.submitDialog.isShowing() && activity != null) {
            activity.submitDialog.dismiss();
        }
        if (activity.loadingDialog.isShowing() && activity != null) {
            activity.loadingDialog.dismiss();
        }

        String msgString;
        switch (msg.what) {
            case 11: // 提交成功
                activity.order.status = -1;
                msgString = (String) msg.obj;
                Toast.makeText(activity, msgString, Toast.LENGTH_SHORT).show();
                activity.setResult(OrderCommitActivity.RESULT_OK);
                activity.finish();
                break;
            case 12: //提交失败
                msgString = (String) msg.obj;
                Toast.makeText(activity, msgString, Toast.LENGTH_SHORT).show();
                break;
            case 15: // 加载配送、预定时间
                @SuppressWarnings("unchecked")
                Map timeMessage = (Map) msg.obj;

                // Code 15 carries a Map with an HTML string under "tip" and a String array of time
                // labels under "list". A null list would throw in the loop below.
                String tip = (String) timeMessage.get("tip");
                activity.tipView.setText(Html.fromHtml(tip));

                String[] timeRange = (String[]) timeMessage.get("list");
                // timeSlots is rebuilt in step with bookingTimeList, so spinner position i maps to
                // timeSlots.get(i). OrderSubmitListener reads the slot by that same index.
                activity.timeSlots.clear();

                List<String> bookingTimeList = new ArrayList<String>();
                Date nowDate = new Date();
                for (String time : timeRange) {
                    if ("尽快送达".equals(time)) {
                        bookingTimeList.add(time);
                        // The "尽快送达" label has no clock time, so its slot is the moment this
                        // message is handled.
                        activity.timeSlots.add(nowDate);
                    } else {
                        try {
                            // The parsed time fields are kept, while the year, month and day are
                            // overwritten from nowDate. As a result, each slot falls on today's
                            // date whatever date the parse alone produced.
                            Date date = activity.timeFormat.parse(time);
                            date.setYear(nowDate.getYear());
                            date.setMonth(nowDate.getMonth());
                            date.setDate(nowDate.getDate());
                            // The label and the slot are added only after a successful parse, so
                            // an unparsable label is skipped in both lists and they stay the same
                            // length.
                            bookingTimeList.add(time);
                            activity.timeSlots.add(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // A new adapter replaces the old one each time code 15 arrives, discarding the
                // previous selection.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                        android.R.layout.simple_spinner_item, bookingTimeList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                activity.bookingSpinner.setAdapter(adapter);
                break;
            case 99:
                // json error
                Toast.makeText(activity, "JSON_EXCEPTION", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
