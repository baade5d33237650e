/*
 * Holds one trade record: free-text and contact fields, the users and times for adding and
 * auditing, status, view count and image list, plus the paging position used by list screens. Most
 * fields have a plain getter and setter, but the add, audit and offline time getters pass the
 * stored raw string through Helper_Date.Date_Transform_ToDateTime, so they return a reformatted
 * value. Through PageBuzObj it exposes TradeId as the item id and CurrentServerTime as the start
 * tag, and stores pagination and row number in separate fields that do not come from the trade
 * data.
 */
package com.welbelia.fun.trademoudle.trade.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.utils.helper.Helper_Date;
import com.welbelia.utils.widget.multiImageView.model.bean.ImageUrlBean;

import java.util.List;

public class TradeBean implements PageBuzObj
{
	public static final String ID_LOCAL_ADDITION       = "LOCAL_ADDITION_ID_Trade";
	/**
	 * Kept as the raw string it was set with; only getAddTime converts it, so passing getAddTime()
	 * back into setAddTime stores an already converted value.
	 */
	private String       AddTime;
	private long         AddUserId;
	private String       AuditTime;
	private long         AuditUserId;
	private String       Brief;
	private String       CategoryName;
	private String       Content;
	/**
	 * No setter exists in this class, so this stays null for beans built by either constructor
	 * here; it is also what getStartTag returns.
	 */
	private String       CurrentServerTime;
	private String       DisapproveReason;
	private String       ImageURL;
	private String       Name;
	private String       OfflineTime;
	private int          PVCount;
	private String       TelPhone;
	/**
	 * Only the two-argument constructor writes this field in this class; it doubles as the
	 * PageBuzObj id returned by getIdStr.
	 */
	private String       TradeId;
	private long         TradeCategoryId;
	private long         TradeNo;
	private long         TradePlatformId;
	private int          TradeStatus;
	private String       TradeStatusDesc;
	private String       UserName;
	private List<ImageUrlBean> ImageListEntity;


	public String getImageURL ()
	{
		return ImageURL;
	}

	public void setImageURL (final String imageURL)
	{
		ImageURL = imageURL;
	}

	public String getCategoryName ()
	{
		return CategoryName;
	}

	public void setCategoryName (final String categoryName)
	{
		CategoryName = categoryName;
	}

	public long getTradePlatformId ()
	{
		return TradePlatformId;
	}

	public void setTradePlatformId (final long tradePlatformId)
	{
		TradePlatformId = tradePlatformId;
	}

	public long getTradeCategoryId ()
	{
		return TradeCategoryId;
	}

	public void setTradeCategoryId (final long tradeCategoryId)
	{
		TradeCategoryId = tradeCategoryId;
	}

	/**
	 * Converts on every call instead of caching, so the result always follows the current raw
	 * AddTime.
	 */
	public String getAddTime ()
	{
		return Helper_Date.Date_Transform_ToDateTime (AddTime);
	}

	public void setAddTime (final String addTime)
	{
		AddTime = addTime;
	}

	public long getAddUserId ()
	{
		return AddUserId;
	}

	public void setAddUserId (final long addUserId)
	{
		AddUserId = addUserId;
	}

	public long getTradeNo ()
	{
		return TradeNo;
	}

	public void setTradeNo (final long tradeNo)
	{
		TradeNo = tradeNo;
	}

	public String getUserName ()
	{
		return UserName;
	}

	public void setUserName (final String userName)
	{
		UserName = userName;
	}

	public String getTelPhone ()
	{
		return TelPhone;
	}

	public void setTelPhone (final String telPhone)
	{
		TelPhone = telPhone;
	}

	public String getBrief ()
	{
		return Brief;
	}

	public void setBrief (final String brief)
	{
		Brief = brief;
	}

	public String getContent ()
	{
		return Content;
	}

	public void setContent (final String content)
	{
		Content = content;
	}

	public int getTradeStatus ()
	{
		return TradeStatus;
	}

	public String getTradeStatusDesc ()
	{
		return TradeStatusDesc;
	}

	public void setTradeStatusDesc (final String tradeStatusDesc)
	{
		TradeStatusDesc = tradeStatusDesc;
	}

	/**
	 * Same conversion as getAddTime, applied to the raw audit time string.
	 */
	public String getAuditTime ()
	{
		return Helper_Date.Date_Transform_ToDateTime (AuditTime);
	}

	public void setAuditTime (final String auditTime)
	{
		AuditTime = auditTime;
	}

	public long getAuditUserId ()
	{
		return AuditUserId;
	}

	public void setAuditUserId (final long auditUserId)
	{
		AuditUserId = auditUserId;
	}

	public String getDisapproveReason ()
	{
		return DisapproveReason;
	}

	public void setDisapproveReason (final String disapproveReason)
	{
		DisapproveReason = disapproveReason;
	}

	/**
	 * Same conversion as getAddTime, applied to the raw offline time string.
	 */
	public String getOfflineTime ()
	{
		return Helper_Date.Date_Transform_ToDateTime (OfflineTime);
	}

	public void setOfflineTime (final String offlineTime)
	{
		OfflineTime = offlineTime;
	}

	public int getPVCount ()
	{
		return PVCount;
	}

	public void setPVCount (final int PVCount)
	{
		this.PVCount = PVCount;
	}

	public List<ImageUrlBean> getImageListEntity ()
	{
		return ImageListEntity;
	}

	public void setImageListEntity (final List<ImageUrlBean> imageListEntity)
	{
		ImageListEntity = imageListEntity;
	}

	public void setTradeStatus (final int tradeStatus)
	{
		TradeStatus = tradeStatus;
	}

	/**
	 * Paging position of this bean within a loaded page, read and written only through the
	 * PageBuzObj methods below and independent of the trade fields above.
	 */
	private int  mPagination;
	private int  mRowNumber;

	public TradeBean ()
	{
	}

	/**
	 * The only way to set TradeId and Name in this class; every other field keeps its default
	 * (null, 0 or null list). Example: new TradeBean("3", "Trade 3") gives getIdStr() "3" and
	 * getName() "Trade 3".
	 */
	public TradeBean (final String tradeId, final String name)
	{
		TradeId = tradeId;
		Name = name;
	}

	/**
	 * Returns a bean with every field at its default: null strings and list, zero numbers and
	 * paging values.
	 */
	public static TradeBean newAdditionInstance ()
	{
		return new TradeBean ();
	}

	public String getName ()
	{
		return Name;
	}


	public String getCurrentServerTime()
	{
		return CurrentServerTime;
	}

	public String getTradeId ()
	{
		return TradeId;
	}

	@Override
	public int getPagination ()
	{
		return mPagination;
	}

	@Override
	public void setPagination (final int pagination)
	{
		this.mPagination = pagination;
	}

	@Override
	public int getRowNumber ()
	{
		return mRowNumber;
	}

	@Override
	public void setRowNumber (final int rowNumber)
	{
		this.mRowNumber = rowNumber;
	}

	/**
	 * The start tag is the server time carried by this bean, so it is null unless that field was
	 * filled in outside this class.
	 */
	@Override
	public String getStartTag ()
	{
		return CurrentServerTime;
	}

	/**
	 * Returns the same value as getTradeId, so the paging code and the trade code see the same id.
	 */
	@Override
	public String getIdStr ()
	{
		return TradeId;
	}
}
