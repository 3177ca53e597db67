/*
 * Walks the campus map screens without starting the local server. Switching campus moves the map
 * centre, locating adds an overlay, and the search screen's keyword and nearby-category searches
 * each open a result map. Results are shared through the static PoiSearchState fields poiList and
 * selectedIndex: the result map draws from the list, and a marker tap sets the index.
 */
package cn.renvarel.infoplatform.gdut.schtool.schmap.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.schmap.data.PoiSearchState;
import com.tencent.mapapi.map.MapView;
import com.tencent.mapapi.map.QPoiOverlay;
import com.tencent.mapapi.poi.QPoiInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapSchoolTest {

    /**
     * The search completes asynchronously, so the helper waits for a started intent.
     * peekNextStartedActivity leaves that intent in place for getNextStartedActivity. A search
     * that finds nothing still starts the result map.
     */
    static MapResultMapview results(MapSearch search) {
        AppTestSupport.waitUntil(() -> shadowOf(search).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MapResultMapview.class, shadowOf(search).getNextStartedActivity()).setup().get();
    }

    @Test
    public void campusSwitchLocateKeywordAndCategorySearchThenASelectedResult() {
        MapSchool school = Robolectric.buildActivity(MapSchool.class).setup().get();
        school.findViewById(R.id.btn_map_campus_long).performClick();
        // The campus button recentres the map. Latitudes are in microdegrees, so 23200800 is
        // 23.2008°.
        assertEquals(23200800, school.mapView.getMapCenter().getLatitudeE6());
        school.findViewById(R.id.btn_map_locate).performClick();
        AppTestSupport.waitUntil(() -> school.locationOverlay != null);

        school.findViewById(R.id.btn_map_search).performClick();
        Intent searchIntent = shadowOf(school).getNextStartedActivity();
        // The search intent carries the located latitude, 23039600, rather than the centre set by
        // the campus button.
        assertEquals(23039600, searchIntent.getIntExtra("latitude", 0)); // the located position, not the map centre
        MapSearch search = Robolectric.buildActivity(MapSearch.class, searchIntent).setup().get();

        ((EditText) search.findViewById(R.id.et_map_search_keyword)).setText("食堂");
        search.findViewById(R.id.btn_map_search_commit).performClick();
        MapResultMapview map = results(search);
        assertEquals(2, PoiSearchState.poiList.size());
        MapView mapView = map.findViewById(R.id.mv_map_result);
        QPoiOverlay overlay = (QPoiOverlay) mapView.getOverlays().get(0);
        QPoiInfo second = (QPoiInfo) PoiSearchState.poiList.get(1);
        // a tap on the marker, drawn just above the place it stands for
        overlay.onTap(new com.tencent.mapapi.map.GeoPoint(second.point.getLatitudeE6() + 30, second.point.getLongitudeE6()), mapView);
        assertEquals(View.VISIBLE, map.findViewById(R.id.llyt_map_result_detail).getVisibility());
        assertEquals(second.name, ((TextView) map.findViewById(R.id.tv_map_result_name)).getText().toString());
        assertEquals(1, PoiSearchState.selectedIndex);

        // The category button runs a nearby search and opens a fresh result map with its own
        // poiList.
        search.findViewById(R.id.supermarket_nearby).performClick(); // round search near the position
        results(search);
        assertEquals("广工教育超市", ((QPoiInfo) PoiSearchState.poiList.get(0)).name);

        ((EditText) search.findViewById(R.id.et_map_search_keyword)).setText("天文台");
        search.findViewById(R.id.btn_map_search_commit).performClick();
        results(search);
        assertEquals("没有找到相关地点", ShadowToast.getTextOfLatestToast());
    }
}
