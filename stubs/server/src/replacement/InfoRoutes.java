/*
 * Replacement server (stubs/server): the campus information tools' backends — jobs (job_c: career talks,
 * recruitment, part-time work and their pages), lost and found (lostandfound_c, pictures under /upload/laf/; the
 * college list users_c/getSchoolInstitute is ManagementRoutes'), school news (news_c and the article pages under
 * /news/), the school newspaper (newspaper_c: titles, articles, comments, thumbs-up, pictures under
 * /upload/newspaper/), the used-book market (userbook_c, covers under /upload/usedbook/) and the replacement of the
 * ISBN lookup service (/v2/book/isbn/<isbn>, covers under /v2/book/cover/). Records are loaded from seed/info.json
 * and changed in memory.
 */
package replacement;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONObject;

public final class InfoRoutes {
    static final int JOB_PAGE = 5;
    static final int LAF_PAGE = 5;
    static final int NEWS_PAGE = 20;
    static final int PAPER_PAGE = 20;
    static final int REMARK_PAGE = 5;
    static final int BOOK_PAGE = 10;
    private static final String JOB = "/index.php/job_c/";
    private static final String LAF = "/index.php/lostandfound_c/";
    private static final String PAPER = "/index.php/newspaper_c/";
    private static final String BOOK = "/index.php/userbook_c/";
    private static final Object LOCK = new Object();
    private static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();
    private static JSONObject db;
    private static int nextId = 9000;

    private InfoRoutes() {
    }

    public static void register() {
        db = ReplacementServer.seed("info");
        ReplacementServer.route(JOB + "reClassify_Careertalk", InfoRoutes::careertalks);
        ReplacementServer.route(JOB + "reSearch_Careertalk", InfoRoutes::careertalks);
        ReplacementServer.route(JOB + "reClassify_recruit", InfoRoutes::recruits);
        ReplacementServer.route(JOB + "reSearch_recruit", InfoRoutes::recruits);
        ReplacementServer.route(JOB + "reSearch_Parttime", InfoRoutes::parttimes);
        ReplacementServer.prefix("/job/", InfoRoutes::jobPage);
        ReplacementServer.route(LAF + "getLAFTitleV2", InfoRoutes::lafTitles);
        ReplacementServer.route(LAF + "getLAFContentV2", InfoRoutes::lafContent);
        ReplacementServer.route(LAF + "leaveMessageV2", InfoRoutes::lafMessage);
        ReplacementServer.route(LAF + "inLostAndFoundV3", InfoRoutes::lafPublish);
        ReplacementServer.route(LAF + "insertImage", InfoRoutes::lafImage);
        ReplacementServer.route(LAF + "getMyselfLAFTitle", InfoRoutes::lafMine);
        ReplacementServer.route(LAF + "deleteMyselfLAF", InfoRoutes::lafDelete);
        ReplacementServer.prefix("/upload/laf/", InfoRoutes::lafPicture);
        ReplacementServer.route("/index.php/news_c/reNewsTitleV2", InfoRoutes::newsTitles);
        ReplacementServer.route("/index.php/news_c/reNewsSearchTitle", InfoRoutes::newsSearch);
        ReplacementServer.prefix("/news/", InfoRoutes::newsPage);
        ReplacementServer.route(PAPER + "getNewspaperTitle", InfoRoutes::paperTitles);
        ReplacementServer.route(PAPER + "getNewspaperContent", InfoRoutes::paperContent);
        ReplacementServer.route(PAPER + "getNewspaper_remark", InfoRoutes::paperRemarks);
        ReplacementServer.route(PAPER + "newspaper_remark", InfoRoutes::paperRemark);
        ReplacementServer.route(PAPER + "newspaper_remarkUp", InfoRoutes::paperRemarkUp);
        ReplacementServer.prefix("/upload/newspaper/", r -> picture(r.path(), 0x3366aa));
        ReplacementServer.route(BOOK + "getUserBookTitle", InfoRoutes::bookTitles);
        ReplacementServer.route(BOOK + "getUserBookContent", InfoRoutes::bookContent);
        ReplacementServer.route(BOOK + "getMyselfUserBookTitle", InfoRoutes::bookMine);
        ReplacementServer.route(BOOK + "deleteMyselfUserBook", InfoRoutes::bookDelete);
        ReplacementServer.route(BOOK + "insertUserBook", InfoRoutes::bookInsert);
        ReplacementServer.route(BOOK + "insertImage", InfoRoutes::bookImage);
        ReplacementServer.prefix("/upload/usedbook/", InfoRoutes::bookPicture);
        ReplacementServer.prefix("/v2/book/", InfoRoutes::isbnService);
    }

    // ------------------------------------------------------------------ tests read and add records

    /** The records of a collection of the seed (e.g. "laf", "usedbooks", "remarks") whose key holds the value. */
    public static List<JSONObject> find(String collection, String key, String value) {
        synchronized (LOCK) {
            return select(db.optJSONArray(collection), o -> o.optString(key).equals(value));
        }
    }

    public static List<JSONObject> all(String collection) {
        synchronized (LOCK) {
            return select(db.optJSONArray(collection), o -> true);
        }
    }

    public static void add(String collection, JSONObject record) {
        synchronized (LOCK) {
            db.optJSONArray(collection).put(record);
        }
    }

    // ------------------------------------------------------------------ jobs

    /** Career talks: keyword (company or room), school name ("全部" = all), timeType 0 from today on, 1 before today,
     *  2 today, 3 tomorrow, 4 the day after; upcoming ones soonest first, past ones latest first. */
    static Response careertalks(Request r) throws Exception {
        String keyword = text(r.param("keyword"));
        String school = text(r.param("school"));
        int time = number(r.param("timeType"), 0);
        LocalDate today = LocalDate.now();
        synchronized (LOCK) {
            List<JSONObject> rows = select(db.optJSONArray("careertalks"), o -> {
                int day = o.optInt("hold_in_days");
                boolean when = time == 1 ? day < 0 : time >= 2 && time <= 4 ? day == time - 2 : day >= 0;
                return when && matches(school, o.optString("hold_school"))
                        && (o.optString("job_company").contains(keyword) || o.optString("hold_classroom").contains(keyword));
            });
            Comparator<JSONObject> byTime = Comparator.comparing(o -> o.optInt("hold_in_days") * 10000 + minutes(o.optString("hold_at")));
            rows.sort(time == 1 ? byTime.reversed() : byTime);
            return Response.json(page(rows, number(r.param("pageNum"), 0), JOB_PAGE, o -> new JSONObject()
                    .put("job_id", o.optString("job_id")).put("job_company", o.optString("job_company"))
                    .put("hold_school", o.optString("hold_school")).put("hold_classroom", o.optString("hold_classroom"))
                    .put("hold_time", today.plusDays(o.optInt("hold_in_days")) + " " + o.optString("hold_at"))
                    .put("update_num", o.optString("update_num")).put("browse_num", o.optString("browse_num"))
                    .put("content_url2", "http://campus-service.example/job/careertalk/" + o.optString("job_id") + ".html")));
        }
    }

    /** Recruitment: keyword (company or keywords), school, timeType 0 any time, 1/2/3 published within 1/2/3 months,
     *  4 within half a year; newest first. */
    static Response recruits(Request r) throws Exception {
        String keyword = text(r.param("keyword"));
        String school = text(r.param("school"));
        int[] withinDays = {Integer.MAX_VALUE, 31, 62, 92, 183};
        int time = Math.max(0, Math.min(4, number(r.param("timeType"), 0)));
        LocalDate today = LocalDate.now();
        synchronized (LOCK) {
            List<JSONObject> rows = select(db.optJSONArray("recruits"), o -> o.optInt("days_ago") <= withinDays[time]
                    && matches(school, o.optString("origin_school"))
                    && (o.optString("job_company").contains(keyword) || o.optString("job_keyword").contains(keyword)));
            rows.sort(Comparator.comparingInt(o -> o.optInt("days_ago")));
            return Response.json(page(rows, number(r.param("pageNum"), 0), JOB_PAGE, o -> new JSONObject()
                    .put("job_id", o.optString("job_id")).put("job_company", o.optString("job_company"))
                    .put("origin_school", o.optString("origin_school")).put("job_keyword", o.optString("job_keyword"))
                    .put("publish_time", today.minusDays(o.optInt("days_ago")).toString())
                    .put("browse_num", o.optString("browse_num"))
                    .put("content_url2", "http://campus-jobs.example/job/recruit/" + o.optString("job_id") + ".html")));
        }
    }

    /** Part-time work: keyword in the title, keywords or place; newest first. */
    static Response parttimes(Request r) throws Exception {
        String keyword = text(r.param("keyword"));
        LocalDate today = LocalDate.now();
        synchronized (LOCK) {
            List<JSONObject> rows = select(db.optJSONArray("parttimes"), o -> o.optString("job_title").contains(keyword)
                    || o.optString("job_keyword").contains(keyword) || o.optString("job_addr").contains(keyword));
            rows.sort(Comparator.comparingInt(o -> o.optInt("days_ago")));
            return Response.json(page(rows, number(r.param("pageNum"), 0), JOB_PAGE, o -> new JSONObject()
                    .put("job_id", o.optString("job_id")).put("job_title", o.optString("job_title"))
                    .put("job_keyword", o.optString("job_keyword")).put("job_addr", o.optString("job_addr"))
                    .put("publish_time", today.minusDays(o.optInt("days_ago")).toString())
                    .put("browse_count", o.optString("browse_count"))
                    .put("content_url", "http://campus-service.example/job/parttime/" + o.optString("job_id") + ".html")));
        }
    }

    /** The page of one post: /job/<careertalk|recruit|parttime>/<id>.html; each visit is counted. */
    static Response jobPage(Request r) throws Exception {
        String[] parts = r.path().split("/");
        if (parts.length != 4 || !parts[3].endsWith(".html")) {
            return Response.status(404, "no such page");
        }
        String collection = parts[2] + "s";
        String id = parts[3].substring(0, parts[3].length() - 5);
        synchronized (LOCK) {
            JSONObject job = first(db.optJSONArray(collection), o -> o.optString("job_id").equals(id));
            if (job == null) {
                return Response.status(404, "no such post");
            }
            String counter = job.has("browse_num") ? "browse_num" : "browse_count";
            job.put(counter, String.valueOf(job.optInt(counter) + 1));
            return Response.html("<html><body>" + job.optString("content") + "</body></html>");
        }
    }

    // ------------------------------------------------------------------ lost and found

    /** Posts whose title or text holds the keyword, newest first. */
    static Response lafTitles(Request r) throws Exception {
        String keyword = text(r.param("keyword"));
        synchronized (LOCK) {
            List<JSONObject> rows = select(db.optJSONArray("laf"),
                    o -> o.optString("laf_title").contains(keyword) || o.optString("laf_content").contains(keyword));
            rows.sort(Comparator.comparing((JSONObject o) -> o.optString("publish_time")).reversed());
            return Response.json(page(rows, number(r.param("pageNum"), 0), LAF_PAGE, o -> new JSONObject()
                    .put("laf_id", o.optString("laf_id")).put("user_nickname", nickname(o.optString("user_no")))
                    .put("laf_title", o.optString("laf_title")).put("comment_count", o.optJSONArray("messages").length())
                    .put("browse_count", o.optInt("browse_count")).put("is_exist_image", hasImages(o) ? "1" : "0")
                    .put("publish_time", o.optString("publish_time")).put("laf_type", o.optString("laf_type"))));
        }
    }

    /** One post with its pictures (thumbnail URLs, "" for an empty place) and its messages, oldest first. */
    static Response lafContent(Request r) throws Exception {
        String id = text(r.param("laf_id"));
        synchronized (LOCK) {
            JSONObject post = first(db.optJSONArray("laf"), o -> o.optString("laf_id").equals(id));
            if (post == null) {
                return Response.text("ERROR");
            }
            post.put("browse_count", post.optInt("browse_count") + 1);
            JSONObject reply = new JSONObject().put("laf_id", id).put("user_no", post.optString("user_no"))
                    .put("user_nickname", nickname(post.optString("user_no"))).put("laf_title", post.optString("laf_title"))
                    .put("laf_content", post.optString("laf_content")).put("publish_time", post.optString("publish_time"));
            List<String> images = strings(post.optJSONArray("images"));
            for (int n = 1; n <= 3; n++) {
                reply.put("tip_image" + n + "_url", images.contains(String.valueOf(n))
                        ? "http://campus-app.example/upload/laf/" + post.optString("laf_sn") + "_" + n + "_s.jpg" : "");
            }
            JSONArray list = new JSONArray();
            JSONArray messages = post.optJSONArray("messages");
            for (int i = 0; i < messages.length(); i++) {
                JSONObject m = messages.optJSONObject(i);
                list.put(new JSONObject().put("lm_content", m.optString("lm_content")).put("leave_time", m.optString("leave_time"))
                        .put("user_nickname", nickname(m.optString("user_no"))));
            }
            return Response.json(reply.put("list", list));
        }
    }

    /** A message left under a post by a known user: "RIGHT", else "ERROR". */
    static Response lafMessage(Request r) throws Exception {
        String id = text(r.param("laf_id"));
        String content = text(r.param("lmContent")).trim();
        synchronized (LOCK) {
            JSONObject post = first(db.optJSONArray("laf"), o -> o.optString("laf_id").equals(id));
            if (post == null || Users.find(r.param("userNo")) == null || content.isEmpty()) {
                return Response.text("ERROR");
            }
            post.optJSONArray("messages").put(new JSONObject().put("user_no", r.param("userNo")).put("lm_content", content)
                    .put("leave_time", now()));
            return Response.text("RIGHT");
        }
    }

    /** A new post of a known user: type 1 (lost) or 2 (found), a title and a text, a new 20-digit serial. */
    static Response lafPublish(Request r) throws Exception {
        String sn = text(r.param("lafSN"));
        String type = text(r.param("lafType"));
        String title = text(r.param("lafTitle")).trim();
        String content = text(r.param("lafContent")).trim();
        synchronized (LOCK) {
            if (Users.find(r.param("userNo")) == null || !sn.matches("\\d{20}") || !(type.equals("1") || type.equals("2"))
                    || title.isEmpty() || content.isEmpty()
                    || first(db.optJSONArray("laf"), o -> o.optString("laf_sn").equals(sn)) != null) {
                return Response.text("ERROR");
            }
            db.optJSONArray("laf").put(new JSONObject().put("laf_id", String.valueOf(++nextId)).put("laf_sn", sn)
                    .put("user_no", r.param("userNo")).put("laf_type", type).put("laf_title", title).put("laf_content", content)
                    .put("publish_time", now()).put("browse_count", 0).put("images", new JSONArray())
                    .put("messages", new JSONArray()));
            return Response.text("RIGHT");
        }
    }

    /** Picture number imgNO (1 to 3) of the post with serial lafSN, multipart part "image": "OK", else "ERROR". */
    static Response lafImage(Request r) throws Exception {
        String sn = text(r.param("lafSN"));
        String no = text(r.param("imgNO"));
        byte[] image = r.file("image");
        synchronized (LOCK) {
            JSONObject post = first(db.optJSONArray("laf"), o -> o.optString("laf_sn").equals(sn));
            if (post == null || !no.matches("[123]") || image == null || image.length == 0) {
                return Response.text("ERROR");
            }
            UPLOADS.put("laf/" + sn + "_" + no, image);
            List<String> images = strings(post.optJSONArray("images"));
            if (!images.contains(no)) {
                images.add(no);
                images.sort(null);
                post.put("images", new JSONArray(images));
            }
            return Response.text("OK");
        }
    }

    /** A post's picture: /upload/laf/<serial>_<n>.jpg, or its thumbnail <serial>_<n>_s.jpg. */
    static Response lafPicture(Request r) throws Exception {
        String name = r.path().substring("/upload/laf/".length());
        boolean thumb = name.endsWith("_s.jpg");
        String key = name.replace("_s.jpg", "").replace(".jpg", "");
        int split = key.lastIndexOf('_');
        if (split < 0) {
            return Response.status(404, "no such picture");
        }
        String sn = key.substring(0, split);
        String no = key.substring(split + 1);
        synchronized (LOCK) {
            JSONObject post = first(db.optJSONArray("laf"), o -> o.optString("laf_sn").equals(sn));
            if (post == null || !strings(post.optJSONArray("images")).contains(no)) {
                return Response.status(404, "no such picture");
            }
        }
        byte[] original = UPLOADS.get("laf/" + key);
        if (original == null) {
            original = drawing(240, 180, sn.hashCode() + no.hashCode());
        }
        return Response.bytes(thumb ? scaled(original, 3) : original, "image/jpeg");
    }

    /** The user's own posts of one type. */
    static Response lafMine(Request r) throws Exception {
        String user = text(r.param("user_no"));
        String type = text(r.param("laf_type"));
        synchronized (LOCK) {
            List<JSONObject> rows = select(db.optJSONArray("laf"),
                    o -> o.optString("user_no").equals(user) && o.optString("laf_type").equals(type));
            rows.sort(Comparator.comparing((JSONObject o) -> o.optString("publish_time")).reversed());
            return Response.json(page(rows, number(r.param("pageNum"), 0), LAF_PAGE, o -> new JSONObject()
                    .put("laf_id", o.optString("laf_id")).put("laf_title", o.optString("laf_title"))
                    .put("is_exist_image", hasImages(o) ? "1" : "0").put("publish_time", o.optString("publish_time"))
                    .put("comment_count", o.optJSONArray("messages").length()).put("browse_count", o.optInt("browse_count"))));
        }
    }

    /** Deletes the posts laf_ids ("12,15") when all are the user's own: "RIGHT", else "ERROR" and nothing deleted. */
    static Response lafDelete(Request r) throws Exception {
        return Response.text(deleteOwned("laf", "laf_id", r.param("user_no"), r.param("laf_ids")) ? "RIGHT" : "ERROR");
    }

    // ------------------------------------------------------------------ news

    /** Titles of one type (4 notices, 5 information, 6 briefs), newest first. */
    static Response newsTitles(Request r) throws Exception {
        String type = text(r.param("articleType"));
        return newsPage(r, o -> o.optString("type").equals(type));
    }

    /** Titles that hold the keyword, of every type; an empty keyword finds nothing. */
    static Response newsSearch(Request r) throws Exception {
        String keyword = text(r.param("titleKeyword")).trim();
        return newsPage(r, o -> !keyword.isEmpty() && o.optString("news_title").contains(keyword));
    }

    private static Response newsPage(Request r, Predicate<JSONObject> filter) throws Exception {
        synchronized (LOCK) {
            List<JSONObject> rows = select(db.optJSONArray("news"), filter);
            rows.sort(Comparator.comparing((JSONObject o) -> o.optString("publish_time")).reversed());
            return Response.json(page(rows, number(r.param("pageNum"), 0), NEWS_PAGE, o -> new JSONObject()
                    .put("news_id", o.optString("news_id")).put("news_title", o.optString("news_title"))
                    .put("publish_time", o.optString("publish_time")).put("department", o.optString("department"))
                    .put("add_time", o.optString("publish_time") + " 08:00:00").put("browse_count", o.optString("browse_count"))
                    .put("content_url", "http://api.example/news/content/" + o.optString("news_id") + ".html")));
        }
    }

    /** /news/content/<id>.html (the article, its visit counted) and /news/img/<id>.png (its picture). */
    static Response newsPage(Request r) throws Exception {
        String path = r.path();
        if (path.startsWith("/news/img/")) {
            return picture(path, 0x55aa55);
        }
        String id = path.replace("/news/content/", "").replace(".html", "");
        synchronized (LOCK) {
            JSONObject news = first(db.optJSONArray("news"), o -> o.optString("news_id").equals(id));
            if (!path.startsWith("/news/content/") || news == null) {
                return Response.status(404, "no such article");
            }
            news.put("browse_count", String.valueOf(news.optInt("browse_count") + 1));
            return Response.html("<html><head><title>" + news.optString("news_title") + "</title></head><body>"
                    + news.optString("content") + "</body></html>");
        }
    }

    // ------------------------------------------------------------------ newspaper

    /** Articles of one channel (1 most read, 2 journal, 3 theme), newest first. */
    static Response paperTitles(Request r) throws Exception {
        String type = text(r.param("newspaperType"));
        synchronized (LOCK) {
            List<JSONObject> rows = select(db.optJSONArray("newspapers"), o -> o.optString("type").equals(type));
            rows.sort(Comparator.comparing((JSONObject o) -> o.optString("np_addtime")).reversed());
            return Response.json(page(rows, number(r.param("pageNum"), 0), PAPER_PAGE, o -> new JSONObject()
                    .put("np_id", o.optString("np_id")).put("is_exist_image", o.optBoolean("has_image") ? "1" : "0")
                    .put("tip_image1_url", o.optBoolean("has_image")
                            ? "http://campus-server.example/upload/newspaper/" + o.optString("np_id") + "_s.jpg" : "")
                    .put("np_title", o.optString("np_title")).put("np_abstract", o.optString("np_abstract"))
                    .put("np_publisher", o.optString("np_publisher")).put("np_addtime", o.optString("np_addtime"))
                    .put("browse_count", o.optString("browse_count"))
                    .put("comment_count", find("remarks", "np_id", o.optString("np_id")).size())));
        }
    }

    /** One article's text (HTML) and picture ("" when it has none); each read is counted. */
    static Response paperContent(Request r) throws Exception {
        String id = text(r.param("np_id"));
        synchronized (LOCK) {
            JSONObject paper = first(db.optJSONArray("newspapers"), o -> o.optString("np_id").equals(id));
            if (paper == null) {
                return Response.text("ERROR");
            }
            paper.put("browse_count", String.valueOf(paper.optInt("browse_count") + 1));
            return Response.json(new JSONObject().put("np_id", id).put("np_title", paper.optString("np_title"))
                    .put("np_content", paper.optString("np_content")).put("image1_url", paper.optBoolean("has_image")
                            ? "http://campus-server.example/upload/newspaper/" + id + ".jpg" : ""));
        }
    }

    /** One article's comments, newest first. */
    static Response paperRemarks(Request r) throws Exception {
        String id = text(r.param("np_id"));
        synchronized (LOCK) {
            List<JSONObject> rows = select(db.optJSONArray("remarks"), o -> o.optString("np_id").equals(id));
            rows.sort(Comparator.comparing((JSONObject o) -> o.optString("rm_addtime"))
                    .thenComparing(o -> o.optInt("rm_id")).reversed());
            return Response.json(page(rows, number(r.param("pageNum"), 0), REMARK_PAGE, o -> {
                JSONObject user = Users.find(o.optString("user_no"));
                return new JSONObject().put("rm_id", o.optString("rm_id")).put("user_no", o.optString("user_no"))
                        .put("user_photos", user == null ? "" : user.optString("user_avatar"))
                        .put("user_name", o.optString("user_name")).put("rm_content", o.optString("rm_content"))
                        .put("rm_addtime", o.optString("rm_addtime")).put("rm_up", o.optString("rm_up"))
                        .put("rm_down", o.optString("rm_down"));
            }));
        }
    }

    /** A comment of a known user on an existing article: "RIGHT", else "ERROR". */
    static Response paperRemark(Request r) throws Exception {
        String id = text(r.param("np_id"));
        String content = text(r.param("rmContent")).trim();
        synchronized (LOCK) {
            if (Users.find(r.param("userNo")) == null || content.isEmpty()
                    || first(db.optJSONArray("newspapers"), o -> o.optString("np_id").equals(id)) == null) {
                return Response.text("ERROR");
            }
            db.optJSONArray("remarks").put(new JSONObject().put("rm_id", String.valueOf(++nextId)).put("np_id", id)
                    .put("user_no", r.param("userNo")).put("user_name", text(r.param("userName"))).put("rm_content", content)
                    .put("rm_addtime", now()).put("rm_up", "0").put("rm_down", "0"));
            return Response.text("RIGHT");
        }
    }

    /** rm_Uptype 1 adds a thumbs-up to the comment, 2 takes one back (not below 0). */
    static Response paperRemarkUp(Request r) throws Exception {
        String id = text(r.param("rm_id"));
        String type = text(r.param("rm_Uptype"));
        synchronized (LOCK) {
            JSONObject remark = first(db.optJSONArray("remarks"), o -> o.optString("rm_id").equals(id));
            if (remark == null || !(type.equals("1") || type.equals("2"))) {
                return Response.text("ERROR");
            }
            int up = remark.optInt("rm_up") + (type.equals("1") ? 1 : -1);
            remark.put("rm_up", String.valueOf(Math.max(0, up)));
            return Response.text("RIGHT");
        }
    }

    // ------------------------------------------------------------------ used books

    /** Books of a kind (ub_type 0 all, 1 shared, 2 requested) whose name (searchType 1), ISBN (2) or author (3) holds
     *  the keyword, newest first. */
    static Response bookTitles(Request r) throws Exception {
        String keyword = text(r.param("keyword")).trim();
        String searchType = text(r.param("searchType"));
        String type = text(r.param("ub_type"));
        synchronized (LOCK) {
            List<JSONObject> rows = select(db.optJSONArray("usedbooks"), o -> {
                String field = searchType.equals("2") ? o.optString("ub_isbn").replace("-", "")
                        : searchType.equals("3") ? o.optString("ub_author") : o.optString("ub_bookname");
                String wanted = searchType.equals("2") ? keyword.replace("-", "") : keyword;
                return (type.isEmpty() || type.equals("0") || o.optString("ub_type").equals(type)) && field.contains(wanted);
            });
            rows.sort(Comparator.comparing((JSONObject o) -> o.optString("ut_addtime")).reversed());
            return Response.json(page(rows, number(r.param("pageNum"), 0), BOOK_PAGE, o -> bookRow(o)));
        }
    }

    /** The contact details of one book; each view is counted. */
    static Response bookContent(Request r) throws Exception {
        String id = text(r.param("ut_id"));
        synchronized (LOCK) {
            JSONObject book = first(db.optJSONArray("usedbooks"), o -> o.optString("ut_id").equals(id));
            if (book == null) {
                return Response.text("ERROR");
            }
            book.put("ut_browsenum", String.valueOf(book.optInt("ut_browsenum") + 1));
            JSONObject reply = new JSONObject().put("ut_id", id).put("ub_pubdate", book.optString("ub_pubdate"))
                    .put("user_nickname", nickname(book.optString("user_no")));
            for (String key : new String[] {"ut_phonenum", "ut_shortnum", "ut_qq", "ut_address", "ut_comment"}) {
                reply.put(key, book.optString(key));
            }
            return Response.json(reply);
        }
    }

    /** The user's own books of one kind. */
    static Response bookMine(Request r) throws Exception {
        String user = text(r.param("user_no"));
        String type = text(r.param("ub_type"));
        synchronized (LOCK) {
            List<JSONObject> rows = select(db.optJSONArray("usedbooks"),
                    o -> o.optString("user_no").equals(user) && o.optString("ub_type").equals(type));
            rows.sort(Comparator.comparing((JSONObject o) -> o.optString("ut_addtime")).reversed());
            return Response.json(page(rows, number(r.param("pageNum"), 0), BOOK_PAGE,
                    o -> bookRow(o).put("ut_browsenum", o.optString("ut_browsenum"))));
        }
    }

    /** Deletes the books ut_ids ("12,15") when all are the user's own: "RIGHT", else "ERROR". */
    static Response bookDelete(Request r) throws Exception {
        return Response.text(deleteOwned("usedbooks", "ut_id", r.param("user_no"), r.param("ut_ids")) ? "RIGHT" : "ERROR");
    }

    /** A new book: the body is a JSON array holding one object; a known user, a name, a kind and a new serial are
     *  needed. Answers "ok", else "ERROR". */
    static Response bookInsert(Request r) throws Exception {
        JSONArray body;
        try {
            body = new JSONArray(r.body());
        } catch (Exception e) {
            return Response.text("ERROR");
        }
        JSONObject b = body.optJSONObject(0);
        synchronized (LOCK) {
            if (b == null || Users.find(b.optString("user_no")) == null || b.optString("bookname").trim().isEmpty()
                    || !(b.optString("ub_type").equals("1") || b.optString("ub_type").equals("2"))
                    || b.optString("ut_sn").isEmpty()
                    || first(db.optJSONArray("usedbooks"), o -> o.optString("ut_sn").equals(b.optString("ut_sn"))) != null) {
                return Response.text("ERROR");
            }
            db.optJSONArray("usedbooks").put(new JSONObject().put("ut_id", String.valueOf(++nextId))
                    .put("ut_sn", b.optString("ut_sn")).put("user_no", b.optString("user_no")).put("ub_type", b.optString("ub_type"))
                    .put("ub_isbn", b.optString("isbn")).put("ub_bookname", b.optString("bookname").trim())
                    .put("ub_author", b.optString("author")).put("ub_publisher", b.optString("publisher"))
                    .put("ub_pubdate", b.optString("pubdate")).put("cover_url", b.optString("imageurlTip"))
                    .put("ut_phonenum", b.optString("phonenum")).put("ut_shortnum", b.optString("shortnum"))
                    .put("ut_qq", b.optString("contactqq")).put("ut_address", b.optString("address"))
                    .put("ut_comment", b.optString("comment")).put("ut_feetype", b.optString("feetype"))
                    .put("ut_fee", b.optString("fee")).put("ut_addtime", now()).put("ut_browsenum", "0"));
            return Response.text("ok");
        }
    }

    /** The photo of the book with serial ut_sn (multipart part "image"); it becomes the book's cover. */
    static Response bookImage(Request r) throws Exception {
        String sn = text(r.param("ut_sn"));
        byte[] image = r.file("image");
        synchronized (LOCK) {
            JSONObject book = first(db.optJSONArray("usedbooks"), o -> o.optString("ut_sn").equals(sn));
            if (book == null || image == null || image.length == 0) {
                return Response.text("ERROR");
            }
            UPLOADS.put("usedbook/" + sn, image);
            book.put("has_cover", true).put("cover_url", "");
            return Response.text("OK");
        }
    }

    /** A book's cover: /upload/usedbook/<serial>.jpg. */
    static Response bookPicture(Request r) throws Exception {
        String sn = r.path().substring("/upload/usedbook/".length()).replace(".jpg", "");
        synchronized (LOCK) {
            JSONObject book = first(db.optJSONArray("usedbooks"), o -> o.optString("ut_sn").equals(sn));
            if (book == null || !book.optBoolean("has_cover")) {
                return Response.status(404, "no such cover");
            }
        }
        byte[] image = UPLOADS.get("usedbook/" + sn);
        return Response.bytes(image != null ? image : drawing(180, 240, sn.hashCode()), "image/jpeg");
    }

    /** The ISBN lookup service: /v2/book/isbn/<isbn> gives the book (title, author list, publisher, pubdate, cover
     *  images) or, for an unknown ISBN, an answer beginning with "msg"; /v2/book/cover/<isbn>_<s|l>.jpg the covers. */
    static Response isbnService(Request r) throws Exception {
        String path = r.path();
        if (path.startsWith("/v2/book/cover/")) {
            String isbn = path.substring("/v2/book/cover/".length()).replaceAll("_[sl]\\.jpg$", "");
            synchronized (LOCK) {
                if (first(db.optJSONArray("isbn_catalog"), o -> o.optString("isbn").equals(isbn)) == null) {
                    return Response.status(404, "no such cover");
                }
            }
            return Response.bytes(drawing(path.endsWith("_s.jpg") ? 60 : 180, path.endsWith("_s.jpg") ? 80 : 240,
                    isbn.hashCode()), "image/jpeg");
        }
        if (!path.startsWith("/v2/book/isbn/")) {
            return Response.status(404, "no such call");
        }
        String isbn = path.substring("/v2/book/isbn/".length()).replace("-", "");
        synchronized (LOCK) {
            // an ISBN-10 is the ISBN-13 without "978" and with its own check digit
            JSONObject book = first(db.optJSONArray("isbn_catalog"), o -> o.optString("isbn").equals(isbn)
                    || (isbn.length() == 10 && o.optString("isbn").substring(3, 12).equals(isbn.substring(0, 9))));
            if (book == null) {
                return Response.json("{\"msg\":\"book_not_found\",\"code\":6000,\"request\":\"GET " + path + "\"}");
            }
            String cover = "http://api.douban.com/v2/book/cover/" + book.optString("isbn");
            // The lookup answer carries only these fields, while the Douban book API it imitates
            // also returns others, such as the book's id, summary and rating.
            return Response.json(new JSONObject().put("isbn13", book.optString("isbn")).put("title", book.optString("title"))
                    .put("author", book.optJSONArray("author")).put("publisher", book.optString("publisher"))
                    .put("pubdate", book.optString("pubdate"))
                    .put("images", new JSONObject().put("small", cover + "_s.jpg").put("large", cover + "_l.jpg")));
        }
    }

    private static JSONObject bookRow(JSONObject o) throws Exception {
        String cover = o.optBoolean("has_cover") ? "http://usedbook-api.example/upload/usedbook/" + o.optString("ut_sn") + ".jpg"
                : o.optString("cover_url");
        return new JSONObject().put("ut_id", o.optString("ut_id")).put("ub_type", o.optString("ub_type"))
                .put("ub_bookname", o.optString("ub_bookname")).put("ub_author", o.optString("ub_author"))
                .put("ub_publisher", o.optString("ub_publisher")).put("ub_isbn", o.optString("ub_isbn"))
                .put("ub_tip_image1_url", cover).put("ut_addtime", o.optString("ut_addtime"))
                .put("ut_feetype", o.optString("ut_feetype")).put("ut_fee", o.optString("ut_fee"));
    }

    // ------------------------------------------------------------------ helpers

    private interface Row {
        JSONObject of(JSONObject record) throws Exception;
    }

    /** {"totalNum": n, "pageSize": size, "list": [...page pageNum (0-based)...]}. */
    private static JSONObject page(List<JSONObject> rows, int pageNum, int size, Row row) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = Math.max(0, pageNum) * size; i < rows.size() && i < (Math.max(0, pageNum) + 1) * size; i++) {
            list.put(row.of(rows.get(i)));
        }
        return new JSONObject().put("totalNum", rows.size()).put("pageSize", size).put("list", list);
    }

    private static boolean deleteOwned(String collection, String idKey, String user, String ids) {
        if (user == null || ids == null || ids.trim().isEmpty()) {
            return false;
        }
        List<String> wanted = Arrays.asList(ids.split(","));
        synchronized (LOCK) {
            JSONArray all = db.optJSONArray(collection);
            List<Integer> positions = new ArrayList<>();
            for (String id : wanted) {
                int found = -1;
                for (int i = 0; i < all.length(); i++) {
                    JSONObject o = all.optJSONObject(i);
                    if (o.optString(idKey).equals(id.trim()) && o.optString("user_no").equals(user)) {
                        found = i;
                    }
                }
                if (found < 0) {
                    return false;
                }
                positions.add(found);
            }
            positions.sort(Comparator.reverseOrder());
            for (int position : positions) {
                all.remove(position);
            }
            return true;
        }
    }

    private static List<JSONObject> select(JSONArray all, Predicate<JSONObject> filter) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject o = all.optJSONObject(i);
            if (filter.test(o)) {
                rows.add(o);
            }
        }
        return rows;
    }

    private static JSONObject first(JSONArray all, Predicate<JSONObject> filter) {
        List<JSONObject> rows = select(all, filter);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static List<String> strings(JSONArray array) {
        List<String> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            out.add(array.optString(i));
        }
        return out;
    }

    private static boolean hasImages(JSONObject post) {
        return post.optJSONArray("images").length() > 0;
    }

    private static String nickname(String userNo) {
        JSONObject user = Users.find(userNo);
        return user == null ? "" : user.optString("user_nickname");
    }

    private static boolean matches(String filter, String value) {
        return filter.isEmpty() || filter.equals("全部") || filter.equals(value);
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return parts.length == 2 ? number(parts[0], 0) * 60 + number(parts[1], 0) : 0;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Response picture(String path, int rgb) throws Exception {
        return Response.bytes(drawing(path.contains("_s.") ? 80 : 240, path.contains("_s.") ? 60 : 180, path.hashCode() ^ rgb),
                "image/jpeg");
    }

    /** A plain picture: a coloured field with a lighter band, as JPEG. */
    private static byte[] drawing(int w, int h, int seed) throws Exception {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x404040 | (seed & 0xbfbfbf)));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.fillRect(0, h / 3, w, h / 6);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** The picture reduced by the factor, or as it is when it can't be read. */
    private static byte[] scaled(byte[] original, int factor) throws Exception {
        BufferedImage source = ImageIO.read(new ByteArrayInputStream(original));
        if (source == null) {
            return original;
        }
        int w = Math.max(1, source.getWidth() / factor);
        int h = Math.max(1, source.getHeight() / factor);
        BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = small.createGraphics();
        g.drawImage(source, 0, 0, w, h, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(small, "jpg", out);
        return out.toByteArray();
    }
}
