/*
 * Drives the notice list through empty, filled and grown states by editing the backend's notice
 * store between pulls, and checks the merge rules step by step. The seeded notices are copied and
 * cleared before the app starts, so the first page comes back empty, and are then restored for the
 * first pull-down. A second test feeds the Notice parser JSON in which some numbers arrive as
 * strings.
 */
package com.prirarix.spl.youxin.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.domain.Notice;
import com.prirarix.spl.youxin.main.MainActivity;

import localserver.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the list rests on: a pull-down on an empty list loads the first page and takes its isLast; newer pinned
 * notices go on top and newer normal ones below the pinned block; a pull-down with a nonzero anchor leaves load-more
 * as it was; a pull-up from the last row's indexNum appends until isLast. And the notice parser's types.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticeMergeRulesTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void pagesMergeByPinnedBlockAndIndexNumAnchors() throws Exception {
        // The copy is taken before clearing because the store is refilled from it later.
        List<State.Notice> seeded = new ArrayList<State.Notice>(AppRun.server.state.notices);
        AppRun.server.state.notices.clear();
        MainActivity main = AppRun.main();
        AppRun.logIn(main, "13800000001", "123456");
        ListView lv = Notices.open(main);
        assertTrue(Notices.rows(lv).isEmpty());
        // An empty first page reports itself as the last page, so the footer offers nothing more.
        assertFalse(Notices.offersMore(lv));

        AppRun.server.state.notices.addAll(seeded);
        Notices.pullDown(lv);
        assertEquals(Arrays.asList(1, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4), Notices.indexNums(lv));
        // A pull-down on an empty list acts as a first load and takes the page's not-last state,
        // so the footer now offers more.
        assertTrue(Notices.offersMore(lv));

        // Setting isTop to 0 on the returned notice makes it pinned; it gets indexNum 14, and the
        // normal notice added after it gets 15.
        AppRun.server.state.addNotice("置顶：新生报到", "新生报到期间网络免费。").isTop = 0;
        AppRun.server.state.addNotice("新通知", "内容");
        Notices.pullDown(lv);
        // Pinned 14 goes above the old pinned 1, and normal 15 goes below the pinned block, just
        // before 13.
        assertEquals(Arrays.asList(14, 1, 15, 13, 12), Notices.indexNums(lv).subList(0, 5));

        Notices.pullDown(lv);
        // A pull-down with nothing new adds no rows and leaves load-more as it was: 11 + 2 = 13
        // rows.
        assertEquals(13, Notices.rows(lv).size());
        assertTrue(Notices.offersMore(lv));

        Notices.pullUp(lv);
        // The pull-up anchors on the last row's indexNum 4 and appends 3 and 2, so positions 12 to
        // 14 hold 4, 3 and 2.
        assertEquals(Arrays.asList(4, 3, 2), Notices.indexNums(lv).subList(12, 15));
        assertFalse(Notices.offersMore(lv));
    }

    @Test
    public void noticeParserTakesNumbersAsTextAndZeroIsTopAsPinned() {
        Notice n = new Notice("{\"noticeDbUuid\":\"N7\",\"title\":\"t\",\"content\":\"c\",\"imgUrl\":\"\",\"directUrl\":\"\","
                + "\"isTop\":\"0\",\"createTime\":\"1796604800\",\"indexNum\":7}");
        // The text "0" parses to the int 0, which the list treats as pinned.
        assertEquals(0, n.getIsTop());
        assertEquals(1796604800L, n.getCreateTime());
        assertEquals(7, n.getIndexNum());
    }
}
