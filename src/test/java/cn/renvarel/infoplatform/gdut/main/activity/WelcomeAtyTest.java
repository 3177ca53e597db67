package cn.renvarel.infoplatform.gdut.main.activity;

import static org.junit.Assert.assertNotNull;

import cn.renvarel.infoplatform.gdut.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeAtyTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void launcherShowsItsLayout() {
        WelcomeAty welcome = Robolectric.buildActivity(WelcomeAty.class).setup().get();
        assertNotNull(welcome.findViewById(R.id.welcome_aty_root));
        assertNotNull(welcome.findViewById(R.id.btn_refresh_key));
    }
}
