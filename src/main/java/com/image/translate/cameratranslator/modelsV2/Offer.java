package com.image.translate.cameratranslator.modelsV2;

import androidx.annotation.Keep;

import k9.c_2;

/**
 * Prices stay unparsed strings. discount is a primitive and reads 0 when missing, while id and
 * sales are boxed and read null.
 */
@Keep
public class Offer {

    @k9.a_2
    @c_2("id")
    private Integer id;
    @k9.a_2
    @c_2("title")
    private String title;
    @k9.a_2
    @c_2("price")
    private String price;
    @k9.a_2
    @c_2("offer_price")
    private String offerPrice;
    @k9.a_2
    @c_2("sku")
    private String sku;
    @k9.a_2
    @c_2("discount")
    private int discount;
    @k9.a_2
    @c_2("sales")
    private Integer sales;
    @k9.a_2
    @c_2("desc")
    private String desc;
    /**
     * createdAt and updatedAt are typed Object, so their runtime type is not fixed here. Callers
     * must check it before casting.
     */
    @k9.a_2
    @c_2("created_at")
    private Object createdAt;
    @k9.a_2
    @c_2("updated_at")
    private Object updatedAt;
    @k9.a_2
    @c_2("special")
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
