/*
 * Delivers a pass-through message broadcast while the app runs, with plain text in the message and
 * the title plus imgUrl in the custom content. Afterwards the notify tab's badge value goes from 0
 * to 1, and the notice database counts one unread notice. The stored row keeps the title, the text
 * and the image URL, an empty directUrl and a local copy of the picture.
 */
package com.prirarix.spl.youxin.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.baidu.android.pushservice.PushConstants;
import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.db.Page;
import com.prirarix.spl.youxin.domain.Notice;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** A pass-through message from the push service is stored with its picture and raises the notices tab's badge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushMessageTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's SD card
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void messageIsStoredAndRaisesTheBadge() throws Exception {
        AppRun.main();
        AppRun.idle(1000);
        // The badge count is read by reflection from the tab image view's field named value, both
        // before and after the message.
        assertEquals(0, (int) ReflectionHelpers.getField(MainActivity.getTabImageView("notify"), "value"));
        Intent message = new Intent(PushConstants.ACTION_MESSAGE).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        message.putExtra(PushConstants.EXTRA_MESSAGE, "今晚十点至十二点断网检修。");
        message.putExtra(PushConstants.EXTRA_CUSTOM_CONTENT,
                "{\"title\":\"检修通知\",\"imgUrl\":\"" + AppRun.server.base() + "/img/push1.png\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(message);
        // Two seconds for the broadcast's handling, including the picture download, to finish.
        AppRun.idle(2000);

        assertEquals(1, (int) ReflectionHelpers.getField(MainActivity.getTabImageView("notify"), "value"));
        assertEquals(1, Constants.getNoticeDBManager().getNOReadCount());
        Notice stored = Constants.getNoticeDBManager().queryByPage(new Page()).get(0);
        assertEquals("检修通知", stored.getTitle());
        assertEquals("今晚十点至十二点断网检修。", stored.getContent());
        assertEquals(AppRun.server.base() + "/img/push1.png", stored.getImgUrl());
        // With no directUrl in the custom content, the stored value is an empty string.
        assertEquals("", stored.getDirectUrl());
        // The local copy relies on the mounted external storage set in setUp.
        assertTrue(new File(stored.getLocalImgUrl()).isFile());
    }
}
