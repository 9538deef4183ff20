/*
 * Wraps a list of Good entries, each with product_id, name, score and price held as strings. Good
 * is nested and Serializable like its holder, so a whole RechargeScore can be serialized with
 * every entry in it.
 */
package com.elvolio.wujiesq.v2.pojo;

import java.io.Serializable;
import java.util.List;

public class RechargeScore implements Serializable {
    private List<Good> goods;

    public List<Good> getGoods() {
        return goods;
    }

    public void setGoods(List<Good> goods) {
        this.goods = goods;
    }

    /**
     * score and price are text; compare or add them only after parsing, since string order puts
     * "100" before "20".
     */
    public static class Good implements Serializable {
        private String product_id;
        private String name;
        private String score;
        private String price;

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
