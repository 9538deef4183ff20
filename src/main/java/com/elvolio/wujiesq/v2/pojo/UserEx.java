/*
 * Holds extra account figures for a user: balances, points, sign-in state, activity counts,
 * investment preferences, invite status and favoured categories. All scalar values are strings,
 * including amounts like 0.00 and codes like is_sign, so callers parse or compare the text
 * themselves. The favoured categories are BrandCategories entries, each carrying an id, a name and
 * a code in the sample. isDoneInvitecode is the one derived value; the other members only store
 * and return fields.
 */
package com.elvolio.wujiesq.v2.pojo;

import com.elvolio.wujiesq.pojo.BrandCategories;

import java.util.List;

public class UserEx {

    /**
     * currency : 0.00
     * currency_total : 0.00
     * score : 1.00
     * extracted : 1
     * is_sign : 2
     * serial_sign : 0
     * sign_score : 3
     * read_count : 1
     * intend_count : 1
     * share_count : 0
     * invest_intention : 本轮辅导竞争汇达的第伦费
     * other_demand : 本次不想费第三方
     * investment_max : 100.00
     * investment_min : 100.00
     * is_done_invitecode : 1
     * invite_count : 0
     * user_fond_cate : [{"cate_id":11,"cate_name":"消费升级","cate_code":"XFSJ","cheched":null},{"cate_id":12,"cate_name":"文化传媒","cate_code":"WHCM","cheched":null},{"cate_id":39,"cate_name":"体育","cate_code":"TIYU","cheched":null}]
     */

    private String currency;
    private String currency_total;
    private String extracted;
    private String intend_count;
    private String invest_intention;
    /**
     * Two independent strings. In the sample both are 100.00, so equal bounds occur in real input.
     */
    private String investment_max;
    private String investment_min;
    private String invite_count;
    private String is_done_invitecode;
    /**
     * Kept as a raw code string. No getter here interprets it.
     */
    private String is_sign;
    private String other_demand;
    private String read_count;
    private String score;
    /**
     * Same name as SignIn's serial_sign but held separately; nothing links the two objects.
     */
    private String serial_sign;
    private String share_count;
    private String sign_score;
    /**
     * Returned and stored by reference, and null until set.
     */
    private List<BrandCategories> user_fond_cate;

    public String getCurrency() {
        return currency;
    }

    public String getCurrency_total() {
        return currency_total;
    }

    public String getExtracted() {
        return extracted;
    }

    public String getIntend_count() {
        return intend_count;
    }

    public String getInvest_intention() {
        return invest_intention;
    }

    public String getInvestment_max() {
        return investment_max;
    }

    public String getInvestment_min() {
        return investment_min;
    }

    public String getInvite_count() {
        return invite_count;
    }

    public String getIs_sign() {
        return is_sign;
    }

    public String getOther_demand() {
        return other_demand;
    }

    public String getRead_count() {
        return read_count;
    }

    public String getScore() {
        return score;
    }

    public String getSerial_sign() {
        return serial_sign;
    }

    public String getShare_count() {
        return share_count;
    }

    public String getSign_score() {
        return sign_score;
    }

    public List<BrandCategories> getUser_fond_cate() {
        return user_fond_cate;
    }

    /**
     * True only for the exact text "1"; null, "0", "01" and " 1" all give false. Calling equals on
     * the literal keeps a null field from throwing.
     */
    public boolean isDoneInvitecode() {
        return "1".equals(is_done_invitecode);
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrency_total(String currency_total) {
        this.currency_total = currency_total;
    }

    public void setExtracted(String extracted) {
        this.extracted = extracted;
    }

    public void setIntend_count(String intend_count) {
        this.intend_count = intend_count;
    }

    public void setInvest_intention(String invest_intention) {
        this.invest_intention = invest_intention;
    }

    public void setInvestment_max(String investment_max) {
        this.investment_max = investment_max;
    }

    public void setInvestment_min(String investment_min) {
        this.investment_min = investment_min;
    }

    public void setInvite_count(String invite_count) {
        this.invite_count = invite_count;
    }

    /**
     * Stores the raw string. There is no plain getter, so isDoneInvitecode is the only reader of
     * this field.
     */
    public void setIs_done_invitecode(String is_done_invitecode) {
        this.is_done_invitecode = is_done_invitecode;
    }

    public void setIs_sign(String is_sign) {
        this.is_sign = is_sign;
    }

    public void setOther_demand(String other_demand) {
        this.other_demand = other_demand;
    }

    public void setRead_count(String read_count) {
        this.read_count = read_count;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSerial_sign(String serial_sign) {
        this.serial_sign = serial_sign;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public void setSign_score(String sign_score) {
        this.sign_score = sign_score;
    }

    public void setUser_fond_cate(List<BrandCategories> user_fond_cate) {
        this.user_fond_cate = user_fond_cate;
    }

}
