package com.prirarix.spl.youxin.onekeynet;

import android.app.Activity;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.main.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Steps a user takes on the one-key tab, shared by this package's tests. */
class OneKeySteps {
    /** From the one-key welcome page: the login page, the account typed in, the login button; waits for the result. */
    static void logIn(MainActivity main, String user, String password) throws Exception {
        main.findViewById(R.id.firstlogin).performClick();
        AppRun.idle(300);
        type(main, R.id.login_UserEdit, user);
        type(main, R.id.login_PassWordEdit, password);
        main.findViewById(R.id.login_LoginBtn).performClick();
        AppRun.idle(6000);
    }

    /** Makes the phone able to send SMS, as a phone with a SIM is: the platform's SMS service answers with its defaults. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void smsCapablePhone() throws Exception {
        Class isms = Class.forName("com.android.internal.telephony.ISms");
        Binder binder = new Binder();
        Object service = Proxy.newProxyInstance(isms.getClassLoader(), new Class<?>[] {isms},
                (p, m, a) -> m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false
                        : m.getReturnType() == IBinder.class ? binder : null);
        ShadowServiceManager.addBinderService("isms", isms, (IInterface) service);
        ShadowServiceManager.setServiceAvailability("isms", true);
    }

    /** Clicks a view of the main screen by id and lets the app work. */
    static void click(MainActivity main, int id, long millis) throws Exception {
        main.findViewById(id).performClick();
        AppRun.idle(millis);
    }

    static void type(MainActivity main, int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of every toast shown so far (plain and the app's own toast view). */
    static List<String> toasts() {
        List<String> out = new ArrayList<>();
        for (Toast t : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            View tip = t.getView() == null ? null : t.getView().findViewById(R.id.tip);
            out.add(tip != null ? ((TextView) tip).getText().toString() : (String) ReflectionHelpers.getField(Shadows.shadowOf(t), "text"));
        }
        return out;
    }

    /** Local midnight passes (the uploads take the records made before it): the phone's zone becomes one where it is now half a second past midnight. */
    static void midnightPasses() {
        int day = 24 * 3600 * 1000;
        int offset = (int) (500 - System.currentTimeMillis() % day);
        TimeZone.setDefault(new SimpleTimeZone(offset < -day / 2 ? offset + day : offset, "midnight"));
    }

    /** Five minutes pass on the app's clock (its delayed work runs), then the work it started finishes. */
    static void fiveMinutesLater() throws Exception {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        AppRun.idle(3000);
    }

    /** The uploads the server received with the given flag a. */
    static List<Map<String, String>> uploads(String a) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> u : AppRun.server.state.uploads) {
            if (u.get("a").equals(a)) out.add(u);
        }
        return out;
    }
}
