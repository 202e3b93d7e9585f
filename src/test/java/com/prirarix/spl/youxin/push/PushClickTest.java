/*
 * Sends the push library's notification-click broadcast with a title, a description and a
 * custom-content JSON whose imgUrl points at the test server, then takes the activity that
 * follows. That activity must be NotifyDetailActivity, showing the title and the text, with the
 * picture loaded into xr_image.
 */
package com.prirarix.spl.youxin.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushConstants;
import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.notify.NotifyDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Tapping a push notification opens the notice's detail with its text and picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushClickTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
        AppRun.androidUrlContent();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void clickingTheNotificationOpensTheNotice() throws Exception {
        AppRun.main();
        AppRun.idle(1000);
        // setPackage limits the broadcast to this app's receivers.
        Intent click = new Intent(PushConstants.ACTION_NOTIFICATION_CLICK).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        click.putExtra(PushConstants.EXTRA_TITLE, "检修通知");
        click.putExtra(PushConstants.EXTRA_DESCRIPTION, "今晚十点至十二点断网检修。");
        // The picture URL is built from AppRun.server.base(), so the image is fetched from the
        // test server.
        click.putExtra(PushConstants.EXTRA_CUSTOM_CONTENT, "{\"imgUrl\":\"" + AppRun.server.base() + "/img/push1.png\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(click);
        Activity detail = AppRun.follow(3000);
        // The extra 1500 ms gives the picture time to load before the drawable is checked.
        AppRun.idle(1500);
        AppRun.show(detail, "push-detail.png");
        assertTrue(detail instanceof NotifyDetailActivity);
        assertEquals("检修通知", ((TextView) detail.findViewById(R.id.xr_title)).getText().toString());
        assertEquals("今晚十点至十二点断网检修。", ((TextView) detail.findViewById(R.id.xr_content)).getText().toString());
        // A null drawable here means the image from imgUrl never reached the view.
        assertNotNull(((ImageView) detail.findViewById(R.id.xr_image)).getDrawable());
    }
}
