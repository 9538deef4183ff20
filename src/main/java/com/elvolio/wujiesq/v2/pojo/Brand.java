/*
 * Holds one brand record as a mutable bean whose fields Gson fills from JSON. Three fields are
 * renamed from snake_case keys through @SerializedName, and under Gson's default naming the rest
 * match keys of their own names. Nearly every value, including prices, counts and flags, stays a
 * String, and the few derived answers compare those strings with fixed literals. Through BaseBean
 * it takes part in two visitor dispatches, one giving a home-list type and one a share type, and
 * each hands this object back to the visitor. Only getBrand_summary changes stored state when
 * read.
 */
package com.elvolio.wujiesq.v2.pojo;

import com.google.gson.annotations.SerializedName;
import com.elvolio.wujiesq.v2.main.home.visitor.HomeBeanVisitor;
import com.elvolio.wujiesq.v2.share.visitor.ShareTypeVisitor;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 品牌
 */
public class Brand implements BaseBean {
    private String activity_id;

    /**
     * Gson fills this from the key agency_way, and isChannelBrand is the only method here that
     * bases a decision on it.
     */
    @SerializedName(value = "agency_way")
    private String agencyWay;

    /**
     * Prices such as this one and firstStockPrice stay Strings as received under their snake_case
     * keys, and nothing in the class parses them.
     */
    @SerializedName(value = "bazaar_assure_price")
    private String bazaarAssurePrice;
    private String brand_summary;
    private String category_name;
    private String categorys1;
    private String categorys2;
    private String collect_time;
    private String company;
    private String dataCount;
    private String detail;
    private String details;

    @SerializedName(value = "first_stock_price")
    private String firstStockPrice;
    private String id;
    private String imgs;
    private String introduce;
    private String investment_arrange;
    private String investment_max;
    private String investment_min;
    /**
     * These flags are Strings; is_recommend is tested against "yes" by isRecommend, while the
     * others are only passed through.
     */
    private String isFavorite;
    private String is_distribution;
    private String is_hot;
    private String is_new;
    private String is_recommend;
    /**
     * Primitive, so it reads false whenever it was never set, unlike the String flags such as
     * is_hot, which read null.
     */
    private boolean is_shared;
    private String issuer;
    private String[] keywords;
    private String logo;
    private String name;
    private String rebate;
    private String remark;
    /**
     * Held and returned as the same list object, so a caller that edits the list from getRules
     * changes this bean too.
     */
    private List<ShareRule> rules;
    private String share_num;
    private String share_reward_num;
    private String share_reward_unit;
    private String share_score;
    private String slogan;
    private String summary;
    private String uid;
    private String url;
    private String view;
    private String zone_name;
    /**
     * Read through isSharedFirstTitle and written through setSharedFirstTitle; it is false until
     * set.
     */
    private boolean isSharedFirstTitle;

    /**
     * First half of a double dispatch: passing this as a Brand makes the visitor run its Brand
     * overload of visit, and that int is returned unchanged.
     */
    @Override
    public int type(HomeBeanVisitor visitor) {
        return visitor.visit(this);
    }

    /*
    * 获取活动id
    * */
    public String getActivity_id() {
        return activity_id;
    }

    /*
    * 获取代理方式
    * */
    public String getAgencyWay() {
        return agencyWay;
    }

    public String getBazaarAssurePrice() {
        return bazaarAssurePrice;
    }

    /*
    * 品牌简要说明（去除所有空白字符）
    * */
    public String getBrand_summary() {
        // A null summary skips the regex and stays null.
        if (brand_summary != null) {
            // The \s* branch matches every whitespace run, and also the empty string between
            // characters, where replacing with "" changes nothing, so all whitespace goes: "a b\n
            // c" becomes "abc". The result is written back to the field, so the stripping lasts
            // for later reads.
            brand_summary = Pattern.compile("\\s*|\t|\r|\n").matcher(brand_summary).replaceAll("");
        }
        return brand_summary;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategorys1() {
        return categorys1;
    }

    public String getCategorys2() {
        return categorys2;
    }

    /*
    * 品牌收藏时间
    * */
    public String getCollect_time() {
        return collect_time;
    }

    public String getCompany() {
        return company;
    }

    public String getDataCount() {
        return dataCount;
    }

    /*
    * 品牌简要说明
    * */
    public String getDetail() {
        return brand_summary;
    }

    public String getDetails() {
        return details;
    }

    /*
    * 品牌初始进货价格
    * */
    public String getFirstStockPrice() {
        return firstStockPrice;
    }

    /*
    * 品牌Id
    * */
    public String getId() {
        return id;
    }

    public String getImgs() {
        return imgs;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getInvestment_arrange() {
        return investment_arrange;
    }

    /*
    * 投资金额区间最大
    * */
    public String getInvestment_max() {
        return investment_max;
    }

    /*
    * 投资金额区间最小
    * */
    public String getInvestment_min() {
        return investment_min;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public String getIs_distribution() {
        return is_distribution;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public String getIs_new() {
        return is_new;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public boolean is_shared() {
        return is_shared;
    }

    public String getIssuer() {
        return issuer;
    }

    /**
     * Returns the stored array itself; writing into it changes this bean.
     */
    public String[] getKeywords() {
        return keywords;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getRebate() {
        return rebate;
    }

    public String getRemark() {
        return remark;
    }

    /*
    品牌分享规则集合
    * */
    public List<ShareRule> getRules() {
        return rules;
    }

    public String getShare_num() {
        return share_num;
    }

    /*
    * 分享得分
    * */
    public String getShare_reward_num() {
        return share_reward_num;
    }

    /*
    * 分享得分单位
    * */
    public String getShare_reward_unit() {
        return share_reward_unit;
    }

    /*
    * 分享分数奖励
    * */
    public String getShare_score() {
        return share_score;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getSummary() {
        return summary;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public String getView() {
        return view;
    }

    public String getZone_name() {
        return zone_name;
    }

    /**
     * Calling equals on the constant makes a null agencyWay give false instead of throwing; only
     * the exact string "8" counts, not "08" or " 8".
     */
    public boolean isChannelBrand() {
        return "8".equals(agencyWay);
    }

    /**
     * Exact, case-sensitive match: "yes" gives true, while "YES", "1" or null give false.
     */
    public boolean isRecommend() {
        return "yes".equals(is_recommend);
    }

    public boolean isSharedFirstTitle() {
        return isSharedFirstTitle;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setAgencyWay(String agencyWay) {
        this.agencyWay = agencyWay;
    }

    public void setBazaarAssurePrice(String bazaarAssurePrice) {
        this.bazaarAssurePrice = bazaarAssurePrice;
    }

    /**
     * Stores the text as given; whitespace is only removed when getBrand_summary is next called.
     */
    public void setBrand_summary(String brand_summary) {
        this.brand_summary = brand_summary;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setCategorys1(String categorys1) {
        this.categorys1 = categorys1;
    }

    public void setCategorys2(String categorys2) {
        this.categorys2 = categorys2;
    }

    public void setCollect_time(String collect_time) {
        this.collect_time = collect_time;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDataCount(String dataCount) {
        this.dataCount = dataCount;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setFirstStockPrice(String firstStockPrice) {
        this.firstStockPrice = firstStockPrice;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setInvestment_arrange(String investment_arrange) {
        this.investment_arrange = investment_arrange;
    }

    public void setInvestment_max(String investment_max) {
        this.investment_max = investment_max;
    }

    public void setInvestment_min(String investment_min) {
        this.investment_min = investment_min;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setIs_distribution(String is_distribution) {
        this.is_distribution = is_distribution;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public void setIs_shared(boolean is_shared) {
        this.is_shared = is_shared;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRules(List<ShareRule> rules) {
        this.rules = rules;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public void setShare_reward_num(String share_reward_num) {
        this.share_reward_num = share_reward_num;
    }

    public void setShare_reward_unit(String share_reward_unit) {
        this.share_reward_unit = share_reward_unit;
    }

    public void setShare_score(String share_score) {
        this.share_score = share_score;
    }

    /**
     * Setter paired with isSharedFirstTitle; the field name carries the is prefix and the setter
     * drops it.
     */
    public void setSharedFirstTitle(boolean sharedFirstTitle) {
        isSharedFirstTitle = sharedFirstTitle;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setView(String view) {
        this.view = view;
    }

    public void setZone_name(String zone_name) {
        this.zone_name = zone_name;
    }

    /**
     * Second visitor entry, for sharing: like type, it hands this Brand to the ShareTypeVisitor
     * overload and returns its int.
     */
    @Override
    public int shareType(ShareTypeVisitor visitor) {
        return visitor.visit(this);
    }
}
