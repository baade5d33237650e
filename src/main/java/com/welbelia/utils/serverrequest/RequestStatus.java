/*
 * Pair of a numeric state code and its message, set in the constructor and read through getters.
 */
package com.welbelia.utils.serverrequest;

/**
 * 返回数据的状态码<br> 
 * 
 */
public class RequestStatus {
	int StateCode;
	String StateMsg;

	public RequestStatus(int StateCode, String StateMsg) {

		this.StateCode = StateCode;
		this.StateMsg = StateMsg;

	}

	public int getStateCode() {
		return StateCode;
	}

	public String getStateMsg() {
		return StateMsg;
	}
}
