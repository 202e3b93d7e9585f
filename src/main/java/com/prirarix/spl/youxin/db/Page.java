/*
 * Holds paging state for a query. update stores the page and the row total and derives the page
 * count, and getStartIndex turns the 1-based page into a row offset.
 */
package com.prirarix.spl.youxin.db;

/**
 * Paging state for NoticeDBManager.queryByPage. Pages count from 1.
 */
public class Page {
	
	private int currentPage = 1;
	private int pageSize = 10;
	private int totalCount;
	private int totalPage;
	
	public Page() {
	}
	
	/**
	 * 更新当前页和总条数，并重新计算总页数
	 * 
	 * @param currentPage
	 * @param totalCount
	 */
	public void update(int currentPage, int totalCount) {
		this.currentPage = currentPage;
		this.totalCount = totalCount;
		// Rounds up: 25 rows at 10 per page give (25 + 9) / 10 = 3 pages, and 0 rows give 0 pages.
		this.totalPage = (totalCount + pageSize - 1) / pageSize;
	}
	
	/**
	 * 当前页第一条记录的下标
	 * 
	 * @return
	 */
	public int getStartIndex() {
		return (currentPage - 1) * pageSize;
	}
	
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	
	public int getPageSize() {
		return pageSize;
	}
	
	public int getTotalCount() {
		return totalCount;
	}
	
}
