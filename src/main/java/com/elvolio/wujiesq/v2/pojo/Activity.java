/*
 * Carries one activity's server-side fields, almost all as raw strings, plus a few booleans and a
 * list of share rules. Through BaseBean it takes part in two visitor schemes: type and shareType
 * each pass this object to a visitor, and that visitor's overload for Activity decides the int
 * returned. Most accessors return stored references unchanged. Only isRecommend converts a flag,
 * and getHost_cities falls back to zone when no host cities were set.
 */
package com.elvolio.wujiesq.v2.pojo;

import com.elvolio.wujiesq.v2.main.home.visitor.HomeBeanVisitor;
import com.elvolio.wujiesq.v2.share.visitor.ShareTypeVisitor;

import java.io.Serializable;
import java.util.List;

/**
 * Being Serializable, every non-transient field must hold serializable values, or writing an
 * instance fails with NotSerializableException.
 */
public class Activity implements BaseBean,Serializable{
    /**
     * Stored and returned by reference, so a caller that edits the list from getRules changes this
     * activity's rules; it is null until setRules is called.
     */
    private List<ShareRule> rules;

    private boolean isSharedFirstTitle;

    public boolean isSharedFirstTitle() {
        return isSharedFirstTitle;
    }

    public void setSharedFirstTitle(boolean sharedFirstTitle) {
        isSharedFirstTitle = sharedFirstTitle;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public boolean isPast() {
        return past;
    }

    public void setPast(boolean past) {
        this.past = past;
    }

    public boolean isFuture() {
        return future;
    }

    public void setFuture(boolean future) {
        this.future = future;
    }

    /**
     * These three flags default to false and are set independently; nothing in this class stops
     * more than one of them being true at once.
     */
    private boolean current;
    private boolean past;
    private boolean future;

    public boolean is_shared() {
        return is_shared;
    }

    public void setIs_shared(boolean is_shared) {
        this.is_shared = is_shared;
    }

    private boolean is_shared;

    public List<ShareRule> getRules() {
        return rules;
    }

    public void setRules(List<ShareRule> rules) {
        this.rules = rules;
    }

    /**
     * Kept as the raw string with no numeric parsing, so an empty or non-numeric value is passed
     * through to callers unchanged.
     */
    private String share_score;
    public String getShare_score() {
        return share_score;
    }
    public void setShare_score(String share_score) {
        this.share_score = share_score;
    }


    //    id	活动id
    private String id;
    //    share_num	系列活动共想共筑梦想的代理人数
    private String share_num;
    //    share_reward_num	分享之后获得的梦想值
    private String share_reward_num;
    //    share_reward_unit	分享梦想值的单位
    private String share_reward_unit;
    //    subject	活动标题
    private String subject;
    //    keywords	系列活动关键字
    private String[] keywords;
    //    zone	分区id数组
    private String[] zone;
    //    is_distribution	是否分销
    private String is_distribution;
    //    is_hot	是否热门
    private String is_hot;
    //    is_new	是否新加入
    private String is_new;
    //    rebate	店铺提成“%”
    private String rebate;
    //    list_img	列表图片
    private String list_img;
    //    detail_img	详情图片
    private String detail_img;
    //    activity_des	活动描述
    private String activity_des;
    //    created_at	创建时间
    private String created_at;
    //    sign_count	报名人数
    private String sign_count;
    //    share_image	活动分享图
    private String share_image;
    //    url	页面跳转地址
    private String url;
    //    isOver	是否结束（1-结束；0-未结束）
    private String isOver;
    //    isFavorite	是否收藏（1-收藏；0-未收藏）
    private String isFavorite;
    //    sign	是否报名（1-报名成功；2-进行中；3-报名失败）
    private String sign;
    /**
     * The begin time arrives already formatted as text; this class neither parses nor reformats
     * it.
     */
    private String begin_time_format;
    private String live_support;

    /**
     * The count is held as a string, not an int, so callers must parse it and handle null
     * themselves.
     */
    private String dataCount;//,活动分享个数

    public String getDataCount() {
        return dataCount;
    }

    public void setDataCount(String dataCount) {
        this.dataCount = dataCount;
    }

    public String getLive_support() {
        return live_support;
    }

    public void setLive_support(String live_support) {
        this.live_support = live_support;
    }

    public String getBegin_time_format() {
        return begin_time_format;
    }

    public void setBegin_time_format(String begin_time_format) {
        this.begin_time_format = begin_time_format;
    }

    //    brand_name	品牌名称
    private String brand_name;
    //    citys	适用城市
    private String citys;
    /**
     * Raw recommend flag with no getter of its own; it is read only through isRecommend, which
     * treats just "1" as true.
     */
    private String is_recommend;
    private String[] host_cities;
    private String view;//浏览量

    /**
     * Comparing from the literal side means a null flag yields false instead of throwing; for
     * example "1" gives true, while "0", "true" or null all give false.
     */
    public boolean isRecommend() {
        return "1".equals(is_recommend);
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    /**
     * Double dispatch: inside this class the static type of this is Activity, so the call binds to
     * the visitor's Activity overload, and whatever that overload returns becomes this item's type
     * code.
     */
    @Override
    public int type(HomeBeanVisitor visitor) {
        return visitor.visit(this);
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    /**
     * Prefers host_cities and uses zone only when host_cities is null. For example, with
     * host_cities null and zone {"a","b"} it returns the zone array itself. An empty but non-null
     * host_cities array is returned as is, without falling back. Either way the stored array is
     * returned, not a copy.
     */
    public String[] getHost_cities() {
        if(null==host_cities){
            return zone;
        }else {
            return host_cities;
        }
    }

    public void setHost_cities(String[] host_cities) {
        this.host_cities = host_cities;
    }

    public String getActivity_des() {
        return activity_des;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getCitys() {
        return citys;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDetail_img() {
        return detail_img;
    }

    public String getId() {
        return id;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public String getIsOver() {
        return isOver;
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

    public String[] getKeywords() {
        return keywords;
    }

    public String getList_img() {
        return list_img;
    }

    public String getRebate() {
        return rebate;
    }

    public String getShare_image() {
        return share_image;
    }

    public String getShare_num() {
        return share_num;
    }

    public String getShare_reward_num() {
        return share_reward_num;
    }

    public String getSign() {
        return sign;
    }

    public String getSign_count() {
        return sign_count;
    }

    public String getSubject() {
        return subject;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns zone directly, even when host_cities is set; getHost_cities is the accessor that
     * merges the two.
     */
    public String[] getZone() {
        return zone;
    }

    public void setActivity_des(String activity_des) {
        this.activity_des = activity_des;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setCitys(String citys) {
        this.citys = citys;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDetail_img(String detail_img) {
        this.detail_img = detail_img;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setIsOver(String isOver) {
        this.isOver = isOver;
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

    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    public void setList_img(String list_img) {
        this.list_img = list_img;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public void setShare_image(String share_image) {
        this.share_image = share_image;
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

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSign_count(String sign_count) {
        this.sign_count = sign_count;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setZone(String[] zone) {
        this.zone = zone;
    }
    /**
     * Same double dispatch as type, but against ShareTypeVisitor, so share handling gets its own
     * code from that visitor's Activity overload.
     */
    @Override
    public int shareType(ShareTypeVisitor visitor) {
        return visitor.visit(this);
    }


}
