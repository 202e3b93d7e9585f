/*
 * Holds one suggestion's text and time and formats both for display, cutting the text to fit a
 * width and turning seconds into a date string.
 */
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
	 * @param maxLength
	 * @param textPaint
	 * @return
	 */
	public String getSuggestTextIndetail(float maxLength, Paint textPaint) {
		int splitPosition = CommonAlgorithm.getSplitPosition(suggestText, maxLength, textPaint);
		if (splitPosition == suggestText.length()) {
			//内容无需截断，直接返回
			return suggestText;
		}
		return suggestText.substring(0, splitPosition) + ELLIP;
	}

	public String getSubmitDateStr() {
		// Seconds to milliseconds: 1500000000 becomes 1500000000000 before formatting.
		return CalendarUtil.getDate(submitDate * 1000);
	}
}
