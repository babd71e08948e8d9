/*
 * Follows a language change from HomeActivity through LaugActivity to a fresh SplashActivity. The
 * chosen id is stored, both screens finish, and the restarted splash shows Chinese text and then
 * moves on to the main screen.
 */
package net.seldeno.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import net.seldeno.reader.activity.HomeActivity;
import net.seldeno.reader.activity.LaugActivity;
import net.seldeno.reader.activity.SplashActivity;
import net.seldeno.reader.stubs.ServerStub;
import net.seldeno.reader.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void choosingChineseRestartsTheAppInChinese() throws Exception {
        ServerStub server = ServerStub.startProxy(ServerStub.FILES);
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            home.findViewById(R.id.si_laug).performClick();
            // Idling lets the click's start reach the shadow before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            LaugActivity laug = Robolectric.buildActivity(LaugActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            laug.findViewById(R.id.laug_ch).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Tapping laug_ch stores laug_id 1; the default 0 makes a missing write fail.
            assertEquals(1, SpUtil.getInt(laug, "laug_id", 0));
            assertTrue(home.isFinishing() && laug.isFinishing());

            // The restart intent is read from laug's shadow, since LaugActivity started it.
            Intent restart = shadowOf(laug).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
            // Only a switched locale gives this Chinese version label.
            assertEquals("版本：1.0", ((TextView) splash.findViewById(R.id.tv_version)).getText().toString());
            // 闪屏结束后进入主界面
            for (int i = 0; i < 200 && !splash.isFinishing(); i++) {
                // Real sleeps between looper drains, up to 200 times 50 ms, let the splash's delay
                // elapse.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(splash.isFinishing());
        } finally {
            server.stop();
        }
    }
}
