/*
 * Checks the bus tool after the bus info is imported as on first run. query types into the input,
 * submits, clicks one item of the suggestion dialog and returns the Intent of the screen that
 * opens. Line search opens BusLineAty, whose stop list is checked in both directions. Station
 * search opens BusStationAty, whose lines through that stop open a line when clicked. row reads a
 * list item as the Map the adapter holds.
 */
package cn.renvarel.infoplatform.gdut.schtool.bus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.main.custom.BusInfoImporter;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BusAtyTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    static Map row(ListView list, int i) {
        return (Map) list.getAdapter().getItem(i);
    }

    /** Types a name, submits, picks the entry of the suggestion dialog; returns the screen it opens. */
    static Intent query(BusAty bus, String text, int pick) {
        ((AutoCompleteTextView) bus.findViewById(R.id.actv_bus_input)).setText(text);
        bus.findViewById(R.id.btn_bus_query_commit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(pick);
        return shadowOf(bus).getNextStartedActivity();
    }

    @Test
    public void lineBothDirectionsAndLinesThroughAStationFromLocalSuggestions() {
        new BusInfoImporter(RuntimeEnvironment.getApplication()).importBusInfo(); // as at first run
        BusAty bus = Robolectric.buildActivity(BusAty.class).setup().get();
        // After the import, lineNames holds three lines for local suggestions.
        assertEquals(3, bus.lineNames.size());

        // The query types lower-case b5, and picking dialog item 1 opens the line as B5.
        Intent lineIntent = query(bus, "b5", 1); // the dialog offers the local name B5
        assertEquals("B5", lineIntent.getStringExtra("BUS_LINE"));
        // The history keeps the typed text, not the picked name.
        assertTrue(bus.getSharedPreferences("lineHistory", Context.MODE_PRIVATE).contains("b5")); // kept for suggestions
        BusLineAty line = Robolectric.buildActivity(BusLineAty.class, lineIntent).setup().get();
        ListView stops = line.getListView();
        // Stops load after setup; the wait is for all six.
        AppTestSupport.waitUntil(() -> stops.getCount() == 6);
        assertEquals("广工生活区", row(stops, 0).get("name"));
        // A single space sets a mark in these row maps: a bus at this stop here, a metro stop in
        // the row below.
        assertEquals(" ", row(stops, 1).get("nowbus")); // a bus at the second stop
        assertEquals(" ", row(stops, 2).get("railway")); // metro at 大学城北
        assertEquals("终点:赤岗", ((TextView) line.findViewById(R.id.bus_line_end_tv)).getText().toString());
        // The back button reverses the direction, so the old end becomes the first stop and the
        // end label names the old start.
        line.findViewById(R.id.bus_line_back_btn).performClick();
        assertEquals("赤岗", row(stops, 0).get("name"));
        assertEquals("终点:广工生活区", ((TextView) line.findViewById(R.id.bus_line_end_tv)).getText().toString());

        bus.findViewById(R.id.llyt_bus_station).performClick();
        Intent stationIntent = query(bus, "广工", 1);
        assertEquals("广工教学区", stationIntent.getStringExtra("BUS_STATION"));
        BusStationAty stationAty = Robolectric.buildActivity(BusStationAty.class, stationIntent).setup().get();
        ListView lines = stationAty.getListView();
        AppTestSupport.waitUntil(() -> lines.getCount() == 4); // B5 and 35, both ways
        // nowstate gives the stops still to go before a bus reaches this station: 0 in the first
        // row, 2 in the second.
        assertEquals("距离本站还有0站", row(lines, 0).get("nowstate"));
        assertEquals("距离本站还有2站", row(lines, 1).get("nowstate"));
        lines.performItemClick(null, 0, 0);
        assertEquals("B5", shadowOf(stationAty).getNextStartedActivity().getStringExtra("BUS_LINE"));
    }
}
