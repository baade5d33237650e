/*
 * Holds three boolean options that are passed together to the only constructor and can later be
 * changed one at a time through setters.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;

public class SettingOptionBean implements Serializable{

	/**
	 * There is no no-argument constructor, so every instance must be created with all three flags.
	 */
	public SettingOptionBean(boolean IsDelivery, boolean CanOnlinePay, boolean CanSelf){
		this.IsDelivery = IsDelivery;
		this.CanOnlinePay = CanOnlinePay;
		this.CanSelf = CanSelf;
	}
	
	
	
	private boolean IsDelivery;
	private boolean CanOnlinePay;
	private boolean CanSelf;
	
	
	
	/**
	 * isDelivery reads IsDelivery, while its setter keeps the prefix as setIsDelivery.
	 */
	public boolean isDelivery() {
		return IsDelivery;
	}
	public void setIsDelivery(boolean isDelivery) {
		IsDelivery = isDelivery;
	}
	public boolean isCanOnlinePay() {
		return CanOnlinePay;
	}
	public void setCanOnlinePay(boolean canOnlinePay) {
		CanOnlinePay = canOnlinePay;
	}
	public boolean isCanSelf() {
		return CanSelf;
	}
	public void setCanSelf(boolean canSelf) {
		CanSelf = canSelf;
	}
	
	
	
}
