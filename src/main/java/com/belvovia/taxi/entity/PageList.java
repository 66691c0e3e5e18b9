/*
 * Paging state: the page starts at 1 and setCurPage accepts any value unchecked; the page size is
 * fixed at construction.
 */
package com.belvovia.taxi.entity;

/**
 * 分页：当前页（从 1 开始）与每页条数。
 */
public class PageList {

	private int curPage = 1;
	private final int rowPerPage;

	public PageList(int rowPerPage) {
		this.rowPerPage = rowPerPage;
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getRowPerPage() {
		return rowPerPage;
	}
}
