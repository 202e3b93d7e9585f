/*
 * Opens the notices tab over the backend's seeded notices and pulls up twice at the end of the
 * list. The first pull appends the older page, which is the last one, and the footer stops
 * offering more. The second pull must add nothing.
 */
package com.prirarix.spl.youxin.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

/** Pulling up at the end appends the older notices until the last page, after which the footer offers no more. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticeLoadMoreTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void pullUpAppendsTheOlderPageThenStops() throws Exception {
        MainActivity main = AppRun.main();
        AppRun.logIn(main, "13800000001", "123456");
        ListView lv = Notices.open(main);
        Notices.pullUp(lv);
        // Notices 3 and 2 are appended after 4, which keeps the descending order below the pinned
        // notice.
        assertEquals(Arrays.asList(1, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2), Notices.indexNums(lv));
        assertFalse(Notices.offersMore(lv));
        AppRun.show(main, "notices-last.png");
        Notices.pullUp(lv);
        // A pull-up after the last page changes nothing: there are still 13 rows.
        assertEquals(13, Notices.rows(lv).size());
    }
}
