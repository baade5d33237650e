/*
 * Pairs a product class id with its name, both set once by the constructor and then only readable,
 * and holds int constants for class codes.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;

public class ProductClassObj implements Serializable {
	
	/**
	 * FRESH and HKP are int codes while ProductClassId is long, so comparing them widens the
	 * constant.
	 */
	public static final int FRESH = 3;
	public static final int HKP = 2;
		
	private String Name;
	private long ProductClassId;
	
	public static final int COMMON_PRODUCT = 8;//大类代码
	public static final int TODAY_PRIVILEGE = 9;//大类代码
	public static final int SEMI_PRODUCT = 10;//半成品
	public static final int COOK_MARKET = 11;//私房菜市场

	/**
	 * There are no setters, so an instance keeps these two values for its whole lifetime.
	 */
	public ProductClassObj(long productClassId, String name) {
		super();
		ProductClassId = productClassId;
		Name = name;
	}

	public String getName() {
		return Name;
	}

	public long getProductClassId() {
		return ProductClassId;
	}

	
	
}
