/*
 * Holds a total and a list of discount entries, where each entry carries a count and a type code
 * that two methods turn into a full label or a one-character label. The total is a separate String
 * and is not computed from the list.
 */
package com.elvolio.wujiesq.v2.pojo;

import java.util.List;

public class Discount {
    private List<Entity> list;
    private String total;

    public List<Entity> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    public void setList(List<Entity> list) {
        this.list = list;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public static class Entity {
        private String num;
        private String type;

        public String getNum() {
            return num;
        }

        /**
         * The recognised codes are "1", "3", "4" and "5"; "2", any other value or null falls
         * through to the empty string. getTypeName tests the same codes, so a new code must be
         * added to both.
         */
        public String getShortTypeName() {
            if ("1".equals(type)) {
                return "订";
            }
            if ("3".equals(type)) {
                return "￥";
            }
            if ("4".equals(type)) {
                return "品";
            }
            if ("5".equals(type)) {
                return "奖";
            }
            return "";
        }

        public String getType() {
            return type;
        }

        public String getTypeName() {
            if ("1".equals(type)) {
                return "考察订金抵扣";
            }
            if ("3".equals(type)) {
                return "通用红包";
            }
            if ("4".equals(type)) {
                return "品牌红包";
            }
            if ("5".equals(type)) {
                return "奖励红包";
            }
            return "";
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
