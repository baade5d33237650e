/*
 * Defines the int codes for two separate fields, the class type and the type, and gives static
 * predicates that compare a NecessityClass or a NecessityItem against them. The class-type checks
 * exist for both argument types. The type checks exist only for the combinations written here.
 */
package com.welbelia.NecessityModule.bean;

public class NecessityUtil {
  /**
   * Class-type codes are compared against getNecessityClassType. The TYPE_ codes below are
   * compared against getType, so TYPE_BUS and CLASS_TYPE_2_LIST both being 2 does not clash.
   */
  public static final int CLASS_TYPE_3 = 1;
  public static final int CLASS_TYPE_2_LIST = 2;
  public static final int CLASS_TYPE_2_DETAIL = 3;
  public static final int TYPE_BUS = 2;
  public static final int TYPE_METRO = 1;

  public static final int TYPE_TAXI = 3;
  public static final int TYPE_LIBRARY = 4;
  public static final int TYPE_SHOP = 5;
  public static final int TYPE_POST = 6;

  /**
   * Each predicate calls a getter on its argument, so passing null throws NullPointerException.
   */
  public static boolean isClassType3(NecessityClass necessityClass){
    return necessityClass.getNecessityClassType() == CLASS_TYPE_3;
  }
  public static boolean isClassType3(NecessityItem necessityItem){
    return necessityItem.getNecessityClassType() == CLASS_TYPE_3;
  }
  public static boolean isClassType2List(NecessityClass necessityClass){
    return necessityClass.getNecessityClassType() == CLASS_TYPE_2_LIST;
  }
  public static boolean isClassType2List(NecessityItem necessityItem){
    return necessityItem.getNecessityClassType() == CLASS_TYPE_2_LIST;
  }

  public static boolean isClassType2Detail(NecessityClass necessityClass){
    return necessityClass.getNecessityClassType() == CLASS_TYPE_2_DETAIL;
  }
  public static boolean isClassType2Detail(NecessityItem necessityItem){
    return necessityItem.getNecessityClassType() == CLASS_TYPE_2_DETAIL;
  }


  public static boolean isBusType(NecessityItem necessityItem){
    return necessityItem.getType() == TYPE_BUS;
  }

  public static boolean isTaxi(NecessityClass necessityClass){
    return necessityClass.getType() == TYPE_TAXI;
  }

  public static boolean isMetro(NecessityItem necessityItem){
    return necessityItem.getType() == NecessityUtil.TYPE_METRO;
  }
}
