/*
 * Generic wrapper around one ResultData list of any element type, stored and returned as the same
 * reference.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;
import java.util.List;

public class SimpleShopCartItemRootBean<T> implements Serializable {
	private List<T> ResultData;

	public void setResultData(List<T> ResultData) {
		this.ResultData = ResultData;
	}

	public List<T> getResultData() {
		return this.ResultData;
	}
}
