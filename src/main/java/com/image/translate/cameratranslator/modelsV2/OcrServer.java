package com.image.translate.cameratranslator.modelsV2;

import androidx.annotation.Keep;

import k9.c_2;

/**
 * The ids are boxed Long, so they read null rather than 0 when absent, and serverid has no setter.
 */
@Keep
public class OcrServer {

    @k9.a_2
    @c_2("id")
    private Long id;
    @k9.a_2
    @c_2("serverid")
    private Long serverid;
    @k9.a_2
    @c_2("url")
    private String url;
    @k9.a_2
    @c_2("server_status")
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
