/*
 * Gson model for one offer, with identifiers, a title, two price strings, a discount, a sales
 * figure, a description, timestamps and a special string. Each field is filled from the JSON key
 * named in its annotation and has a getter and a setter.
 */
package com.image.translate.cameratranslator.modelsV2;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class Offer {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * Both prices stay as the strings the JSON sent, so a value such as "4.99" is not read as a
     * number here, and any comparison or arithmetic needs parsing first.
     */
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("offer_price")
    private String offerPrice;
    @Expose
    @SerializedName("sku")
    private String sku;
    /**
     * The discount is a primitive int, so a missing or null discount reads as 0, while the boxed
     * id and sales stay null in the same case.
     */
    @Expose
    @SerializedName("discount")
    private int discount;
    @Expose
    @SerializedName("sales")
    private Integer sales;
    @Expose
    @SerializedName("desc")
    private String desc;
    /**
     * createdAt, and updatedAt below it, are typed Object, so Gson picks the runtime type from the
     * JSON value itself, such as a String, a Double, a Map or null; callers must test the type
     * before casting.
     */
    @Expose
    @SerializedName("created_at")
    private Object createdAt;
    @Expose
    @SerializedName("updated_at")
    private Object updatedAt;
    @Expose
    @SerializedName("special")
    private String special;

    public Object getCreatedAt() {
        return createdAt;
    }

    public String getDesc() {
        return desc;
    }

    public int getDiscount() {
        return discount;
    }

    public Integer getId() {
        return id;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public String getPrice() {
        return price;
    }

    public Integer getSales() {
        return sales;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public Object getUpdatedAt() {
        return updatedAt;
    }

    public void setCreatedAt(Object createdAt) {
        this.createdAt = createdAt;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSales(Integer sales) {
        this.sales = sales;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }
}
