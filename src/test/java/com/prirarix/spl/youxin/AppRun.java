/*
 * Provides static helpers for Robolectric tests that drive the real app. setUp wires the
 * environment, main walks the start screens, and the other helpers click, type, wait and read back
 * screens, toasts and dialogs. Waiting advances the paused main looper in 100 ms steps while
 * sleeping as long in real time, so background threads that post to the main thread get both real
 * time and looper turns. setUp must start the static server before the app runs, and tearDown
 * stops it.
 */
package com.prirarix.spl.youxin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prirarix.spl.youxin.activity.WelcomeActivity;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.util.Config;

import localserver.LocalServer;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Runs the app as its host does: the local server, a phone on the school's Wi-Fi, and each activity that the app starts. */
public class AppRun {
    /**
     * Set by setUp and read by tearDown; it stays null until setUp runs.
     */
    public static LocalServer server;

    /** Starts the local server, points the app's address settings at it and puts the phone on the school's Wi-Fi, which its scan lists. */
    public static void setUp() throws Exception {
        server = LocalServer.start();
        // The address settings are replaced before any activity starts, so the app's requests
        // reach the local server.
        Config.BAIDU = server.base();
        Config.SCHOOL_DIRECTORY = server.base();
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Quoted as the platform reports it; WifiAdmin.getSSID strips the quotes to YOUR-WIFI,
        // which matches the scan result below.
        shadowOf(info).setSSID("\"YOUR-WIFI\"");
        shadowOf(info).setMacAddress("02:00:00:00:00:01");
        shadowOf(info).setInetAddress(java.net.InetAddress.getLoopbackAddress());
        shadowOf(wifi).setConnectionInfo(info);
        ScanResult school = new ScanResult();
        school.SSID = "YOUR-WIFI";
        shadowOf(wifi).setScanResults(java.util.Collections.singletonList(school));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The same connected Wi-Fi info serves as the active network and the TYPE_WIFI network,
        // because WifiAdmin.isWifiConnect asks by type.
        shadowOf(cm).setActiveNetworkInfo(net);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, net);
    }

    /** URL.getContent() answers the response stream whatever its type, as on Android (the JVM would make images AWT objects). */
    public static void androidUrlContent() {
        try {
            // A second call in the same JVM throws an Error, which the catch absorbs so that every
            // test can call this.
            java.net.URLConnection.setContentHandlerFactory(mime -> new java.net.ContentHandler() {
                public Object getContent(java.net.URLConnection c) throws java.io.IOException {
                    return c.getInputStream();
                }
            });
        } catch (Error alreadySet) {
            // once per JVM
        }
    }

    public static void tearDown() {
        if (server != null) server.stop();
    }

    /** Lets the main looper, background threads and delayed posts run for about the given time. */
    public static void idle(long millis) throws InterruptedException {
        // Each step moves the looper clock 100 ms and then sleeps 100 ms. For example, idle(250)
        // takes steps at 0, 100 and 200, about 300 ms, and the final idle runs whatever is already
        // due.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the app (as idle does) until the condition holds or maxMillis pass; returns the condition. */
    public static boolean until(java.util.function.BooleanSupplier condition, long maxMillis) throws InterruptedException {
        // The condition is checked before each 100 ms step and once more at the end, so it may
        // become true on the last step and still return true.
        for (long t = 0; t < maxMillis && !condition.getAsBoolean(); t += 100) {
            idle(100);
        }
        return condition.getAsBoolean();
    }

    /** Builds the activity that the app started last, if any. */
    public static Activity next() throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started activity is built
        // only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return null;
        // The class comes from the intent's component; intents without one were already turned
        // away above.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume and makes it visible, as the
        // system would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the app starts another activity and builds it. */
    public static Activity follow(long maxMillis) throws Exception {
        // Checks every 200 ms. Once an activity appears it gets another 300 ms to load before it
        // is returned, and the result is null after maxMillis.
        for (long t = 0; t < maxMillis; t += 200) {
            idle(200);
            Activity a = next();
            if (a != null) {
                idle(300);
                return a;
            }
        }
        return null;
    }

    /** Runs the start as a user does (welcome screen, the guide's button) and returns the main screen. */
    public static MainActivity main() throws Exception {
        // The welcome screen is only built here; the test then waits for the guide that it starts
        // next.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Activity guide = follow(5000);
        // Clicking R.id.tiyan leaves the guide. follow then returns the next activity, and the
        // cast expects it to be MainActivity.
        guide.findViewById(R.id.tiyan).performClick();
        return (MainActivity) follow(3000);
    }

    /** The texts that the screen shows. */
    public static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Hidden views and everything under them are skipped, so only visible text is collected,
        // in depth-first order.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Prints the screen's texts and writes a PNG of it. */
    public static void show(Activity a, String png) throws Exception {
        System.out.println("== " + a.getClass().getSimpleName() + ": " + String.join(" | ", texts(a)));
        View root = a.getWindow().getDecorView();
        // Width and height are at least 1 because createBitmap rejects zero sizes, as for a window
        // not yet laid out.
        Bitmap bmp = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // Written under target, relative to the working directory.
        File f = new File("target", png);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + f.getPath());
    }

    /**
     * The one-key login through the app's login page: on the one-key tab, its welcome page's login button (unless the
     * login page shows already), the account typed in, "save password" set as given, the login button.
     */
    public static void logIn(MainActivity main, String user, String password, boolean save) throws Exception {
        // mTabHost is static, so this switches the tab of the current main screen whichever
        // instance is passed.
        MainActivity.mTabHost.setCurrentTabByTag(MainActivity.ONE_KEY_TAG);
        // When the login button is not visible, the one-key tab shows its welcome page; firstlogin
        // opens the login form, and 500 ms lets it appear.
        if (!shown(main, R.id.login_LoginBtn)) click(main, R.id.firstlogin, 500);
        type(main, R.id.login_UserEdit, user);
        type(main, R.id.login_PassWordEdit, password);
        CheckBox savePassword = (CheckBox) main.findViewById(R.id.login_SavePasswordCheck);
        // The box is toggled by a click, the same path a tap takes, and only when its state
        // differs from save.
        if (savePassword.isChecked() != save) savePassword.performClick();
        main.findViewById(R.id.login_LoginBtn).performClick();
    }

    /** The one-key login without "save password"; runs the app while the login and the work after it end (6 s). */
    public static void logIn(MainActivity main, String user, String password) throws Exception {
        logIn(main, user, password, false);
        idle(6000);
    }

    /** Chooses a tab of the main screen as a tap on its indicator does (under Robolectric the indicators carry no click listener). */
    public static void tab(String tag) throws Exception {
        MainActivity.mTabHost.setCurrentTabByTag(tag);
        idle(2500);
    }

    public static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }

    /** Clicks a view that shows and lets the app work for the given time. */
    public static void click(View v, long millis) throws Exception {
        // When the view is not on screen, the test fails with the view's resource name; otherwise
        // a click on a hidden view would pass silently.
        Assert.assertTrue("not shown: " + v.getResources().getResourceEntryName(v.getId()), v.isShown());
        v.performClick();
        idle(millis);
    }

    public static void click(Activity a, int id, long millis) throws Exception {
        click(a.findViewById(id), millis);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of every toast shown so far (plain and the app's own toast view). */
    public static List<String> toasts() {
        List<String> out = new ArrayList<>();
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // The app's own toasts carry a custom view with an R.id.tip TextView; plain toasts
            // lack it, and their text is read from the shadow's private field.
            View tip = t.getView() == null ? null : t.getView().findViewById(R.id.tip);
            out.add(tip != null ? ((TextView) tip).getText().toString() : (String) ReflectionHelpers.getField(shadowOf(t), "text"));
        }
        return out;
    }

    public static String lastToast() {
        List<String> t = toasts();
        // null when no toast has been shown.
        return t.isEmpty() ? null : t.get(t.size() - 1);
    }

    /** Whether a toast with this text was shown since the last call; forgets the toasts shown so far. */
    public static boolean toasted(String text) {
        boolean shown = toasts().contains(text);
        // On a miss, the toasts that were shown are printed; the second toasts() call reads the
        // same list.
        if (!shown) System.out.println("toasts: " + toasts());
        // Reset in both cases, so the next toasted call sees only newer toasts.
        ShadowToast.reset();
        return shown;
    }

    /** The dialog shown last, while it shows. */
    public static android.app.Dialog dialog() {
        // getLatestDialog keeps the last dialog even after it closes; the isShowing check turns a
        // closed one into null.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Presses a button of the dialog that shows last and lets the app work for the given time. */
    public static void press(int button, long millis) throws Exception {
        Assert.assertNotNull("no dialog shows", dialog());
        // button is a view id inside the dialog, such as android.R.id.button1 for an AlertDialog's
        // positive button.
        dialog().findViewById(button).performClick();
        idle(millis);
    }
}
