/*
 * Replacement server (stubs/server): the campus tools' shop backends — the supper supermarket (supper_c: goods,
 * stores, remarks, addresses, delivery times, orders), the fast-food service (fastfood_c: menu, promotions, orders,
 * remarks), the express tracking lookup (express_c) and the new-student guide (interentrance_c), plus the pictures
 * they name under /upload/shop/. Records are loaded from seed/shop.json and changed in memory.
 */
package replacement;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ShopRoutes {
    static final int PAGE_SIZE = 10;
    private static final String SUPPER = "/index.php/supper_c/";
    private static final String FASTFOOD = "/index.php/fastfood_c/";
    private static final Object LOCK = new Object();
    private static JSONObject db;
    private static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();
    private static int nextOrderId = 10000;

    private ShopRoutes() {
    }

    public static void register() {
        db = ReplacementServer.seed("shop");
        ReplacementServer.route(SUPPER + "getSupperActivity", ShopRoutes::supperActivity);
        ReplacementServer.route(SUPPER + "getProductListV2", ShopRoutes::productList);
        ReplacementServer.route(SUPPER + "getProductDetail", ShopRoutes::productDetail);
        ReplacementServer.route(SUPPER + "getProductRemark", ShopRoutes::productRemarks);
        ReplacementServer.route(SUPPER + "getMerchantDetail", ShopRoutes::merchantDetail);
        ReplacementServer.route(SUPPER + "getSupperTimeTips", ShopRoutes::timeTips);
        ReplacementServer.route(SUPPER + "getAddress", r -> Response.json(db.optJSONArray("addresses")));
        ReplacementServer.route(SUPPER + "insertOrderV2", ShopRoutes::insertOrder);
        ReplacementServer.route(SUPPER + "getOrderList", ShopRoutes::orderList);
        ReplacementServer.route(SUPPER + "getOrderDetail", ShopRoutes::orderDetail);
        ReplacementServer.route(SUPPER + "remindOrder", ShopRoutes::remindOrder);
        ReplacementServer.route(SUPPER + "cancelOrder", ShopRoutes::cancelOrder);
        ReplacementServer.route(SUPPER + "remarkProduct", ShopRoutes::remarkProduct);
        ReplacementServer.route(SUPPER + "insertRemarkImage", ShopRoutes::remarkImage);
        ReplacementServer.route(FASTFOOD + "getProductList", ShopRoutes::ffProducts);
        ReplacementServer.route(FASTFOOD + "getPromotions", ShopRoutes::ffPromotions);
        ReplacementServer.route(FASTFOOD + "getOrderList", ShopRoutes::ffOrders);
        ReplacementServer.route(FASTFOOD + "getProductDetail", ShopRoutes::ffDetail);
        ReplacementServer.route(FASTFOOD + "getProductRemark", ShopRoutes::ffRemarks);
        ReplacementServer.route(FASTFOOD + "insertOrder", ShopRoutes::ffInsertOrder);
        ReplacementServer.route(FASTFOOD + "remarkProduct", ShopRoutes::ffRemark);
        ReplacementServer.route("/index.php/express_c/getExpressTrack", ShopRoutes::expressTrack);
        ReplacementServer.route("/index.php/interentrance_c/reEntranceTitle", ShopRoutes::entranceTitles);
        ReplacementServer.route("/index.php/interentrance_c/reEntranceContent", ShopRoutes::entranceContent);
        ReplacementServer.prefix("/upload/shop/", ShopRoutes::picture);
    }

    // ------------------------------------------------------------------ tests read the records

    /** The supermarket orders of a user (newest first). */
    public static List<JSONObject> ordersOf(String userNo) {
        synchronized (LOCK) {
            return select(db.optJSONArray("orders"), o -> o.optString("user_no").equals(userNo));
        }
    }

    public static List<JSONObject> fastfoodOrdersOf(String userNo) {
        synchronized (LOCK) {
            return select(db.optJSONArray("ff_orders"), o -> o.optString("user_no").equals(userNo));
        }
    }

    public static List<JSONObject> fastfoodRemarksOf(int productId) {
        synchronized (LOCK) {
            return select(db.optJSONArray("ff_remarks"), o -> o.optInt("product_id") == productId);
        }
    }

    public static byte[] upload(String name) {
        return UPLOADS.get(name);
    }

    // ------------------------------------------------------------------ supper supermarket

    /** The banner text of the promotion running now (its from/to window holds the current time), else "". */
    static Response supperActivity(Request r) throws Exception {
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        JSONArray banners = db.optJSONArray("promotions_banner");
        for (int i = 0; i < banners.length(); i++) {
            JSONObject b = banners.getJSONObject(i);
            if (b.getString("from").compareTo(now) <= 0 && now.compareTo(b.getString("to")) <= 0) {
                return Response.text(b.getString("text"));
            }
        }
        return Response.text("");
    }

    /** Goods of a campus (0 = every campus) and category (0 = all), optionally matching keyWord, sorted, paged. */
    static Response productList(Request r) throws Exception {
        int campus = intParam(r, "campus_id", 0);
        int cat = intParam(r, "cat_id", 0);
        int sort = intParam(r, "sortType", 0);
        int page = intParam(r, "pageNum", 0);
        String keyword = r.param("keyWord") == null ? "" : r.param("keyWord").trim();
        List<JSONObject> goods;
        synchronized (LOCK) {
            goods = select(db.optJSONArray("products"), p -> (campus == 0 || p.optInt("campus_id") == campus)
                    && (cat == 0 || p.optInt("cat_id") == cat)
                    && (keyword.isEmpty() || p.optString("product_name").contains(keyword)));
        }
        Comparator<JSONObject> order = null;
        switch (sort) {
        case 1: order = Comparator.comparingInt((JSONObject p) -> p.optInt("product_sales")).reversed(); break;
        case 2: order = Comparator.comparingDouble((JSONObject p) -> p.optDouble("product_evaluate")).reversed(); break;
        case 3: order = Comparator.comparingDouble((JSONObject p) -> p.optDouble("price")); break;
        case 4: order = Comparator.comparingDouble((JSONObject p) -> p.optDouble("price")).reversed(); break;
        default: break;
        }
        if (order != null) {
            goods.sort(order);
        }
        JSONObject reply = new JSONObject().put("total", goods.size()).put("pageSize", PAGE_SIZE)
                .put("totalPage", (goods.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        if ("1".equals(r.param("is_first"))) {
            reply.put("cat", db.optJSONArray("categories")).put("campus", db.optJSONArray("campuses"));
        }
        JSONArray list = new JSONArray();
        for (JSONObject p : page(goods, page)) {
            JSONObject item = new JSONObject();
            for (String key : new String[] {"product_id", "product_name", "campus_id", "price", "product_sales",
                    "product_evaluate", "sale_status", "delivery_type"}) {
                item.put(key, p.get(key));
            }
            item.put("tip_image_url", pictureOf(p.getString("product_id")));
            if (p.has("product_tips")) {
                item.put("product_tips", p.getString("product_tips"));
            }
            list.put(item);
        }
        if (list.length() > 0) {
            reply.put("list", list);
        }
        return Response.json(reply);
    }

    static Response productDetail(Request r) throws Exception {
        JSONObject p = find("products", "product_id", r.param("product_id"));
        if (p == null) {
            return Response.text("NOEXIST");
        }
        JSONObject m = find("merchants", "merchant_id", p.getString("merchant_id"));
        JSONArray images = new JSONArray();
        JSONArray urls = p.getJSONArray("product_img");
        for (int i = 0; i < urls.length(); i++) {
            images.put(new JSONObject().put("img_url", urls.getString(i)));
        }
        return Response.json(new JSONObject().put("merchant_id", m.getString("merchant_id"))
                .put("merchant_name", m.getString("merchant_name")).put("merchant_addr", m.getString("merchant_addr"))
                .put("merchant_tel", m.getString("merchant_tel")).put("product_intro", p.getString("product_intro"))
                .put("product_img", images));
    }

    static Response productRemarks(Request r) throws Exception {
        String productId = r.param("product_id");
        List<JSONObject> remarks;
        synchronized (LOCK) {
            remarks = select(db.optJSONArray("remarks"), m -> m.optString("product_id").equals(productId));
        }
        JSONObject reply = new JSONObject().put("total", remarks.size()).put("pageSize", PAGE_SIZE);
        List<JSONObject> shown = page(remarks, intParam(r, "pageNum", 0));
        if (!shown.isEmpty()) {
            reply.put("list", new JSONArray(shown));
        }
        return Response.json(reply);
    }

    static Response merchantDetail(Request r) throws Exception {
        JSONObject m = find("merchants", "merchant_id", r.param("merchant_id"));
        if (m == null) {
            return Response.text("NOEXIST");
        }
        JSONArray images = new JSONArray();
        JSONArray urls = m.getJSONArray("merchant_img");
        for (int i = 0; i < urls.length(); i++) {
            images.put(new JSONObject().put("img_url", urls.getString(i)));
        }
        JSONObject reply = new JSONObject();
        for (String key : new String[] {"merchant_name", "merchant_intro", "merchant_addr", "merchant_tel"}) {
            reply.put(key, m.getString(key));
        }
        if (images.length() > 0) {
            reply.put("merchant_img", images);
        }
        return Response.json(reply);
    }

    /** The tip and the delivery times still ahead today, "尽快送达" first. */
    static Response timeTips(Request r) throws Exception {
        JSONObject tips = db.getJSONObject("time_tips");
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        JSONArray list = new JSONArray().put("尽快送达");
        JSONArray slots = tips.getJSONArray("slots");
        for (int i = 0; i < slots.length(); i++) {
            if (slots.getString(i).compareTo(now) > 0) {
                list.put(slots.getString(i));
            }
        }
        return Response.json(new JSONObject().put("tip", tips.getString("tip")).put("list", list));
    }

    /** orderArr: one row per basket line; all rows are checked before any is stored. */
    static Response insertOrder(Request r) throws Exception {
        JSONArray rows = new JSONArray(r.param("orderArr") == null ? "[]" : r.param("orderArr"));
        if (rows.length() == 0) {
            return result(0, "购物篮是空的");
        }
        synchronized (LOCK) {
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                JSONObject p = find("products", "product_id", row.optString("product_id"));
                if (Users.find(row.optString("user_no")) == null) {
                    return result(0, "请先登录");
                }
                if (p == null || p.getInt("sale_status") > 1) {
                    return result(0, (p == null ? "商品" : p.getString("product_name")) + "已下架");
                }
                if (!row.optString("user_tel").matches("\\d{11}")) {
                    return result(0, "联系电话有误");
                }
                if (row.optString("order_addr").isEmpty() || row.optInt("order_quantity") <= 0) {
                    return result(0, "订单信息不完整");
                }
                if (find("orders", "order_sn", row.optString("order_sn")) != null) {
                    return result(0, "订单已提交");
                }
            }
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                JSONObject order = new JSONObject();
                for (String key : new String[] {"order_sn", "product_id", "order_memo", "user_no", "predict_time", "user_tel",
                        "order_addr_campus", "order_addr_district", "order_addr_domitory", "order_addr", "device_id"}) {
                    order.put(key, row.optString(key));
                }
                order.put("order_id", String.valueOf(nextOrderId++)).put("order_status", 1)
                        .put("order_quantity", row.getInt("order_quantity"))
                        .put("order_unitprice", row.getDouble("order_unitprice"))
                        .put("total_price", row.optDouble("total_price")).put("is_remind", 0).put("is_evaluate", 0)
                        .put("add_time", now);
                for (String key : new String[] {"confirm_time", "send_time", "sucess_time", "cancel_time", "chargeback_time"}) {
                    order.put(key, "");
                }
                db.optJSONArray("orders").put(order);
            }
        }
        return result(1, "下单成功，共" + rows.length() + "件商品");
    }

    /** order_status 0 = every order of the user, else that status; newest first, paged. */
    static Response orderList(Request r) throws Exception {
        String userNo = r.param("user_no");
        int status = intParam(r, "order_status", 0);
        List<JSONObject> orders;
        synchronized (LOCK) {
            orders = select(db.optJSONArray("orders"), o -> o.optString("user_no").equals(userNo)
                    && (status == 0 || o.optInt("order_status") == status));
        }
        orders.sort(Comparator.comparing((JSONObject o) -> o.optString("add_time")).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject o : page(orders, intParam(r, "pageNum", 0))) {
            JSONObject p = find("products", "product_id", o.getString("product_id"));
            JSONObject item = new JSONObject().put("product_name", p == null ? "" : p.getString("product_name"));
            for (String key : new String[] {"order_id", "order_status", "product_id", "order_quantity", "order_unitprice",
                    "order_memo", "is_remind", "is_evaluate", "add_time"}) {
                item.put(key, o.get(key));
            }
            list.put(item);
        }
        return Response.json(new JSONObject().put("totalNum", orders.size()).put("pageSize", PAGE_SIZE).put("list", list));
    }

    static Response orderDetail(Request r) throws Exception {
        JSONObject o = ownOrder(r);
        if (o == null) {
            return Response.text("NOEXIST");
        }
        JSONObject reply = new JSONObject();
        for (String key : new String[] {"product_id", "order_unitprice", "user_tel", "order_addr", "predict_time", "confirm_time",
                "send_time", "sucess_time", "cancel_time", "chargeback_time"}) {
            reply.put(key, o.get(key));
        }
        if (o.getInt("is_evaluate") == 1) {
            for (String key : new String[] {"product_evaluate", "speed_evaluate", "attitude_evaluate", "overall_remark"}) {
                reply.put(key, o.get(key));
            }
        }
        return Response.json(reply);
    }

    /** RIGHT once reminded; NOREMIND when the order is past delivery or already reminded; NOEXIST for others' orders. */
    static Response remindOrder(Request r) throws Exception {
        synchronized (LOCK) {
            JSONObject o = ownOrder(r);
            if (o == null) {
                return Response.text("NOEXIST");
            }
            if (o.getInt("order_status") > 3 || o.getInt("is_remind") == 1) {
                return Response.text("NOREMIND");
            }
            o.put("is_remind", 1);
            return Response.text("RIGHT");
        }
    }

    /** Only an unconfirmed order (status 1) may be cancelled. */
    static Response cancelOrder(Request r) throws Exception {
        synchronized (LOCK) {
            JSONObject o = ownOrder(r);
            if (o == null) {
                return Response.text("NOEXIST");
            }
            if (o.getInt("order_status") != 1) {
                return Response.text("NOTALLOW");
            }
            o.put("order_status", 6).put("cancel_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            return Response.text("RIGHT");
        }
    }

    /** A finished order of the user, evaluated once: the scores go on the order and the remark on the goods. */
    static Response remarkProduct(Request r) throws Exception {
        synchronized (LOCK) {
            JSONObject o = ownOrder(r);
            if (o == null || !o.getString("product_id").equals(r.param("product_id")) || o.getInt("order_status") != 4) {
                return Response.text("NOTALLOW");
            }
            if (o.getInt("is_evaluate") == 1) {
                return Response.text("REMARKED");
            }
            JSONObject user = Users.find(o.getString("user_no"));
            JSONObject remark = new JSONObject().put("product_id", o.getString("product_id")).put("order_id", o.getString("order_id"))
                    .put("user_no", o.getString("user_no")).put("user_nickname", r.param("user_nickname"))
                    .put("user_avatar", user.optString("user_avatar"))
                    .put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                    .put("overall_remark", r.param("remark")).put("is_exist_image", 0).put("tip_image_url", "");
            for (String key : new String[] {"product_evaluate", "speed_evaluate", "attitude_evaluate"}) {
                double score = Double.parseDouble(r.param(key));
                remark.put(key, score);
                o.put(key, score);
            }
            o.put("overall_remark", r.param("remark")).put("is_evaluate", 1);
            db.optJSONArray("remarks").put(remark);
            return Response.text("RIGHT");
        }
    }

    /** The photo of an order's remark (multipart part "image"); it is then served under /upload/shop/. */
    static Response remarkImage(Request r) throws Exception {
        byte[] image = r.file("image");
        synchronized (LOCK) {
            JSONObject remark = find("remarks", "order_id", r.param("order_id"));
            if (remark == null || image == null || image.length == 0) {
                return Response.text("ERROR");
            }
            String name = "remark_" + r.param("order_id") + ".jpg";
            UPLOADS.put(name, image);
            remark.put("is_exist_image", 1).put("tip_image_url", "http://shop-api.example/upload/shop/" + name);
        }
        return Response.text("RIGHT");
    }

    // ------------------------------------------------------------------ fast food

    /** campus_id: index of 全部/大学城/龙洞/东风路/番禺; sortType 1..6: 名称↑ 名称↓ 价格↑ 价格↓ 销量 评价. */
    static Response ffProducts(Request r) throws Exception {
        String campus = campusName(intParam(r, "campus_id", 0));
        String keyword = r.param("keyWord") == null ? "" : r.param("keyWord").trim();
        List<JSONObject> items;
        synchronized (LOCK) {
            items = select(db.optJSONArray("ff_products"), p -> (campus == null || p.optString("campus_id").equals(campus))
                    && (keyword.isEmpty() || p.optString("product_name").contains(keyword)));
        }
        Comparator<JSONObject> byName = Comparator.comparing((JSONObject p) -> p.optString("product_name"));
        Comparator<JSONObject> byPrice = Comparator.comparingDouble((JSONObject p) -> p.optDouble("price"));
        Comparator<JSONObject>[] sorts = new Comparator[] {byName, byName.reversed(), byPrice, byPrice.reversed(),
                Comparator.comparingInt((JSONObject p) -> p.optInt("product_sales")).reversed(),
                Comparator.comparingDouble((JSONObject p) -> p.optDouble("product_evaluate")).reversed()};
        int sort = intParam(r, "sortType", 1);
        items.sort(sorts[sort >= 1 && sort <= 6 ? sort - 1 : 0]);
        JSONArray list = new JSONArray();
        for (JSONObject p : page(items, intParam(r, "pageNum", 0))) {
            JSONObject item = new JSONObject();
            for (String key : new String[] {"product_id", "status", "product_name", "product_evaluate", "product_sales", "price", "campus_id"}) {
                item.put(key, p.get(key));
            }
            list.put(item);
        }
        return Response.json(new JSONObject().put("total", items.size()).put("pageSize", PAGE_SIZE).put("list", list));
    }

    /** Promotions of a campus (1 = 大学城 ...); promo_allow is 1 while the user has not joined one that is running. */
    static Response ffPromotions(Request r) throws Exception {
        String campus = campusName(intParam(r, "campus_id", 0));
        String userNo = r.param("user_no");
        List<JSONObject> promos;
        synchronized (LOCK) {
            promos = select(db.optJSONArray("ff_promotions"), p -> campus == null || p.optString("campus_id").equals(campus));
        }
        JSONArray list = new JSONArray();
        for (JSONObject p : page(promos, intParam(r, "pageNum", 0))) {
            JSONObject product = find("ff_products", "product_id", String.valueOf(p.getInt("product_id")));
            JSONArray joined = p.getJSONArray("joined");
            boolean hasJoined = false;
            for (int i = 0; i < joined.length(); i++) {
                hasJoined |= joined.getString(i).equals(userNo);
            }
            JSONObject item = new JSONObject();
            for (String key : new String[] {"product_id", "status", "promo_img", "promo_price", "promo_type", "promo_id", "campus_id",
                    "promo_content", "stage_price_start_at", "stage_price_end_at"}) {
                item.put(key, p.get(key));
            }
            item.put("product_name", product.getString("product_name")).put("product_evaluate", product.getDouble("product_evaluate"))
                    .put("merchant_name", product.getString("merchant_name")).put("merchant_addr", product.getString("merchant_addr"))
                    .put("promo_num", String.valueOf(joined.length()))
                    .put("promo_allow", p.getInt("status") != 2 && Users.find(userNo) != null && !hasJoined ? 1 : 0);
            list.put(item);
        }
        return Response.json(new JSONObject().put("total", promos.size()).put("pageSize", PAGE_SIZE).put("list", list));
    }

    static Response ffOrders(Request r) throws Exception {
        String userNo = r.param("user_no");
        List<JSONObject> orders;
        synchronized (LOCK) {
            orders = select(db.optJSONArray("ff_orders"), o -> o.optString("user_no").equals(userNo));
        }
        orders.sort(Comparator.comparing((JSONObject o) -> o.optString("add_time")).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject o : page(orders, intParam(r, "pageNum", 0))) {
            JSONObject product = find("ff_products", "product_id", String.valueOf(o.getInt("product_id")));
            list.put(new JSONObject().put("product_id", o.getInt("product_id")).put("order_id", o.getString("order_id"))
                    .put("product_name", product.getString("product_name"))
                    .put("product_evaluate", product.getDouble("product_evaluate"))
                    .put("order_unitprice", String.valueOf(o.getDouble("order_unitprice")))
                    .put("order_quantity", String.valueOf(o.getInt("order_quantity")))
                    .put("order_status", String.valueOf(o.getInt("order_status"))).put("add_time", o.getString("add_time"))
                    .put("isevaluate", o.getString("isevaluate")));
        }
        return Response.json(new JSONObject().put("total", orders.size()).put("pageSize", PAGE_SIZE).put("list", list));
    }

    static Response ffDetail(Request r) throws Exception {
        JSONObject p = find("ff_products", "product_id", r.param("product_id"));
        if (p == null) {
            return Response.text("EMPTY");
        }
        return Response.json(new JSONObject().put("list", new JSONArray().put(new JSONObject().put("img_url", p.getString("img_url"))
                .put("merchant_name", p.getString("merchant_name")).put("merchant_addr", p.getString("merchant_addr")))));
    }

    static Response ffRemarks(Request r) throws Exception {
        int productId = intParam(r, "product_id", -1);
        List<JSONObject> remarks = fastfoodRemarksOf(productId);
        JSONArray list = new JSONArray();
        for (JSONObject m : page(remarks, intParam(r, "pageNum", 0))) {
            list.put(new JSONObject().put("evaluate", m.getDouble("evaluate")).put("user_no", m.getString("user_no"))
                    .put("addtime", m.getString("addtime")).put("remark", m.getString("remark")));
        }
        return Response.json(new JSONObject().put("total", remarks.size()).put("pageSize", PAGE_SIZE).put("list", list));
    }

    /** Body: the JSON array of order rows. ok | ISEXSIT (already stored) | TELWRONG | BLACK | ISOFFSALE. */
    static Response ffInsertOrder(Request r) throws Exception {
        JSONArray rows = new JSONArray(r.body());
        synchronized (LOCK) {
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                JSONArray black = db.optJSONArray("ff_blacklist");
                for (int b = 0; b < black.length(); b++) {
                    if (black.getString(b).equals(row.optString("user_no"))) {
                        return Response.text("BLACK");
                    }
                }
                if (!row.optString("user_tel").matches("1\\d{10}")) {
                    return Response.text("TELWRONG");
                }
                JSONObject p = find("ff_products", "product_id", String.valueOf(row.optInt("product_id")));
                if (p == null || p.getInt("status") == 2) {
                    return Response.text("ISOFFSALE");
                }
                if (find("ff_orders", "order_sn", row.optString("order_sn")) != null) {
                    return Response.text("ISEXSIT");
                }
            }
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                JSONObject order = new JSONObject(row.toString()).put("order_id", String.valueOf(nextOrderId++))
                        .put("order_status", 1).put("add_time", now).put("isevaluate", "0");
                db.optJSONArray("ff_orders").put(order);
            }
        }
        return Response.text("ok");
    }

    /** The app sends the product as produce_id. RIGHT | REMARKED | ERROR (not the user's order of that product). */
    static Response ffRemark(Request r) throws Exception {
        synchronized (LOCK) {
            JSONObject o = find("ff_orders", "order_id", r.param("order_id"));
            if (o == null || !o.getString("user_no").equals(r.param("user_no"))
                    || !String.valueOf(o.getInt("product_id")).equals(r.param("produce_id"))) {
                return Response.text("ERROR");
            }
            if ("1".equals(o.getString("isevaluate"))) {
                return Response.text("REMARKED");
            }
            o.put("isevaluate", "1");
            db.optJSONArray("ff_remarks").put(new JSONObject().put("product_id", o.getInt("product_id"))
                    .put("order_id", o.getString("order_id")).put("user_no", o.getString("user_no"))
                    .put("evaluate", Double.parseDouble(r.param("evaluate"))).put("remark", r.param("remark"))
                    .put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
            return Response.text("RIGHT");
        }
    }

    // ------------------------------------------------------------------ express, new-student guide, pictures

    /** {list:[{state,date,time,content}]} newest first for a company and number; "EMPTY" when unknown. */
    static Response expressTrack(Request r) throws Exception {
        JSONArray all = db.optJSONArray("express");
        for (int i = 0; i < all.length(); i++) {
            JSONObject e = all.getJSONObject(i);
            if (e.getString("company").equals(r.param("company"))
                    && e.getString("number").equalsIgnoreCase(String.valueOf(r.param("number")).trim())) {
                return Response.json(new JSONObject().put("list", e.getJSONArray("list")));
            }
        }
        return Response.text("EMPTY");
    }

    static Response entranceTitles(Request r) throws Exception {
        JSONArray categories = new JSONArray();
        JSONArray groups = db.optJSONArray("entrance");
        for (int i = 0; i < groups.length(); i++) {
            JSONObject g = groups.getJSONObject(i);
            JSONArray subs = new JSONArray();
            JSONArray pages = g.getJSONArray("sub_categories");
            for (int j = 0; j < pages.length(); j++) {
                JSONObject p = pages.getJSONObject(j);
                subs.put(new JSONObject().put("title2", p.getString("title2"))
                        .put("ie_content_url", "http://api.example/index.php/interentrance_c/reEntranceContent?id=" + p.getInt("id")));
            }
            categories.put(new JSONObject().put("title1", g.getString("title1")).put("sub_categories", subs));
        }
        return Response.json(new JSONObject().put("Categories", categories));
    }

    static Response entranceContent(Request r) throws Exception {
        JSONArray groups = db.optJSONArray("entrance");
        for (int i = 0; i < groups.length(); i++) {
            JSONArray pages = groups.getJSONObject(i).getJSONArray("sub_categories");
            for (int j = 0; j < pages.length(); j++) {
                JSONObject p = pages.getJSONObject(j);
                if (String.valueOf(p.getInt("id")).equals(r.param("id"))) {
                    return Response.html("<html><head><meta charset='utf-8'><title>" + p.getString("title2") + "</title></head><body><h3>"
                            + p.getString("title2") + "</h3>" + p.getString("content") + "</body></html>");
                }
            }
        }
        return Response.status(404, "no page");
    }

    /** An uploaded picture, or for any other name a small PNG whose colour follows the name. */
    static Response picture(Request r) throws Exception {
        String name = r.path().substring(r.path().lastIndexOf('/') + 1);
        byte[] uploaded = UPLOADS.get(name);
        if (uploaded != null) {
            return Response.bytes(uploaded, "image/jpeg");
        }
        Color color = new Color(name.hashCode() & 0xffffff);
        return Response.bytes(Response.solidPng(color, 8, 8), "image/png");
    }

    // ------------------------------------------------------------------ helpers

    private static String pictureOf(String productId) throws Exception {
        JSONArray images = find("products", "product_id", productId).getJSONArray("product_img");
        return images.length() > 0 ? images.getString(0) : "http://shop-api.example/upload/shop/p" + productId + ".png";
    }

    private static String campusName(int index) {
        String[] names = {null, "大学城", "龙洞", "东风路", "番禺"};
        return index > 0 && index < names.length ? names[index] : null;
    }

    private static Response result(int code, String word) throws Exception {
        return Response.json(new JSONObject().put("resultCode", code).put("resultWord", word));
    }

    /** The order named by order_id when it belongs to user_no. */
    private static JSONObject ownOrder(Request r) throws Exception {
        JSONObject o = find("orders", "order_id", r.param("order_id"));
        return o != null && o.getString("user_no").equals(r.param("user_no")) ? o : null;
    }

    private static JSONObject find(String table, String key, String value) {
        synchronized (LOCK) {
            JSONArray rows = db.optJSONArray(table);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                if (String.valueOf(row.opt(key)).equals(value)) {
                    return row;
                }
            }
            return null;
        }
    }

    private static List<JSONObject> select(JSONArray rows, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (keep.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    private static List<JSONObject> page(List<JSONObject> rows, int page) {
        int from = Math.max(0, page) * PAGE_SIZE;
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    private static int intParam(Request r, String name, int fallback) {
        try {
            return Integer.parseInt(r.param(name).trim());
        } catch (Exception e) {
            return fallback;
        }
    }
}
