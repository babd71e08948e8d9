/*
 * Tests the records page of HomeActivity: newest-first listing in pages of 15, loading the next
 * page on reaching the end, deleting, opening, clearing, and searching through SearchActivity.
 * Records are saved through ResultTest.addRecord before Home starts. Page loads run in the
 * background, so each check sleeps and drains the main looper before reading the ListView.
 */
package net.seldeno.reader;

import static net.seldeno.reader.ResultTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.seldeno.reader.activity.DataAnalysisActivity;
import net.seldeno.reader.activity.HomeActivity;
import net.seldeno.reader.activity.SearchActivity;
import net.seldeno.reader.bean.RecordItem;
import net.seldeno.reader.db.EliasadataDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    private ActivityController<HomeActivity> mHome;

    /** Starts Home with n saved records and goes to the records page. */
    private ListView records(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            // Record i + 1 gets wave type (i + 7) % 10; for example id 20, from i = 19, gets 6,
            // which row 0 shows as 450nm,630nm.
            ResultTest.addRecord((i + 7) % 10);
        }
        mHome = Robolectric.buildActivity(HomeActivity.class).setup();
        ((ViewPager) mHome.get().findViewById(R.id.main_viewpager)).setCurrentItem(1);
        ListView list = (ListView) mHome.get().findViewById(R.id.lv_record);
        // The first page holds at most 15 rows, hence min(n, 15).
        waitFor(() -> list.getAdapter() != null && list.getCount() == Math.min(n, 15));
        return list;
    }

    private static int id(ListView list, int position) {
        // Reads from the adapter, so any position works whether or not its row is laid out.
        return ((RecordItem) list.getAdapter().getItem(position)).id;
    }

    private static void show(ListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // A layout pass at the current size creates the child views around the selection, so
        // getChildAt finds them.
        list.layout(0, 0, list.getWidth(), list.getHeight());
    }

    private static void scrollToEnd(ListView list) throws Exception {
        show(list, list.getCount() - 1);
        // The idle scroll event is fired by hand, and the sleep gives the background page load
        // time before the looper delivers it.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, ListView.OnScrollListener.SCROLL_STATE_IDLE);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordsAreListedNewestFirstPagedDeletedOpenedAndCleared() throws Exception {
        ListView list = records(20);
        assertEquals(20, id(list, 0));
        View row = list.getChildAt(0);
        // The id is zero-padded to seven digits.
        assertEquals("seldeno-odvalue-0000020", ((TextView) row.findViewById(R.id.item_id)).getText());
        assertEquals("Wavelength: 450nm,630nm", ((TextView) row.findViewById(R.id.item_wava_type)).getText());
        // 滑到底：下一页从第15条开始，到最后一页为止
        scrollToEnd(list);
        assertEquals(20, list.getCount());
        // Newest first, position p holds id 20 - p: position 15 gives 5 and position 19 gives 1.
        assertEquals(5, id(list, 15));
        assertEquals(1, id(list, 19));
        scrollToEnd(list);
        assertEquals(20, list.getCount());

        // Back to the top so row 0 exists as a child view again.
        show(list, 0);
        list.getChildAt(0).findViewById(R.id.item_delete).performClick();
        assertEquals(19, list.getCount());
        // Deleting id 20 moves id 19 into row 0 and also removes id 20 from the database.
        assertEquals(19, id(list, 0));
        assertFalse(new EliasadataDao(mHome.get()).hasData(20));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(mHome.get()).getNextStartedActivity();
        assertEquals(DataAnalysisActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(19, open.getIntExtra("orderNumber", -1));

        mHome.get().sendBroadcast(new Intent("net.usnck.cleardata"));
        shadowOf(Looper.getMainLooper()).idle();
        // The clear-data broadcast empties the list and shows empty_text.
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, mHome.get().findViewById(R.id.empty_text).getVisibility());
        mHome.destroy();
    }

    @Test
    public void pagesAndReloadsReachTheListOnlyOnTheMainThreadAndOnce() throws Exception {
        ListView list = records(20);
        // 两次滑到底，第一页还没回来
        show(list, list.getCount() - 1);
        // A second event while page two is loading must not load it again; a double load would
        // give 25 rows.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, ListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, ListView.OnScrollListener.SCROLL_STATE_IDLE);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, list.getCount());

        // 重新显示时后台线程读完，列表在通知之前不变
        ResultTest.addRecord(1);
        // Resuming reloads in the background and includes the new id 21.
        mHome.pause().resume();
        Thread.sleep(500);
        // Before the looper drains, the adapter still agrees with the list, so the reload hasn't
        // touched it off the main thread.
        assertEquals(list.getCount(), list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        // The reload starts again from the first page: 15 rows, newest id 21.
        assertEquals(15, list.getCount());
        assertEquals(21, id(list, 0));
        mHome.destroy();
    }

    /** Searches for text in SearchActivity and hands its result back to the records page. */
    private void search(String text) {
        mHome.get().findViewById(R.id.bt_query).performClick();
        Intent intent = shadowOf(mHome.get()).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        View icon = search.findViewById(R.id.iv_search);
        // The search icon stays hidden until text is entered.
        assertEquals(View.GONE, icon.getVisibility());
        ((EditText) search.findViewById(R.id.et_order)).setText(text);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only a finished search returns a result; after a toast the screen stays open and nothing
        // is delivered.
        if (search.isFinishing()) {
            shadowOf(mHome.get()).receiveResult(intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        }
    }

    @Test
    public void searchOpensAFoundRecordAndToastsMissingOrWrongNumbers() throws Exception {
        records(3);
        search("2");
        Intent open = shadowOf(mHome.get()).getNextStartedActivity();
        assertEquals(DataAnalysisActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("orderNumber", -1));
        search("42");
        assertEquals(mHome.get().getString(R.string.not_in_db), ShadowToast.getTextOfLatestToast());
        // An eleven-digit number gets the serislong toast rather than a lookup.
        search("99999999999");
        assertEquals(mHome.get().getString(R.string.serislong), ShadowToast.getTextOfLatestToast());
        // Neither failed search started a screen.
        assertNull(shadowOf(mHome.get()).getNextStartedActivity());
        mHome.destroy();
    }
}
