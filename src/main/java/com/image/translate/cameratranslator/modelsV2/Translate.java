/*
 * Gson model for a translation response: the outer object holds the data key, and its Data class
 * carries the record id, the user id, the source and target language, the source and translated
 * text, timestamps and two loosely typed values, each with a getter and a setter.
 */
package com.image.translate.cameratranslator.modelsV2;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class Translate {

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
     * Data is an inner class, not a static one, so creating one by hand needs an enclosing
     * Translate instance, as in translate.new Data().
     */
    @Keep
    public class Data {

        @Expose
        @SerializedName("id")
        private Integer id;
        /**
         * userId is typed String, although Scan maps user_id to an Integer. A JSON number still
         * parses here, because Gson's string adapter reads a number token as its text, so 42
         * becomes "42".
         */
        @Expose
        @SerializedName("user_id")
        private String userId;
        /**
         * Both language values and both texts are stored as sent, with no validation.
         */
        @Expose
        @SerializedName("langsource")
        private String langsource;
        @Expose
        @SerializedName("langtarget")
        private String langtarget;
        @Expose
        @SerializedName("sourcetext")
        private String sourcetext;
        @Expose
        @SerializedName("translated")
        private String translated;
        @Expose
        @SerializedName("created_at")
        private String createdAt;
        @Expose
        @SerializedName("updated_at")
        private String updatedAt;
        /**
         * scanId and sentiment are typed Object, so Gson fills them with a String, Double, Map,
         * List or null according to the JSON, and callers must check the type before casting.
         */
        @Expose
        @SerializedName("scan_id")
        private Object scanId;
        @Expose
        @SerializedName("sentiment")
        private Object sentiment;

        public String getCreatedAt() {
            return createdAt;
        }

        public Integer getId() {
            return id;
        }

        public String getLangsource() {
            return langsource;
        }

        public String getLangtarget() {
            return langtarget;
        }

        public Object getScanId() {
            return scanId;
        }

        public Object getSentiment() {
            return sentiment;
        }

        public String getSourcetext() {
            return sourcetext;
        }

        public String getTranslated() {
            return translated;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public String getUserId() {
            return userId;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setLangsource(String langsource) {
            this.langsource = langsource;
        }

        public void setLangtarget(String langtarget) {
            this.langtarget = langtarget;
        }

        public void setScanId(Object scanId) {
            this.scanId = scanId;
        }

        public void setSentiment(Object sentiment) {
            this.sentiment = sentiment;
        }

        public void setSourcetext(String sourcetext) {
            this.sourcetext = sourcetext;
        }

        public void setTranslated(String translated) {
            this.translated = translated;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
