/*
 * Background task for TeachManage that asks the campus API about the student number. Any reply
 * other than EMPTY or NOCUR leads to a data sync through AcademicScraper. Otherwise it submits the
 * student's info, then either posts message 5 to the activity's handler or fetches the timetable,
 * depending on the reply.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.schtool.teachmanage.service.AcademicScraper;

class TeachManageEvaluationCheckRunnable implements Runnable {
	final TeachManage activity;
	TeachManageEvaluationCheckRunnable(TeachManage teachManage){
		this.activity = teachManage;
	}

	@Override
	public void run() {
		HttpRequester httpRequester = new HttpRequester();
		String countUserJson = httpRequester.requestWithParams(
				new String[] { "stu_no" },
				new String[] { activity.stuNo },
				"http://campus-api.example/index.php/teachmanage_c/countTeachmanage");

		// Only the two markers EMPTY and NOCUR send control to the submit branch; every other
		// reply body counts as existing data.
		if (!countUserJson.equals("EMPTY") && !countUserJson.equals("NOCUR")) {
			AcademicScraper academicScraper = new AcademicScraper();
			academicScraper.syncData(0);
		} else {
			AcademicScraper academicScraper = new AcademicScraper();
			String isEvaluated = academicScraper.fetchStudentInfo(
					activity.stuPsw,
					"http://campus-api.example/index.php/teachmanage_c/insertUserInfor",
					"");
			if (isEvaluated.equals("NOTEVALUATE")) {
				// The handler runs this message on its own looper thread, where
				// TeachManageMessageHandler turns what 5 into a toast.
				activity.handler.sendEmptyMessage(5);
			} else {
				academicScraper.fetchTimetable();
			}
		}
	}

}
