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

/** Opening the notices tab lists the backend's first page: the pinned notice, then the ten newest. */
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
        assertEquals(Arrays.asList(1, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4), Notices.indexNums(lv));
        assertTrue(AppRun.texts(main).contains("【置顶】使用须知 【置顶】"));
        assertTrue(AppRun.texts(main).contains("寒假期间可暂停账号，开学后自助恢复。"));
        assertTrue(Notices.offersMore(lv));
    }
}
