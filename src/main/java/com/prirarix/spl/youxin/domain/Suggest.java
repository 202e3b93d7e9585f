package com.prirarix.spl.youxin.domain;

import android.graphics.Paint;

import com.prirarix.spl.youxin.util.CalendarUtil;
import com.prirarix.spl.youxin.util.CommonAlgorithm;

/**
 * One row of the suggest table: a submitted suggestion. submitDate is in seconds.
 */
public class Suggest {

	/**
	 * 显示省略号
	 */
	public static final String ELLIP = "...";

	private long submitDate;
	private String suggestText;

	/**
	 * 按最大显示宽度截取意见内容，超出部分以省略号代替
	 * @param MaxLength
	 * @param textPaint
	 * @return
	 */
	public String getSuggestTextIndetail(float MaxLength, Paint textPaint) {
		int devide = CommonAlgorithm.getSplitPosition(suggestText, MaxLength, textPaint);
		if (devide == suggestText.length()) {
			//内容无需截断，直接返回
			return suggestText;
		}
		return suggestText.substring(0, devide) + ELLIP;
	}

	public String getSubmitDateStr() {
		return CalendarUtil.getDate(submitDate * 1000);
	}
}
