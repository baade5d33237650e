package com.welbelia.mainland.publibs.personalcenter;

import java.io.Serializable;

/**
 * 校验用户鉴权串的回调
 */
public class CheckVerifyListener implements Serializable {

	/**
	 * 校验成功
	 * @param user
	 */
	public void VerifySuccess(User user) {

	}

	/**
	 * 校验失败
	 */
	public void VerifyFailure() {

	}

	/**
	 * 取消校验
	 */
	public void VerifyCancle() {

	}

}
