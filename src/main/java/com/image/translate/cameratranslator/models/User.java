/*
 * Maps a user JSON object through Gson, where each field takes the value of its @SerializedName
 * key. The getters and setters only read and write those fields. A nested Config is parsed from
 * the "config" key with Config's own mapping, and the "packs" array becomes a list of Pack.
 */
package com.image.translate.cameratranslator.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.image.translate.cameratranslator.modelsV2.Pack;

import java.util.List;

@Keep
public class User {

    /**
     * version, scans and rewards are ints without initializers, so a missing key leaves 0.
     */
    @Expose
    @SerializedName("version")
    int version;
    @Expose
    @SerializedName("id")
    String id;
    @Expose
    @SerializedName("price")
    String price;
    @Expose
    @SerializedName("scans")
    int scans;
    @Expose
    @SerializedName("deviceid")
    String deviceid;
    @Expose
    @SerializedName("okey")
    String okey;
    @Expose
    @SerializedName("key")
    String key;
    /**
     * The Java name rewards differs from the JSON key "reward".
     */
    @Expose
    @SerializedName("reward")
    int rewards;
    /**
     * isNoAds, isAlwaysPro and isnotice are strings, not booleans, so callers compare text.
     * isAlwaysPro() returns that String despite its boolean-style name.
     */
    @Expose
    @SerializedName("is_no_ads")
    String isNoAds;
    @Expose
    @SerializedName("alwayspro")
    String isAlwaysPro;
    @Expose
    @SerializedName("noadssku")
    String noadssku;
    @Expose
    @SerializedName("isnotice")
    String isnotice;
    /**
     * config has no getter or setter here and is reached as a package-private field.
     */
    @Expose
    @SerializedName("config")
    Config config;


    public String getDeviceid() {
        return deviceid;
    }

    public String getId() {
        return id;
    }

    public String getIsNoAds() {
        return isNoAds;
    }

    public String getIsnotice() {
        return isnotice;
    }

    public String getKey() {
        return key;
    }

    public String getNoadssku() {
        return noadssku;
    }
    public String getOkey() {
        return okey;
    }

    public List<Pack> getPacks() {
        return packs;
    }

    public String getPrice() {
        return price;
    }

    public int getRewards() {
        return rewards;
    }

    public int getScans() {
        return scans;
    }
    public int getVersion() {
        return version;
    }

    public String isAlwaysPro() {
        return isAlwaysPro;
    }
    public void setAlwaysPro(String alwaysPro) {
        isAlwaysPro = alwaysPro;
    }
    public  void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsNoAds(String isNoAds) {
        this.isNoAds = isNoAds;
    }

    public void setIsnotice(String isnotice) {
        this.isnotice = isnotice;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNoadssku(String noadssku) {
        this.noadssku = noadssku;
    }

    public void setOkey(String okey) {
        this.okey = okey;
    }

    public void setPacks(List<Pack> packs) {
        this.packs = packs;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRewards(int rewards) {
        this.rewards = rewards;
    }

    public void setScans(int scans) {
        this.scans = scans;
    }
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * packs is declared after the accessors and starts null. It stays null when the JSON has no
     * "packs" key, so getPacks() can return null.
     */
    @Expose
    @SerializedName("packs")
    private List<Pack> packs = null;

}
