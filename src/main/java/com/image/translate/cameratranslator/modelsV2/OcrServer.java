/*
 * Gson model for one server entry with an id, a serverid, a url and a status string, each read
 * from the JSON key named in its annotation; @Keep keeps the fields visible to reflection.
 */
package com.image.translate.cameratranslator.modelsV2;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class OcrServer {

    /**
     * The id is a boxed Long, so a missing or null id stays null rather than 0, and unboxing it
     * without a check throws NullPointerException.
     */
    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    @SerializedName("serverid")
    private Long serverid;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("server_status")
    private String serverStatus;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }



    public String getServerStatus() {
        return serverStatus;
    }

    public void setServerStatus(String serverStatus) {
        this.serverStatus = serverStatus;
    }

    public Long getServerid() {
        return serverid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
