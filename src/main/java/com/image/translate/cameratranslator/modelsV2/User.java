/*
 * Gson model for a user account response, with identity and profile fields, pro and subscription
 * flags, numeric fields, and nested data reused from other models: an announcement, the last
 * purchase as PurchaseModel.Data, OcrServer, Offer and Pack lists, and a config. Each field is
 * filled from the JSON key named in its annotation. When a key is missing, primitives default to
 * false or 0 and objects to null.
 */
package com.image.translate.cameratranslator.modelsV2;

import androidx.annotation.Keep;

import com.image.translate.cameratranslator.models.Announcement;
import com.image.translate.cameratranslator.models.Config;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class User {


    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("expiry")
    private String expiry;
    /**
     * The field keeps the snake_case name of its key, so its accessors are getOld_scans and
     * setOld_scans.
     */
    @Expose
    @SerializedName("old_scans")
    private int old_scans;
    @Expose
    @SerializedName("tracking")
    private boolean tracking;
    @Expose
    @SerializedName("googleid")
    private String googleid;
    /**
     * value and value_thres are doubles with setters, and this class enforces no relation between
     * them; a missing key reads as 0.0.
     */
    @Expose
    @SerializedName("value")
    private double value;
    @Expose
    @SerializedName("value_thres")
    private double valuethres;
    /**
     * The explicit 0 matches the default for a long, so a response without diff reads 0 either
     * way.
     */
    @Expose
    @SerializedName("diff")
    private long diff = 0;

    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * pro and pro_country are primitives, so an absent key reads as false rather than unknown.
     */
    @Expose
    @SerializedName("pro")
    private boolean pro;
    @Expose
    @SerializedName("pro_country")
    private boolean proCountry;
    /**
     * emailVerifiedAt is typed Object, so it holds whatever JSON value arrives, such as a String,
     * or null.
     */
    @Expose
    @SerializedName("email_verified_at")
    private Object emailVerifiedAt;
    @Expose
    @SerializedName("dp")
    private String dp;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    @Expose
    @SerializedName("location")
    private String location;
    @Expose
    @SerializedName("announcement")
    private Announcement announcement;
    /**
     * The purchase shares PurchaseModel.Data, so the last_purchase object parses with that class's
     * keys, including its pack as Packs.Datum.
     */
    @Expose
    @SerializedName("last_purchase")
    private PurchaseModel.Data purchase;
    /**
     * The lists start null and stay null when their key is absent, so callers must check before
     * iterating; a JSON empty array gives an empty list instead.
     */
    @Expose
    @SerializedName("ocr_servers")
    private List<OcrServer> ocrServers = null;
    @Expose
    @SerializedName("offers")
    private List<Offer> offers = null;
    @Expose
    @SerializedName("packs")
    private List<Pack> packs = null;

    @Expose
    @SerializedName("config")
    private Config config = null;

    public Announcement getAnnouncement() {
        return announcement;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDp() {
        return dp;
    }

    public String getEmail() {
        return email;
    }

    public Object getEmailVerifiedAt() {
        return emailVerifiedAt;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getGoogleid() {
        return googleid;
    }

    public Integer getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public List<OcrServer> getOcrServers() {
        return ocrServers;
    }

    public List<Offer> getOffers() {
        return offers;
    }

    public int getOld_scans() {
        return old_scans;
    }

    public List<Pack> getPacks() {
        return packs;
    }

    /**
     * This getter is named get rather than is, unlike isProCountry and isTracking, so code looking
     * for an isPro accessor will not find one.
     */
    public boolean getPro() {
        return pro;
    }


    public PurchaseModel.Data getPurchase() {
        return purchase;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public double getValue() {
        return value;
    }

    public double getValuethres() {
        return valuethres;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailVerifiedAt(Object emailVerifiedAt) {
        this.emailVerifiedAt = emailVerifiedAt;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setGoogleid(String googleid) {
        this.googleid = googleid;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOcrServers(List<OcrServer> ocrServers) {
        this.ocrServers = ocrServers;
    }

    public void setOffers(List<Offer> offers) {
        this.offers = offers;
    }

    public void setOld_scans(int old_scans) {
        this.old_scans = old_scans;
    }

    public void setPacks(List<Pack> packs) {
        this.packs = packs;
    }

    public void setPro(boolean pro) {
        this.pro = pro;
    }


    public void setPurchase(PurchaseModel.Data purchase) {
        this.purchase = purchase;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setValuethres(double valuethres) {
        this.valuethres = valuethres;
    }

    public long getDiff() {
        return diff;
    }

    public void setDiff(long diff) {
        this.diff = diff;
    }

    /**
     * The field name and the JSON key are both isOldPro, while its accessors are isOldPro and
     * setOldPro; isOldSubs below follows the same pattern.
     */
    @Expose
    @SerializedName("isOldPro")
    private boolean isOldPro;
    @Expose
    @SerializedName("isOldSubs")
    private boolean isOldSubs;

    public boolean isOldPro() {
        return isOldPro;
    }

    public void setOldPro(boolean oldPro) {
        isOldPro = oldPro;
    }

    public boolean isOldSubs() {
        return isOldSubs;
    }

    public void setOldSubs(boolean oldSubs) {
        isOldSubs = oldSubs;
    }

    public boolean isProCountry() {
        return proCountry;
    }

    public boolean isTracking() {
        return tracking;
    }

    public void setProCountry(boolean proCountry) {
        this.proCountry = proCountry;
    }

    public void setTracking(boolean tracking) {
        this.tracking = tracking;
    }
}
