/*
 * Stand-in for the Tencent map SDK's QSearch (place search). There is no map server in this
 * build: the stand-in searches a small list of places of and around the Guangdong University of
 * Technology campuses in Guangzhou, kept below. A place matches a keyword when its name, address
 * or one of its categories contains the keyword (or the keyword contains the category, so
 * "附近的超市" finds the supermarkets); a city, when given, must match the place's city.
 * poiSearch answers in list order, roundSearch only within the radius (metres) of the point,
 * nearest first. The answer, at most the page capacity (default 10) of places, goes to the
 * listener's onGetPoiSearch(0, result) on the main thread. getCityNameByPos knows one city:
 * points in Guangzhou give "广州", others "".
 */
package com.tencent.mapapi.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mapapi.poi.QGeocoderInfo;
import com.tencent.mapapi.poi.QPlaceMark;
import com.tencent.mapapi.poi.QPoiInfo;
import com.tencent.mapapi.poi.QPoiResult;
import com.tencent.mapapi.route.QBusLineInfo;
import com.tencent.mapapi.route.QRouteSearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class QSearch {

    public interface QSearchListener {
        void onGetBusLineSearch(int status, QBusLineInfo busLineInfo);

        void onGetGeocoder(int status, QGeocoderInfo geocoderInfo);

        void onGetPoiSearch(int status, QPoiResult result);

        void onGetReverseGeocoder(int status, QPlaceMark placeMark);

        void onGetRouteSearchResult(int status, QRouteSearchResult routeResult);

        void onGetSmartTrips(int status, List trips);
    }

    private static final String CITY = "广州";
    private static final String UT = "广州市番禺区大学城外环西路100号广东工业大学";

    /** name, address, phone, latitude, longitude, categories ("|"-separated). */
    private static final Object[][] PLACES = {
            {"广东工业大学教学1号楼", UT, "", 23.0400, 113.3952, "教学楼|教学"},
            {"广东工业大学教学2号楼", UT, "", 23.0392, 113.3944, "教学楼|教学"},
            {"广东工业大学科技楼", UT, "", 23.0418, 113.3958, "科技楼|科研"},
            {"广东工业大学实验1号楼", UT, "", 23.0385, 113.3970, "实验楼|实验室"},
            {"广东工业大学工学1号馆", UT, "", 23.0410, 113.3975, "实验楼|实验室"},
            {"广东工业大学理学馆", UT, "", 23.0422, 113.3948, "理科楼|理学|科学"},
            {"广东工业大学行政楼", UT, "020-39322720", 23.0405, 113.3935, "行政楼|行政"},
            {"广东工业大学第一食堂", UT, "", 23.0380, 113.3985, "食堂|美食|餐厅"},
            {"广东工业大学第二食堂", UT, "", 23.0428, 113.3990, "食堂|美食|餐厅"},
            {"西生活区小吃街", "广州市番禺区大学城广工西生活区", "", 23.0375, 113.3925, "小吃|美食"},
            {"老重庆火锅(贝岗店)", "广州市番禺区贝岗村大街", "020-39340001", 23.0450, 113.3890, "火锅|美食"},
            {"甜心甜品屋", "广州市番禺区大学城广工东生活区", "", 23.0372, 113.3991, "甜品|甜点|美食"},
            {"蜀香川菜馆", "广州市番禺区贝岗村中二横路", "020-39340002", 23.0445, 113.3900, "川菜|美食"},
            {"肯德基(大学城店)", "广州市番禺区大学城中环西路", "020-39340003", 23.0465, 113.3985, "肯德基|KFC|快餐|美食"},
            {"麦乐迪KTV(大学城店)", "广州市番禺区大学城中环西路", "020-39340004", 23.0470, 113.4030, "KTV|娱乐"},
            {"时光咖啡馆", "广州市番禺区大学城广工东生活区", "", 23.0398, 113.3999, "咖啡|咖啡厅"},
            {"贝岗酒吧街", "广州市番禺区贝岗村", "", 23.0473, 113.3905, "酒吧|娱乐"},
            {"广东工业大学体育馆", UT, "", 23.0362, 113.3950, "健身|体育馆|运动"},
            {"极速网吧(贝岗店)", "广州市番禺区贝岗村大街", "", 23.0455, 113.3880, "网吧"},
            {"大学城中心湖公园", "广州市番禺区大学城中心湖", "", 23.0480, 113.3945, "景点|公园"},
            {"广工生活区公交站", "广州市番禺区大学城外环西路", "", 23.0383, 113.3905, "公交站|公交"},
            {"大学城南地铁站", "广州市番禺区大学城南", "", 23.0340, 113.3905, "地铁站|地铁"},
            {"大学城火车票代售点", "广州市番禺区贝岗村中二横路", "", 23.0437, 113.3925, "火车票|代售点|火车票代售点"},
            {"中国工商银行ATM(广工)", UT, "", 23.0388, 113.3958, "ATM|取款机"},
            {"广工教育超市", UT, "", 23.0378, 113.3940, "超市|购物"},
            {"广东工业大学校医院", UT, "020-39322120", 23.0414, 113.3922, "医院|校医室"},
            {"大参林药店(大学城店)", "广州市番禺区贝岗村大街", "020-39340005", 23.0445, 113.3940, "药店|药房"},
            {"7-11便利店(广工店)", UT, "", 23.0402, 113.3982, "便利店|零售|商店"},
            {"中国工商银行(大学城支行)", "广州市番禺区大学城中环西路", "95588", 23.0434, 113.3968, "银行|ATM"},
            {"广东工业大学龙洞校区", "广州市天河区迎龙路161号", "", 23.2008, 113.3720, "校区|大学"},
            {"广东工业大学东风路校区", "广州市越秀区东风东路729号", "", 23.1355, 113.2985, "校区|大学"},
    };

    private final QSearchListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int pageCapacity = 10;

    public QSearch(Context context, QSearchListener listener) {
        this.listener = listener;
    }

    public String getCityNameByPos(GeoPoint point) {
        double lat = point.getLatitudeE6() / 1e6;
        double lon = point.getLongitudeE6() / 1e6;
        // A real lookup names the city at any point, but here only this fixed box (latitude 22.50
        // to 23.95, longitude 112.95 to 114.05) gives a name, and every point outside it gives an
        // empty string.
        if (lat >= 22.50 && lat <= 23.95 && lon >= 112.95 && lon <= 114.05) {
            return CITY;
        }
        return "";
    }

    public void setPoiPageCapacity(int capacity) {
        if (capacity > 0) {
            pageCapacity = capacity;
        }
    }

    public void poiSearch(String city, String keyword) {
        answer(find(city, keyword));
    }

    public void roundSearch(String city, final GeoPoint center, int radius, String keyword) {
        List<QPoiInfo> found = new ArrayList<QPoiInfo>();
        for (QPoiInfo poi : find(city, keyword)) {
            if (distance(center, poi.point) <= radius) {
                found.add(poi);
            }
        }
        Collections.sort(found, new Comparator<QPoiInfo>() {
            @Override
            public int compare(QPoiInfo a, QPoiInfo b) {
                return Double.compare(distance(center, a.point), distance(center, b.point));
            }
        });
        answer(found);
    }

    private void answer(List<QPoiInfo> found) {
        List<QPoiInfo> page = found.subList(0, Math.min(pageCapacity, found.size()));
        final QPoiResult result = new QPoiResult(page, found.size());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // The status passed is always 0 in this stub, even when nothing matched (an
                    // empty list with a total of 0), and no other listener method is ever called.
                    listener.onGetPoiSearch(0, result);
                }
            }
        });
    }

    private static List<QPoiInfo> find(String city, String keyword) {
        List<QPoiInfo> found = new ArrayList<QPoiInfo>();
        String key = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        if (key.length() == 0) {
            return found;
        }
        boolean anyCity = city == null || city.trim().length() == 0;
        // A named city other than Guangzhou finds nothing here, where the real search would look
        // in that city. For example, "广州市" passes because it contains "广州", and "广" passes because
        // "广州" contains it, but "深圳" gives an empty result.
        if (!anyCity && !(city.contains(CITY) || CITY.contains(city.trim()))) {
            return found;
        }
        for (Object[] place : PLACES) {
            if (matches(place, key)) {
                QPoiInfo poi = new QPoiInfo();
                poi.name = (String) place[0];
                poi.address = (String) place[1];
                poi.phone = (String) place[2];
                poi.point = new GeoPoint((int) Math.round((Double) place[3] * 1e6),
                        (int) Math.round((Double) place[4] * 1e6));
                found.add(poi);
            }
        }
        return found;
    }

    private static boolean matches(Object[] place, String key) {
        if (((String) place[0]).toLowerCase(Locale.ROOT).contains(key)
                || ((String) place[1]).toLowerCase(Locale.ROOT).contains(key)) {
            return true;
        }
        for (String category : ((String) place[5]).split("\\|")) {
            String c = category.toLowerCase(Locale.ROOT);
            if (c.contains(key) || key.contains(c)) {
                return true;
            }
        }
        return false;
    }

    /** Great-circle distance in metres. */
    private static double distance(GeoPoint a, GeoPoint b) {
        double lat1 = Math.toRadians(a.getLatitudeE6() / 1e6);
        double lat2 = Math.toRadians(b.getLatitudeE6() / 1e6);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1e6);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(Math.min(1, h)));
    }
}
