/*
 * Gathers steps several tests here need, some of which change the phone around the app rather than
 * the app itself. They confirm a logout, register an SMS system service so SmsManager can send,
 * move the default time zone so local midnight has just passed, advance the main looper's clock,
 * and filter the uploads the local server recorded. The time zone and service changes act on
 * process-wide state, so they take effect for whatever the app does after them.
 */
package com.prirarix.spl.youxin.onekeynet;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.main.MainActivity;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Steps on the one-key tab and its phone that only this package's tests take: logout, SMS, the clock, the uploads. */
class OneKeySteps {
    /** Presses logout on the logout page and confirms it in the dialog. */
    static void logout(MainActivity main) throws Exception {
        // Each number is the wait after that press; the confirm dialog has to be up before its OK
        // button can be pressed.
        AppRun.click(main, R.id.logout_LogoutBtn, 300);
        AppRun.press(R.id.dialog_button_ok, 2000);
    }

    /** Makes the phone able to send SMS, as a phone with a SIM is: the platform's SMS service answers with its defaults. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void smsCapablePhone() throws Exception {
        // ISms is a hidden platform interface, so it is loaded by name and implemented through a
        // dynamic proxy.
        Class isms = Class.forName("com.android.internal.telephony.ISms");
        Binder binder = new Binder();
        // Every call gets a default: 0 for int, false for boolean, the one Binder for IBinder so
        // asBinder has something to give the service manager, and null otherwise.
        Object service = Proxy.newProxyInstance(isms.getClassLoader(), new Class<?>[] {isms},
                (p, m, a) -> m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false
                        : m.getReturnType() == IBinder.class ? binder : null);
        ShadowServiceManager.addBinderService("isms", isms, (IInterface) service);
        // Adding the binder is followed by marking isms available, so that lookups of the service
        // find it.
        ShadowServiceManager.setServiceAvailability("isms", true);
    }

    /** Local midnight passes (the uploads take the records made before it): the phone's zone becomes one where it is now half a second past midnight. */
    static void midnightPasses() {
        int day = 24 * 3600 * 1000;
        // Example: at 10:00 UTC the millis into the day are 36,000,000, so offset = 500 −
        // 36,000,000 = −35,999,500, a zone about 10 h behind UTC where it is 00:00:00.5.
        int offset = (int) (500 - System.currentTimeMillis() % day);
        // Offsets below −12 h move up a day: at 20:00 UTC, −71,999,500 becomes 14,400,500, and
        // local time is 00:00:00.5 of the next day; a day in ms (86,400,000) fits an int.
        TimeZone.setDefault(new SimpleTimeZone(offset < -day / 2 ? offset + day : offset, "midnight"));
    }

    /** Five minutes pass on the app's clock (its delayed work runs), then the work it started finishes. */
    static void fiveMinutesLater() throws Exception {
        // idleFor moves the paused main looper's clock forward five minutes, running every message
        // that falls due on the way.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        AppRun.idle(3000);
    }

    /** The uploads the server received with the given flag a. */
    static List<Map<String, String>> uploads(String a) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> u : AppRun.server.state.uploads) {
            // The flag must match exactly; a flag the server never received yields an empty list.
            if (u.get("a").equals(a)) out.add(u);
        }
        return out;
    }
}
