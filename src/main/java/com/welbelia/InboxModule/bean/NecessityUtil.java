/*
 * Integer codes for class types and place types, with predicates that test a NecessityClass or a
 * NecessityItem against the class-type codes.
 */
package com.welbelia.InboxModule.bean;

public class NecessityUtil {
		
	/**
	 * Compared with getNecessityClassType(). The three values are distinct, so at most one of the
	 * predicates below is true for any object.
	 */
	public static final int CLASS_TYPE_3 = 1;				// 最后一级INFO
	public static final int CLASS_TYPE_2_LIST = 2;			// 二级LIST
	public static final int CLASS_TYPE_2_DETAIL = 3;		// 二级DETAIL
	
	public static final int TYPE_METRO  = 1;
	public static final int TYPE_BUS = 	2;
	public static final int TYPE_TAXI = 3;
	public static final int TYPE_LIBRARY = 4;
	public static final int TYPE_SHOP = 5;
	public static final int TYPE_POST = 6;
	
	
	/**
	 * Each predicate calls the getter on its argument, so a null argument throws
	 * NullPointerException. The NecessityClass and NecessityItem overloads behave the same way.
	 */
	public static boolean isClassType3(NecessityClass necessity){
		if(necessity.getNecessityClassType() == NecessityUtil.CLASS_TYPE_3){
			return true;
		}
		return false;
	}
	
	public static boolean isClassType3(NecessityItem necessity){
		if(necessity.getNecessityClassType() == NecessityUtil.CLASS_TYPE_3){
			return true;
		}
		return false;
	}
	
	
	public static boolean isClassType2List(NecessityClass necessity){
		if(necessity.getNecessityClassType() == NecessityUtil.CLASS_TYPE_2_LIST){
			return true;
		}
		return false;
	}

	public static boolean isClassType2List(NecessityItem necessity){
		if(necessity.getNecessityClassType() == NecessityUtil.CLASS_TYPE_2_LIST){
			return true;
		}
		return false;
	}
	
	
	public static boolean isClassType2Detail(NecessityClass necessity){
		if(necessity.getNecessityClassType() == NecessityUtil.CLASS_TYPE_2_DETAIL){
			return true;
		}
		return false;
	}
	
	public static boolean isClassType2Detail(NecessityItem necessity){
		if(necessity.getNecessityClassType() == NecessityUtil.CLASS_TYPE_2_DETAIL){
			return true;
		}
		return false;
	}
	
}
