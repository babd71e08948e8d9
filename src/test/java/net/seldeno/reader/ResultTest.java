package net.seldeno.reader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Locale;

import net.seldeno.reader.activity.DataAnalysisActivity;
import net.seldeno.reader.activity.LoginActivity;
import net.seldeno.reader.activity.color.ColorChange;
import net.seldeno.reader.app.ReaderApp;
import net.seldeno.reader.db.EliasadataDao;
import net.seldeno.reader.stubs.ServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    /** Saves a record whose value i (from 0) is i / 25, as the measure page stores it; returns its id. */
    static int addRecord(int wava) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < 96; i++) {
            v.put("a" + (i + 1), i / 25f);
        }
        v.put("time", "2024-01-01 10:00");
        v.put("wava", String.valueOf(wava));
        EliasadataDao dao = new EliasadataDao(ReaderApp.getSInstance());
        assertTrue(dao.addData(v));
        return dao.getLastDataID();
    }

    static DataAnalysisActivity open(String key, Object value) {
        Intent intent = new Intent(ReaderApp.getSInstance(), DataAnalysisActivity.class);
        intent = value instanceof String ? intent.putExtra(key, (String) value) : intent.putExtra(key, (Integer) value);
        return Robolectric.buildActivity(DataAnalysisActivity.class, intent).setup().get();
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void resultShowsThePlateInFrameOrderWithColourSteps() {
        int id = addRecord(6);
        addRecord(2);
        DataAnalysisActivity a = open("orderNumber", id);
        assertEquals(String.format(Locale.US, "seldeno-odvalue-%07d", id), text(a, R.id.title_bar_title));
        assertEquals("Wavelength: 450nm,630nm", text(a, R.id.tv_wava));
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.title_bar_back).getVisibility());
        TableLayout plate = (TableLayout) a.findViewById(R.id.tl_plate);
        assertEquals("12", ((TextView) ((TableRow) plate.getChildAt(0)).getChildAt(12)).getText());
        assertEquals("H", ((TextView) ((TableRow) plate.getChildAt(8)).getChildAt(0)).getText());
        for (int i = 0; i < 96; i++) {
            TextView cell = (TextView) ((TableRow) plate.getChildAt(i % 8 + 1)).getChildAt(i / 8 + 1);
            assertEquals(String.format(Locale.US, "%.3f", i / 25f), cell.getText().toString());
            int step = Math.min(7, (int) (i / 25f * 2));
            assertEquals(ColorChange.changeBack450(step), ((ColorDrawable) cell.getBackground()).getColor());
        }
        // flag "read": the newest record, 492nm
        DataAnalysisActivity newest = open("flag", "read");
        assertEquals(String.format(Locale.US, "seldeno-odvalue-%07d", id + 1), text(newest, R.id.title_bar_title));
        assertEquals("Wavelength: 492nm", text(newest, R.id.tv_wava));
        plate = (TableLayout) newest.findViewById(R.id.tl_plate);
        TextView h12 = (TextView) ((TableRow) plate.getChildAt(8)).getChildAt(12);
        assertEquals("3.800", h12.getText().toString());
        assertEquals(ColorChange.changeBack492(7), ((ColorDrawable) h12.getBackground()).getColor());
    }

    @Test
    public void uploadAsksForLoginThenSendsThePlateAndIsRefusedWithoutASession() throws Exception {
        int id = addRecord(0);
        DataAnalysisActivity a = open("orderNumber", id);
        ServerStub server = ServerStub.startProxy(ServerStub.FILES);
        try {
            a.findViewById(R.id.bt_upload).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent login = shadowOf(a).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            LoginActivity l = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
            ((EditText) l.findViewById(R.id.editTextName)).setText("reader");
            ((EditText) l.findViewById(R.id.editTextPassword)).setText("reader123");
            l.findViewById(R.id.buttonLogin).performClick();
            waitFor(l::isFinishing);

            a.findViewById(R.id.bt_upload).performClick();
            waitFor(() -> ShadowToast.shownToastCount() == 1);
            assertEquals(String.format(Locale.US, "Saved seldeno-odvalue-%07d: 96 values", id), ShadowToast.getTextOfLatestToast());
            // a2 is row A, column 2: value 8; b1 is value 1
            assertEquals("0.320", server.getUploads().get(0).get("a2"));
            assertEquals("0.040", server.getUploads().get(0).get("b1"));

            ReaderApp.getSInstance().setSessid("not-issued");
            a.findViewById(R.id.bt_upload).performClick();
            waitFor(() -> ShadowToast.shownToastCount() == 2);
            assertEquals(a.getString(R.string.please_check_net), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
