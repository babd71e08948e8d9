/*
 * Drives sign-in, registration and the profile screen from HomeActivity's personal row while
 * ServerStub answers the network calls. setUp starts that server before HomeActivity is built and
 * tearDown stops it. Each test reads the outcome through ReaderApp's login state and session id
 * and through the values SpUtil stored. Screens started by a click are built by hand from the
 * intent the shadow recorded, so the activity under test stays alive for later steps.
 */
package net.seldeno.reader;

import static net.seldeno.reader.ResultTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import net.seldeno.reader.activity.HomeActivity;
import net.seldeno.reader.activity.LoginActivity;
import net.seldeno.reader.activity.PersonSettingActivity;
import net.seldeno.reader.activity.RegistActivity;
import net.seldeno.reader.app.ReaderApp;
import net.seldeno.reader.config.IUrl;
import net.seldeno.reader.stubs.ServerStub;
import net.seldeno.reader.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private ServerStub server;
    private HomeActivity home;
    private ReaderApp app;

    @Before
    public void setUp() throws Exception {
        server = ServerStub.startProxy(ServerStub.FILES);
        app = ReaderApp.getSInstance();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the screen the personal row leads to. */
    private <T extends Activity> T personal(Class<T> screen) {
        // The same row leads to LoginActivity before a sign-in and to PersonSettingActivity after
        // one, so the caller names the class to build from the recorded intent.
        click(home, R.id.si_personal);
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * Types both fields and taps login, then polls up to 200 times 50 ms, about 10 s, draining the
     * main looper each round. It stops when the screen finishes or a new toast appears; on timeout
     * it returns quietly and the caller's asserts fail.
     */
    private void submit(LoginActivity login, String name, String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.editTextName)).setText(name);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
        // Counting toasts from here lets a second failure with the same text still end the wait.
        int toasts = ShadowToast.shownToastCount();
        click(login, R.id.buttonLogin);
        for (int i = 0; i < 200 && !login.isFinishing() && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loginStoresTheSessionAndRegisterShowsThePage() throws Exception {
        LoginActivity login = personal(LoginActivity.class);
        submit(login, "", "");
        assertEquals(login.getString(R.string.nameandpass_null), ShadowToast.getTextOfLatestToast());
        // The default true in the read means false proves the click wrote the flag.
        click(login, R.id.ck_autologin);
        assertFalse(SpUtil.getBoolean(app, "auto_login_open", true));

        click(login, R.id.register);
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // The WebView is the first child of root_webview, not a view with its own id.
        WebView web = (WebView) ((ViewGroup) regist.findViewById(R.id.root_webview)).getChildAt(0);
        assertEquals(IUrl.REGISTER, shadowOf(web).getLastLoadedUrl());
        View progress = regist.findViewById(R.id.web_progress);
        // Progress events are fed by hand: 40 leaves the bar shown, 100 hides it.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // The login screen from before registering is still running, so it is reused for the valid
        // credentials.
        submit(login, "reader", "reader123");
        assertTrue(login.isFinishing());
        assertEquals(1, app.getStateForLogin());
        assertFalse(app.getSessid().isEmpty());
        assertEquals("reader123", SpUtil.getString(app, "password", ""));
    }

    @Test
    public void wrongPasswordAndInactiveUserGetTheirToasts() throws Exception {
        LoginActivity login = personal(LoginActivity.class);
        submit(login, "reader", "wrong");
        assertEquals(login.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
        submit(login, "newuser", "newuser123");
        assertEquals(login.getString(R.string.not_activ), ShadowToast.getTextOfLatestToast());
        // Login state stays -1 after both failures, compared with 1 after a successful sign-in.
        assertEquals(-1, app.getStateForLogin());
    }

    @Test
    public void profileShowsTheUserAndLogOutForgetsIt() throws Exception {
        // Signing in first makes the personal row open the profile instead of login.
        submit(personal(LoginActivity.class), "reader", "reader123");
        PersonSettingActivity person = personal(PersonSettingActivity.class);
        assertEquals("reader@example.com", ((TextView) person.findViewById(R.id.user_mail)).getText().toString());
        assertEquals(person.getString(R.string.user_ac), ((TextView) person.findViewById(R.id.user_status)).getText().toString());
        click(person, R.id.cb_onekey);
        assertFalse(SpUtil.getBoolean(app, "onkey_recover", true));
        click(person, R.id.btn_login_out);
        assertTrue(person.isFinishing());
        assertEquals(-1, app.getStateForLogin());
        // An empty default means a removed key and a blanked one both pass.
        assertEquals("", SpUtil.getString(app, "user_name", ""));
    }
}
