package com.prirarix.spl.youxin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;

import com.prirarix.spl.youxin.activity.HelpUseActivity;
import com.prirarix.spl.youxin.activity.WelcomeActivity;
import com.prirarix.spl.youxin.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

/** The start: welcome screen, the guide on the first run, then the main screen; later runs go straight on. Run alone, it is the README's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void firstRunShowsGuideThenMainScreenLaterRunsGoStraightOn() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AppRun.show(welcome, "welcome.png");
        assertTrue(AppRun.texts(welcome).contains("版权所有©2000-" + Calendar.getInstance().get(Calendar.YEAR) + " 示例科技集团"));

        Activity guide = AppRun.follow(5000);
        assertTrue(guide instanceof HelpUseActivity);
        AppRun.show(guide, "guide.png");
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The button is checked only after paging the guide to its second item (index 1).
        assertTrue(guide.findViewById(R.id.tiyan).isShown());
        guide.findViewById(R.id.tiyan).performClick();
        assertFalse(guide.getSharedPreferences("sysInfo", Context.MODE_PRIVATE).getBoolean("isFirst", true));

        Activity main = AppRun.follow(3000);
        assertTrue(main instanceof MainActivity);
        AppRun.show(main, "start.png");

        // This is a second launch in the same test; with isFirst now false it must reach
        // MainActivity within three seconds, with no guide.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertTrue(AppRun.follow(3000) instanceof MainActivity);
    }

    @Test
    public void firstRunGoesOnWhenTheUserLeavesTheWelcomeScreenAndReturns() throws Exception {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The welcome screen is paused and stopped during its wait, and two seconds pass before it
        // comes back. After it resumes, the first run must still reach the guide.
        welcome.pause().stop();
        AppRun.idle(2000);
        welcome.restart().resume();
        assertTrue(AppRun.follow(5000) instanceof HelpUseActivity);
    }
}
