/*
 * Notice tab screen that loads notices from the server into an XListView and keeps them in
 * noticeList, which backs the list adapter. The constructor fetches the first page. After that,
 * pull-down (onRefresh) sends type 0 anchored at maxIndexNum, and pull-up (onLoadMore) sends type
 * 1 anchored at minIndexNum. Both go through queryNotices, which reads the shared type and
 * indexNum fields. Each reply updates the list, the load-more switch and both anchors through
 * updateIndexNumAnchors. A message with what 0 on mHandler opens a dialog that deletes a notice
 * from the local database, its cached image and the list; tapping a row opens the notice in
 * NotifyDetailActivity.
 */
package com.prirarix.spl.youxin.notify;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.custom.AbstractContentView;
import com.prirarix.spl.youxin.custom.SettingDialog;
import com.prirarix.spl.youxin.custom.StartDialog;
import com.prirarix.spl.youxin.custom.XListView;
import com.prirarix.spl.youxin.db.Page;
import com.prirarix.spl.youxin.domain.Notice;
import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.DateUtil;
import com.prirarix.spl.youxin.util.LayoutUtils;
import com.prirarix.spl.youxin.util.LogUtil;
import com.prirarix.spl.youxin.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyContentView extends AbstractContentView implements XListView.IXListViewListener {
    private static LogUtil log = LogUtil.getLogger(NotifyContentView.class);
    private LayoutElements layoutElements;
    private View notifyDetailView;
    /**
     * This list is shared with noticeAdapter, so every change must be followed by
     * notifyDataSetChanged. Row position p in the list view maps to index p-1 because of the
     * header row.
     */
    private ArrayList<Notice> noticeList = new ArrayList<Notice>();
    private Page page;
    private int currentPage = 1;
    private int allCount;
    private int noReadCount;

    private NotifyDetail notifyDetail;
    
    private StartDialog deleteAllDialog;
    private StartDialog deleteOneDialog;
    private NotifyListAdapter noticeAdapter;
    
    private View listViewHeadView;
    
    private LayoutInflater inflater;
    private boolean isDeleteAll = true;
    private Notice tmpNotice;
    
    /**
     * Set at construction so that the first onShow skips refresh; onShow then clears it.
     */
    private boolean isFirst = false;
    /**
     * Anchor sent with the next query. It stays 0 until a reply fills the anchors, and the
     * load-more check in queryNotices depends on that.
     */
    private int indexNum = 0;
    private int type = 1;// 0:下拉    1：上拉
    private int maxIndexNum = 0;// 列表中最大的indexNum 用于下拉刷新时使用
    private int minIndexNum = 0;// 列表中最小的indexNum 用于上拉刷新时使用
    private MyItemClickListener myItemClickListener;
    /**
     * Time of the previous pull-down, formatted as HH:mm; it stays empty until the first pull-down
     * finishes.
     */
    private String refreshTime= "";
    /**
     * Runs on the thread that created this view; onRefresh and onLoadMore also use it to delay
     * their queries.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle data = null;
            switch (msg.what) {

            case 0: {
                // Ignored while the left menu is showing, so the dialog never opens over the menu.
                if(!MainActivity.leftMenu.getmenu().isMenuShowing()){
                    data = msg.getData();
                    final int position = data.getInt("position");
                    
                    // Position 0 is the list header, so position p maps to noticeList index p-1.
                    if (position>0) {
                        final Notice notice = noticeList.get(position-1);
                        SettingDialog dialog = new SettingDialog(context);
                        dialog.setTitle("通知").setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Deletion runs in this order: the database row, then the cached
                                // image file if one exists, then the count, then the in-memory
                                // list.
                                Constants.getNoticeDBManager().deleteById(notice.getId());
                                File file = new File(notice.getLocalImgUrl());
                                if(file.isFile()) {
                                    file.delete();
                                }
                                
    
                                allCount = Constants.noticeDBManager.getAllCount();
    
                                // Removes the notice itself, which may have moved since the dialog opened.
                                noticeList.remove(notice);
                                noticeAdapter.notifyDataSetChanged();
                                log.addLog("NOTIFY", "删除消息:" + notice.getTitle());
                            }
                        });
                        dialog.show();
                    }
                }

                break;
            }
            }
        }
    };

    /**
     * LayoutUtils.getAllElementsFromLayout fills these fields from the inflated layout.
     */
    private class LayoutElements {
        public TextView notice_ClearAllBtn;
        public RelativeLayout notice_BaseLayout;
        public TextView notice_ReadCountText;
        public RelativeLayout notice_ContentLayout;
        public XListView notice_ListView;
        public ProgressBar notify_load_progress;
        
    }

    public NotifyContentView(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        mainlayout = inflater.inflate(R.layout.activity_notice, null);
        // The tab badge is reset to 0 before any data loads.
        MainActivity.getTabImageView("notify").setLabelValue(0); // 启动时先default
        layoutElements = new LayoutElements();
        LayoutUtils.getAllElementsFromLayout(context, layoutElements, mainlayout);
        //调用后台请求
        new QueryNotifyAsyncTask().doJob(indexNum,type, new HttpTaskCallBack() {
            @Override
            public void requestReturned(BackResult result) {
                // The first reply hides the progress bar and turns pull-down refresh on, whether
                // or not it succeeded; refresh stays off until then.
                layoutElements.notify_load_progress.setVisibility(View.GONE);
                layoutElements.notice_ListView.setPullRefreshEnable(true);
                if (result.getStatusCode() == 0) {
                    if (StringUtil.isNotEmpty(result.getResultInfo())) {
                        try {
                            JSONObject obj = new JSONObject(result.getResultInfo());
                            // The code expects {isLast, list}, and each list item is rebuilt as a
                            // Notice from its JSON text and appended.
                            boolean isLast = obj.getBoolean("isLast");
                            JSONArray jsonArray = obj.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Notice notice = new Notice(jsonObject.toString());
                                noticeList.add(notice);
                            }
                            noticeAdapter.notifyDataSetChanged();
                            if (isLast) { // true 表示没有更多
                                layoutElements.notice_ListView.setPullLoadEnable(false);
                            } else { // false 表示有更多
                                layoutElements.notice_ListView.setPullLoadEnable(true);
                            }
                            // The anchors are taken from the whole list, not just this page.
                            updateIndexNumAnchors(noticeList);
                            
                        } catch (JSONException e) {
                            // A malformed reply is only logged, and the list keeps the notices it
                            // already had.
                            log.error(e);
                        }
                    }
                }
            }
        });
        isFirst = true;

        layoutElements.notice_ListView.setOnItemClickListener(new MyItemClickListener());
        
        // Load-more is enabled only if noticeList already holds notices at this point.
        if (noticeList.isEmpty()) {
            layoutElements.notice_ListView.setPullLoadEnable(false);
        } else {
            layoutElements.notice_ListView.setPullLoadEnable(true);
        }
        layoutElements.notice_ListView.setPullRefreshEnable(false);
        noticeAdapter = new NotifyListAdapter(context, 0, noticeList,layoutElements.notice_ListView);
        layoutElements.notice_ListView.setAdapter(noticeAdapter);
        // Registers this view so that pull gestures call onRefresh and onLoadMore.
        layoutElements.notice_ListView.setXListViewListener(this);
    }

    /**
     * Fetches with the type and indexNum last set by onRefresh or onLoadMore and merges the reply
     * into noticeList. Every branch of the callback ends in onLoad, so the pull animations stop on
     * every outcome.
     */
    private void queryNotices() {
        new QueryNotifyAsyncTask().doJob(indexNum,type, new HttpTaskCallBack() {
            @Override
            public void requestReturned(BackResult result) {
                if (result.getStatusCode() == 0) {
                    if (StringUtil.isNotEmpty(result.getResultInfo())) {
                        try {
                            JSONObject obj = new JSONObject(result.getResultInfo());
                            boolean isLast = obj.getBoolean("isLast");
                            JSONArray jsonArray = obj.getJSONArray("list");
                            // Pull-down puts new notices at the top. topCount counts the notices
                            // with isTop 0, assuming they form the front of the list. The response
                            // is walked backwards: isTop 0 items go to index 0, others to index
                            // topCount. Example: list [A(0), B(1)], response [C(0), D(1)] gives
                            // topCount=1, then D goes in at 1 and C at 0, giving [C, A, D, B].
                            if (type==0) {
                                int topCount = 0;
                                for (Notice notice : noticeList) {
                                    if (notice.getIsTop()==0) {
                                        topCount++;
                                    }
                                }
                                for (int i = jsonArray.length() - 1; i >= 0; i--) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Notice notice = new Notice(jsonObject.toString());
                                    if (notice.getIsTop()==0) {
                                        noticeList.add(0, notice);
                                        topCount++;
                                    }else {
                                        noticeList.add(topCount, notice);
                                    }
                                }
                            }else {
                                // Pull-up appends the notices at the end, in reply order.
                                for (int i=0; i<jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Notice notice = new Notice(jsonObject.toString());
                                    noticeList.add(notice);
                                }
                            }
                            noticeAdapter.notifyDataSetChanged();
                            onLoad();
                            // isLast drives load-more only after a pull-up or when no anchor
                            // existed yet. For example, a pull-down with indexNum 57 whose reply
                            // has isLast true leaves load-more unchanged.
                            if (type==1 || indexNum==0) {
                                if (isLast) { // true 表示没有更多
                                    layoutElements.notice_ListView.setPullLoadEnable(false);
                                } else { // false 表示有更多
                                    layoutElements.notice_ListView.setPullLoadEnable(true);
                                }
                            }
                            updateIndexNumAnchors(noticeList);
                        } catch (JSONException e) {
                            // On a parse error the stack trace is printed, the list is redrawn and
                            // the animations are stopped.
                            e.printStackTrace();
                            noticeAdapter.notifyDataSetChanged();
                            onLoad();
                        }
                    }else {
                        // Even with an empty body, a malformed one or a failed request, the pull
                        // animations are stopped.
                        noticeAdapter.notifyDataSetChanged();
                        onLoad();
                    }
                }else{
                    // On a non-zero status nothing is added; the list is only redrawn and the
                    // animations stopped.
                    noticeAdapter.notifyDataSetChanged();
                    onLoad();
                }
            }
        });
    }

    /**
     * Stops both pull animations and labels the header with the time stored by the previous
     * pull-down. For a pull-down, the current time is stored afterwards, so the label lags one
     * refresh behind. For example, with pull-downs at 10:00 and 10:05, the second one shows 10:00
     * and stores 10:05.
     */
    private void onLoad() {
        layoutElements.notice_ListView.stopRefresh();
        layoutElements.notice_ListView.stopLoadMore();
        layoutElements.notice_ListView.setRefreshTime(refreshTime);
        if (type==0) {//下拉刷新
            refreshTime = DateUtil.secToStr(System.currentTimeMillis(), "HH:mm");
        }
    }

    public class MyItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            //position 0 是列表头部，要减一
            if (position-1>=0) {
                Notice notice = noticeList.get(position-1);
                // The whole Notice is passed to NotifyDetailActivity as a Serializable extra under
                // the key notice.
                Intent intent = new Intent(context, NotifyDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("notice", notice);
                intent.putExtras(bundle);
                context.startActivity(intent);
                Constants.mainActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                log.addLog("NOTIFY", "查看消息:" + notice.getTitle());
            }
        }
    }

    @Override
    public void onRefresh() {
        // After a one-second delay, switches to pull-down mode anchored at the largest indexNum
        // held. Setting type and indexNum inside the runnable keeps them matched to the query that
        // follows.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                type = 0;
                indexNum = maxIndexNum;
                queryNotices();
            }

        }, 1000);
    }

    
    @Override
    public void onLoadMore() {
        // currentPage is used only by addData; the query itself is anchored on minIndexNum with
        // type 1.
        currentPage ++;
        mHandler.postDelayed(new Runnable() {
            public void run() {
                type = 1;
                indexNum = minIndexNum;
                queryNotices();
            }
        }, 1000);
    }

    public void refresh() {
    }

    @Override
    public void onShow() {
        // Refresh runs only when Constants.isNotifyTag is set and this is not the first show after
        // construction; afterwards both flags are cleared.
        log.addLog("NOTIFY", "访问消息Tab");
        super.onShow();
        if (Constants.isNotifyTag && !isFirst) {//第一次不自动刷新消息
            refresh();
        }
        isFirst = false;
        Constants.isNotifyTag = false;
    }

    @Override
    public void onBackToFront() {
        super.onBackToFront();
    }

    private void addData() {
        // Uses the current page number and then advances it, so currentPage 2 gives
        // setCurrentPage(2) and update(3, allCount).
        page.setCurrentPage(currentPage++);
        page.update(currentPage, allCount);
        List<Notice> list = Constants.getNoticeDBManager().queryByPage(page);
        // Each notice is inserted at the front, so a page [a, b, c] ends up as c, b, a ahead of
        // the existing notices.
        for (Notice n : list) {
            noticeList.add(0, n);
        }

    }

    public void hideKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 根据列表记录到列表中最大的indexNum最小的
     */
    public void updateIndexNumAnchors(List<Notice> list) {
        // The maximum comes from sorting every indexNum, but the minimum is simply the last item's
        // indexNum, which relies on the list ending with the lowest anchor. For example, indexNums
        // [9, 12, 10, 7] give max 12 and min 7. An empty list leaves both anchors unchanged.
        if (!list.isEmpty()) {
            Integer[] array = new Integer[list.size()];
            for (int i=0; i<list.size(); i++) {
                array[i] = list.get(i).getIndexNum();
            }
            Arrays.sort(array);
            maxIndexNum = array[array.length-1];
            minIndexNum = list.get(list.size()-1).getIndexNum();
        }
    }
    
}
