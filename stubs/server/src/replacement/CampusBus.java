/*
 * Replacement server (stubs/server): the real-time bus site (gzbusnow.sinaapp.com/index.php), answering HTML.
 * c=busrunningv2: a line's stops in both directions (one bus_status_block each), the buses now at a stop;
 * c=station: the lines through a stop with how many stops away their nearest bus is. Records: seed campus.json
 * "bus" lines (name, ends, hours, length, stops, metro stops, buses by direction as stop indexes).
 */
package replacement;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CampusBus {
    static JSONArray lines;

    private CampusBus() {
    }

    static void register(JSONObject seed) {
        lines = seed.optJSONObject("bus").optJSONArray("lines");
        ReplacementServer.route("/index.php", CampusBus::query);
    }

    static Response query(Request r) throws Exception {
        if (!r.host().startsWith("gzbusnow.")) {
            return Response.status(404, "not found: " + r.host() + r.path());
        }
        String keyword = String.valueOf(r.param("keyword")).trim();
        if ("busrunningv2".equals(r.param("c"))) {
            return Response.html(page(linePage(keyword)));
        }
        if ("station".equals(r.param("c"))) {
            return Response.html(page(stationPage(keyword)));
        }
        return Response.status(404, "unknown query");
    }

    static String page(String body) {
        return "<html><head><meta charset=\"utf-8\"><title>广州实时公交</title></head><body>" + body + "</body></html>";
    }

    static JSONObject line(String name) {
        String key = name.replace("路", "").toLowerCase();
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.optJSONObject(i);
            if (l.optString("name").replace("路", "").toLowerCase().equals(key)) {
                return l;
            }
        }
        return null;
    }

    /** The stops of a direction: the line's stops in order (0) or reversed (1). */
    static String[] stops(JSONObject line, int direction) {
        JSONArray s = line.optJSONArray("stops");
        String[] out = new String[s.length()];
        for (int i = 0; i < out.length; i++) {
            out[i] = s.optString(direction == 0 ? i : out.length - 1 - i);
        }
        return out;
    }

    static int busesAt(JSONObject line, int direction, int index) {
        JSONArray buses = line.optJSONObject("buses").optJSONArray(direction == 0 ? "up" : "down");
        int n = 0;
        for (int i = 0; buses != null && i < buses.length(); i++) {
            n += buses.optInt(i) == index ? 1 : 0;
        }
        return n;
    }

    static String linePage(String keyword) {
        JSONObject line = line(keyword);
        if (line == null) {
            return "<div class=\"error\">没有找到线路 " + keyword + "</div>";
        }
        StringBuilder sb = new StringBuilder();
        String metro = line.optJSONArray("metro") == null ? "[]" : line.optJSONArray("metro").toString();
        for (int d = 0; d < 2; d++) {
            String[] stops = stops(line, d);
            sb.append("<div class=\"bus_status_block\"><div class=\"bus_direction\">").append(line.optString("name")).append(':')
                    .append(stops[0]).append('-').append(stops[stops.length - 1]).append(' ').append(line.optString("hours"))
                    .append("；").append(line.optString("length")).append("。</div><table>");
            for (int i = 0; i < stops.length; i++) {
                int buses = busesAt(line, d, i);
                sb.append("<tr><td class=\"bus_num\">").append(buses > 0 ? String.valueOf(buses) : "").append("</td><td>")
                        .append(stops[i]).append(" (<a href=\"index.php?c=station&a=query&keyword=").append(stops[i]).append("\">#")
                        .append(i + 1).append(metro.contains("\"" + stops[i] + "\"") ? "+" : "").append("</a>)</td></tr>");
            }
            sb.append("</table></div>");
        }
        return sb.toString();
    }

    /** Each line and direction through the stop: name, stops between its nearest bus and the stop ("" = none yet), terminus. */
    static String stationPage(String keyword) {
        StringBuilder sb = new StringBuilder("<div id=\"body\"><table><tr><th>线路</th><th>距离本站</th><th>方向</th></tr>");
        for (int k = 0; k < lines.length(); k++) {
            JSONObject line = lines.optJSONObject(k);
            for (int d = 0; d < 2; d++) {
                String[] stops = stops(line, d);
                int at = java.util.Arrays.asList(stops).indexOf(keyword);
                if (at < 0 || at == stops.length - 1) {
                    continue;
                }
                int nearest = -1;
                for (int i = at; i >= 0 && nearest < 0; i--) {
                    nearest = busesAt(line, d, i) > 0 ? at - i : -1;
                }
                sb.append("<tr><td>").append(line.optString("name")).append("</td><td>").append(nearest < 0 ? "" : String.valueOf(nearest))
                        .append("</td><td>").append(stops[0]).append("→").append(stops[stops.length - 1]).append("</td></tr>");
            }
        }
        return sb.append("</table></div>").toString();
    }
}
