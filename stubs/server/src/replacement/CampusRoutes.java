/*
 * Replacement server (stubs/server): the campus tools' outside sites and backend calls — the library
 * (CampusLibrary), the academic site and teachmanage_c (CampusAcademic), the real-time bus site (CampusBus).
 * Records come from seed/campus.json.
 */
package replacement;

import org.json.JSONObject;

public final class CampusRoutes {

    private CampusRoutes() {
    }

    public static void register() {
        JSONObject seed = ReplacementServer.seed("campus");
        CampusAcademic.register(seed);
        CampusLibrary.register(seed);
        CampusBus.register(seed);
    }
}
