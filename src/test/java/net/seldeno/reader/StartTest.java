package net.seldeno.reader;

import static net.seldeno.reader.ResultTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import net.seldeno.reader.activity.HomeActivity;
import net.seldeno.reader.activity.SplashActivity;
import net.seldeno.reader.app.CrashHandler;
import net.seldeno.reader.app.ReaderApp;
import net.seldeno.reader.service.UpdateService;
import net.seldeno.reader.stubs.ServerStub;
import net.seldeno.reader.utils.SpUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    private SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private void assertHome(SplashActivity splash) throws InterruptedException {
        waitFor(splash::isFinishing);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The shipped files with a version code above the manifest's. */
    private File newer() throws Exception {
        File dir = tmp.newFolder();
        for (File f : ServerStub.FILES.listFiles()) {
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        }
        File json = new File(dir, "versioncontrolforreader.json");
        Files.writeString(json.toPath(), Files.readString(json.toPath()).replace("\"1\"", "\"2\""));
        return dir;
    }

    private Dialog updateDialog() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    private void runUpdate(Intent intent) throws InterruptedException {
        ServiceController<UpdateService> c = Robolectric.buildService(UpdateService.class, intent)
                .create().startCommand(0, 1);
        waitFor(() -> shadowOf(c.get()).isStoppedBySelf());
    }

    @Test
    public void startShowsVersionReflectionAndLanguageThenHome() throws Exception {
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertNotNull(ReaderApp.getSInstance().getBlueToothManager());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        Throwable[] handed = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed[0] = e);
        CrashHandler.getInstance().init(app);
        RuntimeException boom = new RuntimeException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
        assertSame(boom, handed[0]);
        Thread.setDefaultUncaughtExceptionHandler(null);
        File log = app.getExternalFilesDir("crash").listFiles()[0];
        String crash = Files.readString(log.toPath());
        assertTrue(crash, crash.contains("versionName: 1.0") && crash.contains("RuntimeException: boom"));

        SpUtil.putInt(app, "laug_id", 1);
        ServerStub server = ServerStub.startProxy(ServerStub.FILES);
        try {
            SplashActivity splash = splash();
            assertEquals("版本：1.0", text(splash.findViewById(R.id.tv_version)));
            ViewGroup root = (ViewGroup) splash.findViewById(R.id.reflect_root);
            assertEquals(1, root.getChildCount());
            BitmapDrawable image = (BitmapDrawable) ((ImageView) root.getChildAt(0)).getDrawable();
            assertTrue(image.getBitmap().getHeight() > 10); // text, 10 px gap, mirror
            assertHome(splash);
        } finally {
            server.stop();
        }
    }

    @Test
    public void newerVersionUpdatesAndOpensInstaller() throws Exception {
        File files = newer();
        ServerStub server = ServerStub.startProxy(files);
        try {
            SplashActivity splash = splash();
            Dialog dialog = updateDialog();
            assertTrue(text(dialog.findViewById(R.id.tv_description)).startsWith("Version 1.0:"));
            dialog.findViewById(R.id.btn_pos).performClick();
            assertFalse(dialog.isShowing());
            assertHome(splash);
            Intent start = shadowOf(splash).getNextStartedService();
            assertEquals("http://www.reader-update.example/download/reader.apk", start.getStringExtra("url"));
            runUpdate(start);
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertArrayEquals(Files.readAllBytes(new File(files, "reader.apk").toPath()),
                    Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void newerVersionCancelOrBackGoesHome() throws Exception {
        ServerStub server = ServerStub.startProxy(newer());
        try {
            SplashActivity splash = splash();
            updateDialog().findViewById(R.id.btn_neg).performClick();
            assertHome(splash);
            ShadowDialog.reset();
            splash = splash();
            updateDialog().onBackPressed();
            assertHome(splash);
            assertNull(shadowOf(splash).getNextStartedService());
        } finally {
            server.stop();
        }
    }

    @Test
    @Config(qualifiers = "zh")
    public void serverErrorOrNoServerGoesHome() throws Exception {
        SpUtil.putInt(app, "laug_id", 2);
        ServerStub server = ServerStub.startProxy(tmp.newFolder()); // no JSON: 404
        int port = server.getPort();
        try {
            SplashActivity splash = splash();
            assertEquals("Version:1.0", text(splash.findViewById(R.id.tv_version)).replace(" ", ""));
            assertHome(splash);
        } finally {
            server.stop();
        }
        // nothing listens on that port any more
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        try {
            assertHome(splash());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void failedDownloadToasts() throws Exception {
        ServerStub server = ServerStub.startProxy(tmp.newFolder());
        try {
            Intent intent = new Intent(app, UpdateService.class)
                    .putExtra("url", "http://www.reader-update.example/download/reader.apk");
            runUpdate(intent);
            assertEquals(app.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }
}
