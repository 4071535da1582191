/*
 * Gson model for a scan response whose data key holds a ScanData with the scan's id and the id of
 * its user.
 */
package com.image.translate.cameratranslator.modelsV2;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class Scan {

    @Expose
    @SerializedName("data")
    private ScanData data;


    /**
     * The uploaded scan: its id and its user's id.
     */
    public static class ScanData {
        @Expose
        @SerializedName("id")
        private Integer id;

        /**
         * The user_id key maps to a field named user, and getUser returns this Integer id, or null
         * if the key is absent.
         */
        @Expose
        @SerializedName("user_id")
        private Integer user;

        public Integer getId() {
            return id;
        }

        public Integer getUser() {
            return user;
        }
    }

    public ScanData getData() {
        return data;
    }

    public void setData(ScanData data) {
        this.data = data;
    }

}
