/*
 * Hosts the app's main tabbed screen. It builds three tab fragments (one-key connect, self
 * service, notices), copies saved screen metrics and login settings from the "sysInfo" preferences
 * into the shared Constants holder, lazily opens database managers, and keeps the selected
 * school's configuration in step with the local school pool and a server refresh. Title-bar views
 * are kept in static fields so that static helpers can switch the bar between its main-screen,
 * sub-page, login/register and welcome states, often by checking which page of the one-key
 * fragment is visible. onCreate must run first, because it fills those fields, the shared
 * preference editor and the managers the other methods use. onPause saves every title-bar
 * visibility to preferences and onRestart restores it; onStop shows a notification and onRestart
 * cancels it.
 */
package com.prirarix.spl.youxin.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.activity.BaifubaoActivity;
import com.prirarix.spl.youxin.activity.SuggestActivity;
import com.prirarix.spl.youxin.db.CandidateDBManager;
import com.prirarix.spl.youxin.db.DataBaseHelper;
import com.prirarix.spl.youxin.db.LogDBManager;
import com.prirarix.spl.youxin.db.NoticeDBManager;
import com.prirarix.spl.youxin.db.OneKeyLoginDetailDBManager;
import com.prirarix.spl.youxin.db.SSIDDBManager;
import com.prirarix.spl.youxin.db.SchoolDBManager;
import com.prirarix.spl.youxin.db.SelfServiceConfigDBManager;
import com.prirarix.spl.youxin.domain.School;
import com.prirarix.spl.youxin.domain.SelfServiceConfig;
import com.prirarix.spl.youxin.fundation.fragment.AbstractMainActivity;
import com.prirarix.spl.youxin.fundation.fragment.ExitApplicationDialog;
import com.prirarix.spl.youxin.fundation.fragment.FragmentContentBean;
import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.net.ConnAdaptor;
import com.prirarix.spl.youxin.notify.NotifyFragment;
import com.prirarix.spl.youxin.onekeynet.OneKeyNetContentView;
import com.prirarix.spl.youxin.onekeynet.OneKeyNetFragment;
import com.prirarix.spl.youxin.onekeynet.async.ACInterceptAsyncTask;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.SelfServiceFragment;
import com.prirarix.spl.youxin.selfservice.async.SelfChooseSchoolAsyncTask;
import com.prirarix.spl.youxin.share.ShareControl;
import com.prirarix.spl.youxin.slide.SlideLeftMenu;
import com.prirarix.spl.youxin.upload.UploadAdaptor;
import com.prirarix.spl.youxin.util.BASE64Utils;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.HttpUtil;
import com.prirarix.spl.youxin.util.LogUtil;
import com.prirarix.spl.youxin.util.SchoolPool;
import com.prirarix.spl.youxin.util.ScreenConstant;
import com.prirarix.spl.youxin.util.StringUtil;
import com.prirarix.spl.youxin.util.UserStateUtil;
import com.prirarix.spl.youxin.wifi.WifiAdmin;
import com.slidingmenu.lib.SlidingMenu;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AbstractMainActivity {
    /**
     * Static reference to the running activity. openDb, the manager getters and loadWifi all build
     * their objects from it, so onCreate sets it before calling any of them.
     */
    public static Context context;

    public static boolean isShowUpdate = false;

    public static boolean isSuccessUpdateSchoollist = false;
    // 定义tab中每个按钮tag
    public static final String ONE_KEY_TAG = "onekey";
    /**
     * Appended to a tab's icon name to find its selected-state drawable; for the notices tab,
     * "notifybtn" becomes "notifybtnpress".
     */
    public static final String PRESS_SUFFIX = "press";
    /**
     * Tab ids are matched against FragmentContentBean ids in mainTabChange and passed to
     * getTabImageView; the notices id also picks the tab that carries the unread badge in
     * onCreate.
     */
    public static final String NOTIFY_TAG = "notify";
    public static final String SELF_SERVICE_TAG = "selfservice";
    public static final String SETUP_TAG = "setup";

    /**
     * Tab bar height in pixels, taken from ScreenConstant in onCreate. It sizes the TabWidget and
     * is subtracted when computing Constants.AVALIABLE_HEIGHT.
     */
    public static int TABHEIGHT;

    private static LogUtil log = LogUtil.getLogger(MainActivity.class);
    /**
     * Title-bar views are static so the static state helpers below can change them without an
     * activity instance. They are assigned in onCreate and menuClickEvent and stay null until
     * then, which is why onPause and onRestart null-check each one.
     */
    public static ImageView backbtn;
    public static TextView lefttitletext;
    public static RelativeLayout titleLayout1;
    public static ImageView title_logo;
    public static TextView title_text;
    public static ImageView title_share;

    // 侧滑菜单
    public static SlideLeftMenu leftMenu;
    /**
     * title_left/titleLayout2 form the left menu button and title_right/titleLayout3 the right
     * one; menuClickEvent assigns all four, hides the left pair and shows the right pair.
     */
    public static ImageView title_left;
    public static ImageView title_right;
    public static RelativeLayout titleLayout2;
    public static RelativeLayout titleLayout3;
    // 右边的分享按钮
    public static RelativeLayout titleLayout4;
    /**
     * Shown only by setLoginAndRegisterBackBtn when Constants.registerOrlogin is 2; both
     * title-state helpers hide it.
     */
    public static RelativeLayout titleLayout5;
    public static TextView righttitle_text;

    /**
     * Opens the share board when titleLayout4 is tapped; built in menuClickEvent around
     * mController.
     */
    private ShareControl shareContr;

    /**
     * Social service created in menuClickEvent; besides backing shareContr, onActivityResult asks
     * its config for an SSO handler for each result.
     */
    private UMSocialService mController;

    // 通讯录中选中联系人的号码
    public static String connectPhone;

    //是否为第一次进入application  true:是
    public static boolean isfirstcome = false;

    /**
     * The single item added here has id 0, which is what onOptionsItemSelected tests before
     * showing the exit dialog.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // 增加退出菜单条目：组ID为0，itemId为0，order为0
        menu.add(0, 0, 0, "退出");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // context must be set before anything else, because openDb and loadWifi construct the
        // managers and WifiAdmin from it.
        context = this;
        // getVersion, openDb and loadWifi run before super.onCreate, so the version, database
        // managers and WifiAdmin already exist by the time the parent's onCreate runs.
        getVersion();
        openDb();
        loadWifi();

        // Screen metrics and login flags are copied from preferences into Constants only while
        // Constants reports not inited; each read falls back to 0, false or null when the key was
        // never saved.
        Constants.sysInfoSpre = getSharedPreferences("sysInfo", MODE_PRIVATE);
        if (!Constants.isInited()) {
            Constants.setScreenWidth(Constants.sysInfoSpre.getInt(
                    "ScreenWidth", 0));
            Constants.setScreenHeight(Constants.sysInfoSpre.getInt(
                    "ScreenHeight", 0));
            Constants.setScreenDensity(Constants.sysInfoSpre.getFloat(
                    "ScreenDensity", 0));
            // The inited flag itself comes from preferences, so once a saved true has been loaded,
            // later creates in the same process skip this whole block.
            Constants.setInited(Constants.sysInfoSpre.getBoolean(
                    "inited", false));
            Constants.setBaseLayoutWidth(Constants.sysInfoSpre.getFloat(
                    "baseLayoutWidth", 0));
            Constants.setBaseLayoutHeight(Constants.sysInfoSpre.getFloat(
                    "baseLayoutHeight", 0));
            Constants.setBaseInited(Constants.sysInfoSpre.getBoolean(
                    "baseInited", false));
            Constants.setScreenScale(Constants.sysInfoSpre.getFloat(
                    "ScreenScale", 0));
            Constants.terminalType = Constants.sysInfoSpre.getString(
                    "terminalType", null);
            Constants.setSendCrashCheck(Constants.sysInfoSpre.getBoolean(
                    "issendCrash", false));
            Constants.setAutoLogin(Constants.sysInfoSpre.getBoolean(
                    "isAutoLogin", false));
            Constants.setAutoPass(Constants.sysInfoSpre.getBoolean(
                    "isSavePasswd", false));
            Constants.setRegisterSuccess(Constants.sysInfoSpre.getBoolean("isRegisterSuccess", false));
        }

        // Restores the saved user name and the Base64-decoded password into the per-session fields
        // in Constants.
        setDefaultUserName();

        TABHEIGHT = ScreenConstant.getTabHeight();

        // Title height in pixels is 42.666668 times the density, truncated: at density 2.0 this is
        // 85.33, stored as 85. If no density was ever saved the restored value is 0, and so is
        // this height.
        Constants.TITLE_HEIGHT = (int) (42.666668f * Constants
                .getScreenDensity());

        // Passes null instead of savedInstanceState, so the parent gets no saved state to restore
        // from.
        super.onCreate(null);

        // Forces the tab bar's height to TABHEIGHT, replacing the height the layout gives it.
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                TABHEIGHT);

        ((TabWidget) findViewById(android.R.id.tabs))
                .setLayoutParams(tabParams);

        backbtn = (ImageView) titleLayout.findViewById(R.id.back_btn);
        lefttitletext = (TextView) titleLayout.findViewById(R.id.lefttitletext);
        titleLayout1 = (RelativeLayout) titleLayout
                .findViewById(R.id.titleLayout1);

        title_logo = (ImageView) titleLayout.findViewById(R.id.title_logo);
        title_text = (TextView) titleLayout.findViewById(R.id.title_text);

        // Height left for page content is the base layout height minus title and tab heights, for
        // example 1280 − 85 − 100 = 1095; TITLE_HEIGHT must already be computed above.
        Constants.AVALIABLE_HEIGHT = Constants.getBaseLayoutHeight()
                - Constants.TITLE_HEIGHT - TABHEIGHT;

        // Keeps one shared editor in Constants. onPause and getNextWelcomeImg write through this
        // same editor, and their puts reach storage only when it is committed.
        Constants.sysInfoSpre = getSharedPreferences("sysInfo",
                MODE_PRIVATE);
        Constants.sysInfoEditor = Constants.sysInfoSpre.edit();

        // 手机内存
        Constants.am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        // Process-wide adapters and a back reference to this activity are published through
        // Constants; each create replaces them.
        Constants.uploadAdaptor = new UploadAdaptor();
        Constants.connAdaptor = new ConnAdaptor();
        Constants.mainActivity = this;

        // 设置消息通知
        getTabImageView(NOTIFY_TAG).setShowLabel(true);
        // The notices tab badge starts at the unread count reported by the notice manager that
        // openDb created above.
        getTabImageView(NOTIFY_TAG).setLabelValue(
                Constants.getNoticeDBManager().getNOReadCount());

        title_share = (ImageView) titleLayout.findViewById(R.id.title_share);
        // titleLayout4 must be found before menuClickEvent runs, because that method attaches the
        // share listener to it.
        titleLayout4 = (RelativeLayout) titleLayout
                .findViewById(R.id.titleLayout4);
        titleLayout5 = (RelativeLayout) titleLayout
                .findViewById(R.id.titleLayout5);

        // The calls that follow depend on their order: menuClickEvent needs the title views found
        // above, setSelfServiceConfig reads the first school that openChooseSchool made available,
        // and the callback of updateSchoolInfos later refreshes that config with server data for
        // the same school.
        righttitle_text = (TextView) titleLayout
                .findViewById(R.id.righttitle_text);

        // 侧滑菜单按钮事件
        menuClickEvent();
        // 第一次打开app 清除两周前日志
        clearExpiredLog();
        // 初始化学校列表
        openChooseSchool();
        // 默认选择第一个学校
        setSelfServiceConfig();
        // 第一次打开app update 学校信息
        updateSchoolInfos();

        // A fresh notification helper bound to this activity; onStop shows it and onRestart
        // cancels it.
        notification = new NotificationExtend(this);
    }

    /**
     * checkIsIsWiFiBlocking repeats these same two reads on every restart, so credentials saved
     * meanwhile are picked up there too.
     */
    private void setDefaultUserName() {
        String user = Constants.sysInfoSpre.getString("user", "");
        String pass = BASE64Utils.getFromBASE64(Constants.sysInfoSpre.getString("passwd", ""));
        Constants.loginThisTime = user;
        Constants.passThisTime = pass;
    }

    private void saveNotifyItemInfo() {
        float baseWidth = Constants.getBaseLayoutWidth();
        int notify_info_padding = context.getResources().getDimensionPixelSize(
                R.dimen.notify_info_padding);
        int notify_item_padding = context.getResources().getDimensionPixelSize(
                R.dimen.notify_item_padding);
        int notify_item_padding1 = context.getResources()
                .getDimensionPixelSize(R.dimen.notify_item_padding1);
        int notifyitempadding = notify_info_padding + notify_item_padding
                + notify_item_padding1;
        int notifyitemWidth = new Float(
                (baseWidth - notifyitempadding * 2)).intValue();
        int notifyitemHeight = new Float(notifyitemWidth / 2.6074073f).intValue();
        Constants.sysInfoEditor.putInt("notifyitemWidth", notifyitemWidth);
        Constants.sysInfoEditor.putInt("notifyitemHeight", notifyitemHeight);
        Constants.sysInfoEditor.commit();
    }

    // 跟据时间清除两周前日志
    private void clearExpiredLog() {
        // Works in seconds, not milliseconds: the cutoff is now minus 1,209,600 seconds, and that
        // seconds value is what is passed to deleteByExpiredTime.
        long current = System.currentTimeMillis() / 1000;
        long expiredTime = current - 2 * 7 * 24 * 60 * 60;// 两周前

        Constants.getDetailDBManager().deleteByExpiredTime(expiredTime);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every item, matched or not, is reported as handled by returning true.
        if (item.getItemId() == 0)// 菜单条目中的依赖的itemId一致
        {

            ExitApplicationDialog.dialog_Exit(MainActivity.this);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // flag is what the system receives. It stays true (consumed) on every early return, on the
        // back-button path and for HOME, and is replaced only when the key falls through to
        // super.onKeyDown.
        boolean flag = true;
        // 根据侧滑窗口的打开状况来决定返回事件的执行与否
        // 如果侧滑窗口打开，则返回事件不执行，否则执行返回事件
        if (leftMenu.getmenu().getSecondaryMenu().isShown()
                && keyCode == KeyEvent.KEYCODE_BACK) {
            // toggle(false) closes the open secondary menu without animation and consumes the key,
            // so Back first closes the side menu before any page logic runs.
            leftMenu.getmenu().toggle(false);
            return flag;
        } else {
            // 判断登录页面的显示状况
            if (getCurrentFragmentContent().getFragment() instanceof OneKeyNetFragment) {
                // Page checks apply only on the one-key tab; each test null-checks the page
                // accessor before reading its view's visibility.
                OneKeyNetFragment oneKeyNetFragment = (OneKeyNetFragment) getCurrentFragmentContent()
                        .getFragment();

                // 如果新版欢迎页面为显示状态，按返回键则将程序移到后台
                if (oneKeyNetFragment.getFragmentView().getNewWelcomePage() != null
                        && oneKeyNetFragment.getFragmentView()
                        .getNewWelcomePage().getView().getVisibility() == View.VISIBLE
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    // This case does not return: after moving the task back, control continues
                    // through the checks below and on to the generic Back handling at the end.
                    moveTaskToBack(false);
                }

                //如果注销页面处于显示状态,按返回键则将程序移到后台
                if (oneKeyNetFragment.getFragmentView().getLogoutPage() != null
                        && oneKeyNetFragment.getFragmentView().getLogoutPage()
                        .getView().getVisibility() == View.VISIBLE
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    // moveTaskToBack(false) moves the task only when this activity is the task's
                    // root; the key is then consumed.
                    moveTaskToBack(false);
                    return flag;
                }


                // 如果登录页面为显示状态，按返回键则重新显示页面
                if (oneKeyNetFragment.getFragmentView().getLoginPage() != null
                        && oneKeyNetFragment.getFragmentView().getLoginPage()
                        .getView().getVisibility() == View.VISIBLE
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back on the login, save-password or register page calls showPageView instead
                    // of leaving; the three blocks differ only in which page they test.
                    oneKeyNetFragment.getFragmentView().showPageView();

                    return flag;
                }

                // 如果保存密码页面为显示状态，按返回键则重新显示页面
                if (oneKeyNetFragment.getFragmentView().getLoginSavePassPage() != null
                        && oneKeyNetFragment.getFragmentView()
                        .getLoginSavePassPage().getView().getVisibility() == View.VISIBLE
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    oneKeyNetFragment.getFragmentView().showPageView();
                    return flag;
                }

                // 如果注册页面为显示状态，按返回键则重新显示页面
                if (oneKeyNetFragment.getFragmentView().getRegisterPage() != null
                        && oneKeyNetFragment.getFragmentView().getRegisterPage()
                        .getView().getVisibility() == View.VISIBLE
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    oneKeyNetFragment.getFragmentView().showPageView();
                    return flag;
                }

                // 如果新版欢迎页面为显示状态，禁掉menu键
                if (oneKeyNetFragment.getFragmentView().getNewWelcomePage() != null
                        && oneKeyNetFragment.getFragmentView()
                        .getNewWelcomePage().getView().getVisibility() == View.VISIBLE
                        && keyCode == KeyEvent.KEYCODE_MENU) {
                    // Only this page blocks Menu; on any other page Menu reaches super.onKeyDown
                    // below.
                    return flag;
                }
            }
            // 返回点击事件
            if (backbtn.getVisibility() == View.VISIBLE
                    && keyCode == KeyEvent.KEYCODE_BACK) {
                // A visible back button marks the sub-page title state, so hardware Back reuses
                // that button's click handler and the key stays consumed.
                backbtn.performClick();
            } else {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    // Only the first event of a held Back moves the task back; repeats skip it.
                    // Because Back is not HOME, it still goes on to super.onKeyDown below.
                    moveTaskToBack(false);
                }
                if (keyCode == KeyEvent.KEYCODE_HOME) {
                    // HOME shows the notification first; moveTaskToBack(true) moves the task
                    // whether or not this activity is its root.
                    showNotification();
                    moveTaskToBack(true);
                } else
                    flag = super.onKeyDown(keyCode, event);
            }
        }

        return flag;
    }

    /*************************** 菜单打开事件 ******************************/
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Returns true without calling super, which tells the framework the menu may open while
        // skipping the inherited handling.
        return true;
    }

    @Override
    protected void mainTabChange(String oldId, String newId) {
        System.out.printf("%s,%s\n", oldId, newId);
        // For each bean, the old tab gets its plain icon and the new tab gets the icon name plus
        // PRESS_SUFFIX, both looked up by name in the app package; for self service that is
        // "selfservicebtn" and "selfservicebtnpress". getIdentifier yields 0 when no drawable has
        // that name.
        for (FragmentContentBean bean : fragmentContentList) {
            if (oldId.equals(bean.getId())) {
                getTabImageView(oldId)
                        .setImageResource(
                                getResources().getIdentifier(bean.getIconName(),
                                        "drawable", "com.prirarix.spl.youxin"));
            }

            if (newId.equals(bean.getId())) {
                getTabImageView(newId)
                        .setImageResource(
                                getResources().getIdentifier(
                                        bean.getIconName() + PRESS_SUFFIX, "drawable",
                                        "com.prirarix.spl.youxin"));
            }
        }
    }

    @Override
    protected List<FragmentContentBean> getFragmentContentList() {
        // Index 0 must stay the one-key fragment: checkIsIsWiFiBlocking and onActivityResult cast
        // fragmentContentList.get(0) to OneKeyNetFragment.
        List<FragmentContentBean> resultList = new ArrayList<FragmentContentBean>();

        // 一键连接
        FragmentContentBean oneKeyNetBean = new FragmentContentBean();

        oneKeyNetBean.setId(ONE_KEY_TAG);
        oneKeyNetBean.setFragment(new OneKeyNetFragment(this));
        // Unlike the other two beans, this one's icon is the pressed drawable, the same look
        // mainTabChange gives a selected tab.
        oneKeyNetBean.setIcon(R.drawable.onekeynetbtnpress);
        oneKeyNetBean.setIconName("onekeynetbtn");
        oneKeyNetBean.setLabel(context.getResources().getString(
                R.string.onekeynet));

        // 自助服务
        FragmentContentBean selfServiceBean = new FragmentContentBean();

        selfServiceBean.setId(SELF_SERVICE_TAG);
        selfServiceBean.setFragment(new SelfServiceFragment(this));
        selfServiceBean.setIcon(R.drawable.selfservicebtn);
        selfServiceBean.setIconName("selfservicebtn");
        selfServiceBean.setLabel(context.getResources().getString(
                R.string.selfservice));

        // 公告
        FragmentContentBean noticeBean = new FragmentContentBean();

        noticeBean.setId(NOTIFY_TAG);
        noticeBean.setFragment(new NotifyFragment(this));
        noticeBean.setIcon(R.drawable.notifybtn);
        noticeBean.setIconName("notifybtn");
        noticeBean.setLabel(context.getResources().getString(
                R.string.notice));

        resultList.add(oneKeyNetBean);
        resultList.add(selfServiceBean);
        resultList.add(noticeBean);

        return resultList;
    }

    /****************** 侧滑所需变量，和侧滑事件 *********************/
    private void menuClickEvent() {
        // leftMenu is built before the listeners because both menu-button listeners below reach it
        // through getmenu().
        leftMenu = new SlideLeftMenu(context, this);
        title_right = (ImageView) titleLayout.findViewById(R.id.title_right);
        titleLayout3 = (RelativeLayout) titleLayout
                .findViewById(R.id.titleLayout3);

        title_left = (ImageView) titleLayout.findViewById(R.id.title_left);
        titleLayout2 = (RelativeLayout) titleLayout
                .findViewById(R.id.titleLayout2);

        // The left button can only open the menu, while the right button at titleLayout3 toggles
        // it open or shut.
        titleLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回退按钮的点击事件触发后，执行其他点击事件无功能触发
                if (!Constants.backbtn)
                    leftMenu.getmenu().showMenu();

            }

        });

        titleLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftMenu.getmenu().toggle();
            }
        });

        // The share service is keyed by the app package with RequestType.SOCIAL; shareContr and
        // onActivityResult use this same instance.
        mController = UMServiceFactory.getUMSocialService("com.prirarix.spl.youxin",
                RequestType.SOCIAL);

        shareContr = new ShareControl(this, mController);
        titleLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareContr.openShareBoard();
            }
        });

        // Initial title state: left menu button hidden, right menu button shown; the static
        // helpers below change these later.
        title_left.setVisibility(View.GONE);
        titleLayout2.setVisibility(View.GONE);

        title_right.setVisibility(View.VISIBLE);
        titleLayout3.setVisibility(View.VISIBLE);
    }

    /**
     * Starts SuggestActivity from the activity owning the current fragment's view. Precondition:
     * that view exists and its context is an Activity, otherwise activity stays null when
     * startActivity is called.
     */
    public static void openSuggest() {
        Activity activity = null;
        // 判断父控件是否为activity,是则将其中的activity显示进来
        if (getCurrentFragmentContent().getFragment().getView().getContext() instanceof Activity) {
            activity = (Activity) getCurrentFragmentContent().getFragment()
                    .getView().getContext();
        }
        Intent intent = new Intent();
        intent.setClass(activity, SuggestActivity.class);
        activity.startActivity(intent);
    }

    /*** 增加百付宝页面 */
    public static void openBaifubao() {
        // Same lookup and precondition as openSuggest, starting BaifubaoActivity instead.
        Activity activity = null;
        // 判断父控件是否为activity,是则将其中的activity显示进来
        if (getCurrentFragmentContent().getFragment().getView().getContext() instanceof Activity) {
            activity = (Activity) getCurrentFragmentContent().getFragment()
                    .getView().getContext();
        }
        Intent intent = new Intent();
        intent.setClass(activity, BaifubaoActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 登录注册页面点击回退页面和取消按钮隐藏
     */
    public static void setBtnInVisibleTitleVisible() {
        // 回退按钮和标题文字隐藏
        backbtn.setVisibility(View.GONE);
        lefttitletext.setVisibility(View.GONE);
        // Full-screen touch mode lets the side menu be dragged open from anywhere; the sub-page
        // states turn this off with TOUCHMODE_NONE.
        leftMenu.getmenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        // 标题隐藏
        titleLayout1.setVisibility(View.GONE);
        // 标题logo显示
        title_logo.setVisibility(View.VISIBLE);
        // title_text is hidden here and turned back on below for every tab but one-key, so the
        // logo shows only on the one-key tab.
        title_text.setVisibility(View.GONE);
        // 侧滑按钮和文字隐藏
        titleLayout2.setVisibility(View.GONE);
        // 右边的两个按钮显示
        titleLayout3.setVisibility(View.VISIBLE);
        titleLayout4.setVisibility(View.VISIBLE);
        // 取消按钮和标题标题文字隐藏
        titleLayout5.setVisibility(View.GONE);

        // 非一键连接页面显示标题文字
        if (!getCurrentFragmentContent().getId().equals(ONE_KEY_TAG)) {
            title_logo.setVisibility(View.GONE);
            title_text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 在登录注册页面中登录保存密码界面不显示分享按钮
     */
    public static void setLoginSavePassVisible() {
        // Acts only when the one-key tab shows its save-password page: the menu button stays on
        // while share is hidden. In any other state nothing changes.
        if (getCurrentFragmentContent().getFragment() instanceof OneKeyNetFragment) {
            OneKeyNetFragment oneKeyNetFragment = (OneKeyNetFragment) getCurrentFragmentContent()
                    .getFragment();
            if (oneKeyNetFragment.getFragmentView().getLoginSavePassPage() != null
                    && oneKeyNetFragment.getFragmentView().getLoginSavePassPage()
                    .getView().getVisibility() == View.VISIBLE) {
                // 保存密码界面退回按钮和文字隐藏
                backbtn.setVisibility(View.GONE);
                lefttitletext.setVisibility(View.GONE);

                // 取消菜单按钮显示
                titleLayout3.setVisibility(View.VISIBLE);
                // 分享按钮隐藏
                titleLayout4.setVisibility(View.GONE);

                // 设置标题的文字显示
                title_text.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sub-page state: back button and title on, side-menu swipe off, menu and share buttons off,
     * tabs and title bar shown. The one-key checks at the end run after these defaults and
     * override them for the logout, save-password and wangting pages.
     */
    public static void setBtnVisibleTitleInVisible() {
        // 回退按钮和标题文字显示
        backbtn.setVisibility(View.VISIBLE);
        lefttitletext.setVisibility(View.VISIBLE);
        // TOUCHMODE_NONE stops the side menu from being dragged open while a sub-page is shown.
        leftMenu.getmenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        // 标题显示
        titleLayout1.setVisibility(View.VISIBLE);
        // 侧滑界面的按钮和文字隐藏
        titleLayout2.setVisibility(View.GONE);
        // 右边的两个按钮隐藏
        titleLayout3.setVisibility(View.GONE);
        titleLayout4.setVisibility(View.GONE);
        // 取消按钮和标题标题文字隐藏
        titleLayout5.setVisibility(View.GONE);

        // 设置标题的图标隐藏
        title_logo.setVisibility(View.GONE);
        // 设置标题的文字显示
        title_text.setVisibility(View.VISIBLE);

        // 非一键连接页面显示标题文字
        if (!getCurrentFragmentContent().getId().equals(ONE_KEY_TAG)) {
            title_logo.setVisibility(View.GONE);
            title_text.setVisibility(View.VISIBLE);
        }

        // tabs and titleLayout are shown again because setLoginAndRegisterBackBtn and
        // setNewWelcomLoginTopAndBottomHidden can hide them.
        tabs.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);

        // 在第一个页面注销注册成功退到第一个页面，分享控件显示
        if (getCurrentFragmentContent().getFragment() instanceof OneKeyNetFragment) {
            // The three checks are independent ifs, so when more than one page is visible the last
            // matching block wins; the wangting check runs last and can hide the whole title bar
            // again.
            OneKeyNetFragment oneKeyNetFragment = (OneKeyNetFragment) getCurrentFragmentContent()
                    .getFragment();
            if (oneKeyNetFragment.getFragmentView().getLogoutPage() != null
                    && oneKeyNetFragment.getFragmentView().getLogoutPage().getView()
                    .getVisibility() == View.VISIBLE) {
                // 注销界面退回按钮和文字隐藏
                backbtn.setVisibility(View.GONE);

                // 菜单和分享按钮显示
                titleLayout3.setVisibility(View.VISIBLE);
                titleLayout4.setVisibility(View.VISIBLE);

                lefttitletext.setVisibility(View.GONE);
            }
            // 在保存密码页面按返回键取消分享
            if (oneKeyNetFragment.getFragmentView().getLoginSavePassPage() != null
                    && oneKeyNetFragment.getFragmentView().getLoginSavePassPage()
                    .getView().getVisibility() == View.VISIBLE) {
                // 保存密码界面退回按钮和文字隐藏
                backbtn.setVisibility(View.GONE);
                // The save-password page keeps full-screen swipe, unlike the other sub-pages.
                leftMenu.getmenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                lefttitletext.setVisibility(View.GONE);

                // 菜单按钮显示，分享按钮隐藏
                titleLayout3.setVisibility(View.VISIBLE);
                titleLayout4.setVisibility(View.GONE);
                // 设置标题的文字显示
                title_text.setVisibility(View.VISIBLE);
            }
            if (oneKeyNetFragment.getFragmentView().getWangtingPage() != null
                    && oneKeyNetFragment.getFragmentView().getWangtingPage()
                    .getView().getVisibility() == View.VISIBLE) {
                // Hides the title bar that was just shown above while the wangting page is
                // visible.
                titleLayout.setVisibility(View.GONE);

            }
        }
    }

    /**
     * 登录注册界面设置退返回和取消按钮显示，设置分享按钮为隐藏状态
     */
    public static void setLoginAndRegisterBackBtn() {
        // The tab bar hidden here is shown again by setBtnVisibleTitleInVisible when leaving this
        // state.
        tabs.setVisibility(View.GONE);
        // 展示退回按钮和文字显示
        backbtn.setVisibility(View.VISIBLE);
        lefttitletext.setVisibility(View.VISIBLE);

        // 标题栏的logo和文字显示
        titleLayout1.setVisibility(View.VISIBLE);

        leftMenu.getmenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

        // 菜单按钮、分享按钮隐藏
        titleLayout3.setVisibility(View.GONE);
        titleLayout4.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);
        title_text.setVisibility(View.VISIBLE);

        // 根据登录/注册状态决定titleLayout5是否显示
        if (Constants.registerOrlogin == 2) {
            // Only the value 2 shows titleLayout5; any other value hides it.
            titleLayout5.setVisibility(View.VISIBLE);
        } else {
            titleLayout5.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the version in Constants once per process; later creates return early because
     * VERSION_NAME is no longer null.
     */
    private void getVersion() {
        try {
            // 如果当前已取到版本号，则直接返回，无需重复取版本号
            if (Constants.VERSION_NAME != null) {
                return;
            }
            PackageManager packageMgr = this.getPackageManager();
            PackageInfo packInfo = packageMgr.getPackageInfo(
                    "com.prirarix.spl.youxin", 0);
            Constants.VERSION_NAME = packInfo.versionName;
            Constants.VERSION_CODE = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure the name becomes a fixed message and the code 0; since that name
            // is non-null, later calls do not retry.
            Constants.VERSION_NAME = "无法获取版本号";
            Constants.VERSION_CODE = 0;
        }
    }

    /** 初始化学校列表 */
    private void openChooseSchool() {

        // isfirstcome is set true on every create; checkIfFirstComeToAc later recomputes it from
        // SchoolPool.isInit.
        isfirstcome = true;
        //检查下db中是否有数据，如果没有先给加载出来
        if (SchoolPool.getSchoollist() == null || SchoolPool.getSchoollist().size() == 0) {
            // Seeds the school table only when the pool's list is null or empty, and this happens
            // before SchoolPool.init, which runs at most once per process because of the isInit
            // guard.
            Constants.getSchoolDBManager().insertSchoolInfoByList();
        }
        if (!SchoolPool.isInit) {
            SchoolPool.init();
        }
    }


    /**
     * 从服务器获取学校信息，更新本地已有的学校信息
     */
    private void updateSchoolInfos() {

        // Request type "0" with empty extra arguments. Status code 0 counts as success; any other
        // code only logs the error and leaves the pool and config unchanged.
        new SelfChooseSchoolAsyncTask().doJob("0", "", "",
                new HttpTaskCallBack() {
                    @Override
                    public void requestReturned(BackResult result) {
                        if (result.getStatusCode() == 0) {
                            List<School> schools;
                            try {
                                schools = new ArrayList<School>();
                                Map<String, School> schoolMaps = new HashMap<String, School>();
                                if (StringUtil.isNotEmpty(result.getResultInfo())) {
                                    // A body without the text "schoolUuid" ends the callback
                                    // before updateSelfServiceConfig; an empty body skips parsing
                                    // but still reaches updateSelfServiceConfig.
                                    if (!result.getResultInfo().contains("schoolUuid")) {
                                        return;
                                    }
                                    JSONObject jo = new JSONObject(result.getResultInfo());
                                    if (jo == null) {
                                        return;
                                    }
                                    // getJSONArray throws JSONException when "list" is missing or
                                    // not an array; the catch below logs it and
                                    // updateSelfServiceConfig is then skipped.
                                    JSONArray jsonArray = jo.getJSONArray("list");
                                    if (jsonArray == null) {
                                        return;
                                    }
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        if (jsonObject != null) {
                                            // Each element is rebuilt by the School constructor
                                            // from its JSON text.
                                            School school = new School(jsonObject.toString());
                                            log.debug(jsonObject.toString());
                                            schools.add(school);
                                        }
                                    }

                                    // schoolMaps now refers to the pool's own map, so each lookup
                                    // sees the pool's current state, including any change refresh
                                    // made for earlier schools in this loop.
                                    schoolMaps = SchoolPool.schoolMaps;
                                    for (School s : schools) {
                                        // Only schools already in the pool get their database row
                                        // updated, while refresh runs for every school in the
                                        // response. Example: with A known and B unknown, A's row
                                        // is updated and both are passed to refresh.
                                        if (schoolMaps.get(s.getSchoolUuid()) != null) {
                                            Constants.getSchoolDBManager().update(s.getSchoolUuid(), s.getSelfUrl(), s.getSchoolSsid(), s.getUpdateTime(), s.getHasSelf(), s.getSchoolWtUrl(), s.getSchoolWtCallBack(), s.getEportalUrl(), s.getDouServerUrl());
                                        }
                                        SchoolPool.refresh(s);
                                    }
                                }
                                // Runs after the pool refresh so the saved school's config picks
                                // up the server's newer URLs.
                                updateSelfServiceConfig();

                            } catch (JSONException e) {
                                log.debug("updateSchoolInfos解析信息异常:" + e);
                            }
                        } else {
                            log.debug("updateSchoolInfos更新信息失败,失败原因：" + result.getError());
                        }
                    }
                });
    }

    /**
     * Copies the saved school's fields from the pool into the config and into the globals
     * SMS_YOUXIN and SERVICE_URL_INDEX, then saves it; nothing changes when the saved uuid is
     * empty or not in the pool. Unlike setSelfServiceConfig, it also copies the callback and
     * hasSelf fields.
     */
    private void updateSelfServiceConfig() {
        SelfServiceConfig ssc = Constants.getSelfServiceConfigDBManager().getConfig();

        if (StringUtil.isNotEmpty(ssc.getSchoolUuid())) {
            School s = SchoolPool.schoolMaps.get(ssc.getSchoolUuid());
            if (s != null) {
                ssc.setUrl(s.getSelfUrl());
                ssc.setSchoolUuid(s.getSchoolUuid());
                ssc.setSchoolSsid(s.getSchoolSsid());
                ssc.setSchoolWtUrl(s.getSchoolWtUrl());
                ssc.setSchoolWtCallBack(s.getSchoolWtCallBack());
                ssc.setHasSelf(s.getHasSelf());
                Constants.SMS_YOUXIN = s.getEportalUrl();
                Constants.SERVICE_URL_INDEX = s.getDouServerUrl();
                Constants.getSelfServiceConfigDBManager().update(ssc);
            }
        }
    }

    //获取下次打开login界面的图片
    public void getNextWelcomeImg() {
        //登录上网成功后 或者是免费wifi时才去获取
        if (!Constants.isGetNextImage && (Constants.isLoginSuccess() || UserStateUtil.getUserState() == UserStateUtil.FREE_WIFI)) {
            // Runs only after a successful login or on free Wi-Fi, and not again once
            // Constants.isGetNextImage has been set by a download below.
            new SelfChooseSchoolAsyncTask().doJob("2", "", "",
                    new HttpTaskCallBack() {
                        @Override
                        public void requestReturned(BackResult result) {
                            if (result.getStatusCode() == 0) {
                                try {
                                    JSONObject j = new JSONObject(result.getResultInfo());
                                    // JSONObject.get throws JSONException for a missing key, so a
                                    // response without imgUrl or expiredTime ends in the catch
                                    // below.
                                    if (j != null && j.get("imgUrl") != null) {
                                        if (StringUtil.isNotEmpty(j.get("imgUrl").toString())) {
                                            // Saves the image under the fixed name
                                            // showNextImage.png; the flags are set as soon as that
                                            // call returns.
                                            HttpUtil.getImageFromInternetToLocal(j.get("imgUrl").toString(), "showNextImage.png");
                                            Constants.sysInfoEditor.putBoolean("needShowNextImage", true);
                                            Constants.isGetNextImage = true;
                                        }
                                        if (StringUtil.isNotEmpty(j.get("expiredTime").toString())) {
                                            // expiredTime must parse as a long, or
                                            // NumberFormatException is caught below. These puts go
                                            // through the shared editor and are written when it is
                                            // next committed, for example in onPause.
                                            Constants.sysInfoEditor.putLong("nextShowImageExpiredTime", new Long(j.get("expiredTime").toString()));
                                        }
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }

    @Override
    protected void onPause() {
        // openDb creates only the managers that are still null; the current fragment is then told
        // it is hidden.
        super.onPause();
        openDb();
        getCurrentFragmentContent().getFragment().onHiddenChanged(true);

        //保存控件显示的状态
        if (tabs != null) {
            // Each title-bar visibility is saved under its own key, and onRestart reads back the
            // same keys, so a renamed key must change in both places. Views that are still null
            // are skipped.
            Constants.sysInfoEditor.putInt("tabs", tabs.getVisibility());
        }
        if (titleLayout != null) {
            Constants.sysInfoEditor.putInt("titleLayout", titleLayout.getVisibility());
        }
        if (backbtn != null) {
            Constants.sysInfoEditor.putInt("backBtnVisble", backbtn.getVisibility());
        }
        if (lefttitletext != null) {
            Constants.sysInfoEditor.putInt("lefttitleVisble", lefttitletext.getVisibility());
        }
        if (titleLayout1 != null) {
            Constants.sysInfoEditor.putInt("titleLayout1Visble", titleLayout1.getVisibility());
        }
        if (titleLayout2 != null) {
            Constants.sysInfoEditor.putInt("titleLayout2Visble", titleLayout2.getVisibility());
        }
        if (titleLayout3 != null) {
            Constants.sysInfoEditor.putInt("titleLayout3Visble", titleLayout3.getVisibility());
        }
        if (titleLayout4 != null) {
            Constants.sysInfoEditor.putInt("titleLayout4Visble", titleLayout4.getVisibility());
        }
        if (titleLayout5 != null) {
            Constants.sysInfoEditor.putInt("titleLayout5Visble", titleLayout5.getVisibility());
        }
        if (title_logo != null) {
            Constants.sysInfoEditor.putInt("TitleLogoVisble", title_logo.getVisibility());
        }
        if (title_text != null) {
            Constants.sysInfoEditor.putInt("TitleTextVisble", title_text.getVisibility());
        }
        // This one commit writes all of these values plus anything else queued on the shared
        // editor.
        Constants.sysInfoEditor.commit();

        log.debug("go inside");
    }

    //默认选择学校设置为第一个学校
    private void setSelfServiceConfig() {
        // Overwrites the saved school with the first school in the pool on every create, replacing
        // any earlier choice; an empty pool list makes get(0) throw IndexOutOfBoundsException.
        SelfServiceConfig config = Constants.getSelfServiceConfigDBManager().getConfig();
        School school = SchoolPool.getSchoollist().get(0);
        config.setSchoolUuid(school.getSchoolUuid());
        config.setSchoolWtUrl(school.getSchoolWtUrl());
        config.setUrl(school.getSelfUrl());
        config.setSchoolSsid(school.getSchoolSsid());
        Constants.SMS_YOUXIN = school.getEportalUrl();
        Constants.SERVICE_URL_INDEX = school.getDouServerUrl();
        Constants.getSelfServiceConfigDBManager().update(config);
    }

    @Override
    protected void onRestart() {
        // On return from the background: managers reopened if needed, the Wi-Fi interception check
        // started, the saved title-bar state restored, and the notification shown in onStop
        // cancelled.
        super.onRestart();
        //确保数据库已打开
        openDb();

        //如果wifi被认证拦截处于网络断开状态,判断wifi是否取消了认证拦截
        checkIsIsWiFiBlocking();

        //从sharepreference恢复控件显示的状态
        if (tabs != null) {
            // The stored values are View visibility constants; GONE is used for any key onPause
            // never wrote.
            tabs.setVisibility(Constants.sysInfoSpre.getInt("tabs", View.GONE));
        }
        if (titleLayout != null) {
            titleLayout.setVisibility(Constants.sysInfoSpre.getInt("titleLayout", View.GONE));
        }
        if (backbtn != null) {
            backbtn.setVisibility(Constants.sysInfoSpre.getInt("backBtnVisble", View.GONE));
        }
        if (lefttitletext != null) {
            lefttitletext.setVisibility(Constants.sysInfoSpre.getInt("lefttitleVisble", View.GONE));
        }
        if (titleLayout1 != null) {
            titleLayout1.setVisibility(Constants.sysInfoSpre.getInt("titleLayout1Visble", View.GONE));
        }
        if (titleLayout2 != null) {
            titleLayout2.setVisibility(Constants.sysInfoSpre.getInt("titleLayout2Visble", View.GONE));
        }
        if (titleLayout3 != null) {
            titleLayout3.setVisibility(Constants.sysInfoSpre.getInt("titleLayout3Visble", View.GONE));
        }
        if (titleLayout4 != null) {
            titleLayout4.setVisibility(Constants.sysInfoSpre.getInt("titleLayout4Visble", View.GONE));
        }
        if (titleLayout5 != null) {
            titleLayout5.setVisibility(Constants.sysInfoSpre.getInt("titleLayout5Visble", View.GONE));
        }
        if (title_logo != null) {
            title_logo.setVisibility(Constants.sysInfoSpre.getInt("TitleLogoVisble", View.GONE));
        }
        if (title_text != null) {
            title_text.setVisibility(Constants.sysInfoSpre.getInt("TitleTextVisble", View.GONE));
        }
        // Recreated while still null so that cancelNotification below has a helper to act on.
        if (notification == null) {
            notification = new NotificationExtend(this);
        }
        cancelNotification();

    }

    /**
     * Reloads saved credentials into Constants, then starts the interception check; whatever
     * result comes back, the callback asks the one-key view to re-check Wi-Fi blocking.
     */
    private void checkIsIsWiFiBlocking() {

        Constants.loginThisTime = Constants.sysInfoSpre.getString("user", "");

        Constants.passThisTime = BASE64Utils.getFromBASE64(Constants.sysInfoSpre.getString("passwd", ""));

        new ACInterceptAsyncTask().doJob(Constants.oneKeyNetAction, new HttpTaskCallBack() {

            @Override
            public void requestReturned(BackResult result) {
                // Depends on index 0 being the one-key fragment, as built by
                // getFragmentContentList.
                if (fragmentContentList != null
                        && fragmentContentList.get(0) != null) {

                    OneKeyNetFragment oneKeyNetFragment = (OneKeyNetFragment) fragmentContentList
                            .get(0).getFragment();

                    // 获取onekeynet界面实例，检查wifi是否被拦截
                    OneKeyNetContentView contentViewObj = oneKeyNetFragment
                            .getFragmentView();
                    contentViewObj.ifIsWiFiBlocking();

                }

            }
        });
    }

    /***
     * 欢迎页面隐藏导航工具条,登录注册页面显示回退按钮
     */
    public static void setNewWelcomLoginTopAndBottomHidden() {
        // Both ifs are evaluated, so the welcome-page hiding and the login/register title state
        // can each apply in the same call.
        if (getCurrentFragmentContent().getFragment() instanceof OneKeyNetFragment) {
            OneKeyNetFragment oneKeyNetFragment = (OneKeyNetFragment) getCurrentFragmentContent()
                    .getFragment();
            // 新版欢迎页面导航工具条隐藏
            if (oneKeyNetFragment.getFragmentView().getNewWelcomePage() != null
                    && oneKeyNetFragment.getFragmentView().getNewWelcomePage()
                    .getView().getVisibility() == View.VISIBLE) {
                tabs.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);

                // 禁掉SlideMenu
                leftMenu.getmenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            }

            // 登陆页面按照功能打开
            if ((oneKeyNetFragment.getFragmentView().getLoginPage() != null
                    && oneKeyNetFragment.getFragmentView().getLoginPage()
                    .getView().getVisibility() == View.VISIBLE)
                    || (oneKeyNetFragment.getFragmentView().getRegisterPage() != null
                    && oneKeyNetFragment.getFragmentView().getRegisterPage()
                    .getView().getVisibility() == View.VISIBLE)) {
                setLoginAndRegisterBackBtn();
            }

        }
    }

    /**
     * 判断是否为第一次进入application
     *
     * @return 学校列表已初始化时返回true
     */
    public static boolean checkIfFirstComeToAc() {
        // Side effect: isfirstcome is set to the opposite of the returned value, so the
        // first-visit flag clears once SchoolPool is initialised.
        boolean flag = false;
        if (SchoolPool.isInit) {
            isfirstcome = false;
            flag = true;
        } else {
            isfirstcome = true;
        }
        return flag;
    }

    /**
     * 注册wifi监听，wifi未开启时打开wifi
     */
    private void loadWifi() {
        // Constants outlives the activity, so WifiAdmin is built and registerWifi and
        // registerNetConnect run only once per process; Wi-Fi is switched on whenever it is found
        // disabled at create.
        if (Constants.wifiAdmin == null) {
            Constants.wifiAdmin = new WifiAdmin(context);
            Constants.wifiAdmin.registerWifi();
            Constants.wifiAdmin.registerNetConnect();
        }
        if (!Constants.wifiAdmin.checkEnabled()) {
            Constants.wifiAdmin.openWifi();
        }
    }


    /**
     * 打开通讯录
     */
    public static void openPhoneContract(View v) {
        // Uses request code 0, which onActivityResult treats as the contact pick. The result goes
        // to the activity found here, so it reaches this class's handler only when that activity
        // is this MainActivity.
        Activity activity = null;
        // 判断父控件是否为activity,是则将其中的activity显示进来
        if (getCurrentFragmentContent().getFragment().getView().getContext() instanceof Activity) {
            activity = (Activity) getCurrentFragmentContent().getFragment()
                    .getView().getContext();
        }
        //打开手机通信录
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The SSO handler sees every result first. The contact branch below takes the picker's
        // request code 0 with RESULT_OK.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);

        }

        if (requestCode == 0 && resultCode == RESULT_OK) {
            ContentResolver contentResolver = getContentResolver();
            Uri contactData = data.getData();
            // managedQuery ties this cursor to the activity's lifecycle, so only the phone cursor
            // below is closed by hand.
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            // An empty contact cursor skips to the failure toast at the end.
            if (cursor.moveToFirst()) {
                // 先取联系人名称，再用其号码覆盖（多个号码时取最后一个）
                connectPhone = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // Phone rows are matched by contact id; when there are none, connectPhone keeps
                // the display name.
                Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                while (phone.moveToNext()) {
                    connectPhone = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phone.close();

                // After a successful pick the method returns either way; the recommend-friend
                // page, when it exists, is asked to refresh its candidate number.
                if (fragmentContentList != null && fragmentContentList.get(0) != null) {
                    OneKeyNetFragment oneKeyNetFragment = (OneKeyNetFragment) fragmentContentList
                            .get(0).getFragment();
                    OneKeyNetContentView contentViewObj = oneKeyNetFragment.getFragmentView();
                    //获取推荐联系人界面实例
                    if (contentViewObj.getRecommendFriendPage() != null) {
                        contentViewObj.getRecommendFriendPage().setCandidateNum();
                        return;
                    }
                }
                return;
            }
            // Reached only when the contact cursor has no first row.
            Constants.toast_text(context, "获取本地通讯录用户信息失败");
        }
    }

    @Override
    protected void onStop() {
        // Paired with cancelNotification in onRestart, so the notification is shown whenever the
        // activity leaves the screen.
        super.onStop();
        log.debug("程序进入后台");
        showNotification();
    }

    /**
     * Replaces the shared notification with one bound to the current fragment's activity when that
     * context is an Activity; otherwise the old helper stays.
     */
    public static void openNotification() {
        if (getCurrentFragmentContent() != null
                && getCurrentFragmentContent().getFragment().getView().getContext() instanceof Activity) {
            Activity
                    activity = (Activity) getCurrentFragmentContent().getFragment()
                    .getView().getContext();
            notification = new NotificationExtend(activity);
        }
    }

    /**
     * This helper and showNotification below do nothing while notification is null.
     */
    public static void cancelNotification() {
        if (notification != null) {
            notification.cancelNotification();
        }
    }

    public static void showNotification() {
        if (notification != null) {
            notification.showNotification();
        }
    }

    /**
     * Each step creates its manager only while the Constants field is still null, so repeated
     * calls keep existing instances; all are built from the static context, which must already be
     * set.
     */
    public static void openDb() {
        openDataBaseHelper();
        getLogDBManager();
        getSchoolDBManager();
        getNoticeDBManager();
        getSSIDDBManager();
        getSelfServiceConfigDBManager();
        getCandidateDBManager();
    }

    /**
     * Lazy, one-time creation keyed on the Constants field. This getter and the ones below return
     * nothing; callers read the instance from Constants.
     */
    public static void openDataBaseHelper() {
        if (Constants.dataBaseHelper == null) {
            Constants.dataBaseHelper = new DataBaseHelper(context);
        }
    }

    public static void getLogDBManager() {
        if (Constants.logDBManager == null) {
            Constants.logDBManager = new LogDBManager(context);
        }
    }

    public static void getDetailDBManager() {
        if (Constants.detailDBManager == null) {
            Constants.detailDBManager = new OneKeyLoginDetailDBManager(context);
        }
    }

    public static void getSchoolDBManager() {
        if (Constants.schoolDBManager == null) {
            Constants.schoolDBManager = new SchoolDBManager(context);
        }
    }

    public static void getNoticeDBManager() {
        if (Constants.noticeDBManager == null) {
            Constants.noticeDBManager = new NoticeDBManager(context);
        }
    }

    public static void getSSIDDBManager() {
        if (Constants.ssiddbManager == null) {
            Constants.ssiddbManager = new SSIDDBManager(context);
        }
    }

    public static void getSelfServiceConfigDBManager() {
        if (Constants.selfServiceConfigDBManager == null) {
            Constants.selfServiceConfigDBManager = new SelfServiceConfigDBManager(context);
        }
    }

    public static void getCandidateDBManager() {
        if (Constants.candidateDBManager == null) {
            Constants.candidateDBManager = new CandidateDBManager(context);
        }
    }


}
