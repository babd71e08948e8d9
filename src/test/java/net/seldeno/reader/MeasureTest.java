/*
 * Runs HomeActivity against ReaderDevice over Bluetooth through pairing, connecting to a saved
 * address and reading a 96-well plate. setUp pairs the device and loads the plate values before
 * any Home starts. Each test then checks the command bytes through what the device received, and
 * checks what was saved through EliasadataDao. Most waits poll with ResultTest.waitFor because
 * connecting and reading complete later than the click.
 */
package net.seldeno.reader;

import static net.seldeno.reader.ResultTest.click;
import static net.seldeno.reader.ResultTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import net.seldeno.reader.activity.BluetoothSettingActivity;
import net.seldeno.reader.activity.DataAnalysisActivity;
import net.seldeno.reader.activity.HomeActivity;
import net.seldeno.reader.app.ReaderApp;
import net.seldeno.reader.db.EliasadataDao;
import net.seldeno.reader.stubs.ReaderDevice;
import net.seldeno.reader.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Pairing the reader and measuring plates, with the reader stand-in on the other end. */
@RunWith(RobolectricTestRunner.class)
public class MeasureTest {
    private static final String MAC = "00:11:22:AA:BB:CC";
    private final ReaderApp app = ReaderApp.getSInstance();
    /**
     * One OD value per well, in the order they are saved and read back.
     */
    private final double[] plate = new double[96];
    private ReaderDevice reader;
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        reader = ReaderDevice.pair("Reader", MAC);
        for (int i = 0; i < 96; i++) {
            // Each well gets a distinct value, so misplaced wells are caught: well 0 is 0.003 and
            // well 95 is 95 * 0.517 + 0.003 = 49.118.
            plate[i] = i * 0.517 + 0.003;
        }
        reader.load(plate);
    }

    @After
    public void tearDown() throws Exception {
        // home stays null if a test fails before startHome.
        if (home != null) {
            home.destroy();
        }
        reader.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitForToast(int res) throws InterruptedException {
        // Matches only the latest toast's text, so an earlier toast with the same text satisfies
        // the wait at once.
        waitFor(() -> app.getString(res).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Home with the reader chosen at an earlier start (or none). */
    private HomeActivity startHome(boolean saved) {
        // A saved address makes Home connect at start; without one, tapping measure opens
        // BluetoothSettingActivity.
        if (saved) {
            SpUtil.putString(app, "bluetooth_address", MAC);
        }
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        return home.get();
    }

    private static void pickWave(HomeActivity a, int i) {
        ((ViewGroup) a.findViewById(R.id.main_circle_layout)).getChildAt(i).performClick();
    }

    /** Taps measure once connected and waits for the result screen. */
    private Intent measure(HomeActivity a) throws InterruptedException {
        // The 'L' byte shows the link is up before measure is tapped.
        waitFor(() -> reader.received().length > 0);
        click(a, R.id.start_work_rela);
        // peek leaves the intent queued, so the get below still returns it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pairingScreenListsTheReaderAndTheChosenOneConnects() throws Exception {
        HomeActivity a = startHome(false);
        click(a, R.id.start_work_rela);
        Intent pick = shadowOf(a).getNextStartedActivity();
        BluetoothSettingActivity s = Robolectric.buildActivity(BluetoothSettingActivity.class, pick).setup().get();
        ListView paired = (ListView) s.findViewById(R.id.paired_devices);
        // Asking the adapter for row 0 builds it without laying out the ListView.
        View row = paired.getAdapter().getView(0, null, paired);
        assertEquals("name:Reader mac:" + MAC, ((TextView) row.findViewById(R.id.tv_device)).getText().toString());
        paired.performItemClick(row, 0, 0);
        assertEquals(17, shadowOf(s).getResultCode());
        assertEquals(MAC, SpUtil.getString(app, "bluetooth_address", ""));
        // Home is handed the same code 17 and the screen's result intent by hand, since the two
        // activities are built separately.
        shadowOf(a).receiveResult(pick, 17, shadowOf(s).getResultIntent());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitForToast(R.string.blue_connect_succus);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Connecting sends only 'L' until a measurement starts.
        assertArrayEquals(new byte[]{'L'}, reader.received());
    }

    @Test
    public void theSavedReaderConnectsAtStartAndAMeasuredPlateIsSaved() throws Exception {
        String sound = "android.resource://net.seldeno.reader/" + R.raw.readfinishtips;
        // MediaInfo gives the sound a 300 ms duration and no preparation delay so it can play, and
        // the create listener keeps the player for the isPlaying check.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(300, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
        HomeActivity a = startHome(true);
        click(a, R.id.single_wave_chose);
        pickWave(a, 2);
        assertEquals("492nm", ((TextView) a.findViewById(R.id.main_selected_textView)).getText());
        Intent result = measure(a);
        assertEquals(DataAnalysisActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("read", result.getStringExtra("flag"));
        // "L" on connect, ORDER_CMD[0 * 9 + 2], then 0x00 after each of the 12 frames
        byte[] sent = new byte[14];
        // The 12 answers stay at the array's default 0.
        sent[0] = 'L';
        sent[1] = 0x03;
        assertArrayEquals(sent, reader.received());
        EliasadataDao dao = new EliasadataDao(app);
        // The newest record is the one just measured, and all 96 of its values must match within
        // 1e-4.
        int id = dao.getLastDataID();
        float[] od = dao.getOdValue(id);
        for (int i = 0; i < 96; i++) {
            assertEquals(plate[i], od[i], 1e-4);
        }
        assertEquals(2, dao.getWavaType(id));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(player[0].isPlaying());
    }

    @Test
    public void aFrameWithABadChecksumIsAnsweredFfAndTheResentOneIsKept() throws Exception {
        SpUtil.putBoolean(app, "media_open", false);
        // corruptOnce(5) spoils the fifth frame once. Answers start at index 2, after 'L' and the
        // command. There are 13 of them, the 12 frames plus one resend, with 0xff fifth at index 4
        // and 0 everywhere else.
        reader.corruptOnce(5);
        measure(startHome(true));
        byte[] answers = Arrays.copyOfRange(reader.received(), 2, reader.received().length);
        byte[] expected = new byte[13];
        expected[4] = (byte) 0xff;
        assertArrayEquals(expected, answers);
        EliasadataDao dao = new EliasadataDao(app);
        float[] od = dao.getOdValue(dao.getLastDataID());
        for (int i = 0; i < 96; i++) {
            assertEquals(plate[i], od[i], 1e-4);
        }
    }

    @Test
    public void theCommandFollowsShakeModeAndWaveWith630AsTheDoubleWaveException() throws Exception {
        // The finish sound is off, so no media info has to be registered.
        SpUtil.putBoolean(app, "media_open", false);
        SpUtil.putInt(app, "shake_mode", 2);
        HomeActivity a = startHome(true);
        click(a, R.id.single_wave_chose);
        pickWave(a, 3);
        measure(a);
        click(a, R.id.double_wave_chose);
        assertEquals(",630nm", ((TextView) a.findViewById(R.id.main_sele_double)).getText());
        ViewGroup rela = (ViewGroup) a.findViewById(R.id.rela1);
        // The centre image is the last child of rela1.
        ImageView centre = (ImageView) rela.getChildAt(rela.getChildCount() - 1);
        assertEquals(R.drawable.carouse_5, shadowOf(centre.getDrawable()).getCreatedFromResId());
        pickWave(a, 0);
        measure(a);
        pickWave(a, 4);
        measure(a);
        // 562 single: ORDER_CMD[2 * 9 + 3]; 405 double: [2 * 9 + 0 + 5]; 630 double: [2 * 9 + 4]
        byte[] sent = reader.received();
        // Each measurement sends 13 bytes, the command and 12 answers, so after the first 'L' the
        // commands sit at indexes 1, 14 and 27.
        assertArrayEquals(new byte[]{0x24, 0x26, 0x25}, new byte[]{sent[1], sent[14], sent[27]});
        EliasadataDao dao = new EliasadataDao(app);
        int id = dao.getLastDataID();
        // Records are saved in measurement order, so id - 2, id - 1 and id are the three readings.
        assertArrayEquals(new int[]{3, 5, 9},
                new int[]{dao.getWavaType(id - 2), dao.getWavaType(id - 1), dao.getWavaType(id)});
    }

    @Test
    public void aLostLinkEndsTheMeasurementAndAFailedConnectIsToasted() throws Exception {
        HomeActivity a = startHome(true);
        waitForToast(R.string.blue_connect_succus);
        click(a, R.id.start_work_rela);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Dropping the link while the reading dialog is up must end the reading.
        reader.dropLink();
        waitForToast(R.string.blue_connect_dismiss);
        // 测量中断开：读取对话框关闭
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        reader.failConnect();
        // With the link down, measure opens the pairing screen instead of reading.
        click(a, R.id.start_work_rela);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(BluetoothSettingActivity.class.getName(), pick.getComponent().getClassName());
        // A result carrying only the address extra is enough for Home to try connecting, and
        // failConnect makes that attempt fail.
        shadowOf(a).receiveResult(pick, 17, new Intent().putExtra("address", MAC));
        waitForToast(R.string.blue_connect_failed);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
