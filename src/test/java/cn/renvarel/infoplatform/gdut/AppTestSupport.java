package cn.renvarel.infoplatform.gdut;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.management.activity.UserInfo;
import cn.renvarel.infoplatform.gdut.management.activity.UserInfoStore;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import replacement.ReplacementServer;
import replacement.Users;

/** Shared by the tests: the replacement server, a seed account logged in, waiting for background work. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static void startServer() {
        ReplacementServer.start();
    }

    /**
     * Under native graphics the JNI class table of Robolectric's native runtime is filled by the first thread that
     * asks for a file descriptor; app threads decoding images at once can race on it and abort the JVM
     * ("Class not found: java/nio/FloatBuffer"). Asking once here, on the test's thread, fills it first.
     */
    public static void warmUpNativeGraphics() {
        try {
            java.io.File file = java.io.File.createTempFile("warm-up", ".png");
            try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
                android.graphics.BitmapFactory.decodeFileDescriptor(in.getFD());
            }
            file.delete();
        } catch (Throwable e) {
            // legacy graphics: nothing to warm up
        }
    }

    /** Leaves the seed account logged in as the login job does: stored, and set on the application. */
    public static UserInfo loginAs(String userNo) throws Exception {
        warmUpNativeGraphics();
        JSONObject account = Users.find(userNo);
        MyApplication app = MyApplication.getInstance();
        UserInfoStore store = new UserInfoStore(app);
        UserInfo user = store.parseUserInfo(account, account, userNo, account.getString("userPsw"), true, true);
        store.saveUserInfo(user);
        app.setUserInfo(user);
        app.loggedIn = true;
        return user;
    }

    /** Runs the main looper until the condition holds, while background threads work; fails after 30 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
