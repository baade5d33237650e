/*
 * Holds one status entry of the older reply format, a code and a message. Gson fills it field by
 * field when ResponeDataBean parses a reply, and named constants cover a few codes.
 */
package com.welbelia.mainland.publibs.serverrequest;

import android.content.Context;

import java.io.Serializable;

@Deprecated
public class RequestStatus1 implements Serializable {
	
	/**
	 * 没有返回数据
	 */
	public static final int WANXIA_ERRORCODES_NOTFOUND = 2002;
	
	/**
	 * 参数异常
	 */
	public static final int WANXIA_ERRORCODES_VALUEEXCRPTION = 1003;
	
	/**
	 * 数据null
	 */
	public static final int WANXIA_ERRORCODES_NULL = 1005;
	
	/**
	 * 成功
	 */
	public static final int WANXIA_ERRORCODES_SUCCESS = 1001;
	
	/**
	 * 系统异常
	 */
	public static final int WANXIA_ERRORCODES_SYSTEMEXCRPTION = 1002;
	int StateCode;
	String StateMsg;
	
	public int getStateCode(){
		return StateCode;
	}
	
	public String getStateMsg(){
		return StateMsg;
	}
	
	/**
	 * Returns false only for code 1004, through popupLoginOut; every other code gives true, which
	 * ResponeDataBean uses to decide whether to show a failure toast.
	 */
	public boolean isStateSuccOrError(Context pContext){
		if(StateCode==1004){
			return popupLoginOut(pContext);
		}
		return true;
	}
	
	public boolean isStateSucc(){
		return StateCode==WANXIA_ERRORCODES_SUCCESS;
	}
	
	public boolean isNoData(){
		return StateCode==WANXIA_ERRORCODES_NOTFOUND;
	}
	
	/**
	 * 被登出时的处理，不弹出错误提示
	 * @return
	 */
	private boolean popupLoginOut(Context pContext) {
		return false;
	}
	
}
