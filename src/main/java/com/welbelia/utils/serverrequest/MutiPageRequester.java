/*
 * Abstract HttpRequestable that keeps a page number and a start tag between calls of a multi-page
 * request.
 */
package com.welbelia.utils.serverrequest;

/**
 * mutiPage缓存类
 */
public abstract class MutiPageRequester implements HttpRequestable {

	/**
	 * 页数数据缓存
	 */
	protected long page;

	/**
	 * 数据更新时间标志
	 */
	protected String dtNow;

	protected MutiPageRequester(long page, String startTag) {
		this.page = page;
		this.dtNow = startTag;
	}

	public int getPage() {
		// The page is stored as a long but returned truncated to int.
		return (int) page;
	}

	/**
	 * 刷新时调用
	 */
	public void setDtNow(String dtNow) {
		this.dtNow = dtNow;
	}

	public void setPage(long page) {
		this.page = page;
	}

	/**
	 * 加载更多时page+1
	 */
	public int makePagePlus() {
		return (int) ++page;
	}

	/**
	 * 开始标志
	 */
	public String getStartTag() {
		return dtNow;
	}

	public int makePageDecre() {
		// Steps back one page but not below 1: page 3 becomes 2, page 1 stays 1.
		page = page - 1 >= 1 ? page - 1 : 1;
		return (int) page;
	}

}
