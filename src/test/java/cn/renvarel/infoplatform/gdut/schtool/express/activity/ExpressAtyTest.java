/*
 * Checks the courier-tracking screen against the test server: an empty number is refused with a
 * toast, a known courier and number list their tracking steps newest first, and the same number
 * under another courier shows the no-record tip. Each query is awaited until both the result list
 * and the query button are back in their final state.
 */
package cn.renvarel.infoplatform.gdut.schtool.express.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExpressAtyTest {

    @BeforeClass
    public static void server() {
        // Runs once before any test in the class.
        AppTestSupport.startServer();
    }

    @Test
    public void trackingStepsOfACourierAndNumber() {
        ExpressAty express = Robolectric.buildActivity(ExpressAty.class).setup().get();
        // No number has been typed yet, so the click is refused with a toast instead of querying.
        express.queryButton.performClick();
        assertEquals("请输入运单号", ShadowToast.getTextOfLatestToast());

        express.companySpinner.setSelection(0); // 顺丰速运
        express.numberEdit.setText("SF1001");
        express.queryButton.performClick();
        // The wait needs the button enabled as well as three results, so the assertions below run
        // only once the screen has finished with the query.
        AppTestSupport.waitUntil(() -> express.results.size() == 3 && express.queryButton.isEnabled());
        assertEquals("顺丰速运 SF1001", express.tipView.getText().toString());
        // A fresh row is built from adapter position 0, which holds the newest step (the
        // signed-for entry).
        View newest = express.adapter.getView(0, null, express.resultListView);
        assertEquals("已签收，签收人：本人",
                ((TextView) newest.findViewById(R.id.express_tv_search_result_item_content)).getText().toString());
        assertEquals("2024-03-05", ((TextView) newest.findViewById(R.id.express_tv_search_result_item_date)).getText().toString());

        // The same number with another courier has no record.
        express.companySpinner.setSelection(1);
        // The number field still holds SF1001, so only the courier changes between the two
        // queries.
        express.queryButton.performClick();
        AppTestSupport.waitUntil(() -> express.results.isEmpty() && express.queryButton.isEnabled());
        assertEquals("没有查到该运单的物流信息，请检查快递公司和运单号", express.tipView.getText().toString());
    }
}
