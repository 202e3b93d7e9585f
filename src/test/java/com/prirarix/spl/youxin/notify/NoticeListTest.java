/*
 * Checks the notices tab's first page, and one rule of NotifyListAdapter's row reuse. The first
 * test reads the list through the Notices helpers and expects pinned notice 1 first, then indexNum
 * 13 down to 4, with the footer still offering more. The second test lays out a bare ListView with
 * two hand-made notices. It then rebinds the first row to the notice without a picture while the
 * first notice's picture request may still be running.
 */
package com.prirarix.spl.youxin.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.domain.Notice;
import com.prirarix.spl.youxin.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

/** Opening the notices tab lists the backend's first page: the pinned notice, then the ten newest; a reused row keeps no late picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticeListTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void openingTheTabListsPinnedThenNewestAndOffersMore() throws Exception {
        MainActivity main = AppRun.main();
        AppRun.logIn(main, "13800000001", "123456");
        ListView lv = Notices.open(main);
        AppRun.show(main, "notices.png");
        // Pinned notice 1 comes first even though its indexNum is the lowest; the ten newest
        // follow from 13 down to 4, leaving 3 and 2 for the next page.
        assertEquals(Arrays.asList(1, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4), Notices.indexNums(lv));
        // The pinned row's visible text is matched whole, including its pinned markers.
        assertTrue(AppRun.texts(main).contains("【置顶】使用须知 【置顶】"));
        assertTrue(AppRun.texts(main).contains("寒假期间可暂停账号，开学后自助恢复。"));
        assertTrue(Notices.offersMore(lv));
    }

    @Test
    public void aRowReusedForANoticeWithoutPictureGetsNoLatePicture() throws Exception {
        MainActivity main = AppRun.main();
        // A JSON prefix shared by both notices; each one completes it with its indexNum and
        // imgUrl, so 9 gets a picture URL on the backend and 8 gets an empty one.
        String json = "{\"noticeDbUuid\":\"N\",\"title\":\"t\",\"content\":\"c\",\"directUrl\":\"\",\"isTop\":1,\"createTime\":1796777600,\"indexNum\":";
        Notice pictured = new Notice(json + "9,\"imgUrl\":\"" + AppRun.server.base() + "/img/notice9.png\"}");
        Notice plain = new Notice(json + "8,\"imgUrl\":\"\"}");
        ListView lv = new ListView(main);
        NotifyListAdapter adapter = new NotifyListAdapter(main, 0, new ArrayList<Notice>(Arrays.asList(pictured, plain)), lv);
        lv.setAdapter(adapter);
        // The list is measured and laid out by hand so that it creates child rows; row 0 is bound
        // to the pictured notice 9.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 800);
        View row = lv.getChildAt(0); // its picture is still loading when the row is reused
        // Rebinds that same view to notice 8, so a picture for 9 that arrives late must not land
        // on it.
        adapter.getView(1, row, lv);
        AppRun.idle(1500);
        // After 1.5 s, long enough for the picture to load, the reused row still has no drawable.
        assertNull(((ImageView) row.findViewById(R.id.listitem_img)).getDrawable());
    }
}
