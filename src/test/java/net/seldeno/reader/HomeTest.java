/*
 * Tests HomeActivity's three-page ViewPager and its tab bar, auto-login from stored credentials,
 * and the settings rows that open help and about. Screens started by a click are built from the
 * intent recorded on Home's shadow, then checked through their title bar and text.
 */
package net.seldeno.reader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import net.seldeno.reader.activity.AboutActivity;
import net.seldeno.reader.activity.HelpActivity;
import net.seldeno.reader.activity.HomeActivity;
import net.seldeno.reader.app.ReaderApp;
import net.seldeno.reader.stubs.ServerStub;
import net.seldeno.reader.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.title_bar_title)).getText().toString();
    }

    /**
     * Depth-first search for a TextView whose whole text equals text. Buttons count because they
     * are TextViews, and other leaf views return false.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView) {
            return text.equals(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void tabsAndPagesFollowEachOtherAndAutoLoginRuns() throws Exception {
        ReaderApp app = ReaderApp.getSInstance();
        // The credentials and the server must be in place before setup(), since Home starts the
        // auto-login while it is created.
        SpUtil.putString(app, "user_name", "reader");
        SpUtil.putString(app, "password", "reader123");
        ServerStub server = ServerStub.startProxy(ServerStub.FILES);
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        try {
            HomeActivity home = c.get();
            ViewPager pager = (ViewPager) home.findViewById(R.id.main_viewpager);
            assertEquals("Measure", title(home));
            // Tab and page stay in step both ways: a tab click moves the pager, a page change
            // checks the tab, and the title follows either.
            home.findViewById(R.id.ni_record).performClick();
            assertEquals(1, pager.getCurrentItem());
            assertEquals("Records", title(home));
            pager.setCurrentItem(2);
            assertTrue(((RadioButton) home.findViewById(R.id.ni_setting)).isChecked());
            assertEquals("Settings", title(home));
            // Login finishes in the background, so the state is polled until it reaches 1.
            ResultTest.waitFor(() -> app.getStateForLogin() == 1);
            assertEquals("reader", app.getLoginResult().getUser().getName());
            assertFalse(app.getSessid().isEmpty());
        } finally {
            server.stop();
            c.destroy();
        }
    }

    @Test
    public void settingsRowsOpenHelpAndAbout() {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = c.get();
        ((ViewPager) home.findViewById(R.id.main_viewpager)).setCurrentItem(2);
        // Parallel arrays: index i pairs a settings row with the screen it starts and with that
        // screen's title and body strings.
        int[] rows = {R.id.si_ins, R.id.si_about};
        Class<?>[] screens = {HelpActivity.class, AboutActivity.class};
        int[][] words = {{R.string.instruction, R.string.help_text}, {R.string.about, R.string.about_text}};
        for (int i = 0; i < 2; i++) {
            // Draining the looper first lets work posted by the page switch or the previous screen
            // finish before the click.
            shadowOf(Looper.getMainLooper()).idle();
            home.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // asSubclass turns Class<?> into a Class of Activity for buildActivity.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent)
                    .setup().get();
            assertEquals(home.getString(words[i][0]), title(screen));
            // The body may sit in any child of root_content, hence the recursive search.
            assertTrue(shows(screen.findViewById(R.id.root_content), home.getString(words[i][1])));
            View back = screen.findViewById(R.id.title_bar_back);
            assertEquals(View.VISIBLE, back.getVisibility());
            back.performClick();
            assertTrue(screen.isFinishing());
        }
        c.destroy();
    }
}
