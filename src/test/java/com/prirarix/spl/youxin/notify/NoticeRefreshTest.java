/*
 * Adds one notice to the backend after the first page is shown, pulls the list down, and checks
 * that the new notice sits right after the pinned one while the rest keep their order.
 */
package com.prirarix.spl.youxin.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** Pulling the list down fetches the notices newer than the newest shown and puts them below the pinned one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticeRefreshTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void pullDownShowsTheNewNoticeBelowThePinnedOne() throws Exception {
        MainActivity main = AppRun.main();
        AppRun.logIn(main, "13800000001", "123456");
        ListView lv = Notices.open(main);
        // The new notice gets indexNum 14, one above the newest notice shown.
        AppRun.server.state.addNotice("图书馆闭馆通知", "本周日图书馆闭馆一天。");
        Notices.pullDown(lv);
        AppRun.show(main, "notices-refreshed.png");
        assertEquals(Arrays.asList(1, 14, 13, 12), Notices.indexNums(lv).subList(0, 4));
        // Eleven rows grow to twelve, because the pull-down adds only the one new notice.
        assertEquals(12, Notices.rows(lv).size());
        assertTrue(AppRun.texts(main).contains("图书馆闭馆通知"));
    }
}
