/*
 * Holds one work tray: its id, its name, a server time and its list of issue categories. It
 * exposes these through the PageBuzObj contract, so paged list code uses the id as the item key
 * and the server time as the start tag. After construction, only the paging position and row
 * number can be changed.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkTrayBean implements PageBuzObj, Serializable
{
	public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_WorkTray";

	private String MalfunctionClassId;//工作托盘离散值ID
	private String Name;//工作托盘名称
	private String CurrentServerTime;
	/**
	 * Stored as passed with no copy, so getWorkIssue returns the same list instance the
	 * constructor caller supplied, and changes made by either side are shared.
	 */
	private ArrayList<WorkIssueBean> IssueClass;//故障分类，多个离散值

	/**
	 * Paging bookkeeping written by whatever pages the list; both default to 0.
	 */
	private int mPagination;
	private int mRowNumber;

	public WorkTrayBean()
	{
	}

	public WorkTrayBean(String	mWorkTrayId, String mWorkTrayName, ArrayList<WorkIssueBean> workIssue)
	{
		MalfunctionClassId = mWorkTrayId;
		Name = mWorkTrayName;
		IssueClass = workIssue;
	}

	public String getWorkTrayId()
	{
		return MalfunctionClassId;
	}

	public String getName()
	{
		return Name;
	}

	public String getCurrentServerTime()
	{
		return CurrentServerTime;
	}

	public ArrayList<WorkIssueBean> getWorkIssue()
	{
		return IssueClass;
	}

	@Override public int getPagination()
	{
		return mPagination;
	}

	@Override public void setPagination(int pagination)
	{
		this.mPagination = pagination;
	}

	@Override public int getRowNumber()
	{
		return mRowNumber;
	}

	@Override public void setRowNumber(int rowNumber)
	{
		mRowNumber = rowNumber;
	}

	/**
	 * The paging start tag is the server time, which neither constructor sets, so it is null for
	 * beans built here.
	 */
	@Override public String getStartTag()
	{
		return CurrentServerTime;
	}

	@Override public String getIdStr()
	{
		return MalfunctionClassId;
	}

	/**
	 * Returns a bean whose fields are all null and whose paging values are 0.
	 */
	public static WorkTrayBean newAdditionInstance()
	{
		return new WorkTrayBean();
	}

}
