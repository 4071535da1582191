package com.image.translate.cameratranslator.modelsV2;

import androidx.annotation.Keep;

import k9.c_2;

/**
 * The only field is data, and getData returns null when nothing was set.
 */
@Keep
public class Translate {

    @k9.a_2
    @c_2("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * This is an inner, non-static class, so constructing Data needs an enclosing Translate
     * instance.
     */
    @Keep
    public class Data {

        /**
         * id is a boxed Integer and reads null when absent, while userId is a String.
         */
        @k9.a_2
        @c_2("id")
        private Integer id;
        @k9.a_2
        @c_2("user_id")
        private String userId;
        /**
         * langsource and langtarget are stored as given, with no validation of language codes.
         */
        @k9.a_2
        @c_2("langsource")
        private String langsource;
        @k9.a_2
        @c_2("langtarget")
        private String langtarget;
        @k9.a_2
        @c_2("sourcetext")
        private String sourcetext;
        @k9.a_2
        @c_2("translated")
        private String translated;
        /**
         * The timestamps are unparsed strings.
         */
        @k9.a_2
        @c_2("created_at")
        private String createdAt;
        @k9.a_2
        @c_2("updated_at")
        private String updatedAt;
        /**
         * scanId and sentiment are typed Object, so their runtime type is not fixed. Check it
         * before casting.
         */
        @k9.a_2
        @c_2("scan_id")
        private Object scanId;
        @k9.a_2
        @c_2("sentiment")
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
