package cn.renvarel.infoplatform.gdut.common.dialog;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import replacement.ReplacementServer;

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
        HttpRequester requester = new HttpRequester();
        assertEquals("ERROR", requester.request("http://campus-api.example/index.php/no_such_c/nothing"));
        assertEquals("ERROR", requester.post(new String[] {"a"}, new String[] {"b"}, "http://127.0.0.1:1/index.php/x"));
    }
}
