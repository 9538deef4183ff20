/*
 * A page of comments as returned by a list request: a total count, the entries themselves, and two
 * id bounds, max_id and min_id, kept as strings. The outer object carries no logic. Each entry is
 * a nested CommentData record of string fields, and ordering the ids numerically requires parsing
 * them first.
 */
package com.elvolio.wujiesq.pojo;

import java.util.List;

public class Comment {
    /**
     * Held separately from data, so it is not derived from data.size(); it defaults to 0 when
     * never set.
     */
    private int all_count;
    /**
     * May be null rather than empty if never set, so check it before iterating.
     */
    private List<CommentData> data;
    private String max_id;
    private String min_id;

    public int getAll_count() {
        return all_count;
    }

    public List<CommentData> getData() {
        return data;
    }

    public String getMax_id() {
        return max_id;
    }

    public String getMin_id() {
        return min_id;
    }

    public void setAll_count(int all_count) {
        this.all_count = all_count;
    }

    public void setData(List<CommentData> data) {
        this.data = data;
    }

    public void setMax_id(String max_id) {
        this.max_id = max_id;
    }

    public void setMin_id(String min_id) {
        this.min_id = min_id;
    }

    /**
     * One comment entry. The c_ and p_ prefixed fields come in nickname and uid pairs, and
     * pContent, pId and pStatus form a further group under the p prefix. Every value, including
     * likes and is_zhan, is a string with no conversion here.
     */
    public static class CommentData {

        private String avatar;
        private String c_nickname;
        private String c_uid;
        private String content;
        private String created_at;
        private String form;
        private String id;
        private String is_zhan;
        private String likes;
        private String p_nickname;
        private String p_uid;
        private String type;
        private String pContent;
        private String pId;
        private String pStatus;

        public String getAvatar() {
            return avatar;
        }

        public String getC_nickname() {
            return c_nickname;
        }

        public String getC_uid() {
            return c_uid;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getForm() {
            return form;
        }

        public String getId() {
            return id;
        }

        public String getIs_zhan() {
            return is_zhan;
        }

        public String getLikes() {
            return likes;
        }

        public String getP_nickname() {
            return p_nickname;
        }

        public String getP_uid() {
            return p_uid;
        }

        public String getType() {
            return type;
        }

        /**
         * Accessors for pContent, pId and pStatus are spelled getpContent and so on, keeping the
         * field's lowercase first letter; keep that spelling wherever anything looks these
         * accessors up by name.
         */
        public String getpContent() {
            return pContent;
        }

        public String getpId() {
            return pId;
        }

        public String getpStatus() {
            return pStatus;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setC_nickname(String c_nickname) {
            this.c_nickname = c_nickname;
        }

        public void setC_uid(String c_uid) {
            this.c_uid = c_uid;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setForm(String form) {
            this.form = form;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_zhan(String is_zhan) {
            this.is_zhan = is_zhan;
        }

        public void setLikes(String likes) {
            this.likes = likes;
        }

        public void setP_nickname(String p_nickname) {
            this.p_nickname = p_nickname;
        }

        public void setP_uid(String p_uid) {
            this.p_uid = p_uid;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setpContent(String pContent) {
            this.pContent = pContent;
        }

        public void setpId(String pId) {
            this.pId = pId;
        }

        public void setpStatus(String pStatus) {
            this.pStatus = pStatus;
        }
    }
}
