/*
 * Checks the two exports reachable from DataAnalysisActivity's title bar menu: a screenshot saved
 * as a jpg and previewed, and an xls of the plate values with rename, view, share and delete
 * actions. Each test saves a record through ResultTest, opens the analysis screen for it and taps
 * a menu row. It then waits for the dialog the activity shows once its work finishes, and inspects
 * the files on external storage and the intents the activity started.
 */
package net.seldeno.reader;

import static net.seldeno.reader.ResultTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.io.File;

import jxl.Sheet;
import jxl.Workbook;

import net.seldeno.reader.activity.DataAnalysisActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {

    /** Opens the title bar's menu and taps one of its rows. */
    private static void menu(DataAnalysisActivity a, int row) {
        a.findViewById(R.id.title_bar_menu).performClick();
        // The popup isn't in the activity's view tree, so it is fetched from the application's
        // shadow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(row).performClick();
        assertFalse(pop.isShowing());
    }

    /**
     * Waits for a dialog that both contains viewId and is showing, so an earlier dialog such as
     * the action sheet can't satisfy it.
     */
    private static Dialog waitForDialog(int viewId) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(viewId) != null
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static Intent sent(DataAnalysisActivity a, String type, File file) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        // Uri.fromFile must match the shared file's exact path, so a renamed file would fail this
        // check.
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(send.hasExtra(Intent.EXTRA_SUBJECT) || send.hasExtra(Intent.EXTRA_TEXT));
        return send;
    }

    @Test
    public void screenshotIsSavedShownAndShared() throws Exception {
        DataAnalysisActivity a = ResultTest.open("orderNumber", ResultTest.addRecord(1));
        menu(a, R.id.re_window_pic);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((ViewGroup) sheet.findViewById(R.id.lay_sheet_items)).getChildAt(0).performClick();
        assertFalse(sheet.isShowing());
        Dialog preview = waitForDialog(R.id.iv_share_pic);
        // listFiles gives null if the folder is missing, so a failed save breaks here when length
        // is read.
        File[] pictures = new File(Environment.getExternalStorageDirectory(), "ElisaODPicture").listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].getName().endsWith(".jpg") && pictures[0].length() > 0);
        assertNotNull(((BitmapDrawable) ((ImageView) preview.findViewById(R.id.iv_share_pic)).getDrawable()).getBitmap());
        preview.findViewById(R.id.btn_pos).performClick();
        assertFalse(preview.isShowing());
        sent(a, "image/*", pictures[0]);
    }

    @Test
    public void exportedPlateCanBeReadViewedRenamedSharedAndDeleted() throws Exception {
        // Robolectric's MimeTypeMap starts empty, so xls is mapped for the view intent to get a
        // type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("xls", "application/vnd.ms-excel");
        int id = ResultTest.addRecord(1);
        DataAnalysisActivity a = ResultTest.open("orderNumber", id);
        menu(a, R.id.re_export_data);
        Dialog d = waitForDialog(R.id.tv_name);
        File xls = new File(Environment.getExternalStorageDirectory(), "ElisaODValue/elisaOdValue_ID_" + id + ".xls");
        Sheet sheet = Workbook.getWorkbook(xls).getSheet(0);
        // Each triple is column, row and text, the order jxl's getCell takes. Column 0 holds the
        // row letters A to H, row 0 holds the column numbers 1 to 12, and the wells sit in rows 1
        // to 8 of columns 1 to 12 with three decimals.
        String[][] cells = {{"0", "1", "A"}, {"0", "8", "H"}, {"1", "0", "1"}, {"12", "0", "12"},
                {"1", "2", "0.040"}, {"2", "1", "0.320"}, {"12", "8", "3.800"}};
        for (String[] c : cells) {
            assertEquals(c[2], sheet.getCell(Integer.parseInt(c[0]), Integer.parseInt(c[1])).getContents());
        }

        EditText name = (EditText) d.findViewById(R.id.tv_name);
        assertEquals("elisaOdValue_ID_" + id, name.getText().toString());
        // Rename stays disabled while the name is unchanged or empty, and again after a rename
        // succeeds.
        assertFalse(d.findViewById(R.id.bt_rename).isEnabled());
        name.setText("");
        assertFalse(d.findViewById(R.id.bt_rename).isEnabled());
        name.setText("plate");
        d.findViewById(R.id.bt_rename).performClick();
        // Renaming keeps the folder and the .xls extension and removes the old file.
        File renamed = new File(xls.getParent(), "plate.xls");
        assertTrue(renamed.exists() && !xls.exists());
        assertFalse(d.findViewById(R.id.bt_rename).isEnabled());
        d.findViewById(R.id.bt_view_data).performClick();
        assertFalse(d.isShowing());
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Viewing opens the renamed path, not the exported one.
        assertEquals(Uri.fromFile(renamed), view.getData());
        assertEquals("application/vnd.ms-excel", view.getType());

        // 再导出一次：分享，然后删除
        menu(a, R.id.re_export_data);
        d = waitForDialog(R.id.tv_name);
        // Each export writes the default name again, recreating xls beside plate.xls. That is why
        // sharing and deleting target xls while the renamed copy is left alone.
        d.findViewById(R.id.btn_pos).performClick();
        sent(a, "application/vnd.ms-excel", xls);
        menu(a, R.id.re_export_data);
        d = waitForDialog(R.id.tv_name);
        d.findViewById(R.id.bt_delete).performClick();
        assertFalse(d.isShowing() || xls.exists());
        assertTrue(renamed.exists());
    }
}
