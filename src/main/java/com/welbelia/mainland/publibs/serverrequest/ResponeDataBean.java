/*
 * Wraps a whole reply in the older format, StateList and ResultData, which one Gson call parses
 * into the type passed to getInstance. Every status check looks only at the first entry of
 * StateList.
 */
package com.welbelia.mainland.publibs.serverrequest;

import android.content.Context;
import android.util.Log;

import com.welbelia.mainland.publibs.R;
import com.welbelia.utils.resource.Toast;
import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 接受服务器返回消息,自动解析为对应的Bean
 * @param <T> 传递你需要解析的Json的实体类,不包含最外围的StateList或者ResultData
 */
@Deprecated
public class ResponeDataBean<T> implements Serializable {
	private ArrayList<RequestStatus1> StateList;
	private T ResultData;
	public T getResultData(){
		return ResultData;
	}

	public ArrayList<RequestStatus1> getStateList(){
		return StateList;
	}
	
	public boolean isStateSucc(){
		boolean isStateSucc=false;
		try {
			// An empty or null StateList throws here; it is logged and the result stays false.
			RequestStatus1 requestStatus1 = StateList.get(0);
			isStateSucc=requestStatus1.isStateSucc();
		} catch (Exception e) {
			Log.e("", "后台返回的结果列表一条都没有，可能后台出错", e);
		}
		return isStateSucc;
	}
	/**
	 * 后台没有返回的时候，这里判断
	 * @return 没有数据时为true
	 */
	public boolean isNoData(){
		boolean isStateSucc=false;
		try {
			RequestStatus1 requestStatus1 = StateList.get(0);
			isStateSucc=requestStatus1.isNoData();
		} catch (Exception e) {
			Log.e("", "后台返回的结果列表一条都没有，可能后台出错", e);
		}
		return isStateSucc;
	}
	
	public boolean isStateSuccOrError(Context pContext){
		boolean isStateSucc=false;
		try {
			RequestStatus1 requestStatus1 = StateList.get(0);
			
			// A failure toast appears for a non-success first code unless it is 1004. The return
			// value is still only whether that code is success.
			if (requestStatus1.getStateCode() != RequestStatus1.WANXIA_ERRORCODES_SUCCESS) {
				if(requestStatus1.isStateSuccOrError(pContext)){
					Toast.Short(pContext, R.string.util_toast_network_fail);
				}
			}
			isStateSucc=requestStatus1.isStateSucc();
		} catch (Exception e) {
			Log.e("", "后台返回的结果列表一条都没有，可能后台出错", e);
		}
		return isStateSucc;
	}
	
	/**
	 * Builds and returns a separate bean without touching this one's fields. pType must describe
	 * the full ResponeDataBean type, since the whole reply is parsed into it. On a parse error a
	 * toast is shown and null is returned.
	 */
	public ResponeDataBean<T> getInstance(Context pContext, String responeData,Type pType){
		ResponeDataBean<T> rResponeDataBean =null;
		try {
			 rResponeDataBean = new Gson()
					.fromJson(responeData, pType);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.Short(pContext, R.string.util_toast_network_fail);
		}
		return rResponeDataBean;
	}
}
