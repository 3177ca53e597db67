package cn.renvarel.infoplatform.gdut.schtool.teachmanage.service;

import android.util.Log;

import cxhttp.HttpEntity;
import cxhttp.NameValuePair;
import cxhttp.client.entity.UrlEncodedFormEntity;
import cxhttp.client.methods.CloseableHttpResponse;
import cxhttp.client.methods.HttpGet;
import cxhttp.client.methods.HttpPost;
import cxhttp.client.protocol.HttpClientContext;
import cxhttp.impl.client.BasicCookieStore;
import cxhttp.impl.client.CloseableHttpClient;
import cxhttp.impl.cookie.BasicClientCookie;
import cxhttp.message.BasicNameValuePair;
import cxhttp.util.EntityUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the student's pages of the school's academic system (the ZhengFang site on
 * jwgl.gdut.edu.cn, or jwgldx.gdut.edu.cn from the telecom network) and hands some of them on to
 * the app's backend.
 * <p>
 * The session is shared with {@link JwglClient}: same cookie store and client. A login through
 * JwglClient (or {@link #login}) leaves the site address in {@link #baseUrl}, the student number in
 * {@link #lastUrl} and the main page address in {@link #refererUrl}; every later page is asked for
 * with that page as Referer.
 * <p>
 * Pages read (relative to baseUrl, all answered in gb2312 unless the reply says otherwise):
 * <ul>
 * <li>xs_main.aspx: element id "xhxm" ("&lt;number&gt; &lt;name&gt;同学"); evaluation links
 * &lt;a href="xsjxpj.aspx?xkkh=...&amp;xh=..."&gt;course&lt;/a&gt;.</li>
 * <li>xscjcx.aspx (grades), xsdjkscx.aspx (level exams), xskscx.aspx (exam schedule): a table with
 * id DataGrid1 (any case); first row = column titles, the columns are found by title.</li>
 * <li>xsjxpj.aspx (evaluation): table DataGrid1, its header row's last cell = teacher, each
 * &lt;select name&gt; inside it = one question; saved with Button1, submitted with Button2.</li>
 * <li>xsgrxx.aspx (student info): elements id xh, xm, lbl_xb, lbl_xy, lbl_zymc, lbl_xzb,
 * lbl_dqszj.</li>
 * <li>xskbcx.aspx (timetable): table id Table1, rows labelled 第N节, columns headed 星期一..星期日,
 * rowspan = one course over several periods; selects xnd / xqd give the term.</li>
 * </ul>
 * A page that is closed until the teaching evaluation is done carries an alert mentioning
 * 教学质量评价.
 */
public class AcademicScraper {
	private static final String TAG = "AcademicScraper";
	private static final String SITE_CHARSET = "gb2312";
	private static final String CURRICULUM_INSERT_URL = "http://campus-api.example/index.php/teachmanage_c/insertCurriculum";
	private static final String CURRICULUM_UPDATE_URL = "http://campus-api.example/index.php/teachmanage_c/updateCurriculum";
	private static final String[] PERIOD_KEYS = { "period_first", "period_second",
			"period_third", "period_fourth", "period_fifth", "period_sixth",
			"period_seventh", "period_eightth", "period_nineth", "period_tenth",
			"period_eleventh", "period_twelfth" };
	private static final String[] DAY_NAMES = { "星期一", "星期二", "星期三", "星期四",
			"星期五", "星期六", "星期日" };

	/** Main page of the logged-in student, Referer of the pages opened from it. */
	public static String refererUrl = "";
	/** __VIEWSTATE of the login page. */
	public static String loginViewState = "";
	/** Student number of the logged-in student. */
	public static String lastUrl = "";
	/** Site address (ending with '/'), with the session path when the site puts one there. */
	public static String baseUrl = "http://jwgl.gdut.edu.cn/";
	public static BasicCookieStore cookieStore = JwglClient.cookieStore;
	public static CloseableHttpClient httpClient = JwglClient.httpClient;
	/** Courses to evaluate: maps with "coursename" and "courseurl" (relative to baseUrl). */
	public static List courseLinks = new ArrayList();

	private static String studentName = "";
	private static String evaluationUrl = null;
	private static String evaluationViewState = "";

	private static class Page {
		int status;
		String body;
	}

	/**
	 * Reads the main page after a login: keeps the student's name and the evaluation links.
	 * 
	 * @return "OK" when the page is a student's main page, else "ERROR"
	 */
	public String parseMainPage(String html) {
		if (html == null)
			return "ERROR";
		Document doc = Jsoup.parse(html);
		Element nameElement = doc.getElementById("xhxm");
		if (nameElement == null)
			return "ERROR";
		String name = nameElement.text().replaceAll("[0-9\\s\u00a0]", "");
		if (name.endsWith("同学"))
			name = name.substring(0, name.length() - 2);
		studentName = name;

		courseLinks.clear();
		for (Element link : doc.select("a[href]")) {
			String href = link.attr("href");
			if (href.contains("xsjxpj.aspx") && href.contains("xkkh=")) {
				Map course = new HashMap();
				course.put("coursename", link.text().trim());
				course.put("courseurl", href);
				courseLinks.add(course);
			}
		}
		return "OK";
	}

	/**
	 * Logs in on the site at {@link #baseUrl} with the session of the last captcha.
	 * 
	 * @return "OK", "CHECKCODEERROR", "PSWERROR" or "ERROR"
	 */
	public String login(String user, String pwd, String code) throws IOException {
		String loginUrl = baseUrl + "default2.aspx";
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("__VIEWSTATE", loginViewState));
		form.add(new BasicNameValuePair("txtUserName", user));
		form.add(new BasicNameValuePair("TextBox2", pwd));
		form.add(new BasicNameValuePair("txtSecretCode", code));
		form.add(new BasicNameValuePair("RadioButtonList1", "学生"));
		form.add(new BasicNameValuePair("Button1", ""));
		form.add(new BasicNameValuePair("lbLanguage", ""));
		form.add(new BasicNameValuePair("hidPdrs", ""));
		form.add(new BasicNameValuePair("hidsc", ""));

		HttpPost post = new HttpPost(requestUri(loginUrl));
		post.addHeader("Referer", loginUrl);
		post.setEntity(new UrlEncodedFormEntity(form, SITE_CHARSET));
		CloseableHttpResponse response = httpClient.execute(post);
		int status;
		String body;
		try {
			status = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			body = entity == null ? "" : EntityUtils.toString(entity, SITE_CHARSET);
		} finally {
			response.close();
		}
		if (status != 302) {
			if (body.indexOf("验证码不正确") > -1)
				return "CHECKCODEERROR";
			if (body.indexOf("密码错误") > -1)
				return "PSWERROR";
			return "ERROR";
		}

		String mainUrl = baseUrl + "xs_main.aspx?xh=" + user;
		Page main = get(mainUrl, loginUrl);
		if (main == null || main.status != 200)
			return "ERROR";
		refererUrl = mainUrl;
		lastUrl = user;
		return parseMainPage(main.body);
	}

	/**
	 * Downloads a captcha in the given ASP.NET session (its session id) on the current site.
	 */
	public byte[] loadCaptcha(String sessionCookie) {
		if (sessionCookie == null || sessionCookie.length() == 0)
			return fetchRedirectedCaptcha(baseUrl);
		try {
			BasicClientCookie cookie = new BasicClientCookie("ASP.NET_SessionId", sessionCookie);
			cookie.setDomain(new URI(baseUrl).getHost());
			cookie.setPath("/");
			cookieStore.addCookie(cookie);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return fetchCaptchaImage();
	}

	/**
	 * Opens the site's address and follows its redirect to the login page; the address reached
	 * (which may carry the session in its path) becomes {@link #baseUrl}. Then downloads a
	 * captcha in that session.
	 * 
	 * @return the image bytes, or null
	 */
	public byte[] fetchRedirectedCaptcha(String siteUrl) {
		try {
			HttpClientContext context = HttpClientContext.create();
			HttpGet get = new HttpGet(requestUri(siteUrl));
			CloseableHttpResponse response = httpClient.execute(get, context);
			String html;
			try {
				if (response.getStatusLine().getStatusCode() != 200)
					return null;
				html = EntityUtils.toString(response.getEntity(), SITE_CHARSET);
			} finally {
				response.close();
			}
			String reached = siteUrl;
			List<URI> redirects = context.getRedirectLocations();
			if (redirects != null && redirects.size() > 0)
				reached = redirects.get(redirects.size() - 1).toString();
			baseUrl = directoryOf(reached);
			loginViewState = viewState(Jsoup.parse(html));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return fetchCaptchaImage();
	}

	/**
	 * Downloads a new captcha of the current session.
	 * 
	 * @return the image bytes, or null
	 */
	public byte[] fetchCaptchaImage() {
		try {
			HttpGet get = new HttpGet(requestUri(baseUrl + "CheckCode.aspx"));
			get.addHeader("Referer", baseUrl + "default2.aspx");
			CloseableHttpResponse response = httpClient.execute(get);
			try {
				HttpEntity entity = response.getEntity();
				if (response.getStatusLine().getStatusCode() != 200 || entity == null)
					return null;
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				InputStream input = entity.getContent();
				byte[] buffer = new byte[1024];
				int len;
				while ((len = input.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				return out.size() > 0 ? out.toByteArray() : null;
			} finally {
				response.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Grades of a term (mode 1), a school year (mode 2) or all years (mode 3).
	 * 
	 * @param term
	 *            school year such as "2013-2014"
	 * @param termNum
	 *            "1".."3"
	 * @return maps courseName, courseScore, courseType, courseCredit, courseMinor; a single
	 *         {courseName: "notevaluate"} while the evaluation is not done; null on failure
	 */
	public List fetchGrades(String term, String termNum, int mode) {
		String url = pageUrl("xscjcx.aspx", "N121605");
		Page page = get(url, refererUrl);
		if (page == null || page.status != 200)
			return null;
		if (notEvaluated(page.body))
			return single("courseName", "notevaluate");

		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("__EVENTTARGET", ""));
		form.add(new BasicNameValuePair("__EVENTARGUMENT", ""));
		form.add(new BasicNameValuePair("__VIEWSTATE", viewState(Jsoup.parse(page.body))));
		form.add(new BasicNameValuePair("hidLanguage", ""));
		form.add(new BasicNameValuePair("ddlXN", term));
		form.add(new BasicNameValuePair("ddlXQ", termNum));
		form.add(new BasicNameValuePair("ddl_kcxz", ""));
		if (mode == 1)
			form.add(new BasicNameValuePair("btn_xq", "学期成绩"));
		else if (mode == 2)
			form.add(new BasicNameValuePair("btn_xn", "学年成绩"));
		else
			form.add(new BasicNameValuePair("btn_zcj", "历年成绩"));

		Page result = post(url, url, form, SITE_CHARSET);
		if (result == null || result.status != 200)
			return null;
		if (notEvaluated(result.body))
			return single("courseName", "notevaluate");
		return readGrid(Jsoup.parse(result.body), new String[][] {
				{ "courseName", "课程名称" }, { "courseScore", "成绩" },
				{ "courseType", "课程性质" }, { "courseCredit", "学分" },
				{ "courseMinor", "辅修标记" } });
	}

	/**
	 * Level exam (CET) results.
	 * 
	 * @return maps levelType, levelTime (school year), levelSeq (term), levelScoresum ("总分:NNN"),
	 *         levelID, levelScoreListen, levelScoreRead, levelScorewrite, levelScoreall; empty when
	 *         there is none; null on failure
	 */
	public List fetchLevelExams() {
		Page page = get(pageUrl("xsdjkscx.aspx", "N121606"), refererUrl);
		if (page == null || page.status != 200)
			return null;
		List rows = readGrid(Jsoup.parse(page.body), new String[][] {
				{ "levelType", "等级考试名称" }, { "levelTime", "学年" },
				{ "levelSeq", "学期" }, { "levelScoresum", "成绩" },
				{ "levelID", "准考证号" }, { "levelScoreListen", "听力成绩" },
				{ "levelScoreRead", "阅读成绩" }, { "levelScorewrite", "写作成绩" },
				{ "levelScoreall", "综合成绩" } });
		if (rows == null)
			return null;
		for (int i = 0; i < rows.size(); i++) {
			Map row = (Map) rows.get(i);
			row.put("levelScoresum", "总分:" + row.get("levelScoresum"));
			row.put("levelScoreListen", "听力:" + row.get("levelScoreListen"));
			row.put("levelScoreRead", "阅读:" + row.get("levelScoreRead"));
			row.put("levelScorewrite", "写作:" + row.get("levelScorewrite"));
			row.put("levelScoreall", "综合:" + row.get("levelScoreall"));
		}
		return rows;
	}

	/**
	 * Exam schedule.
	 * 
	 * @return maps examCourse, userName, examTime, examClassroom, examType, examSeat,
	 *         examDistricts; a single {examTime: "notexamtime"} while the evaluation is not done;
	 *         empty when nothing is published; null on failure
	 */
	public List fetchExamSchedule() {
		Page page = get(pageUrl("xskscx.aspx", "N121604"), refererUrl);
		if (page == null || page.status != 200)
			return null;
		if (notEvaluated(page.body))
			return single("examTime", "notexamtime");
		return readGrid(Jsoup.parse(page.body), new String[][] {
				{ "examCourse", "课程名称" }, { "userName", "姓名" },
				{ "examTime", "考试时间" }, { "examClassroom", "考试地点" },
				{ "examType", "考试形式" }, { "examSeat", "座位号" },
				{ "examDistricts", "校区" } });
	}

	/**
	 * Opens the evaluation page of one course.
	 * 
	 * @return maps with key "scorename": [0] the teacher, [1..] the question field names; null on
	 *         failure
	 */
	public List fetchEvaluationCourses(String courseUrl) {
		String url = resolve(courseUrl);
		Page page = get(url, refererUrl);
		if (page == null || page.status != 200)
			return null;
		Document doc = Jsoup.parse(page.body);
		Element grid = grid(doc);
		if (grid == null)
			return null;
		evaluationUrl = url;
		evaluationViewState = viewState(doc);
		String teacher = "";
		Element header = grid.select("tr").first();
		if (header != null && header.children().size() > 0)
			teacher = clean(header.children().last().text());
		return evaluationItems(grid, teacher);
	}

	/**
	 * Saves the answers of one course.
	 * 
	 * @param params
	 *            BasicNameValuePairs: one per question, and "pjkc"
	 * @return [0].scorename "OK" or "ERROR", then the question field names of the page answered
	 */
	public List saveEvaluation(String courseUrl, List params) {
		String url = resolve(courseUrl);
		if (!url.equals(evaluationUrl) && fetchEvaluationCourses(courseUrl) == null)
			return single("scorename", "ERROR");
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("__EVENTTARGET", ""));
		form.add(new BasicNameValuePair("__EVENTARGUMENT", ""));
		form.add(new BasicNameValuePair("__VIEWSTATE", evaluationViewState));
		for (int i = 0; i < params.size(); i++) {
			form.add((NameValuePair) params.get(i));
		}
		form.add(new BasicNameValuePair("Button1", "保  存"));
		Page result = post(url, url, form, SITE_CHARSET);
		if (result == null || result.status != 200 || failed(result.body))
			return single("scorename", "ERROR");
		Document doc = Jsoup.parse(result.body);
		evaluationViewState = viewState(doc);
		Element grid = grid(doc);
		if (grid == null)
			return single("scorename", "OK");
		return evaluationItems(grid, "OK");
	}

	/**
	 * Submits all saved evaluations.
	 * 
	 * @return [0].scorename "SUBMIT" or "SUBMITFAIL"
	 */
	public List submitEvaluation(String courseUrl) {
		String url = resolve(courseUrl);
		if (!url.equals(evaluationUrl) && fetchEvaluationCourses(courseUrl) == null)
			return single("scorename", "SUBMITFAIL");
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("__EVENTTARGET", ""));
		form.add(new BasicNameValuePair("__EVENTARGUMENT", ""));
		form.add(new BasicNameValuePair("__VIEWSTATE", evaluationViewState));
		form.add(new BasicNameValuePair("Button2", "提  交"));
		Page result = post(url, url, form, SITE_CHARSET);
		if (result == null || result.status != 200 || failed(result.body))
			return single("scorename", "SUBMITFAIL");
		evaluationUrl = null;
		return single("scorename", "SUBMIT");
	}

	/**
	 * Reads the student's information page and posts it to the backend: stu_no, stu_psw,
	 * stu_name, stu_sex, stu_college, stu_major, stu_class, stu_grade, and user_no when given.
	 * 
	 * @param pwd
	 *            the student's password on the school site
	 * @param backendUrl
	 *            where the information goes
	 * @param userNo
	 *            the app account to bind, "" for none
	 * @return the backend's reply, "NOTEVALUATE" while the evaluation is not done, "ERROR" on
	 *         failure
	 */
	public String fetchStudentInfo(String pwd, String backendUrl, String userNo) {
		Page page = get(pageUrl("xsgrxx.aspx", "N121501"), refererUrl);
		if (page == null || page.status != 200)
			return "ERROR";
		if (notEvaluated(page.body))
			return "NOTEVALUATE";
		Document doc = Jsoup.parse(page.body);
		String stuNo = textOf(doc, "xh");
		if (stuNo.length() == 0)
			stuNo = lastUrl;
		String name = textOf(doc, "xm");
		if (name.length() == 0)
			name = studentName;

		List<NameValuePair> form = new ArrayList<NameValuePair>();
		if (userNo != null && userNo.length() > 0)
			form.add(new BasicNameValuePair("user_no", userNo));
		form.add(new BasicNameValuePair("stu_no", stuNo));
		form.add(new BasicNameValuePair("stu_psw", pwd));
		form.add(new BasicNameValuePair("stu_name", name));
		form.add(new BasicNameValuePair("stu_sex", textOf(doc, "lbl_xb")));
		form.add(new BasicNameValuePair("stu_college", textOf(doc, "lbl_xy")));
		form.add(new BasicNameValuePair("stu_major", textOf(doc, "lbl_zymc")));
		form.add(new BasicNameValuePair("stu_class", textOf(doc, "lbl_xzb")));
		form.add(new BasicNameValuePair("stu_grade", textOf(doc, "lbl_dqszj")));
		Page reply = post(backendUrl, null, form, "UTF-8");
		if (reply == null || reply.status != 200)
			return "ERROR";
		return reply.body.trim();
	}

	/**
	 * Reads the student's timetable and stores it on the backend for a student known there.
	 * 
	 * @param mode
	 *            sent along as "mode" (0 = the current term)
	 * @return the backend's reply, or "ERROR"
	 */
	public String syncData(int mode) {
		return uploadTimetable(CURRICULUM_UPDATE_URL, String.valueOf(mode));
	}

	/**
	 * Reads the student's timetable and adds it on the backend for a new student.
	 * 
	 * @return the backend's reply, or "ERROR"
	 */
	public String fetchTimetable() {
		return uploadTimetable(CURRICULUM_INSERT_URL, null);
	}

	/**
	 * Posts stu_no, term, term_num and "list": a JSON array of 7 days (Monday first), each an
	 * object of the 12 period keys; a value is the cell's HTML, "" when free, or "merge" when the
	 * course of the period before goes on.
	 */
	private String uploadTimetable(String backendUrl, String mode) {
		Page page = get(pageUrl("xskbcx.aspx", "N121603"), refererUrl);
		if (page == null || page.status != 200)
			return "ERROR";
		Document doc = Jsoup.parse(page.body);
		JSONArray days = readTimetable(doc);
		if (days == null)
			return "ERROR";

		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("stu_no", lastUrl));
		form.add(new BasicNameValuePair("term", selectedOption(doc, "xnd")));
		form.add(new BasicNameValuePair("term_num", selectedOption(doc, "xqd")));
		form.add(new BasicNameValuePair("list", days.toString()));
		if (mode != null)
			form.add(new BasicNameValuePair("mode", mode));
		Page reply = post(backendUrl, null, form, "UTF-8");
		if (reply == null || reply.status != 200)
			return "ERROR";
		return reply.body.trim();
	}

	private JSONArray readTimetable(Document doc) {
		Element table = doc.getElementById("Table1");
		if (table == null)
			return null;
		doc.outputSettings().prettyPrint(false);
		// Lay the table out as a grid: a cell spanning rows or columns fills every slot it covers.
		Elements rows = table.getElementsByTag("tr");
		List<Element[]> grid = new ArrayList<Element[]>();
		for (int r = 0; r < rows.size(); r++)
			grid.add(new Element[64]);
		for (int r = 0; r < rows.size(); r++) {
			int c = 0;
			for (Element cell : rows.get(r).children()) {
				if (!cell.tagName().equals("td") && !cell.tagName().equals("th"))
					continue;
				while (c < 64 && grid.get(r)[c] != null)
					c++;
				int rowSpan = span(cell.attr("rowspan"));
				int colSpan = span(cell.attr("colspan"));
				for (int i = r; i < r + rowSpan && i < rows.size(); i++)
					for (int j = c; j < c + colSpan && j < 64; j++)
						grid.get(i)[j] = cell;
				c += colSpan;
			}
		}

		int[] dayColumn = new int[7];
		int[] periodRow = new int[12];
		for (int d = 0; d < 7; d++)
			dayColumn[d] = -1;
		for (int p = 0; p < 12; p++)
			periodRow[p] = -1;
		Pattern periodPattern = Pattern.compile("第(\\d+)节");
		for (int r = 0; r < grid.size(); r++) {
			Element[] row = grid.get(r);
			for (int c = 0; c < 64; c++) {
				if (row[c] == null || (c > 0 && row[c] == row[c - 1]))
					continue;
				String text = clean(row[c].text());
				for (int d = 0; d < 7; d++) {
					if (dayColumn[d] < 0 && text.equals(DAY_NAMES[d]))
						dayColumn[d] = c;
				}
				Matcher m = periodPattern.matcher(text);
				if (text.length() <= 5 && m.matches()) {
					int period = Integer.parseInt(m.group(1));
					if (period >= 1 && period <= 12 && periodRow[period - 1] < 0)
						periodRow[period - 1] = r;
				}
			}
		}
		for (int d = 0; d < 7; d++)
			if (dayColumn[d] < 0)
				return null;

		JSONArray days = new JSONArray();
		try {
			for (int d = 0; d < 7; d++) {
				JSONObject day = new JSONObject();
				int col = dayColumn[d];
				for (int p = 0; p < 12; p++) {
					String value = "";
					int r = periodRow[p];
					if (r >= 0 && grid.get(r)[col] != null) {
						Element cell = grid.get(r)[col];
						if (clean(cell.text()).length() > 0) {
							if (p > 0 && periodRow[p - 1] >= 0
									&& grid.get(periodRow[p - 1])[col] == cell)
								value = "merge";
							else
								value = cell.html().trim();
						}
					}
					day.put(PERIOD_KEYS[p], value);
				}
				days.put(day);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return days;
	}

	private static int span(String value) {
		try {
			int n = Integer.parseInt(value.trim());
			return n > 0 ? n : 1;
		} catch (Exception e) {
			return 1;
		}
	}

	private List evaluationItems(Element grid, String first) {
		List items = new ArrayList();
		Map head = new HashMap();
		head.put("scorename", first);
		items.add(head);
		for (Element select : grid.select("select[name]")) {
			Map question = new HashMap();
			question.put("scorename", select.attr("name"));
			items.add(question);
		}
		return items;
	}

	/**
	 * Rows of the DataGrid1 table as maps; columns {key, title} are found by their title text,
	 * a column that is not there gives "".
	 */
	private List readGrid(Document doc, String[][] columns) {
		List rows = new ArrayList();
		Element grid = grid(doc);
		if (grid == null)
			return rows;
		Elements trs = grid.select("tr");
		if (trs.size() == 0)
			return rows;
		Elements header = trs.get(0).children();
		int[] index = new int[columns.length];
		for (int k = 0; k < columns.length; k++) {
			index[k] = -1;
			for (int c = 0; c < header.size(); c++) {
				if (clean(header.get(c).text()).equals(columns[k][1])) {
					index[k] = c;
					break;
				}
			}
		}
		for (int r = 1; r < trs.size(); r++) {
			Elements cells = trs.get(r).children();
			Map row = new HashMap();
			for (int k = 0; k < columns.length; k++) {
				String value = "";
				if (index[k] >= 0 && index[k] < cells.size())
					value = clean(cells.get(index[k]).text());
				row.put(columns[k][0], value);
			}
			rows.add(row);
		}
		return rows;
	}

	private static Element grid(Document doc) {
		return doc.select("table[id~=(?i)^datagrid1$]").first();
	}

	private static List single(String key, String value) {
		List list = new ArrayList();
		Map map = new HashMap();
		map.put(key, value);
		list.add(map);
		return list;
	}

	private static boolean notEvaluated(String html) {
		return Pattern.compile("alert\\([^)]*教学质量评价").matcher(html).find();
	}

	private static boolean failed(String html) {
		return Pattern.compile("alert\\([^)]*(失败|错误)").matcher(html).find();
	}

	private static String viewState(Document doc) {
		Element input = doc.select("input[name=__VIEWSTATE]").first();
		return input == null ? "" : input.val();
	}

	private static String textOf(Document doc, String id) {
		Element element = doc.getElementById(id);
		return element == null ? "" : clean(element.text());
	}

	private static String selectedOption(Document doc, String id) {
		Element select = doc.getElementById(id);
		if (select == null)
			return "";
		Element option = select.select("option[selected]").first();
		if (option == null)
			option = select.select("option").first();
		if (option == null)
			return "";
		return (option.hasAttr("value") ? option.val() : option.text()).trim();
	}

	private static String clean(String text) {
		return text.replace('\u00a0', ' ').trim();
	}

	private static String pageUrl(String page, String menuCode) {
		String name = "";
		try {
			name = URLEncoder.encode(studentName, SITE_CHARSET);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseUrl + page + "?xh=" + lastUrl + "&xm=" + name + "&gnmkdm=" + menuCode;
	}

	private static String resolve(String href) {
		if (href.startsWith("http://") || href.startsWith("https://"))
			return href;
		if (href.startsWith("/")) {
			int hostEnd = baseUrl.indexOf('/', baseUrl.indexOf("//") + 2);
			return (hostEnd < 0 ? baseUrl : baseUrl.substring(0, hostEnd)) + href;
		}
		return baseUrl + href;
	}

	private static String directoryOf(String url) {
		int query = url.indexOf('?');
		if (query >= 0)
			url = url.substring(0, query);
		int slash = url.lastIndexOf('/');
		if (slash < url.indexOf("//") + 2)
			return url + "/";
		return url.substring(0, slash + 1);
	}

	/** Percent-encodes (in the site's charset) what a URI may not carry as is. */
	private static String requestUri(String url) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char ch = url.charAt(i);
			if (ch > 0x7e || ch == ' ') {
				try {
					byte[] bytes = String.valueOf(ch).getBytes(SITE_CHARSET);
					for (byte b : bytes)
						sb.append('%').append(String.format("%02X", b & 0xff));
				} catch (Exception e) {
					sb.append(ch);
				}
			} else {
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	private Page get(String url, String referer) {
		try {
			HttpGet get = new HttpGet(requestUri(url));
			if (referer != null && referer.length() > 0)
				get.addHeader("Referer", referer);
			return read(httpClient.execute(get));
		} catch (Exception e) {
			Log.i(TAG, "GET " + url + " failed: " + e);
			return null;
		}
	}

	private Page post(String url, String referer, List<NameValuePair> form, String charset) {
		try {
			HttpPost post = new HttpPost(requestUri(url));
			if (referer != null && referer.length() > 0)
				post.addHeader("Referer", referer);
			post.setEntity(new UrlEncodedFormEntity(form, charset));
			return read(httpClient.execute(post));
		} catch (Exception e) {
			Log.i(TAG, "POST " + url + " failed: " + e);
			return null;
		}
	}

	private static Page read(CloseableHttpResponse response) throws IOException {
		try {
			Page page = new Page();
			page.status = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			page.body = entity == null ? "" : EntityUtils.toString(entity, SITE_CHARSET);
			return page;
		} finally {
			response.close();
		}
	}
}
