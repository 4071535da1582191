package com.image.translate.cameratranslator.modelsV2;

import androidx.annotation.Keep;

import k9.c_2;

@Keep
public class PurchaseModel {

    @k9.a_2
    @c_2("data")
    private Data data;

    /**
     * Returns null when no data was set.
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    /**
     * This is an inner, non-static class, so creating one directly needs an enclosing
     * PurchaseModel instance.
     */
    @Keep
    public class Data {

        @k9.a_2
        @c_2("id")
        private Integer id;
        /**
         * expiry is an unparsed string, and no format or time zone is checked here.
         */
        @k9.a_2
        @c_2("expiry")
        private String expiry;
        @k9.a_2
        @c_2("pack")
        private Packs.Datum pack;
        @k9.a_2
        @c_2("created_at")
        private String createdAt;
        @k9.a_2
        @c_2("updated_at")
        private String updatedAt;
        /**
         * user, isoffer and scans are typed Object, so their runtime type depends on what was
         * stored. Check it before casting.
         */
        @k9.a_2
        @c_2("user")
        private Object user;
        @k9.a_2
        @c_2("isoffer")
        private Object isoffer;
        @k9.a_2
        @c_2("scans")
        private Object scans;
        /**
         * paid is a String, not a boolean, so compare its text rather than treating it as a flag.
         */
        @k9.a_2
        @c_2("paid")
        private String paid;
        @k9.a_2
        @c_2("token")
        private String token;
        @k9.a_2
        @c_2("order_id")
        private String orderId;
        /**
         * Kept as an unparsed string. Under the billing micros convention, 4990000 means 4.99 in
         * priceCurrencyCode, so callers must parse it and divide by 1000000.
         */
        @k9.a_2
        @c_2("priceAmountMicros")
        private String priceAmountMicros;
        @k9.a_2
        @c_2("priceCurrencyCode")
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
