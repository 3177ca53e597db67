/*
 * Replacement server (stubs/server): the school's academic site (the ZhengFang pages of jwgl.gdut.edu.cn, and of
 * jwgldx.gdut.edu.cn, which keeps its session in the path: /(session)/page.aspx), answering in gb2312 pages of
 * the structure that service.AcademicScraper and JwglClient read; and the campus backend's teachmanage_c calls
 * (student info, timetable upload and download, course switches). Records: seed campus.json "students" and
 * "switches". Each session holds its captcha and, once logged in, its student.
 */
package replacement;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONObject;

public final class CampusAcademic {
    static final String[] DAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    static final String[] PERIOD_KEYS = {"period_first", "period_second", "period_third", "period_fourth",
            "period_fifth", "period_sixth", "period_seventh", "period_eightth", "period_nineth", "period_tenth",
            "period_eleventh", "period_twelfth"};
    static final String[] LABELS = {"1(不及格)", "2(及格)", "3(中等)", "4(良好)", "5(优秀)"};
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A session of the site: its captcha, its login page's view state and the student once logged in. */
    static final class Session {
        String captcha = "";
        String viewState = "";
        JSONObject student;
    }

    static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();
    static JSONArray students;
    static JSONArray switches;
    /** Backend records: student info and timetables uploaded by the app, per student number. */
    static final Map<String, JSONObject> INFO = new ConcurrentHashMap<>();
    static final Map<String, JSONObject> CURRICULUM = new ConcurrentHashMap<>();
    static final Map<String, Integer> COUNTS = new ConcurrentHashMap<>();
    private static volatile String lastCaptcha = "";

    private CampusAcademic() {
    }

    static void register(JSONObject seed) {
        students = seed.optJSONArray("students");
        switches = seed.optJSONArray("switches");
        ReplacementServer.route("/", CampusAcademic::root);
        ReplacementServer.prefix("/(", CampusAcademic::inPathSession);
        for (String page : new String[] {"default2.aspx", "CheckCode.aspx", "xs_main.aspx", "xscjcx.aspx", "xsdjkscx.aspx",
                "xskscx.aspx", "xsjxpj.aspx", "xsgrxx.aspx", "xskbcx.aspx"}) {
            ReplacementServer.route("/" + page, r -> page(r, r.cookie("ASP.NET_SessionId"), r.path().substring(1)));
        }
        String tm = "/index.php/teachmanage_c/";
        ReplacementServer.route(tm + "countTeachmanage", CampusAcademic::count);
        ReplacementServer.route(tm + "insertUserInfor", CampusAcademic::insertInfo);
        ReplacementServer.route(tm + "insertCurriculum", CampusAcademic::storeCurriculum);
        ReplacementServer.route(tm + "updateCurriculum", CampusAcademic::storeCurriculum);
        ReplacementServer.route(tm + "loginCountTimeTable", r -> Response.text(String.valueOf(COUNTS.merge("timetable", 1, Integer::sum))));
        ReplacementServer.route(tm + "getCurriculum", CampusAcademic::curriculum);
        ReplacementServer.route(tm + "getSwitchCourse", CampusAcademic::switchCourses);
    }

    /** The captcha most recently drawn (what a student would read off the image). */
    public static String lastCaptcha() {
        return lastCaptcha;
    }

    /** The timetable the backend holds for a student (null when none was uploaded). */
    public static JSONObject curriculumOf(String stuNo) {
        return CURRICULUM.get(stuNo);
    }

    public static JSONObject student(String stuNo) {
        for (int i = 0; students != null && i < students.length(); i++) {
            if (students.optJSONObject(i).optString("stu_no").equals(stuNo)) {
                return students.optJSONObject(i);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- the site

    /** The site's root: jwgl answers the login page with a session cookie; jwgldx sends to /(session)/default2.aspx. */
    static Response root(Request r) throws Exception {
        if (r.host().startsWith("jwgldx.")) {
            String sid = newSession();
            return Response.status(302, "").header("Location", "http://" + r.host() + "/(" + sid + ")/default2.aspx");
        }
        if (r.host().startsWith("jwgl.")) {
            return page(r, r.cookie("ASP.NET_SessionId"), "default2.aspx");
        }
        return Response.status(404, "not found: " + r.host() + "/");
    }

    static Response inPathSession(Request r) throws Exception {
        String path = r.path();
        int end = path.indexOf(")/");
        if (end < 0) {
            return Response.status(404, "not found");
        }
        String sid = path.substring(2, end);
        if (!SESSIONS.containsKey(sid)) {
            return Response.status(302, "").header("Location", "http://" + r.host() + "/");
        }
        return page(r, sid, path.substring(end + 2));
    }

    static String newSession() {
        String sid = Long.toString(Math.abs(RANDOM.nextLong()), 36);
        SESSIONS.put(sid, new Session());
        return sid;
    }

    static Response page(Request r, String sid, String page) throws Exception {
        boolean cookieSession = !r.path().startsWith("/(");
        String newCookie = null;
        if (sid == null || !SESSIONS.containsKey(sid)) {
            if (!cookieSession) {
                return Response.status(404, "no session");
            }
            sid = newSession();
            newCookie = sid;
        }
        Session s = SESSIONS.get(sid);
        Response response;
        if (page.equals("default2.aspx")) {
            response = "POST".equals(r.method()) ? login(r, s) : gb(loginPage(s));
        } else if (page.equals("CheckCode.aspx")) {
            response = captcha(s);
        } else if (s.student == null || !s.student.optString("stu_no").equals(r.param("xh"))) {
            response = Response.status(302, "").header("Location", "default2.aspx");
        } else {
            response = studentPage(r, s.student, page);
        }
        return newCookie == null ? response : response.cookie("ASP.NET_SessionId", newCookie);
    }

    static String loginPage(Session s) {
        s.viewState = "dDwtMTg3MTM5OTI5MTs7Pg" + Long.toString(Math.abs(RANDOM.nextLong()), 36);
        return "<html><head><title>欢迎使用正方教务管理系统</title></head><body><form name=\"form1\" method=\"post\" action=\"default2.aspx\">"
                + "<input type=\"hidden\" name=\"__VIEWSTATE\" value=\"" + s.viewState + "\" />"
                + "<input name=\"txtUserName\" type=\"text\" id=\"txtUserName\" /><input name=\"TextBox2\" type=\"password\" id=\"TextBox2\" />"
                + "<input name=\"txtSecretCode\" type=\"text\" id=\"txtSecretCode\" /><img src=\"CheckCode.aspx\" />"
                + "<input type=\"submit\" name=\"Button1\" value=\"\" id=\"Button1\" /></form></body></html>";
    }

    static Response captcha(Session s) throws Exception {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append((char) ('0' + RANDOM.nextInt(10)));
        }
        s.captcha = code.toString();
        lastCaptcha = s.captcha;
        // the digits drawn as bars of a seven-segment display
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        BufferedImage image = new BufferedImage(72, 22, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 72; x++) {
            for (int y = 0; y < 22; y++) {
                image.setRGB(x, y, 0xF0F0F0);
            }
        }
        for (int d = 0; d < 4; d++) {
            int bits = segments[s.captcha.charAt(d) - '0'];
            int ox = 4 + d * 17;
            int[][] bars = {{1, 2, 9, 2}, {10, 3, 2, 8}, {10, 12, 2, 8}, {1, 19, 9, 2}, {0, 12, 2, 8}, {0, 3, 2, 8}, {1, 10, 9, 2}};
            for (int b = 0; b < 7; b++) {
                if ((bits & (1 << b)) == 0) {
                    continue;
                }
                for (int x = 0; x < bars[b][2]; x++) {
                    for (int y = 0; y < bars[b][3]; y++) {
                        image.setRGB(ox + bars[b][0] + x, bars[b][1] + y, 0x1030A0);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Response.bytes(out.toByteArray(), "image/png");
    }

    /**
     * The posted __VIEWSTATE is never compared with s.viewState, so a login passes with any view
     * state or with none. An ASP.NET page, by contrast, parses the view state it gets back on a
     * postback.
     */
    static Response login(Request r, Session s) throws Exception {
        String user = r.param("txtUserName");
        String code = r.param("txtSecretCode");
        if (s.captcha.isEmpty() || code == null || !s.captcha.equalsIgnoreCase(code.trim())) {
            s.captcha = "";
            return gb(alertPage("验证码不正确！！", loginPage(s)));
        }
        s.captcha = "";
        JSONObject student = student(user);
        if (student == null) {
            return gb(alertPage("用户名不存在或未按照要求参加教学活动！！", loginPage(s)));
        }
        if (!student.optString("psw").equals(r.param("TextBox2"))) {
            return gb(alertPage("密码错误！！", loginPage(s)));
        }
        s.student = student;
        return Response.status(302, "").header("Location", "xs_main.aspx?xh=" + user);
    }

    static Response studentPage(Request r, JSONObject st, String page) throws Exception {
        boolean closed = !st.optBoolean("evaluated");
        String notEvaluated = "<script language='javascript'>alert('你还没有进行本学期的教学质量评价,在本学期内不能进行这项操作!');</script>";
        switch (page) {
            case "xs_main.aspx":
                return gb(mainPage(st));
            case "xscjcx.aspx":
                return closed ? gb(html(notEvaluated)) : gb(grades(r, st));
            case "xsdjkscx.aspx":
                return gb(html(viewState() + grid(new String[] {"学年", "学期", "等级考试名称", "准考证号", "考试日期", "成绩",
                        "听力成绩", "阅读成绩", "写作成绩", "综合成绩"}, st.optJSONArray("levels"), new String[] {"year", "term",
                        "name", "id", "date", "total", "listen", "read", "write", "all"})));
            case "xskscx.aspx":
                if (closed) {
                    return gb(html(notEvaluated));
                }
                JSONArray exams = st.optJSONArray("exams");
                for (int i = 0; exams != null && i < exams.length(); i++) {
                    exams.getJSONObject(i).put("student", st.optString("name"));
                }
                return gb(html(viewState() + grid(new String[] {"选课课号", "课程名称", "姓名", "考试时间", "考试地点", "考试形式",
                        "座位号", "校区"}, exams, new String[] {"code", "course", "student", "time", "room", "type", "seat",
                        "district"})));
            case "xsjxpj.aspx":
                return evaluation(r, st);
            case "xsgrxx.aspx":
                if (closed) {
                    return gb(html(notEvaluated));
                }
                return gb(html("<table><tr><td>学号：</td><td><span id=\"xh\">" + st.optString("stu_no") + "</span></td></tr>"
                        + "<tr><td>姓名：</td><td><span id=\"xm\">" + st.optString("name") + "</span></td></tr>"
                        + "<tr><td>性别：</td><td><span id=\"lbl_xb\">" + st.optString("sex") + "</span></td></tr>"
                        + "<tr><td>学院：</td><td><span id=\"lbl_xy\">" + st.optString("college") + "</span></td></tr>"
                        + "<tr><td>专业：</td><td><span id=\"lbl_zymc\">" + st.optString("major") + "</span></td></tr>"
                        + "<tr><td>行政班：</td><td><span id=\"lbl_xzb\">" + st.optString("class") + "</span></td></tr>"
                        + "<tr><td>当前所在级：</td><td><span id=\"lbl_dqszj\">" + st.optString("grade") + "</span></td></tr></table>"));
            case "xskbcx.aspx":
                return gb(timetablePage(st));
            default:
                return Response.status(404, "not found");
        }
    }

    static String mainPage(JSONObject st) {
        StringBuilder sb = new StringBuilder("<div class=\"info\"><span id=\"xhxm\">" + st.optString("stu_no") + "&nbsp;&nbsp;"
                + st.optString("name") + "同学</span></div><ul class=\"nav\">");
        String xh = st.optString("stu_no");
        sb.append("<li><a href=\"xscjcx.aspx?xh=").append(xh).append("&gnmkdm=N121605\">成绩查询</a></li>");
        JSONArray courses = st.optJSONArray("evaluations");
        if (!st.optBoolean("evaluated")) {
            for (int i = 0; courses != null && i < courses.length(); i++) {
                JSONObject c = courses.optJSONObject(i);
                sb.append("<li><a href=\"xsjxpj.aspx?xkkh=").append(c.optString("xkkh")).append("&xh=").append(xh)
                        .append("&gnmkdm=N12141\" target=\"zhuti\">").append(c.optString("course")).append("</a></li>");
            }
        }
        return html(sb.append("</ul>").toString());
    }

    /** Grades of the chosen term (btn_xq), school year (btn_xn) or all years (btn_zcj); the form only when not posted. */
    static String grades(Request r, JSONObject st) throws Exception {
        StringBuilder sb = new StringBuilder(viewState() + "<select name=\"ddlXN\" id=\"ddlXN\"></select><select name=\"ddlXQ\" id=\"ddlXQ\"></select>");
        if (!"POST".equals(r.method())) {
            return html(sb.toString());
        }
        String year = r.param("ddlXN");
        String term = r.param("ddlXQ");
        boolean all = r.param("btn_zcj") != null;
        boolean byYear = r.param("btn_xn") != null;
        JSONArray rows = new JSONArray();
        JSONArray grades = st.optJSONArray("grades");
        for (int i = 0; grades != null && i < grades.length(); i++) {
            JSONObject g = grades.getJSONObject(i);
            if (all || (g.optString("year").equals(year) && (byYear || g.optString("term").equals(term)))) {
                rows.put(g);
            }
        }
        return html(sb + grid(new String[] {"学年", "学期", "课程代码", "课程名称", "课程性质", "课程归属", "学分", "成绩", "辅修标记"},
                rows, new String[] {"year", "term", "code", "course", "type", "", "credit", "score", "minor"}));
    }

    static Response evaluation(Request r, JSONObject st) throws Exception {
        JSONObject course = null;
        JSONArray courses = st.optJSONArray("evaluations");
        for (int i = 0; courses != null && i < courses.length(); i++) {
            if (courses.getJSONObject(i).optString("xkkh").equals(r.param("xkkh"))) {
                course = courses.getJSONObject(i);
            }
        }
        if (course == null || st.optBoolean("evaluated")) {
            return gb(html("<script>alert('没有需要评价的课程');</script>"));
        }
        String alert = "";
        if ("POST".equals(r.method())) {
            Map<String, String> form = gbForm(r);
            if (form.containsKey("Button2")) {
                boolean allSaved = true;
                for (int i = 0; i < courses.length(); i++) {
                    allSaved &= courses.getJSONObject(i).has("saved");
                }
                if (!allSaved) {
                    return gb(html("<script>alert('您还有课程没有评价，提交失败！');</script>"));
                }
                st.put("evaluated", true);
                return gb(html("<script>alert('提交成功！');</script>"));
            }
            JSONArray saved = new JSONArray();
            boolean ok = course.optString("xkkh").equals(form.get("pjkc"));
            for (int q = 0; q < course.optInt("questions"); q++) {
                int score = java.util.Arrays.asList(LABELS).indexOf(form.get(questionName(q))) + 1;
                ok &= score > 0;
                saved.put(score);
            }
            if (!ok) {
                return gb(html("<script>alert('保存失败，请评价每一项！');</script>"));
            }
            course.put("saved", saved);
            alert = "<script>alert('保存成功！');</script>";
        }
        StringBuilder sb = new StringBuilder(alert + viewState() + "<span id=\"pjkc\">" + course.optString("course") + "</span>"
                + "<table id=\"DataGrid1\"><tr><td>评价号</td><td>评价内容</td><td>" + course.optString("teacher") + "</td></tr>");
        for (int q = 0; q < course.optInt("questions"); q++) {
            sb.append("<tr><td>").append(q + 1).append("</td><td>教学第").append(q + 1).append("项</td><td><select name=\"")
                    .append(questionName(q)).append("\"><option value=\"\"></option>");
            for (String label : LABELS) {
                sb.append("<option value=\"").append(label).append("\">").append(label).append("</option>");
            }
            sb.append("</select></td></tr>");
        }
        return gb(html(sb + "</table><input type=\"submit\" name=\"Button1\" value=\"保  存\" /><input type=\"submit\" name=\"Button2\" value=\"提  交\" />"));
    }

    static String questionName(int q) {
        return "DataGrid1:_ctl" + (q + 2) + ":JS1";
    }

    /** Table1: a header of the week days, one row per period (第N节), a course spanning its periods. */
    static String timetablePage(JSONObject st) {
        JSONObject table = st.optJSONObject("timetable");
        JSONArray courses = table == null ? new JSONArray() : table.optJSONArray("courses");
        String[][] start = new String[7][13];
        int[][] span = new int[7][13];
        boolean[][] covered = new boolean[7][13];
        for (int i = 0; i < courses.length(); i++) {
            JSONObject c = courses.optJSONObject(i);
            int d = c.optInt("day") - 1;
            int p = c.optInt("start");
            start[d][p] = c.optString("html");
            span[d][p] = c.optInt("length", 1);
            for (int k = 1; k < span[d][p]; k++) {
                covered[d][p + k] = true;
            }
        }
        StringBuilder sb = new StringBuilder("<select name=\"xnd\" id=\"xnd\"><option selected=\"selected\" value=\""
                + (table == null ? "" : table.optString("term")) + "\">" + (table == null ? "" : table.optString("term"))
                + "</option></select><select name=\"xqd\" id=\"xqd\"><option selected=\"selected\" value=\""
                + (table == null ? "" : table.optString("term_num")) + "\">" + (table == null ? "" : table.optString("term_num"))
                + "</option></select><table id=\"Table1\" class=\"blacktab\"><tr><td>时间</td>");
        for (String day : DAYS) {
            sb.append("<td>").append(day).append("</td>");
        }
        sb.append("</tr>");
        for (int p = 1; p <= 12; p++) {
            sb.append("<tr><td>第").append(p).append("节</td>");
            for (int d = 0; d < 7; d++) {
                if (start[d][p] != null) {
                    sb.append("<td align=\"Center\" rowspan=\"").append(span[d][p]).append("\">").append(start[d][p]).append("</td>");
                } else if (!covered[d][p]) {
                    sb.append("<td>&nbsp;</td>");
                }
            }
            sb.append("</tr>");
        }
        return html(sb.append("</table>").toString());
    }

    static String grid(String[] titles, JSONArray rows, String[] keys) {
        StringBuilder sb = new StringBuilder("<table class=\"datelist\" id=\"Datagrid1\"><tr class=\"datelisthead\">");
        for (String t : titles) {
            sb.append("<td>").append(t).append("</td>");
        }
        sb.append("</tr>");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            sb.append("<tr>");
            for (String k : keys) {
                sb.append("<td>").append(k.isEmpty() ? "&nbsp;" : rows.optJSONObject(i).optString(k)).append("</td>");
            }
            sb.append("</tr>");
        }
        return sb.append("</table>").toString();
    }

    static String viewState() {
        return "<input type=\"hidden\" name=\"__VIEWSTATE\" value=\"dDwxNTc0Mzc5MDE7Oz4" + Long.toString(Math.abs(RANDOM.nextLong()), 36) + "\" />";
    }

    static String alertPage(String message, String page) {
        return page.replace("<body>", "<body><script language='javascript' defer>alert('" + message + "');</script>");
    }

    static String html(String body) {
        return "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\"></head><body><form method=\"post\">"
                + body + "</form></body></html>";
    }

    static Response gb(String html) throws Exception {
        return Response.bytes(html.getBytes("GB2312"), "text/html; charset=gb2312");
    }

    /** The form fields of a gb2312-encoded post. */
    static Map<String, String> gbForm(Request r) throws Exception {
        Map<String, String> form = new java.util.LinkedHashMap<>();
        String body = new String(r.bodyBytes(), "ISO-8859-1");
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "GB2312"), URLDecoder.decode(pair.substring(eq + 1), "GB2312"));
            }
        }
        return form;
    }

    // ---------------------------------------------------------------- the campus backend (teachmanage_c)

    /** "EMPTY": no student info stored yet; "NOCUR": no timetable of the current term; else how often the student came. */
    static Response count(Request r) {
        String stuNo = r.param("stu_no");
        if (stuNo == null || !INFO.containsKey(stuNo)) {
            return Response.text("EMPTY");
        }
        JSONObject st = student(stuNo);
        JSONObject cur = CURRICULUM.get(stuNo);
        String term = st == null || st.optJSONObject("timetable") == null ? "" : st.optJSONObject("timetable").optString("term");
        if (cur == null || !cur.optString("term").equals(term)) {
            return Response.text("NOCUR");
        }
        return Response.text(String.valueOf(COUNTS.merge(stuNo, 1, Integer::sum)));
    }

    static Response insertInfo(Request r) throws Exception {
        String stuNo = r.param("stu_no");
        if (stuNo == null || stuNo.isEmpty() || r.param("stu_name") == null) {
            return Response.text("ERROR");
        }
        JSONObject info = new JSONObject();
        for (Map.Entry<String, String> e : r.params().entrySet()) {
            info.put(e.getKey(), e.getValue());
        }
        INFO.put(stuNo, info);
        return Response.text("ok");
    }

    static Response storeCurriculum(Request r) throws Exception {
        String stuNo = r.param("stu_no");
        String list = r.param("list");
        if (stuNo == null || list == null) {
            return Response.text("ERROR");
        }
        JSONArray days = new JSONArray(list);
        if (days.length() != 7) {
            return Response.text("ERROR");
        }
        CURRICULUM.put(stuNo, new JSONObject().put("term", r.param("term")).put("term_num", r.param("term_num")).put("list", days));
        return Response.text("ok");
    }

    /** The stored timetable: term, term_num and the 7 days' periods; "" when the student has none. */
    static Response curriculum(Request r) {
        JSONObject cur = CURRICULUM.get(String.valueOf(r.param("stu_no")));
        return cur == null ? Response.text("") : Response.json(cur);
    }

    /** The room and time changes of the courses in the student's stored timetable. */
    static Response switchCourses(Request r) throws Exception {
        JSONObject cur = CURRICULUM.get(String.valueOf(r.param("stu_no")));
        if (cur == null) {
            return Response.text("");
        }
        String all = cur.optJSONArray("list").toString();
        JSONArray list = new JSONArray();
        for (int i = 0; switches != null && i < switches.length(); i++) {
            JSONObject s = switches.getJSONObject(i);
            if (all.contains(s.optString("course_name"))) {
                list.put(s);
            }
        }
        JSONObject reply = new JSONObject().put("term", cur.optString("term")).put("term_num", cur.optString("term_num"));
        return Response.json(list.length() > 0 ? reply.put("list", list) : reply);
    }
}
