/*
 * Red packet record mapped from JSON with Gson SerializedName annotations, which tie several
 * snake_case keys to camelCase fields, plus helpers that turn the record into display text and
 * colours. Most helpers switch on the type code "1" to "4", which decides the title, tip, button
 * text, type name and title description. For type "2", whether agentId is empty also chooses the
 * button text and colour. getTimeDes adds a caller-supplied state, while getMoney and getCondition
 * format the amount and the minimum spend.
 */
package com.elvolio.wujiesq.pojo;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.util.PriceSpanBuilder;

public class RedPackage {
    private String id;
    private String name;
    private String type;
    private String num;
    @SerializedName("begin_time")
    private String beginTime;
    @SerializedName("expire_at")
    private String expireAt;
    /**
     * The min_consume key lands in fullValue, which getCondition reads as the spending threshold.
     */
    @SerializedName("min_consume")
    private String fullValue;
    @SerializedName("agent_id")
    private String agentId;
    @SerializedName("brand_id")
    private String brandId;
    @SerializedName("brand_name")
    private String brandName;
    private String description;
    /**
     * customTitle and showTitle have no SerializedName, and no helper in this class reads them.
     */
    private String customTitle;
    private boolean showTitle;

    public String getAgentId() {
        return agentId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    /**
     * Type "2" picks dark blue when agentId is empty and dark red otherwise; every other type gets
     * dark red. type must be non-null, because a switch on a String dereferences it.
     */
    public int getButtonColor(Context context) {
        int color;
        switch (type) {
            case "2":
                if (TextUtils.isEmpty(agentId)) {
                    color = context.getResources().getColor(R.color.dark_blue);
                } else {
                    color = context.getResources().getColor(R.color.dark_red);
                }
                break;
            default:
                color = context.getResources().getColor(R.color.dark_red);
                break;
        }
        return color;
    }

    /**
     * Types "1" and "3" share one label, and type "4" shares another with type "2" when an agent
     * is set. Type "2" without an agent gets a third label, and unknown types get an empty string.
     */
    public String getButtonText() {
        String buttonText;
        switch (type) {
            case "4":
                buttonText = "联系经纪人";
                break;
            case "1":
                buttonText = "立即使用";
                break;
            case "3":
                buttonText = "立即使用";
                break;
            case "2":
                if (TextUtils.isEmpty(agentId)) {
                    buttonText = "查看品牌";
                } else {
                    buttonText = "联系经纪人";
                }
                break;
            default:
                buttonText = "";
                break;
        }
        return buttonText;
    }

    /**
     * An empty or "0" threshold gives an empty string; otherwise the value is wrapped in a fixed
     * template, so fullValue "100" yields that template with 100 inserted. Only the exact text "0"
     * counts as no threshold, so "0.00" still produces a condition.
     */
    public String getCondition() {
        String result;
        if (TextUtils.isEmpty(fullValue) || "0".equals(fullValue)) {
            result = "";
        } else {
            result = "满" + fullValue + "元使用";
        }
        return result;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getExpireAt() {
        return expireAt;
    }

    public String getFullValue() {
        return fullValue;
    }

    public String getId() {
        return id;
    }

    /**
     * Builds a styled amount, a currency sign followed by num, passing proportion 0.6 to
     * PriceSpanBuilder, which decides what that proportion scales.
     */
    public SpannableStringBuilder getMoney() {
        return PriceSpanBuilder.getBuilder("￥").setProportion(0.6f).append(num).create();
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    /**
     * State 0 shows the validity range as beginTime, " - " and expireAt, except type "3", which
     * gets fixed no-expiry text. States 1 and -1 append fixed suffixes to expireAt, and any other
     * state gives an empty string. For example, state 0, type "1", begin "a" and expire "b" give
     * "a - b".
     */
    public String getTimeDes(int state) {
        String expireStr;
        if (state == 0) {
            if ("3".equals(type)) {
                expireStr = "不限使用期限；全场通用红包";
            } else {
                expireStr = beginTime + " - " + expireAt;
            }
        } else if (state == 1) {
            expireStr = expireAt + " 已使用";
        } else if (state == -1) {
            expireStr = expireAt + " 已过期";
        } else {
            expireStr = "";
        }
        return expireStr;
    }

    /**
     * Types "4" and "2" embed brandName in their sentence, so a null brandName appears as the text
     * null. Types "1" and "3" share a fixed line, and other types get a generic one.
     */
    public String getTip() {
        String t;
        switch (type) {
            case "4":
                t = "联系您的经纪人，商量" + brandName + "品牌的加盟吧！";
                break;
            case "2":
                t = "加盟品牌" + brandName + "，优惠享不停！";
                break;
            case "1":
                t = "快去发现您钟意的品牌吧！";
                break;
            case "3":
                t = "快去发现您钟意的品牌吧！";
                break;
            default:
                t = "云帆平台入驻品牌加盟使用";
                break;
        }
        return t;
    }

    /**
     * Types "2" and "4" use brandName as the title and type "1" uses name, while type "3" and
     * unknown types get fixed strings. The result is null whenever the chosen field is null.
     */
    public String getTitle() {
        String t;
        switch (type) {
            case "4":
                t = brandName;
                break;
            case "2":
                t = brandName;
                break;
            case "1":
                t = name;
                break;
            case "3":
                t = "新用户邀请红包";
                break;
            default:
                t = "红包";
                break;
        }
        return t;
    }

    /**
     * Only types "2" and "4" have a description; every other type, including "1" and "3", returns
     * the empty string the title starts with, so no default branch is needed.
     */
    public String getTitleDescription() {
        String title = "";
        switch (type) {
            case "2": {
                title = "加盟抵扣券";
                break;
            }
            case "4": {
                title = "考察车旅费补贴";
                break;
            }
        }
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Starts from a generic name and overwrites it for the four known codes, so unknown codes keep
     * the generic value.
     */
    public String getTypeName() {
        String t = "红包";
        switch (type) {
            case "1":
                t = "通用红包";
                break;
            case "3":
                t = "通用红包";
                break;
            case "2":
                t = "品牌专享红包";
                break;
            case "4":
                t = "奖励红包";
                break;
        }
        return t;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpireAt(String expireAt) {
        this.expireAt = expireAt;
    }

    public void setFullValue(String fullValue) {
        this.fullValue = fullValue;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setType(String type) {
        this.type = type;
    }

}
