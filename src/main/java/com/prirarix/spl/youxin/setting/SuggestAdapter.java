/*
 * Binds a list of Suggest items into rows built from the formlistitem layout, reusing recycled
 * rows through a ViewHolder kept in each row's tag. Each row shows the text Suggest builds for a
 * width limit scaled by the screen, measured with the row's paint, plus its submit date.
 */
package com.prirarix.spl.youxin.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.domain.Suggest;
import com.prirarix.spl.youxin.util.Constants;

import java.util.ArrayList;

public class SuggestAdapter extends ArrayAdapter<Suggest> {
	Context context;
	/**
	 * getView divides this by Constants.getScreenScale() before passing it to the Suggest text
	 * method, so a scale of 2 gives a limit of 200.
	 */
	public static final int MAX_CONTENT_LENGTH = 400;
	boolean scrolled = false;
	int last_show = -1;
	public SuggestAdapter(Context context, int textViewResourceId,
			ArrayList<Suggest> showlist) {
		super(context, textViewResourceId, showlist);
		this.context = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a new row is inflated and searched. A recycled row already carries its holder, so
		// findViewById runs once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.formlistitem, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.listlayout = (RelativeLayout) convertView
					.findViewById(R.id.listitem_layout);
			viewHolder.firstLine = (TextView) convertView
					.findViewById(R.id.listitem_firstline);
			viewHolder.secondLine = (TextView) convertView
					.findViewById(R.id.listitem_secondline);
			// Hidden only at inflation, and nothing here shows it again, so every row stays on one
			// line.
			viewHolder.secondLine.setVisibility(View.GONE);
			viewHolder.dateText = (TextView) convertView
					.findViewById(R.id.listitem_date);
			// The else branch casts getTag back to ViewHolder, so the tag must be set here.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		final Suggest item = getItem(position);
		if(scrolled){
			scrolled =false;
		}
		// 按屏幕比例限制显示宽度
		viewHolder.firstLine.setText(item.getSuggestTextIndetail(MAX_CONTENT_LENGTH/Constants.getScreenScale(),viewHolder.firstLine.getPaint()));
		viewHolder.dateText.setText(item.getSubmitDateStr());
		return convertView;
	}
	/**
	 * Caches a row's child views so rebinding a recycled row skips the lookups.
	 */
	private class ViewHolder {
		RelativeLayout listlayout;//==>整个item的布局
		TextView status;// item status
		ImageView statusLightImg; // item的信号灯
		TextView firstLine; // item的提交的意见的内容
		TextView secondLine; // 第二列数据
		TextView dateText; // 提交意见的日期

	}
}
