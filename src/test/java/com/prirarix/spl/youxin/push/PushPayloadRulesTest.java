/*
 * Sends three pass-through messages without ever starting MainActivity and checks that all three
 * are stored and unread. The first carries the whole notice as JSON in the message. The second is
 * plain text with the title in the custom content, and the third is text that is not JSON, with no
 * custom content.
 */
package com.prirarix.spl.youxin.push;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.baidu.android.pushservice.PushConstants;
import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.db.Page;
import com.prirarix.spl.youxin.domain.Notice;
import com.prirarix.spl.youxin.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The two payload forms of a pass-through message, and a message that arrives while the app is not open. */
@RunWith(RobolectricTestRunner.class)
public class PushPayloadRulesTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    /**
     * Each push idles 1000 ms so it is stored before the next one is sent.
     */
    private static void push(String message, String custom) throws Exception {
        Intent intent = new Intent(PushConstants.ACTION_MESSAGE).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra(PushConstants.EXTRA_MESSAGE, message);
        intent.putExtra(PushConstants.EXTRA_CUSTOM_CONTENT, custom);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        AppRun.idle(1000);
    }

    /**
     * Joins title, content, imgUrl and directUrl with | for the notice with the given title, or
     * returns null when none matches; an empty field shows as nothing between two bars.
     */
    private static String fields(List<Notice> stored, String title) {
        for (Notice n : stored) {
            if (n.getTitle().equals(title)) return n.getTitle() + "|" + n.getContent() + "|" + n.getImgUrl() + "|" + n.getDirectUrl();
        }
        return null;
    }

    @Test
    public void messagesAreStoredWithoutTheAppOpenInEitherForm() throws Exception {
        push("{\"title\":\"停电通知\",\"message\":\"明早八点停电。\",\"imgUrl\":null,\"directUrl\":\"" + AppRun.server.base()
                + "/notice/2.html\"}", "");
        push("只有正文", "{\"title\":\"标题\",\"directUrl\":null}");
        push("不是JSON", null);
        List<Notice> stored = Constants.getNoticeDBManager().queryByPage(new Page());
        assertEquals(3, stored.size());
        assertEquals(3, Constants.getNoticeDBManager().getNOReadCount());
        assertEquals("停电通知|明早八点停电。||" + AppRun.server.base() + "/notice/2.html", fields(stored, "停电通知"));
        assertEquals("标题|只有正文||", fields(stored, "标题"));
        // The non-JSON message keeps neither title nor content: all four fields are empty.
        assertEquals("|||", fields(stored, ""));
    }
}
