/*
 * Drives the app from its launcher screen through its own screen changes and prints what each
 * screen shows. A single test method starts the local server, silences the process's own output,
 * and then loops. Each pass prints the current activity, acts on it by type (swiping guide pages,
 * typing credentials on login, walking the dock tabs on home), and builds whichever activity it
 * started next. The helpers share the static OUT stream, captured before the silencing, so their
 * prints still reach the console. settle advances the main looper in small steps while background
 * threads run, and every wait relies on it.
 */
package cn.renvarel.infoplatform.gdut;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.main.activity.AppGuideAty;
import cn.renvarel.infoplatform.gdut.main.activity.HomeAty;
import cn.renvarel.infoplatform.gdut.main.activity.WelcomeAty;
import cn.renvarel.infoplatform.gdut.management.activity.UserLoginAty;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (not a test: surefire runs it only when named, -Dtest=StartApp). Starts the launcher
 * WelcomeAty under Robolectric with the replacement server running and follows the app's own routing — splash, guide
 * (first run) or login, home and its four tabs — printing each screen's activity and visible texts. It logs in with
 * the seed account given by -Dstart.user / -Dstart.password (default alice@example.com / secret1).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static PrintStream OUT;
    private static final String[] TABS = {"互动", "工具", "社团", "我"};

    @Test
    public void start() throws Exception {
        System.setProperty("easemob.poll.ms", "0");
        // Captured before the swap below, so every helper prints through the real stream while the
        // app's own output is discarded.
        OUT = System.out; // surefire passes this on to the console
        int port = replacement.ReplacementServer.start();
        // Done on this thread before any activity is built, so no app thread decodes an image
        // first.
        AppTestSupport.warmUpNativeGraphics();
        OUT.println("== replacement server on 127.0.0.1:" + port + "; launching the launcher activity WelcomeAty");
        PrintStream out = System.out;
        PrintStream err = System.err;
        PrintStream quiet = new PrintStream(OutputStream.nullOutputStream());
        System.setOut(quiet); // the app's and Robolectric's own logging
        System.setErr(quiet);
        boolean home = false;
        // The finally block restores both streams even when a screen throws, so the failure and
        // the assertion below are visible.
        try {
            Activity screen = Robolectric.buildActivity(WelcomeAty.class).setup().get();
            // At most eight screens are followed; a screen that keeps leading to another non-home
            // screen cannot loop forever.
            for (int step = 0; step < 8 && !home; step++) {
                show(screen, null);
                if (screen instanceof AppGuideAty) {
                    ViewPager pages = (ViewPager) screen.findViewById(R.id.vp_main_guide);
                    // Starts at page 1 because page 0 was already printed before the branch.
                    for (int p = 1; p < pages.getAdapter().getCount(); p++) {
                        OUT.println("  > swipes to page " + (p + 1));
                        pages.setCurrentItem(p);
                        settle(300);
                        // Reaching a later page can make the guide finish itself; a finishing
                        // guide is not printed again.
                        if (!screen.isFinishing()) {
                            show(screen, null);
                        }
                    }
                } else if (screen instanceof UserLoginAty) {
                    String user = System.getProperty("start.user", "alice@example.com");
                    String password = System.getProperty("start.password", "secret1");
                    // The password is shown as one asterisk per character, e.g. "secret1" prints
                    // as seven stars.
                    OUT.println("  > types " + user + " / " + password.replaceAll(".", "*") + " and clicks 登录");
                    ((EditText) screen.findViewById(R.id.et_login_account)).setText(user);
                    ((EditText) screen.findViewById(R.id.et_login_pwd)).setText(password);
                    screen.findViewById(R.id.btn_login).performClick();
                } else if (screen instanceof HomeAty) {
                    home = true;
                    showHome((HomeAty) screen);
                    break;
                }
                // A null return means nothing was started within the wait, and the loop ends with
                // home still false.
                screen = next(screen);
                if (screen == null) {
                    break;
                }
            }
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        assertTrue("the app did not reach the home screen", home);
    }

    private static void showHome(HomeAty home) {
        // Gives the home screen two seconds of looper time for its first loads before any dialog
        // is answered.
        settle(2000);
        dialogs();
        int[] docks = {R.id.llyt_home_dock_interaction, R.id.llyt_home_dock_schtool, R.id.llyt_home_dock_association,
                R.id.llyt_home_dock_management};
        for (int i = 0; i < docks.length; i++) {
            OUT.println("  > clicks the dock button " + TABS[i]);
            home.findViewById(docks[i]).performClick();
            settle(1500);
            show(home, "tab " + (i + 1) + " " + TABS[i]);
            dialogs();
        }
    }

    /** Prints and closes the dialogs now showing (e.g. the update offer), as a user answering "later" would. */
    private static void dialogs() {
        // Iterates over a copy because clicking or dismissing can change the shown-dialogs list
        // during the loop.
        for (Dialog d : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            // The shown list also holds dialogs that were already closed; those are skipped.
            if (!d.isShowing()) {
                continue;
            }
            // String.valueOf makes a missing title print as "null" rather than throw.
            String title = d instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) d).getTitle()) : "";
            List<String> texts = new ArrayList<>();
            collect(d.getWindow().getDecorView(), texts);
            OUT.println("  [dialog] " + title + " " + texts);
            // Only an AlertDialog has a negative button; any other dialog, or one whose negative
            // button is hidden, is simply dismissed.
            Button later = d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE) : null;
            if (later != null && later.getVisibility() == View.VISIBLE) {
                OUT.println("  > clicks " + later.getText());
                later.performClick();
            } else {
                d.dismiss();
            }
            settle(100);
        }
    }

    /** The screen the activity opened (after the splash's delay if need be), started as the app started it. */
    private static Activity next(Activity from) throws Exception {
        // A twenty-second real-time limit covers screens that start the next one only after a
        // delay.
        long end = System.currentTimeMillis() + 20000;
        // peek leaves the intent queued; the get call below then removes it, so the same intent is
        // never followed twice.
        while (shadowOf(from).peekNextStartedActivity() == null) {
            if (System.currentTimeMillis() > end) {
                OUT.println("  (" + from.getClass().getSimpleName() + " opened nothing)");
                return null;
            }
            settle(100);
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Built with the app's own intent, so the next screen receives the same extras the app put
        // on it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper's clock run ms forward while background threads work. */
    private static void settle(long ms) {
        // Runs in 50 ms steps, so 300 ms is 6 steps and 120 ms rounds up to 3 steps, or 150 ms.
        for (long t = 0; t < ms; t += 50) {
            // Advancing the looper clock runs delayed posts, and the real sleep lets background
            // threads progress between steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void show(Activity activity, String part) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        OUT.println("== " + activity.getClass().getName() + (part == null ? "" : " — " + part)
                + (activity.isFinishing() ? " (finishing)" : ""));
        OUT.println("   " + (texts.isEmpty() ? "(no text shown)" : String.join(" | ", texts)));
    }

    /** Texts of the shown views; of a fragment pager only its current page. */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // An empty text field contributes its hint instead, so a blank form still prints its
            // labels.
            CharSequence text = view instanceof EditText && ((EditText) view).length() == 0
                    ? ((EditText) view).getHint() : ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        // For a fragment pager, only the fragment the adapter returns for the current item is
        // walked, and the return below keeps pages off screen out of the list.
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() instanceof FragmentPagerAdapter) {
            ViewPager pager = (ViewPager) view;
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
            if (page != null) {
                collect(page, texts);
            }
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
