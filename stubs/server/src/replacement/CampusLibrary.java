/*
 * Replacement server (stubs/server): the library. The library site (203.0.113.10:81, an ASP.NET site answering
 * HTML: login, current loans with renew, loan history by page, reservations with cancel, reserving a book), its
 * shelf finder (203.0.113.2:7778, JSON) and the app backend's library_c search and detail calls. Records: seed
 * campus.json "library" (readers, books with their copies, loans, history, reservations); days are kept as offsets
 * from today. A reader's session is the ASP.NET_SessionId cookie set at login.
 */
package replacement;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONObject;

public final class CampusLibrary {
    static final String[] CAMPUSES = {"全部", "大学城", "东风路", "龙洞", "番禺"};
    static final int PAGE_SIZE = 10;
    static final int RESERVE_LIMIT = 2;
    private static final SecureRandom RANDOM = new SecureRandom();
    /** session id -> reader number */
    static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    /** session id -> the view states handed out with its form pages (a page's state stays valid after later pages) */
    static final Map<String, Set<String>> VIEW_STATES = new ConcurrentHashMap<>();
    static JSONObject db;

    private CampusLibrary() {
    }

    static void register(JSONObject seed) {
        db = seed.optJSONObject("library");
        ReplacementServer.route("/internalloginAjax.aspx", CampusLibrary::login);
        ReplacementServer.route("/user/bookborrowed.aspx", CampusLibrary::borrowed);
        ReplacementServer.route("/user/bookborrowedhistory.aspx", CampusLibrary::history);
        ReplacementServer.route("/user/resvp.aspx", CampusLibrary::reservations);
        ReplacementServer.route("/addresvpAjax.aspx", CampusLibrary::reserve);
        ReplacementServer.route("/Find/GetRouteByCtrlNos.aspx", CampusLibrary::route);
        ReplacementServer.route("/index.php/library_c/searchBook", CampusLibrary::search);
        ReplacementServer.route("/index.php/library_c/getBookDetailed", CampusLibrary::detail);
    }

    /** How many reservations a reader holds now. */
    public static int reservationsOf(String reader) {
        int n = 0;
        JSONArray res = list("reservations");
        for (int i = 0; i < res.length(); i++) {
            n += res.optJSONObject(i).optString("reader").equals(reader) ? 1 : 0;
        }
        return n;
    }

    static JSONArray list(String name) {
        return db.optJSONArray(name);
    }

    static JSONObject book(String id) {
        JSONArray books = list("books");
        for (int i = 0; i < books.length(); i++) {
            if (books.optJSONObject(i).optString("id").equals(id)) {
                return books.optJSONObject(i);
            }
        }
        return null;
    }

    static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    static String reader(Request r) {
        String sid = r.cookie("ASP.NET_SessionId");
        return sid == null ? null : SESSIONS.get(sid);
    }

    static String viewState(Request r) {
        String vs = "/wEPDwUKMTY" + Long.toString(Math.abs(RANDOM.nextLong()), 36);
        VIEW_STATES.computeIfAbsent(String.valueOf(r.cookie("ASP.NET_SessionId")), k -> ConcurrentHashMap.newKeySet()).add(vs);
        return "<input type=\"hidden\" name=\"__VIEWSTATE\" id=\"__VIEWSTATE\" value=\"" + vs + "\" />"
                + "<input type=\"hidden\" name=\"__EVENTVALIDATION\" id=\"__EVENTVALIDATION\" value=\"/wEWBQ" + vs.hashCode() + "\" />";
    }

    static boolean formValid(Request r) {
        Set<String> issued = VIEW_STATES.get(String.valueOf(r.cookie("ASP.NET_SessionId")));
        return issued != null && issued.contains(r.param("__VIEWSTATE"));
    }

    static String page(String body) {
        return "<html><head><title>我的图书馆</title></head><body><form method=\"post\">" + body + "</form></body></html>";
    }

    /** "1" and a session cookie for a reader whose password matches; "0" otherwise. */
    static Response login(Request r) {
        JSONArray readers = list("readers");
        for (int i = 0; i < readers.length(); i++) {
            JSONObject reader = readers.optJSONObject(i);
            if (reader.optString("no").equals(r.param("username")) && reader.optString("psw").equals(r.param("password"))) {
                String sid = Long.toString(Math.abs(RANDOM.nextLong()), 36);
                SESSIONS.put(sid, reader.optString("no"));
                return Response.text("1").cookie("ASP.NET_SessionId", sid);
            }
        }
        return Response.text("0");
    }

    static JSONObject readerRecord(String no) {
        JSONArray readers = list("readers");
        for (int i = 0; i < readers.length(); i++) {
            if (readers.optJSONObject(i).optString("no").equals(no)) {
                return readers.optJSONObject(i);
            }
        }
        return null;
    }

    static boolean reservedByOther(String bookId, String reader) {
        JSONArray res = list("reservations");
        for (int i = 0; i < res.length(); i++) {
            JSONObject o = res.optJSONObject(i);
            if (o.optString("book").equals(bookId) && !o.optString("reader").equals(reader)) {
                return true;
            }
        }
        return false;
    }

    /** The reader's loans; a loan not yet renewed and not overdue has its renew checkbox. POST renews the ticked ones. */
    static Response borrowed(Request r) throws Exception {
        String reader = reader(r);
        if (reader == null) {
            return Response.html(page("<div class=\"login\"><a href=\"../internal_login.aspx\">请登录</a></div>"));
        }
        JSONArray loans = list("loans");
        String message = "";
        if ("POST".equals(r.method())) {
            if (!formValid(r)) {
                return Response.status(500, "Invalid viewstate.");
            }
            for (int i = 0; i < loans.length(); i++) {
                JSONObject loan = loans.optJSONObject(i);
                if (!loan.optString("reader").equals(reader) || !"on".equals(r.param(loan.optString("barcode")))) {
                    continue;
                }
                if (reservedByOther(loan.optString("book"), reader)) {
                    return Response.status(302, "").header("Location",
                            "/user/bookborrowed.aspx?msg=" + URLEncoder.encode("续借失败，该书已被预约", "UTF-8"));
                }
                if (loan.optBoolean("renewed") || loan.optInt("due") < 0) {
                    continue;
                }
                loan.put("due", loan.optInt("due") + 30).put("renewed", true);
                message = "<span id=\"ctl00_cpRight_renewMsg\">续借成功</span>";
            }
        }
        StringBuilder sb = new StringBuilder("<div class=\"userinfo\">" + readerRecord(reader).optString("name") + "</div>"
                + viewState(r) + message + "<div id=\"borrowedcontent\"><table><tr><td>续借</td><td>应还日期</td><td>题名</td>"
                + "<td>责任者</td><td>文献类型</td><td>馆藏地</td><td>借阅日期</td></tr>");
        for (int i = 0; i < loans.length(); i++) {
            JSONObject loan = loans.optJSONObject(i);
            if (!loan.optString("reader").equals(reader)) {
                continue;
            }
            JSONObject book = book(loan.optString("book"));
            boolean renewable = !loan.optBoolean("renewed") && loan.optInt("due") >= 0;
            sb.append("<tr><td>").append(renewable ? "<input name=\"" + loan.optString("barcode") + "\" type=\"checkbox\">" : "")
                    .append("</td><td>").append(day(loan.optInt("due"))).append("</td><td>").append(book.optString("name"))
                    .append("</td><td>").append(book.optString("author")).append("</td><td>").append(book.optString("type"))
                    .append("</td><td>").append(book.optString("room")).append("</td><td>").append(day(loan.optInt("borrowed")))
                    .append("</td></tr>");
        }
        return Response.html(page(sb.append("</table></div>").toString()));
    }

    /** One page (10 rows) of the reader's past loans; the pager labels hold the page shown and the page count. */
    static Response history(Request r) {
        String reader = reader(r);
        if (reader == null) {
            return Response.html(page("<div class=\"login\">请登录</div>"));
        }
        JSONArray all = new JSONArray();
        JSONArray history = list("history");
        for (int i = 0; i < history.length(); i++) {
            if (history.optJSONObject(i).optString("reader").equals(reader)) {
                all.put(history.optJSONObject(i));
            }
        }
        int pages = Math.max(1, (all.length() + PAGE_SIZE - 1) / PAGE_SIZE);
        int pageNo = 1;
        try {
            pageNo = Integer.parseInt(r.param("page"));
        } catch (Exception ignored) {
            // first page
        }
        StringBuilder sb = new StringBuilder("<table class=\"list\"><tr><td>借阅日期</td><td>归还日期</td><td>题名</td><td>文献类型</td></tr>");
        for (int i = (pageNo - 1) * PAGE_SIZE; i >= 0 && i < Math.min(all.length(), pageNo * PAGE_SIZE); i++) {
            JSONObject h = all.optJSONObject(i);
            JSONObject book = book(h.optString("book"));
            sb.append("<tr><td>").append(day(h.optInt("borrowed"))).append("</td><td>").append(day(h.optInt("returned")))
                    .append("</td><td>").append(book.optString("name")).append("</td><td>").append(book.optString("type"))
                    .append("</td></tr>");
        }
        sb.append("</table><div class=\"pager\">第<span id=\"ctl00_cpRight_Pagination1_dplbl2\">").append(pageNo)
                .append("</span>页 共<span id=\"ctl00_cpRight_Pagination1_gplbl2\">").append(pages).append("</span>页</div>");
        return Response.html(page(sb.toString()));
    }

    /** The reader's reservations, each with its checkbox (the same id in every row, as the site has it); POST cancels one. */
    static Response reservations(Request r) throws Exception {
        String reader = reader(r);
        if (reader == null) {
            return Response.html(page("<div class=\"login\">请登录</div>"));
        }
        JSONArray res = list("reservations");
        if ("POST".equals(r.method())) {
            if (!formValid(r)) {
                return Response.status(500, "Invalid viewstate.");
            }
            String cancel = String.valueOf(r.param("ctl00$cpRight$borrowedRep$ctl01$cbk"));
            for (int i = 0; i < res.length(); i++) {
                JSONObject o = res.optJSONObject(i);
                if (o.optString("reader").equals(reader) && (o.optString("book") + ",1").equals(cancel)) {
                    res.remove(i);
                    return Response.status(302, "").header("Location",
                            "/user/resvp.aspx?msg=" + URLEncoder.encode("成功取消预约", "UTF-8"));
                }
            }
            return Response.html(page(viewState(r) + "<script>alert('取消预约失败');</script><table></table>"));
        }
        StringBuilder sb = new StringBuilder(viewState(r) + "<table><tr><td>选择</td><td>索书号</td><td>题名</td><td>责任者</td>"
                + "<td>馆藏地</td><td>截止日期</td><td>预约日期</td></tr>");
        for (int i = 0; i < res.length(); i++) {
            JSONObject o = res.optJSONObject(i);
            if (!o.optString("reader").equals(reader)) {
                continue;
            }
            JSONObject book = book(o.optString("book"));
            sb.append("<tr><td><input id=\"ctl00_cpRight_borrowedRep_ctl01_cbk\" type=\"checkbox\" name=\"ctl00$cpRight$borrowedRep$ctl01$cbk\" value=\"")
                    .append(o.optString("book")).append(",1\" /></td><td>").append(book.optString("searchno")).append("</td><td>")
                    .append(book.optString("name")).append("</td><td>").append(book.optString("author")).append("</td><td>")
                    .append(book.optString("room")).append("</td><td>").append(day(o.optInt("end"))).append("</td><td>")
                    .append(day(o.optInt("start"))).append("</td></tr>");
        }
        return Response.html(page(sb.append("</table>").toString()));
    }

    /** Reserves book ctrlno for the session's reader: "%40" done; 已达上限 (url-encoded) when the book's queue is full or already held. */
    static Response reserve(Request r) throws Exception {
        String reader = reader(r);
        String bookId = r.param("ctrlno");
        if (reader == null) {
            return Response.text(URLEncoder.encode("请先登录", "UTF-8").toLowerCase());
        }
        if (book(bookId) == null) {
            return Response.text(URLEncoder.encode("无此书", "UTF-8").toLowerCase());
        }
        JSONArray res = list("reservations");
        int count = 0;
        for (int i = 0; i < res.length(); i++) {
            JSONObject o = res.optJSONObject(i);
            if (o.optString("book").equals(bookId)) {
                count++;
                if (o.optString("reader").equals(reader)) {
                    count = RESERVE_LIMIT;
                    break;
                }
            }
        }
        if (count >= RESERVE_LIMIT) {
            return Response.text(URLEncoder.encode("预约已达上限", "UTF-8").toLowerCase());
        }
        res.put(new JSONObject().put("reader", reader).put("book", bookId).put("start", 0).put("end", 7));
        return Response.text("%40");
    }

    /** Where the copies stand: route1..3_list, each [{Room, Site}] (the shelf of the book's first three copies). */
    static Response route(Request r) throws Exception {
        JSONObject book = book(r.param("c"));
        if (book == null) {
            return Response.json(new JSONObject().put("error", "1"));
        }
        JSONObject reply = new JSONObject().put("error", "0");
        JSONArray copies = book.optJSONArray("copies");
        for (int i = 1; i <= 3; i++) {
            JSONArray route = new JSONArray();
            if (i <= copies.length()) {
                JSONObject c = copies.optJSONObject(i - 1);
                route.put(new JSONObject().put("Room", c.optString("room")).put("Site", c.optString("site")));
            }
            reply.put("route" + i + "_list", route);
        }
        return Response.json(reply);
    }

    /** Books whose title or author holds the keyword, in the campus chosen (sublibrary "0" = all), by pages of 10. */
    static Response search(Request r) throws Exception {
        String keyword = String.valueOf(r.param("keyword")).trim().toLowerCase();
        int campus = 0;
        try {
            campus = Integer.parseInt(r.param("sublibrary"));
        } catch (Exception ignored) {
            // all campuses
        }
        int pageNo = 1;
        try {
            pageNo = Math.max(1, Integer.parseInt(r.param("page")));
        } catch (Exception ignored) {
            // first page
        }
        JSONArray found = new JSONArray();
        JSONArray books = list("books");
        for (int i = 0; i < books.length(); i++) {
            JSONObject b = books.optJSONObject(i);
            boolean match = b.optString("name").toLowerCase().contains(keyword) || b.optString("author").toLowerCase().contains(keyword);
            boolean here = campus == 0 || b.optJSONArray("copies").toString().contains("\"" + CAMPUSES[campus]);
            if (match && here && !keyword.isEmpty()) {
                found.put(b);
            }
        }
        JSONArray page = new JSONArray();
        for (int i = (pageNo - 1) * PAGE_SIZE; i < Math.min(found.length(), pageNo * PAGE_SIZE); i++) {
            JSONObject b = found.optJSONObject(i);
            page.put(new JSONObject().put("bookname", b.optString("name")).put("bookurl", b.optString("id"))
                    .put("author", b.optString("author")).put("publisher", b.optString("publisher"))
                    .put("publishtime", b.optString("year")).put("isbn", b.optString("isbn")));
        }
        return Response.json(new JSONObject().put("totalNum", String.valueOf(found.length())).put("pageSize", PAGE_SIZE)
                .put("page", pageNo).put("list", page));
    }

    /** A book's summary and its copies: sublibary, searchno, status (lent out while a loan holds it). */
    static Response detail(Request r) throws Exception {
        JSONObject book = book(r.param("bookurl"));
        if (book == null) {
            return Response.json(new JSONObject().put("brief", "无").put("list", new JSONArray()));
        }
        JSONArray copies = new JSONArray();
        JSONArray loans = list("loans");
        JSONArray own = book.optJSONArray("copies");
        int lent = 0;
        for (int i = 0; i < loans.length(); i++) {
            lent += loans.optJSONObject(i).optString("book").equals(book.optString("id")) ? 1 : 0;
        }
        for (int i = 0; i < own.length(); i++) {
            JSONObject c = own.optJSONObject(i);
            copies.put(new JSONObject().put("sublibary", c.optString("sublibrary")).put("searchno", book.optString("searchno"))
                    .put("status", i < lent ? "借出" : "在架"));
        }
        return Response.json(new JSONObject().put("brief", book.optString("brief", "无")).put("list", copies));
    }
}
