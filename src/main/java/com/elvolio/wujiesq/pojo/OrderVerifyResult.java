/*
 * Result of checking an order: an error string, a result code and a list of Entity records
 * describing what the order covered. isPaySuccess reduces the result code to a boolean, and
 * Entity.getExpireTime picks one value out of its expiry array so callers need not index it
 * themselves.
 */
package com.elvolio.wujiesq.pojo;

import java.util.List;

public class OrderVerifyResult {

    private String err;
    private String result;
    private List<Entity> entities;

    public List<Entity> getEntities() {
        return entities;
    }

    public String getErr() {
        return err;
    }

    public String getResult() {
        return result;
    }

    /**
     * Only the exact string "1" counts as success; any other value, including null, yields false
     * because equals is called on the literal.
     */
    public boolean isPaySuccess() {
        return "1".equals(result);
    }

    public void setEntities(List<Entity> entities) {
        this.entities = entities;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public void setResult(String result) {
        this.result = result;
    }


    /**
     * Per-item detail: display strings and counts stored as text, plus nested BrandGoods and Order
     * objects and an array of expiry times.
     */
    public static class Entity {

        private String name;
        private String type;
        private String activity_count;
        private String video_count;
        private String term_name;
        private String detail;
        private String subtitle;
        private String poster;
        private BrandGoods goods;
        private Order order;
        /**
         * Several expiry values may be stored here; getExpireTime exposes only the last one, while
         * getExpire_time returns the whole array.
         */
        private String[] expire_time;
        private String live_count;

        public String getActivity_count() {
            return activity_count;
        }

        public String getDetail() {
            return detail;
        }

        /**
         * Returns the last element of expire_time, so {"a", "b"} gives "b", and returns an empty
         * string when the array has no elements. expire_time must be set, because its length is
         * read before any other check.
         */
        public String getExpireTime() {
            String result = "";
            if (expire_time.length > 0) {
                result = expire_time[expire_time.length - 1];
            }
            return result;
        }

        public String[] getExpire_time() {
            return expire_time;
        }

        public BrandGoods getGoods() {
            return goods;
        }

        public String getLive_count() {
            return live_count;
        }

        public String getName() {
            return name;
        }

        public Order getOrder() {
            return order;
        }

        public String getPoster() {
            return poster;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTerm_name() {
            return term_name;
        }

        public String getType() {
            return type;
        }

        public String getVideo_count() {
            return video_count;
        }

        public void setActivity_count(String activity_count) {
            this.activity_count = activity_count;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setExpire_time(String[] expire_time) {
            this.expire_time = expire_time;
        }

        public void setGoods(BrandGoods goods) {
            this.goods = goods;
        }

        public void setLive_count(String live_count) {
            this.live_count = live_count;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrder(Order order) {
            this.order = order;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTerm_name(String term_name) {
            this.term_name = term_name;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVideo_count(String video_count) {
            this.video_count = video_count;
        }


    }
}
