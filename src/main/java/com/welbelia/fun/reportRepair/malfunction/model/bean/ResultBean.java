/*
 * A result code and message returned through BaseBuzObjDataManager.ResultType, set once by the
 * two-argument constructor and read through getters.
 */
package com.welbelia.fun.reportRepair.malfunction.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ResultBean implements BaseBuzObjDataManager.ResultType {

	private String ResultMessage;

	// Never assigned in this class, so getType returns 0.
	@Deprecated
	private int type;
	@Deprecated
	public  int getType() {
		return type;
	}

	private int  ResultType;

	public ResultBean() {
	}

	// The only way to set the result code and message; the no-argument form leaves 0 and null.
	public ResultBean(int resultType, String resultMessage) {
		ResultType = resultType;
		ResultMessage = resultMessage;
	}


	public int getResultType() {
		return ResultType;
	}

	public String getResultMessage() {
		return ResultMessage;
	}



}
