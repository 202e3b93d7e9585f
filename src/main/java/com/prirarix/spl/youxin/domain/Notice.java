/*
 * Represents one notice for display: title, content and URLs parsed from JSON, a read flag, a pin
 * flag and a sort number, plus a local image path that only setters fill. The string constructor
 * copies each non-empty value and parses the numeric ones. getCreateTimeStr turns the stored
 * creation time into display text, and getContentIndetail cuts the content to fit a drawing width
 * measured with the given Paint.
 */
package com.prirarix.spl.youxin.domain;

import android.graphics.Paint;

import com.prirarix.spl.youxin.util.CalendarUtil;
import com.prirarix.spl.youxin.util.CommonAlgorithm;
import com.prirarix.spl.youxin.util.StringUtil;

import java.io.Serializable;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class Notice implements Serializable {

	/*
	 * 公告阅读状态：0 表示未读，1 表示已读
	 */
	public static final int NOTREAD = 0;
	public static final int ISREAD = 1;
	/**
	 * 显示省略号
	 */
	public static final String ELLIP = "...";
	
	private static final long serialVersionUID = 1L;
	
	private int id;
	private String title;
	private String content;
	private String imgUrl = null;
	private String directUrl;
	/**
	 * -1 marks an unset creation time; getCreateTimeStr only recomputes the display string when
	 * the value differs from it.
	 */
	private long createTime = -1;
	private String createTimeStr;
	// 本地所存放图片路径
	private String localImgUrl = null;
	/**
	 * Starts at NOTREAD; only setIsread changes it.
	 */
	private int isread = 0;
	
	/**
	 * 公告的UUID
	 */
	private String noticeDbUuid;
	/**
	 * 是否置顶 
	 */
	private int isTop;
	
	/**
	 * 排序编号
	 */
	private int indexNum;
	
	public Notice()
	{
		
	}
	
	public String getNoticeDbUuid() {
		return noticeDbUuid;
	}

	

	public void setNoticeDbUuid(String noticeDbUuid) {
		this.noticeDbUuid = noticeDbUuid;
	}

	public int getIsTop() {
		return isTop;
	}



	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}



	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	public int getIsread() {
		return isread;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}

	/**
	 * str must parse to a JSON object holding all eight keys read below: each get is followed by
	 * toString, so a missing or null key throws NullPointerException. A present but empty value
	 * keeps the default, so imgUrl stays null and createTime stays -1. id, isread and localImgUrl
	 * are never read from the JSON.
	 */
	public Notice(String str) {
		JSONObject s = (JSONObject) JSONValue.parse(str);
		if(StringUtil.isNotEmpty(s.get("noticeDbUuid").toString()))
		{
			this.noticeDbUuid = s.get("noticeDbUuid").toString();
		}
		if(StringUtil.isNotEmpty(s.get("title").toString()))
		{
			this.title=s.get("title").toString();
		}
		if(StringUtil.isNotEmpty(s.get("content").toString()))
		{
			this.content=s.get("content").toString();
		}
		if(StringUtil.isNotEmpty(s.get("imgUrl").toString()))
		{
			this.imgUrl = s.get("imgUrl").toString();
		}
		if(StringUtil.isNotEmpty(s.get("directUrl").toString()))
		{
			this.directUrl=s.get("directUrl").toString();
		}
		if(StringUtil.isNotEmpty(s.get("isTop").toString()))
		{
			this.isTop=Integer.parseInt(s.get("isTop").toString());
		}
		if(StringUtil.isNotEmpty(s.get("createTime").toString()))
		{
			
			// getCreateTimeStr multiplies this value by 1000 before formatting, so a stored 1000
			// reaches the formatter as 1000000.
			this.createTime=Long.parseLong(s.get("createTime").toString());
		}
		if(StringUtil.isNotEmpty(s.get("indexNum").toString()))
		{
			
			this.indexNum=Integer.parseInt(s.get("indexNum").toString());
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * 按最大显示宽度截取内容，超出部分以省略号代替
	 * @param maxLength
	 * @param textPaint
	 * @return
	 */
	public String getContentIndetail(float maxLength,Paint textPaint) {
		// content must not be null. When the split point is before the end, the first
		// splitPosition characters are kept and ELLIP is appended after the cut.
		int splitPosition=CommonAlgorithm.getSplitPosition(content, maxLength, textPaint);
		if (splitPosition==content.length()) {
			//内容无需截断，直接返回
			return content;
		}
		// For example, if getSplitPosition returns 4 for "abcdefg", the result is "abcd...".
		return content.substring(0,splitPosition)+ELLIP;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public String getCreateTimeStr() {
		if (createTime!=-1) {
			// Each call overwrites the stored string, so a value given to setCreateTimeStr is only
			// returned while createTime is -1.
			createTimeStr=CalendarUtil.getCurrentTimeDisplay(createTime*1000);
		}
		return createTimeStr;
	}

	public String getDirectUrl() {
		return directUrl;
	}

	public void setDirectUrl(String directUrl) {
		this.directUrl = directUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getLocalImgUrl() {
		return localImgUrl;
	}

	public void setLocalImgUrl(String localImgUrl) {
		this.localImgUrl = localImgUrl;
	}

	public int getIndexNum() {
		return indexNum;
	}

	public void setIndexNum(int indexNum) {
		this.indexNum = indexNum;
	}
	
	
}
