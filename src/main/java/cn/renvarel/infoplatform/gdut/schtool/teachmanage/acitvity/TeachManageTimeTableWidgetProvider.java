/*
 * Home-screen widget that shows up to two courses of one weekday from the timetable
 * SharedPreferences, with buttons that change the day and scroll through that day's courses. Day
 * and scroll position are kept in the prefs keys currentDay and currentItem, because each
 * broadcast can reach a new provider instance whose fields start fresh. onEnabled schedules a
 * repeating justupdate alarm, and both that alarm and onUpdate reset the widget to today and the
 * first course. Button broadcasts in the alternative category move the position. Every path then
 * calls loadTimetable to fill the fields and updateViews to push them into RemoteViews.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.main.activity.WelcomeAty;

import java.util.Date;

public class TeachManageTimeTableWidgetProvider extends AppWidgetProvider {
	/**
	 * Built by setClickIntents for the four navigation buttons and the two course areas that open
	 * the timetable.
	 */
	private Intent prevDayIntent, nextDayIntent, prevVerseIntent, nextVerseIntent,openTimetableIntent;
	private PendingIntent openTimetablePendingIntent,nextDayPendingIntent, prevDayPendingIntent, nextVersePendingIntent, prevVersePendingIntent;
	/**
	 * onReceive compares received actions with these exact strings, so the intents in
	 * setClickIntents and the alarm must use the same constants.
	 */
	private final String actionPreDay = "cn.renvarel.infoplatform.gdut.action.preday";
	private final String actionNextDay = "cn.renvarel.infoplatform.gdut..action.nextday";
	private final String actionPreVerse = "cn.renvarel.infoplatform.gdut.action.preverse";
	private final String actionNextVerse = "cn.renvarel.infoplatform.gdut..action.nextverse";
	private final String actionJustUpdate = "cn.renvarel.infoplatform.gdut.action.justupdate";
	/**
	 * currentDay runs from 0 for Monday to 6 for Sunday; currentItem counts the courses scrolled
	 * past; itemCount counts the day's slots that are neither empty nor merge; courseIndex is a
	 * course's row, where 1 and 2 are visible.
	 */
	private int currentDay, currentItem, courseIndex, itemCount;
	private SharedPreferences preferences;
	/**
	 * Filled by loadTimetable and read by updateViews; a courseNo is a slot number or a range such
	 * as 3-5.
	 */
	private String weekdayName, courseNo1, courseNo2, courseContent1,	courseContent2;
	/**
	 * loadTimetable sets this to false when saved_info is missing or empty, which makes
	 * updateViews show the import prompt.
	 */
	private boolean hasTimetable = true;
	/**
	 * Indexed by currentDay, so index 0 is Monday.
	 */
	private String[] weekdayNames = { "星期一", "星期二", "星期三", "星期四","星期五", "星期六", "星期日" };
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		Log.i("课程表小插件", "onDeleted");
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		Log.i("课程表小插件", "onDisabled");
		// The PendingIntent is rebuilt with the same request code, target class and action as in
		// onEnabled, so the alarm manager matches it and cancels the refresh alarm.
		AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, TeachManageTimeTableWidgetProvider.class);
		intent.setAction(actionJustUpdate);
		PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mgr.cancel(pIntent);
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		Log.i("课程表小插件", "onEnaled");
		AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, TeachManageTimeTableWidgetProvider.class);
		intent.setAction(actionJustUpdate);
		PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Fires once right away and then every 2*60*60*1000 = 7,200,000 ms, which is two hours;
		// RTC alarms do not wake the device, so they wait until it is awake.
		mgr.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), 2*60*60*1000, pIntent);
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("课程表小插件", "onReceive");
		// Periodic refresh from the alarm: jump back to today and the first course, then reload.
		if (intent.getAction().equals(actionJustUpdate)) {
			SharedPreferences timePreference = context.getSharedPreferences("timetable", Context.MODE_PRIVATE);
			Editor mEditor = timePreference.edit();
			// Date.getDay counts from Sunday = 0, so it is shifted to the Monday-based index;
			// commit writes the values before returning.
			mEditor.putInt("currentDay", toMondayBasedIndex(new Date().getDay())).putInt("currentItem", 0).commit();
			loadTimetable(context);
			updateViews(context);
		} else if (intent.hasCategory(Intent.CATEGORY_ALTERNATIVE)) {
			String action = intent.getAction();
			preferences = context.getSharedPreferences("timetable", Context.MODE_PRIVATE);
			currentDay = preferences.getInt("currentDay",toMondayBasedIndex(new Date().getDay()));
			currentItem = preferences.getInt("currentItem", 0);
			// Moves back one day and wraps around, so 0 (Monday) becomes 6 (Sunday); a new day
			// starts again at its first course.
			if (action.equals(actionPreDay)) {
				if (currentDay == 0)
					currentDay = 6;
				else
					currentDay--;
				currentItem = 0;
				itemCount = 0;
				courseIndex = 0;
			} else if (action.equals(actionNextDay)) {
				if (currentDay == 6)
					currentDay = 0;
				else
					currentDay++;
				currentItem = 0;
				itemCount = 0;
				courseIndex = 0;
			} else if (action.equals(actionPreVerse)) {
				// Already at the first course, so nothing is saved or redrawn.
				if (currentItem == 0)
					return;
				currentItem--;
			} else if (action.equals(actionNextVerse)) {
				// Scrolling stops once fewer than three courses are left from currentItem on. With
				// 4 courses, currentItem can reach 2, which shows courses 3 and 4; another tap
				// returns early.
				itemCount = countCourses();
				if(itemCount - currentItem < 3)
					return;
				currentItem++;
			}
			// Saved before reloading, because loadTimetable reads currentDay and currentItem back
			// from prefs.
			preferences.edit().putInt("itemCount", itemCount).putInt("currentDay", currentDay).putInt("currentItem", currentItem).commit();
			loadTimetable(context);
			updateViews(context);
		}
		// The superclass still sends the standard widget broadcasts on to onUpdate, onEnabled and
		// the other callbacks.
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {	
		Log.i("课程表小插件", "onUpdate");
		// This first view set carries only the click intents; updateViews then replaces it with
		// the filled content.
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.teachmanage_timetable_widget_layout);
		setClickIntents(context, remoteViews);
		SharedPreferences timePreference = context.getSharedPreferences(	"timetable", Context.MODE_PRIVATE);
		Editor mEditor = timePreference.edit();
		mEditor.putInt("currentDay", toMondayBasedIndex(new Date().getDay())).putInt("currentItem", 0).commit();
		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
		loadTimetable(context);
		updateViews(context);	
	}

	/**
	 * Every intent targets this provider with a different action, plus an activity intent that
	 * opens TeachManageTimeTable with from set to widget.
	 */
	private void setClickIntents(Context context, RemoteViews remoteViews) {
		prevDayIntent = new Intent(context, TeachManageTimeTableWidgetProvider.class);
		prevDayIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);
		prevDayIntent.setAction(actionPreDay);
		nextDayIntent = new Intent(context, TeachManageTimeTableWidgetProvider.class);
		nextDayIntent.setAction(actionNextDay);
		nextDayIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);
		prevVerseIntent = new Intent(context, TeachManageTimeTableWidgetProvider.class);
		prevVerseIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);
		prevVerseIntent.setAction(actionPreVerse);
		nextVerseIntent = new Intent(context, TeachManageTimeTableWidgetProvider.class);
		nextVerseIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);
		nextVerseIntent.setAction(actionNextVerse);

		// All of these share request code 0, yet they stay distinct PendingIntents because intent
		// matching compares the action.
		nextDayPendingIntent = PendingIntent.getBroadcast(context, 0, nextDayIntent, 0);
		prevDayPendingIntent = PendingIntent.getBroadcast(context, 0, prevDayIntent, 0);
		nextVersePendingIntent = PendingIntent.getBroadcast(context, 0, nextVerseIntent, 0);
		prevVersePendingIntent = PendingIntent.getBroadcast(context, 0, prevVerseIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.iv_widget_prev_day, prevDayPendingIntent);
		remoteViews.setOnClickPendingIntent(R.id.iv_widget_next_day,nextDayPendingIntent);
		remoteViews.setOnClickPendingIntent(R.id.iv_widget_next_verse,nextVersePendingIntent);
		remoteViews.setOnClickPendingIntent(R.id.iv_widget_prev_verse,prevVersePendingIntent);
		openTimetableIntent = new Intent(context, TeachManageTimeTable.class);
		openTimetableIntent.putExtra("from", "widget");
		openTimetablePendingIntent = PendingIntent.getActivity(context,0,openTimetableIntent,0);
		remoteViews.setOnClickPendingIntent(R.id.rlyt_widget_course_content_1,openTimetablePendingIntent);
		remoteViews.setOnClickPendingIntent(R.id.rlyt_widget_course_content_2,openTimetablePendingIntent);
	}

	private void updateViews(Context context) {
		// A fresh RemoteViews replaces the whole widget layout, which is why the click intents are
		// attached again near the end.
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.teachmanage_timetable_widget_layout);
		remoteViews.setTextViewText(R.id.tv_widget_weekday, weekdayName);
		// With no saved timetable, the course area is hidden and the prompt opens WelcomeAty when
		// tapped.
		if (!hasTimetable) {
			remoteViews.setViewVisibility(R.id.rlyt_widget_content, View.GONE);
			remoteViews.setViewVisibility(R.id.rlyt_widget_content_no_courses,View.VISIBLE);
			remoteViews.setTextViewText(R.id.tv_widget_content_no_courses,"先导入一下课表吧\nฅ(´・ω・´)ฅ");
			Intent intent = new Intent(context,WelcomeAty.class);
			remoteViews.setOnClickPendingIntent(R.id.tv_widget_content_no_courses,PendingIntent.getActivity(context, 0, intent, 0));
		} else if (itemCount != 0) {
			remoteViews.setViewVisibility(R.id.rlyt_widget_content, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.rlyt_widget_content_no_courses,View.GONE);
			remoteViews.setTextViewText(R.id.tv_widget_course_num_1,courseNo1);
			remoteViews.setTextViewText(R.id.tv_widget_course_num_2,courseNo2);
			CharSequence text1 = "",text2 = "";
			// If Html.fromHtml throws, the texts that were not yet set stay empty and the update
			// carries on.
			try {
				text1 = Html.fromHtml(courseContent1);
				text2 = Html.fromHtml(courseContent2);
			} catch (Exception e) {
			}
			remoteViews.setTextViewText(R.id.tv_widget_course_content_1,text1);
			remoteViews.setTextViewText(R.id.tv_widget_course_content_2, text2);
		} else {
			remoteViews.setViewVisibility(R.id.rlyt_widget_content, View.GONE);
			remoteViews.setViewVisibility(R.id.rlyt_widget_content_no_courses,View.VISIBLE);
			remoteViews.setTextViewText(R.id.tv_widget_content_no_courses,"今天好像没课ฅ(´・ω・´)ฅ");
		}
		setClickIntents(context, remoteViews);
		// Applies the view to every widget id of this provider, not only to the ids passed to
		// onUpdate.
		AppWidgetManager.getInstance(context).updateAppWidget(
				AppWidgetManager.getInstance(context).getAppWidgetIds(
						new ComponentName(context,	TeachManageTimeTableWidgetProvider.class)),	remoteViews);
	}

	/**
	 * Reads the twelve slots of currentDay, stored under the day index followed by the slot index
	 * (day 2 slot 5 is "25", day 0 slot 11 is "011"). A slot holds course HTML, "" when free, or
	 * merge when it extends the course above it. The method then picks the two courses visible at
	 * scroll position currentItem.
	 */
	private void loadTimetable(Context context) {
		preferences = context.getSharedPreferences("timetable", Context.MODE_PRIVATE);
		currentDay = preferences.getInt("currentDay",toMondayBasedIndex(new Date().getDay()));
		// currentDay must be 0 to 6 here, or this array lookup throws.
		weekdayName = weekdayNames[currentDay];
		String stuInfo = preferences.getString("saved_info", null);
		// Returns with the course fields unchanged, so updateViews takes the no-timetable branch.
		if (stuInfo == null || stuInfo.equals("")) {
			hasTimetable = false;
			return;
		}
		currentItem = preferences.getInt("currentItem", 0);
		String[] courseArray = new String[] { "", "", "", "", "", "", "","", "", "", "", "" };
		// Empty and merge slots are not counted, so a course spanning three slots counts once.
		for (int i = 0; i < 12; i++) {
			courseArray[i] = preferences.getString(String.valueOf(currentDay)	+ String.valueOf(i), "");
			if (!courseArray[i].equals("merge") && !courseArray[i].equals(""))
				itemCount++;
		}
		// With no courses this day, updateViews shows the empty-day message.
		if (itemCount == 0)
			return;
		// Real courses are numbered 1, 2, 3 and so on; subtracting currentItem gives their row.
		// With currentItem 1, course 2 lands in row 1 and course 3 in row 2.
		int courseSequenceNumber = 0;
		for (int i = 0; i < 12; i++) {
			if (!courseArray[i].equals("")) {
				if (!courseArray[i].equals("merge")) {
					courseSequenceNumber++;
					courseIndex = courseSequenceNumber - currentItem;
					switch (courseIndex) {
					case 1:
						courseNo1 = String.valueOf(i + 1);
						courseContent1 = courseArray[i];
						break;
					case 2:
						courseNo2 = String.valueOf(i + 1);
						courseContent2 = courseArray[i];
						break;
					default:
						break;
					}
				}
				// 连续的 "merge" 节次结束时补上节次范围
				if (courseArray[i].equals("merge")) {
					// i == 11 is checked first, so courseArray[i + 1] is never read past the last
					// slot. Example: a course at index 2 followed by merge at 3 and 4 becomes
					// courseNo "3-5". courseIndex still holds the row of that last real course, so
					// the range lands in the right row.
					if ((i == 11) || (!(courseArray[i + 1].equals("merge")))) {
						if (courseIndex == 1)
							courseNo1 = courseNo1 + "-" + String.valueOf(i + 1);
						if (courseIndex == 2)
							courseNo2 = courseNo2 + "-" + String.valueOf(i + 1);
					}
				}
			}
		}

	}
		
	/**
	 * Date.getDay uses 0 for Sunday: (0+6)%7 = 6 for Sunday and (1+6)%7 = 0 for Monday.
	 */
	private int toMondayBasedIndex(int dayIndex) {
		return (dayIndex+6)%7;
	}
		/**
		 * Counts the day's real courses the same way loadTimetable does, using the preferences and
		 * currentDay that onReceive set just before. It lets the scroll-forward limit be checked
		 * before loadTimetable runs.
		 */
		private int countCourses(){
			int courseItemCount = 0;
			String courseArray[] = new String[] { "", "", "", "", "", "", "", "", "", "", "", "" };
			for (int i = 0; i < 12; i++) {
				courseArray[i] = preferences.getString(	String.valueOf(currentDay) + String.valueOf(i), "");
				if (!courseArray[i].equals("merge") && !courseArray[i].equals(""))
					courseItemCount++;
			}
			return courseItemCount;
		}
}
