package net.seldeno.reader;

import static net.seldeno.reader.ResultTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import net.seldeno.reader.activity.HomeActivity;
import net.seldeno.reader.db.EliasadataDao;
import net.seldeno.reader.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private HomeActivity home;

    private void click(int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the item with this word on the sheet that is showing. */
    private static View pick(View v, String word) {
        if (v instanceof TextView && word.contentEquals(((TextView) v).getText())) {
            v.performClick();
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (pick(((ViewGroup) v).getChildAt(i), word) != null) return v;
        }
        return null;
    }

    private void pick(String word) {
        pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), word);
    }

    @Test
    public void clearDataEmptiesRecordsFoldersAndListAndExitClosesAll() throws Exception {
        EliasadataDao dao = new EliasadataDao(RuntimeEnvironment.getApplication());
        ContentValues row = new ContentValues();
        row.put("a1", 0.5f);
        row.put("wava", "0");
        dao.addData(row);
        File folder = new File(Environment.getExternalStorageDirectory(), "ElisaODValue");
        assertTrue(folder.mkdirs() && new File(folder, "1.xls").createNewFile());
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView records = (ListView) home.findViewById(R.id.lv_record);
        waitFor(() -> records.getAdapter() != null && records.getCount() == 1);

        click(R.id.si_delete);
        pick(home.getString(R.string.clear_data));
        waitFor(() -> !folder.exists());
        assertEquals(0, dao.getCount());
        assertEquals(0, records.getCount());

        click(R.id.btn_exit_pro);
        assertTrue(home.isFinishing());
    }

    @Test
    public void soundAndShakeChoicesSurviveRestartAndCancelTurnsShakeOff() {
        String[] modes = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.shake_model);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(((CheckBox) home.findViewById(R.id.cb_media)).isChecked());
        click(R.id.cb_media);
        click(R.id.shake_switch);
        pick(modes[1]);

        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertFalse(((CheckBox) home.findViewById(R.id.cb_media)).isChecked());
        assertTrue(((CheckBox) home.findViewById(R.id.cb_shake)).isChecked());
        assertEquals(modes[1], ((TextView) home.findViewById(R.id.shake_model)).getText().toString());
        assertEquals(2, SpUtil.getInt(home, "shake_mode", 0));

        click(R.id.shake_switch);
        pick(home.getString(R.string.cancel));
        assertEquals(0, SpUtil.getInt(home, "shake_mode", -1));
        assertFalse(((CheckBox) home.findViewById(R.id.cb_shake)).isChecked());
        assertEquals("", ((TextView) home.findViewById(R.id.shake_model)).getText().toString());
    }
}
