package cn.renvarel.infoplatform.gdut.common.dialog;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void fetchesTheAppKeyThroughTheProxySetting() {
        String key = new HttpRequester().request("http://campus-api.example/index.php/firstlogin");
        assertEquals(34, key.length());
    }

    @Test
    public void failedRequestGivesError() {
        assertEquals("ERROR", new HttpRequester().request("http://campus-api.example/index.php/no_such_c/nothing"));
    }
}
