/*
 * Gson model for a purchase response: the outer object holds the data key, and its Data class
 * carries the record's id, expiry, pack, timestamps, payment fields and three loosely typed
 * values. User reuses Data for its last_purchase field, so a change to these fields or keys
 * changes how both responses parse.
 */
package com.image.translate.cameratranslator.modelsV2;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class PurchaseModel {

    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    /**
     * Data is an inner class, not a static one, so code that builds a Data by hand needs an
     * enclosing instance, as in model.new Data().
     */
    @Keep
    public class Data {

        @Expose
        @SerializedName("id")
        private Integer id;
        /**
         * The expiry and both timestamps stay strings; no date parsing happens here, so callers
         * must parse them in whatever format the server sends.
         */
        @Expose
        @SerializedName("expiry")
        private String expiry;
        /**
         * The pack is parsed with the Packs.Datum model, so the nested pack object must match that
         * type's fields and keys.
         */
        @Expose
        @SerializedName("pack")
        private Packs.Datum pack;
        @Expose
        @SerializedName("created_at")
        private String createdAt;
        @Expose
        @SerializedName("updated_at")
        private String updatedAt;
        /**
         * user, isoffer and scans are typed Object, so each receives whatever JSON value arrives,
         * for example a Double for a number or a Map for an object, and callers must check the
         * type before use.
         */
        @Expose
        @SerializedName("user")
        private Object user;
        @Expose
        @SerializedName("isoffer")
        private Object isoffer;
        @Expose
        @SerializedName("scans")
        private Object scans;
        /**
         * paid, token and order_id are plain strings copied from the JSON; this class only reads
         * or replaces them.
         */
        @Expose
        @SerializedName("paid")
        private String paid;
        @Expose
        @SerializedName("token")
        private String token;
        @Expose
        @SerializedName("order_id")
        private String orderId;
        /**
         * The amount is held as a string, so callers that need it as a number must parse it. For
         * example, Long.parseLong on "1990000" gives 1990000, while a non-numeric value throws
         * NumberFormatException at that point.
         */
        @Expose
        @SerializedName("priceAmountMicros")
        private String priceAmountMicros;
        @Expose
        @SerializedName("priceCurrencyCode")
        private String priceCurrencyCode;

        public String getCreatedAt() {
            return createdAt;
        }

        public String getExpiry() {
            return expiry;
        }

        public Integer getId() {
            return id;
        }

        public Object getIsoffer() {
            return isoffer;
        }

        public Packs.Datum getPack() {
            return pack;
        }

        public String getPaid() {
            return paid;
        }

        public Object getScans() {
            return scans;
        }

        public String getToken() {
            return token;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public Object getUser() {
            return user;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setExpiry(String expiry) {
            this.expiry = expiry;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setIsoffer(Object isoffer) {
            this.isoffer = isoffer;
        }

        public void setPack(Packs.Datum pack) {
            this.pack = pack;
        }

        public void setPaid(String paid) {
            this.paid = paid;
        }

        public void setScans(Object scans) {
            this.scans = scans;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public void setUser(Object user) {
            this.user = user;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPriceAmountMicros(String priceAmountMicros) {
            this.priceAmountMicros = priceAmountMicros;
        }

        public void setPriceCurrencyCode(String priceCurrencyCode) {
            this.priceCurrencyCode = priceCurrencyCode;
        }
    }
}
