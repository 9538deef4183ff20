/*
 * Models an order list with a total kept as a string, plus an inner Order holding one string per
 * order attribute. Gson's SerializedName maps snake_case JSON keys onto camelCase fields; the
 * other fields match by their own names under Gson's default naming. Most Order getters return raw
 * values. Several build display text: amounts get a unit suffix, second-based timestamps become
 * date-time text, numeric codes become labels, and getPreShouldPay computes a currency amount with
 * BigDecimal.
 */
package com.elvolio.wujiesq.v2.pojo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.elvolio.wujiesq.util.DateUtil;
import com.elvolio.wujiesq.util.Utils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("unused")
public class OrderGroup {
    private List<Order> list;
    /**
     * Kept as text; nothing here parses it.
     */
    private String total;

    public List<Order> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    public void setList(List<Order> list) {
        this.list = list;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * A non-static inner class, so each Order is tied to an enclosing OrderGroup instance, and
     * creating one directly needs that instance (outer.new Order()).
     */
    public class Order {
        private String account;
        private String actual_pay;
        /**
         * The annotation value is the JSON key. The field can be renamed freely, but changing the
         * value changes which key fills it.
         */
        @SerializedName("agent_name")
        private String agentName;
        @SerializedName("bank_name")
        private String bankName;
        @SerializedName("brand_name")
        private String brandName;
        private String company;
        @SerializedName("contract_id")
        private String contractId;
        @SerializedName("create_at")
        private String createAt;
        @SerializedName("discount")
        private String discount;
        private String final_pay;
        @SerializedName("league_plan_name")
        private String leaguePlanName;
        @SerializedName("league_type")
        private String leagueType;
        @SerializedName("order_no")
        private String orderNo;
        @SerializedName("order_status")
        private String orderStatus;
        private String order_name;
        private String order_type;
        private String pay_at;
        private String pay_way;
        private String pre_pay;
        private String reduced_price;
        @SerializedName("residue")
        private String residue;
        private String should_pay;
        @SerializedName("tail_pay_at")
        private String tailPayAt;
        private String title;
        @SerializedName("total_pay")
        private String totalPay;
        private String type;

        public String getAccount() {
            return account;
        }

        /**
         * Appends 积分 when pay_way equals "积分" and 元 otherwise. An empty or null actual_pay is
         * reported as "0" with the same unit. For example, "120" with pay_way "积分" gives "120积分",
         * and null with a null pay_way gives "0元".
         */
        public String getActual_pay() {
            if (!TextUtils.isEmpty(actual_pay)) {
                return actual_pay + ("积分".equals(pay_way) ? "积分" : "元");
            } else {
                if ("积分".equals(pay_way)) {
                    return "0积分";
                } else {
                    return "0元";
                }
            }
        }

        public String getAgentName() {
            return agentName;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getCompany() {
            return company;
        }

        public String getContractId() {
            return contractId;
        }

        public String getCreateAt() {
            // createAt holds seconds: "1500000000" becomes 1500000000000 ms, which is passed to
            // DateUtil.long2string with a year-to-second pattern. Any exception returns the raw
            // field instead. That includes the NumberFormatException Long.valueOf throws for null,
            // empty or non-numeric text.
            try {
                return DateUtil.long2string(Long.valueOf(createAt) * 1000, "yyyy-MM-dd HH:mm:ss");
            } catch (Exception e) {
                return createAt;
            }
        }

        public String getDiscount() {
            return discount;
        }

        /**
         * Prefixes a cash-back label to discount as formatted by Utils.formatPrice.
         */
        public String getDiscountText() {
            return "红包返现：" + Utils.formatPrice(discount);
        }

        public String getFinal_pay() {
            return final_pay;
        }

        public String getLeaguePlanName() {
            return leaguePlanName;
        }

        public String getLeagueType() {
            return leagueType;
        }

        /**
         * 2 and 4 map to two league labels, any other number to "". leagueType must hold integer
         * text. Null or non-numeric text makes Integer.valueOf throw NumberFormatException, which
         * is not caught here.
         */
        public String getLeagueTypeName() {
            switch (Integer.valueOf(leagueType)) {
                case 2:
                    return "品牌加盟";
                case 4:
                    return "渠道加盟";
                default:
                    return "";
            }
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        /**
         * Code 1 has its own label, while 4 and 5 fall through to a shared one; other numbers give
         * "". orderStatus must hold integer text, or Integer.valueOf throws NumberFormatException,
         * which nothing here catches.
         */
        public String getOrderStatusName() {
            switch (Integer.valueOf(orderStatus)) {
                case 1:
                    return "费用未领取";
                case 4:
                case 5:
                    return "费用已领取";
                default:
                    return "";
            }
        }

        public String getOrder_name() {
            return order_name;
        }

        public String getOrder_type() {
            return order_type;
        }

        /**
         * Same seconds-to-milliseconds formatting and raw-value fallback as getCreateAt, applied
         * to pay_at.
         */
        public String getPay_at() {
            try {
                return DateUtil.long2string(Long.valueOf(pay_at) * 1000, "yyyy-MM-dd HH:mm:ss");
            } catch (Exception e) {
                return pay_at;
            }
        }

        public String getPay_way() {
            return pay_way;
        }

        /**
         * Subtracts reduced_price from pre_pay with BigDecimal, so decimals lose no precision.
         * Commas are stripped first so grouped text parses, and null or empty input counts as
         * zero. The result is formatted with Locale.CHINA currency rules (yuan sign, grouping, two
         * decimals). For example, "1,200.50" minus "200" gives 1000.50. Any other non-numeric text
         * makes the BigDecimal constructor throw NumberFormatException.
         */
        public String getPreShouldPay() {
            BigDecimal preBD = new BigDecimal(TextUtils.isEmpty(pre_pay) ? "0" : pre_pay.replace(",", ""));
            BigDecimal reducedBD = new BigDecimal(TextUtils.isEmpty(reduced_price)
                    ? "0" : reduced_price.replace(",", ""));
            return NumberFormat.getCurrencyInstance(Locale.CHINA).format(preBD.subtract(reducedBD));
        }

        public String getPre_pay() {
            return pre_pay;
        }

        public String getReduced_price() {
            return reduced_price;
        }

        public String getResidue() {
            return residue;
        }

        /**
         * Prefixes a remaining-balance label to residue as formatted by Utils.formatPrice.
         */
        public String getResidueText() {
            return "剩余款项：" + Utils.formatPrice(residue);
        }

        public String getShould_pay() {
            return should_pay;
        }

        /**
         * Same formatting and raw-value fallback as getCreateAt, applied to tailPayAt.
         */
        public String getTailPayAt() {
            try {
                return DateUtil.long2string(Long.valueOf(tailPayAt) * 1000, "yyyy-MM-dd HH:mm:ss");
            } catch (Exception e) {
                return tailPayAt;
            }
        }

        public String getTitle() {
            return title;
        }

        public String getTotalPay() {
            return totalPay;
        }

        /**
         * Builds one line from pre_pay and final_pay, each followed by 元, without the empty checks
         * getActual_pay applies.
         */
        public String getTotalPayDes() {
            return "线上首付：" + pre_pay + "元；线下尾款：" + final_pay + "元";
        }

        /**
         * Reads the same totalPay field as getTotalPay, adding only the 元 suffix; setTotal_pay and
         * setTotalPay likewise both write totalPay.
         */
        public String getTotal_pay() {
            return totalPay + "元";
        }

        public String getType() {
            return type;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setActual_pay(String actual_pay) {
            this.actual_pay = actual_pay;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setContractId(String contractId) {
            this.contractId = contractId;
        }

        public void setCreateAt(String createAt) {
            this.createAt = createAt;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setFinal_pay(String final_pay) {
            this.final_pay = final_pay;
        }

        public void setLeaguePlanName(String leaguePlanName) {
            this.leaguePlanName = leaguePlanName;
        }

        public void setLeagueType(String leagueType) {
            this.leagueType = leagueType;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setOrder_name(String order_name) {
            this.order_name = order_name;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public void setPay_at(String pay_at) {
            this.pay_at = pay_at;
        }

        public void setPay_way(String pay_way) {
            this.pay_way = pay_way;
        }

        public void setPre_pay(String pre_pay) {
            this.pre_pay = pre_pay;
        }

        public void setReduced_price(String reduced_price) {
            this.reduced_price = reduced_price;
        }

        public void setResidue(String residue) {
            this.residue = residue;
        }

        public void setShould_pay(String should_pay) {
            this.should_pay = should_pay;
        }

        public void setTailPayAt(String tailPayAt) {
            this.tailPayAt = tailPayAt;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotalPay(String totalPay) {
            this.totalPay = totalPay;
        }

        public void setTotal_pay(String totalPay) {
            this.totalPay = totalPay;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
