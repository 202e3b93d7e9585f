/*
 * Works the notices tab through real touch events and reads the adapter back, for the notice
 * tests. pullDown and pullUp first scroll to one end of the list, then call drag, which sends a
 * down event, ten moves and an up, and idles long enough for the app's delayed answer. rows,
 * indexNums and tap walk the adapter by position and skip any item that is not a Notice, because
 * the adapter also holds the header and footer positions.
 */
package com.prirarix.spl.youxin.notify;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.domain.Notice;
import com.prirarix.spl.youxin.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/** The notices tab as a user works it: open the tab, pull the list down or up, read its rows. */
class Notices {
    /** Opens the notices tab (its bar shows once logged in) and waits for the first page. */
    static ListView open(MainActivity main) throws Exception {
        // MainActivity.tabs is static; asserting it is visible fails the test early when the login
        // has not finished.
        org.junit.Assert.assertEquals(android.view.View.VISIBLE, MainActivity.tabs.getVisibility());
        AppRun.tab(MainActivity.NOTIFY_TAG);
        return (ListView) main.findViewById(R.id.notice_ListView);
    }

    /** Drags a finger over the list from y0 to y1 and lets the app answer (its 1 s delay and the request). */
    static void drag(ListView lv, float y0, float y1) throws Exception {
        long t = SystemClock.uptimeMillis();
        // x stays fixed at 100 px, and only y moves, from y0 to y1.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves spaced 10 ms apart, each a tenth of the way: pullDown's drag from 50 to
            // 450 passes 90, 130 and so on up to 450.
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
        }
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, y1, 0));
        // 2.5 s covers the app's 1 s delay plus its request and the list update.
        AppRun.idle(2500);
    }

    static void pullDown(ListView lv) throws Exception {
        // The list is put at the top first so a downward drag reaches the refresh header instead
        // of scrolling.
        lv.setSelection(0);
        AppRun.idle(200);
        drag(lv, 50, 450);
    }

    /** Scrolls to the end of the list and pulls up. */
    static void pullUp(ListView lv) throws Exception {
        // The last adapter position is the footer, so an upward drag there starts load-more.
        lv.setSelection(lv.getAdapter().getCount() - 1);
        AppRun.idle(200);
        drag(lv, 400, 100);
    }

    /** The notices in the list, in order (header and footer left out). */
    static List<Notice> rows(ListView lv) {
        List<Notice> out = new ArrayList<Notice>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Items that are not Notices, such as the header and footer, are skipped.
            if (lv.getAdapter().getItem(i) instanceof Notice) out.add((Notice) lv.getAdapter().getItem(i));
        }
        return out;
    }

    static List<Integer> indexNums(ListView lv) {
        List<Integer> out = new ArrayList<Integer>();
        for (Notice n : rows(lv)) out.add(n.getIndexNum());
        return out;
    }

    /** Taps the row of the notice with this indexNum. */
    static void tap(ListView lv, int indexNum) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            if (o instanceof Notice && ((Notice) o).getIndexNum() == indexNum) {
                // Clicks by adapter position i, so any header rows before the notice are already
                // counted.
                lv.performItemClick(null, i, 0);
                return;
            }
        }
        // Fails the test when no row carries the given indexNum.
        throw new AssertionError("no notice " + indexNum);
    }

    /** Whether the footer at the end of the list offers more. */
    static boolean offersMore(ListView lv) throws Exception {
        // Scrolls the footer into view so its content view can be found.
        lv.setSelection(lv.getAdapter().getCount() - 1);
        AppRun.idle(200);
        // Visible footer content means more can load; on the last page it is hidden.
        return lv.findViewById(R.id.xlistview_footer_content).getVisibility() == android.view.View.VISIBLE;
    }
}
