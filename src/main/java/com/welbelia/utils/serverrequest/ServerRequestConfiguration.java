/*
 * Holds the debug flag, the default ServerOption and a map from request keys to Boolean flags,
 * which ServerRequest reads and writes. Each write method puts true under a key, and each lookup
 * returns the stored flag, or false when the key is absent. The deprecated overloads build the key
 * by joining a tag and an id; the current ones use the tag alone.
 */
package com.welbelia.utils.serverrequest;

import java.util.HashMap;

/**
 * 网络请求的配置信息：调试模式、默认服务器选项及请求记录
 */
public class ServerRequestConfiguration {

	/** 策略：保存所有关于网络请求的状态,只使用网络连接是否进行的 */
	private HashMap<String, Boolean> asyncTaskRecord = new HashMap<String, Boolean>();

	private boolean isDebug;

	private ServerOption mServerOption;

	public ServerRequestConfiguration(boolean isDebug, ServerOption serverOption) {
		this.isDebug = isDebug;
		mServerOption = serverOption;
	}

	@Override
	public String toString() {
		return "HttpRequestConfiguration [asyncTaskRecord="
				+ asyncTaskRecord + "]";
	}
	/**
	 * Returns the live map, so changes made by a caller change later lookups.
	 */
	public HashMap<String, Boolean> getAsyncTaskRecord() {
		return asyncTaskRecord;
	}

	/**
	 * Replaces the whole map, which also drops every record written so far.
	 */
	public ServerRequestConfiguration setAsyncTaskRecord(HashMap<String, Boolean> asyncTaskRecord) {
		this.asyncTaskRecord = asyncTaskRecord;
		return this;
	}


	@Deprecated
	public void WriteLinkRecord(String taskTypeName, long taskId) {
		// Example: tag "Order" with id 12 gives the key "Order12".
		asyncTaskRecord.put(taskTypeName + taskId, true);
	}

	@Deprecated
	public  void WriteLinkRecord(String taskTypeName, String taskId) {
		asyncTaskRecord.put(taskTypeName + taskId, true);
	}

	public void WriteLinkRecord(String taskTypeName) {
		// Within this class the record can only be cleared by replacing the map with
		// setAsyncTaskRecord.
		asyncTaskRecord.put(taskTypeName, true);
	}

	@Deprecated
	public boolean ifLinkRecordExist(String taskTypeName, long taskId) {
		Boolean record = asyncTaskRecord.get(taskTypeName + taskId);
		if (record != null) {
			return record;
		} else {
			return false;
		}
	}

	@Deprecated
	public boolean ifRequestRecordExist(String taskTypeName, String taskId) {
		Boolean record = asyncTaskRecord.get(taskTypeName + taskId);
		if (record != null) {
			return record;
		} else {
			return false;
		}
	}


	public boolean ifRequestRecordExist(String typeTag) {
		Boolean record = asyncTaskRecord.get(typeTag);
		// A missing key and a stored false both give false.
		if (record == null) {
			return false;
		} else {
			return record;
		}
	}

	public boolean isDebug() {
		return isDebug;
	}

	public ServerOption getServerOption() {
		return mServerOption;
	}

}
