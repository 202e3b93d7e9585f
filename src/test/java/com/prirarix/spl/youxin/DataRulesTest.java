/*
 * Checks the app's storage and helper code under Robolectric against a real SQLite database, with
 * no screens involved. setUp starts LogUtil and puts a new DataBaseHelper in the static
 * Constants.dataBaseHelper before every test, and each test then builds its own manager on the
 * application context. The tests cover the notice, login-detail, candidate, school and
 * self-service-config managers, then the crash report files, CalendarUtil, CommonAlgorithm's sort,
 * OneSecTimer's restart and WebBrowser's refresh. Tests that change shared static state put it
 * back themselves.
 */
package com.prirarix.spl.youxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.prirarix.spl.youxin.crash.CrashHandler;
import com.prirarix.spl.youxin.custom.WebBrowser;
import com.prirarix.spl.youxin.db.CandidateDBManager;
import com.prirarix.spl.youxin.db.DataBaseHelper;
import com.prirarix.spl.youxin.db.NoticeDBManager;
import com.prirarix.spl.youxin.db.OneKeyLoginDetailDBManager;
import com.prirarix.spl.youxin.db.Page;
import com.prirarix.spl.youxin.db.SchoolDBManager;
import com.prirarix.spl.youxin.db.SelfServiceConfigDBManager;
import com.prirarix.spl.youxin.domain.CandidateInfo;
import com.prirarix.spl.youxin.domain.Notice;
import com.prirarix.spl.youxin.domain.OneKeyLoginDetail;
import com.prirarix.spl.youxin.domain.SelfServiceConfig;
import com.prirarix.spl.youxin.systeminfo.OneSecTimer;
import com.prirarix.spl.youxin.util.CalendarUtil;
import com.prirarix.spl.youxin.util.CommonAlgorithm;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.LogUtil;
import com.prirarix.spl.youxin.wifi.WifiAdmin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The rules that the start rests on: the DB managers' SQL on SQLite, the crash files, and the helpers. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        LogUtil.init(context);
        // The field is static, so it is replaced on every test rather than keeping a helper built
        // on an earlier test's application.
        Constants.dataBaseHelper = new DataBaseHelper(context);
    }

    @Test
    public void noticesCountUnreadAndPageNewestFirst() {
        NoticeDBManager notices = new NoticeDBManager(context);
        // This adds twelve notices with create times 1001 to 1012, and nothing marks any as read,
        // so the total and the unread count are both 12.
        for (int i = 1; i <= 12; i++) {
            Notice n = new Notice();
            n.setTitle("n" + i);
            n.setContent("c" + i);
            n.setCreateTime(1000 + i);
            notices.add(n);
        }
        assertEquals(12, notices.getAllCount());
        assertEquals(12, notices.getNOReadCount());
        Page page = new Page();
        // Asking for page 2 of 12 rows returns two rows, n2 first, so pages hold ten rows newest
        // first: page one is n12 to n3 and page two is n2 then n1.
        page.update(2, notices.getAllCount());
        List<Notice> second = notices.queryByPage(page);
        assertEquals(2, second.size());
        assertEquals("n2", second.get(0).getTitle());
        // The delete uses the id read back from the query, so queried rows must carry their row
        // id.
        notices.deleteById(second.get(0).getId());
        assertEquals(11, notices.getAllCount());
    }

    @Test
    public void loginDetailsKeepSuccessesErrorsAndLogoutTime() {
        OneKeyLoginDetailDBManager details = new OneKeyLoginDetailDBManager(context);
        // User u gets three rows: a success created at 100, a failure at 200 and a success at 300.
        details.add(detail("u", "20260101120000", null, 100));
        details.add(detail("u", null, "用户名或者密码错误!", 200));
        details.add(detail("u", "20260101130000", null, 300));
        OneKeyLoginDetail logout = new OneKeyLoginDetail();
        logout.setUserId("u");
        logout.setLogoutTime("20260101140000");
        // The logout row carries only the user id and logout time; the asserts below require it to
        // land on exactly one of the two success rows.
        details.update(logout);

        assertEquals(3, details.getCountByCreateTime(0, 400));
        assertEquals(2, details.getLoginSuccessCount(0, 400));
        // Successes sit at 100 and 300, and a lower bound of 100 counts only one of them, so a row
        // created exactly at the lower bound is left out.
        assertEquals(1, details.getLoginSuccessCount(100, 400));
        List<OneKeyLoginDetail> ok = details.queryLoginSuccessList(0, 20, 0, 400);
        assertEquals(null, ok.get(0).getLogoutTime());
        assertEquals("20260101140000", ok.get(1).getLogoutTime());
        // Only the failure row's error text comes back; success rows, whose error is null, add
        // nothing.
        assertEquals("[用户名或者密码错误!]", details.queryLoginErrors(0, 400).toString());
        assertEquals(300, details.getMaxCreateTime(0, 400));
        // Rows created before 250 (the ones at 100 and 200) are removed, leaving only the row at
        // 300, so the count drops from 3 to 1.
        details.deleteByExpiredTime(250);
        assertEquals(1, details.getCountByCreateTime(0, 400));
    }

    /**
     * A success row has a login time and a null error, and a failure row the reverse; both get the
     * same user and an explicit create time for the range queries.
     */
    private static OneKeyLoginDetail detail(String user, String loginTime, String error, long createTime) {
        OneKeyLoginDetail d = new OneKeyLoginDetail();
        d.setUserId(user);
        d.setLoginTime(loginTime);
        d.setError(error);
        d.setCreateTime(createTime);
        return d;
    }

    @Test
    public void candidatesAreReadFromTheirRows() {
        CandidateDBManager candidates = new CandidateDBManager(context);
        CandidateInfo c = new CandidateInfo();
        c.setCandidate_phoneNum("13900000009");
        c.setRecommender_phoneNum("13800000001");
        c.setCandidate_status(1);
        candidates.add(c);
        // The lookup by the candidate's phone must bring back the recommender and status stored in
        // the same row.
        CandidateInfo read = candidates.getCandidateByCandidate("13900000009");
        assertEquals("13800000001", read.getRecommender_phoneNum());
        assertEquals(1, read.getCandidate_status());
        assertEquals("13900000009", candidates.queryAllByRecommender("13800000001").get(0).getCandidate_phoneNum());
        assertEquals("13800000001", candidates.queryAll().get(0).getRecommender_phoneNum());
    }

    @Test
    public void tablesAreFoundInAnExistingDatabase() {
        // The manager is built first so that the separate DataBaseHelper below works on a database
        // that already exists.
        new CandidateDBManager(context);
        assertTrue(new DataBaseHelper(context).isTableExist("log"));
    }

    @Test
    public void schoolWithoutHasSelfIsLookedUpByUuid() {
        SchoolDBManager schools = new SchoolDBManager(context);
        // The seeded school rows give uuid 2488 something to update; the five trailing fields are
        // passed as null.
        schools.insertSchoolInfoByList();
        schools.update("2488", "http://127.0.0.1/self", "YOUR-WIFI", 1401789611L, null, null, null, null, null);
        // The uuid alone must find the school, with no other flag needed on the row.
        assertEquals("http://127.0.0.1/self", schools.getSchoolByUuid("2488").getSelfUrl());
    }

    @Test
    public void aMessageFromAYearAgoShowsItsDate() {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -1);
        // For a date a year back, the display text must equal the full date from getFormatDate.
        assertEquals(CalendarUtil.getFormatDate(date), CalendarUtil.getCurrentTimeDisplay(date));
    }

    @Test
    public void quickSortPutsTheGreatestFirst() throws Exception {
        ArrayList<Integer> list = new ArrayList<Integer>(Arrays.asList(5, 3, 8, 3, 1));
        // The sort runs on a daemon thread and is joined for at most two seconds, so a sort that
        // never ends fails the assert instead of hanging the run. The result must run greatest
        // first and keep both 3s.
        Thread sort = new Thread(() -> CommonAlgorithm.qSortArray(list, Integer::compare));
        sort.setDaemon(true);
        sort.start();
        sort.join(2000);
        assertEquals("[8, 5, 3, 3, 1]", list.toString());
    }

    @Test
    public void aRestartedTimerRunsOneThread() throws Exception {
        WifiAdmin wifiAdmin = Constants.wifiAdmin;
        // OneSecTimer is given a fresh WifiAdmin in the static Constants field, and the old one is
        // saved so it can be restored.
        Constants.wifiAdmin = new WifiAdmin(context);
        OneSecTimer timer = new OneSecTimer(context, new Handler(Looper.getMainLooper()));
        timer.start();
        // The running thread is read through reflection before the stop, so the test can later
        // check that this first thread really ended.
        Thread first = ReflectionHelpers.getField(timer, "thread");
        timer.stop();
        timer.start();
        // After stop and start, the first thread must finish within two seconds; if it did not, a
        // restart would leave two timer threads running.
        first.join(2000);
        timer.stop();
        // The shared field is restored before the assert, so a failing check cannot leave the
        // test's WifiAdmin behind for later tests.
        Constants.wifiAdmin = wifiAdmin;
        assertFalse(first.isAlive());
    }

    @Test
    public void refreshAfterALoadErrorLoadsTheAddressAgain() {
        String url = "http://127.0.0.1/notice/8.html";
        WebBrowser browser = new WebBrowser(context, url);
        browser.show();
        WebView web = browser.getView().findViewById(R.id.suggestwebview);
        // The load error is fed straight into the WebViewClient the browser installed on its view.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "unreachable", url);
        // The refresh button must reload the same url after the error, which shows up as the
        // WebView's last loaded url.
        browser.getView().findViewById(R.id.refreshbtn).performClick();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void selfServiceConfigIsWrittenIntoAnEmptyTable() {
        SelfServiceConfigDBManager configs = new SelfServiceConfigDBManager(context);
        SelfServiceConfig config = new SelfServiceConfig();
        config.setSchoolUuid("2488");
        config.setUrl("http://127.0.0.1/selfservice");
        // update on a table with no row must still store the config, so getConfig returns it.
        configs.update(config);
        assertEquals("2488", configs.getConfig().getSchoolUuid());
        assertEquals("http://127.0.0.1/selfservice", configs.getConfig().getUrl());
    }

    @Test
    public void crashesAreWrittenToFilesAndDeleted() {
        CrashHandler handler = CrashHandler.getInstance();
        handler.init(context);
        // The report directory must start empty, so the single file counted after the crash can
        // only come from it.
        assertEquals(0, CrashHandler.getCrashReportFiles(context).length);
        // uncaughtException is called directly on the test thread, so the report is written
        // without any thread dying.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertEquals(1, CrashHandler.getCrashReportFiles(context).length);
        CrashHandler.deleteCrashLog();
        // deleteCrashLog takes no context and must remove every report file.
        assertTrue(CrashHandler.getCrashReportFiles(context).length == 0);
    }
}
