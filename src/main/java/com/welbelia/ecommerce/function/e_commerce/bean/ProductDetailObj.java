/*
 * Serializable carrier of a product detail reply, with plain getters and setters and no logic. The
 * product is nested as a ProductDetailForProductObj, while the shop's identity, location, payment
 * options and delivery terms are flat fields. Booleans read false and numbers 0 unless set. No
 * field here checks or derives another, so consistency between a flag and its amount rests on the
 * reply.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;

/**
 * Product detail (GetProductDetailsByIdV6): the product with its stock rows, and the shop that
 * sells it with its delivery, self-pickup and payment terms.
 */
public class ProductDetailObj implements Serializable {

    /**
     * The nested product; null when absent.
     */
    private ProductDetailForProductObj Product;
    /**
     * Id of the selling shop, 0 unless set.
     */
    private long ShopId;
    private String ShopName;
    private String ShopLogoImage;
    /**
     * A float average, 0 unless set.
     */
    private float ShopScoreAvg;
    private boolean SelfBusiness;
    /**
     * Latitude and longitude are kept as double.
     */
    private double Lat;
    private double Lng;
    private boolean CanOnlinePay;
    /**
     * Payment options are independent flags, so any mix, including none, can be held.
     */
    private boolean CanCOD;
    /**
     * Self-pickup flag; SelfSub and SelfSubtracting are separate fields that neither sets nor
     * clears this one.
     */
    private boolean CanSelf;
    private boolean SelfSub;
    private float SelfSubtracting;
    /**
     * Delivery flag, kept apart from DeliveryFee; a fee can be set while this reads false.
     */
    private boolean Deliverying;
    /**
     * Fee and threshold amounts are float, unlike the BigDecimal prices of the product beans, so
     * comparing them with a price needs a conversion.
     */
    private float DeliveryFee;
    private boolean DeliverySub;
    private float SatisfiedValue;
    private float DeliverySubtracting;
    /**
     * Separate from DeliveryFee; setting one does not change the other.
     */
    private boolean FreeShipping;

    public ProductDetailForProductObj getProduct() {
        return Product;
    }

    public void setProduct(ProductDetailForProductObj product) {
        Product = product;
    }

    public long getShopId() {
        return ShopId;
    }

    public void setShopId(long shopId) {
        ShopId = shopId;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getShopLogoImage() {
        return ShopLogoImage;
    }

    public void setShopLogoImage(String shopLogoImage) {
        ShopLogoImage = shopLogoImage;
    }

    public float getShopScoreAvg() {
        return ShopScoreAvg;
    }

    public void setShopScoreAvg(float shopScoreAvg) {
        ShopScoreAvg = shopScoreAvg;
    }

    public boolean isSelfBusiness() {
        return SelfBusiness;
    }

    public void setSelfBusiness(boolean selfBusiness) {
        SelfBusiness = selfBusiness;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public double getLng() {
        return Lng;
    }

    public void setLng(double lng) {
        Lng = lng;
    }

    public boolean isCanOnlinePay() {
        return CanOnlinePay;
    }

    public void setCanOnlinePay(boolean canOnlinePay) {
        CanOnlinePay = canOnlinePay;
    }

    public boolean isCanCOD() {
        return CanCOD;
    }

    public void setCanCOD(boolean canCOD) {
        CanCOD = canCOD;
    }

    public boolean isCanSelf() {
        return CanSelf;
    }

    public void setCanSelf(boolean canSelf) {
        CanSelf = canSelf;
    }

    public boolean isSelfSub() {
        return SelfSub;
    }

    public void setSelfSub(boolean selfSub) {
        SelfSub = selfSub;
    }

    public float getSelfSubtracting() {
        return SelfSubtracting;
    }

    public void setSelfSubtracting(float selfSubtracting) {
        SelfSubtracting = selfSubtracting;
    }

    public boolean isDeliverying() {
        return Deliverying;
    }

    public void setDeliverying(boolean deliverying) {
        Deliverying = deliverying;
    }

    public float getDeliveryFee() {
        return DeliveryFee;
    }

    public void setDeliveryFee(float deliveryFee) {
        DeliveryFee = deliveryFee;
    }

    public boolean isDeliverySub() {
        return DeliverySub;
    }

    public void setDeliverySub(boolean deliverySub) {
        DeliverySub = deliverySub;
    }

    public float getSatisfiedValue() {
        return SatisfiedValue;
    }

    public void setSatisfiedValue(float satisfiedValue) {
        SatisfiedValue = satisfiedValue;
    }

    public float getDeliverySubtracting() {
        return DeliverySubtracting;
    }

    public void setDeliverySubtracting(float deliverySubtracting) {
        DeliverySubtracting = deliverySubtracting;
    }

    public boolean isFreeShipping() {
        return FreeShipping;
    }

    public void setFreeShipping(boolean freeShipping) {
        FreeShipping = freeShipping;
    }
}
