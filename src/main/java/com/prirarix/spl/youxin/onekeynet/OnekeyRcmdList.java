/*
 * Shows the list of recommended contacts gathered by OnekeyRcmdSuccessPage. show() pushes the
 * panel into the parent on first display and rebuilds the rows each time from the static
 * OnekeyRcmdSuccessPage.candidates list. Each candidate becomes a map holding a phone number, a
 * status label and a last-update time, bound to row views through a SimpleAdapter. setListHeight
 * then sizes the list from the row count.
 */
package com.prirarix.spl.youxin.onekeynet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.custom.AbstractContentView;
import com.prirarix.spl.youxin.custom.PushView;
import com.prirarix.spl.youxin.domain.CandidateInfo;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.LayoutUtils;
import com.prirarix.spl.youxin.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <br>
 * 功能简述: 推荐记录列表<br>
 */
public class OnekeyRcmdList {

	private static LogUtil log = LogUtil.getLogger(OnekeyRcmdList.class);
	private LayoutElements layoutElements;
	/** 自身view */
	private PushView view;
	/** 父容器 */
	private AbstractContentView fatherContentView;
	private OneKeyNetContentView onekeyView;
	private Context context;

	SimpleAdapter listItemAdapter;
	private ArrayList<HashMap<String, Object>> listItem;
	
	private class LayoutElements {
		private ListView lv_rcmdList;
		private LinearLayout rmd_mainlayout;
	}

	public OnekeyRcmdList(Context mContext, AbstractContentView father) {

		context = mContext;
		fatherContentView = father;
		// The cast throws ClassCastException unless the parent is a OneKeyNetContentView.
		onekeyView = (OneKeyNetContentView) fatherContentView;
		// init layout
		view = (PushView) View.inflate(context, R.layout.onekeyrcmdlist, null);
		layoutElements = new LayoutElements();
		LayoutUtils.getAllElementsFromLayout(context, layoutElements, view);
		// This initial list is replaced on each setDataToList call.
		listItem = new ArrayList<HashMap<String, Object>>();
	}
	
	public void show() {
		view.setBackTitle(context.getResources().getString(R.string.recommend_list));
		
		if (view.getVisibility() == View.GONE) {
			fatherContentView.setPushWindow(view);
		}
		setDataToList();
	}
	
	private void setDataToList() {
		// A static list shared with the success page, which replaces it on each fetch, so this
		// reflects the latest fetch.
		List<CandidateInfo> candidates = OnekeyRcmdSuccessPage.candidates;
		//先自己组装listItem
		listItem = new ArrayList<HashMap<String, Object>>();
		if(candidates != null && candidates.size() > 0){
			for (int i = 0; i < candidates.size(); i++) {
				CandidateInfo candidate = candidates.get(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("item_phoneNum", candidate.getCandidate_phoneNum());
				// Codes 0, 1 and 2 map to labels; any other code puts no item_status key into that
				// row's map.
				if (candidate.getCandidate_status() == 0) {
					map.put("item_status", "未注册");
				}
				if (candidate.getCandidate_status() == 1) {
					map.put("item_status", "已注册");
				}else if (candidate.getCandidate_status() == 2) {
					map.put("item_status", "已购买");
				}
				map.put("item_rcmdDate", candidate.getLastUpdateTime());
				listItem.add(map);
			}
		}
		// The key array and the id array pair up by position, so their orders must match.
		listItemAdapter = new SimpleAdapter(context, listItem,
				R.layout.recmd_list_item,
				new String[] { "item_phoneNum", "item_status", "item_rcmdDate"},
				new int[] { R.id.item_phoneNum,  R.id.item_status, R.id.item_rcmdDate });
		layoutElements.lv_rcmdList.setAdapter(listItemAdapter);
		
		setListHeight();
	}

	private void setListHeight() {
		// The height is worked out only while the panel is visible. Example: with 3 rows and
		// dip2px(30) returning 90, the height is 270 plus 2 per gap between rows (4), giving 274.
		if(view.isShown()){
			int totalHeight = 0;
			for (int i = 0; i < listItemAdapter.getCount(); i++) {
				// 每一个item按固定高度累加
				totalHeight += (int) Constants.dip2px(30);
			}
			// 获取listview的布局参数
			ViewGroup.LayoutParams params = layoutElements.lv_rcmdList.getLayoutParams();
			// 设置高度
			params.height = totalHeight
					+ ((listItemAdapter.getCount() - 1) * 2);
		}
	}
	
	public PushView getView() {
		return view;
	}


}
