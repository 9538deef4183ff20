/*
 * Models one video as returned by the server, with display, counter, flag and sharing-reward
 * fields mostly kept as strings. It implements BaseBean by double dispatch: shareType and type
 * each pass this object to a visitor, and the visitor's Video overload decides the int result. The
 * classification therefore lives in the visitor classes, not here. The sharing data includes
 * ShareRule entries that render their own styled descriptions. getKeywords is the only getter that
 * changes its value, returning an empty array instead of null.
 */
package com.elvolio.wujiesq.v2.pojo;

import com.elvolio.wujiesq.v2.main.home.visitor.HomeBeanVisitor;
import com.elvolio.wujiesq.v2.share.visitor.ShareTypeVisitor;

import java.util.List;

public class Video implements BaseBean {

    /**
     * Counters such as sold_num, favorite_count, count_comment and view are strings, so callers
     * parse them.
     */
    private String id;
    private String type;
    private String subject;
    private String image;
    private String small_image;
    private String length;
    private String record_at;
    private String description;
    private String activity_name;
    private String sold_num;
    private String rebate;
    private String score_price;
    private String favorite_count;
    private String count_comment;
    private String view;
    private String is_hot;
    private String is_free;
    private String is_recommend;
    private String is_new;
    private String created_at;
    private String other;
    private String guest_names;
    private String guest_title;
    /**
     * VideoGroup carries the same activity_name, guest_info and other fields, held independently.
     */
    private Guest guest_info;
    /**
     * isFavorite and is_favorite are separate fields, each with its own getter and setter, and
     * setting one leaves the other unchanged.
     */
    private String isFavorite;
    private String dataCount;
    private String is_favorite;
    private String list_img;
    private String is_distribution;

    /**
     * Client-side booleans that default to false. Neither is derived from any string field.
     */
    private boolean isSharedFirstTitle;
    private boolean is_shared;
    private String video_type;//视频类型
    private String url;
    private String share_reward_num;//分享奖励钱
    private String share_reward_unit;//分享奖励的单位
    private List<ShareRule> rules;//视频的分享规则
    private String share_score;//分享获取的积分
    private String[] keywords;//标签
    private String share_num;//分享了几次

    public String getActivity_name() {
        return activity_name;
    }

    public String getCount_comment() {
        return count_comment;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDataCount() {
        return dataCount;
    }

    public String getDescription() {
        return description;
    }

    public String getFavorite_count() {
        return favorite_count;
    }

    public Guest getGuest_info() {
        return guest_info;
    }

    public String getGuest_names() {
        return guest_names;
    }

    public String getGuest_title() {
        return guest_title;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public String getIs_distribution() {
        return is_distribution;
    }

    public String getIs_favorite() {
        return is_favorite;
    }

    public String getIs_free() {
        return is_free;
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

    public String[] getKeywords() {
        // When keywords is null, each call returns a new zero-length array, so callers can loop
        // without a null check. A non-null array is returned by reference, so edits to it reach
        // this object.
        if (keywords == null) {
            return new String[0];
        }
        return keywords;
    }

    public String getLength() {
        return length;
    }

    public String getList_img() {
        return list_img;
    }

    public String getOther() {
        return other;
    }

    public String getRebate() {
        return rebate;
    }

    public String getRecord_at() {
        return record_at;
    }

    /**
     * Unlike getKeywords, this returns null when no rules were set.
     */
    public List<ShareRule> getRules() {
        return rules;
    }

    public String getScore_price() {
        return score_price;
    }

    public String getShare_num() {
        return share_num;
    }

    public String getShare_reward_num() {
        return share_reward_num;
    }

    public String getShare_reward_unit() {
        return share_reward_unit;
    }

    public String getShare_score() {
        return share_score;
    }

    public String getSmall_image() {
        return small_image;
    }

    public String getSold_num() {
        return sold_num;
    }

    public String getSubject() {
        return subject;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getVideo_type() {
        return video_type;
    }

    public String getView() {
        return view;
    }

    public boolean isSharedFirstTitle() {
        return isSharedFirstTitle;
    }

    /**
     * The getter is named after the field, and its setter is setIs_shared.
     */
    public boolean is_shared() {
        return is_shared;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public void setCount_comment(String count_comment) {
        this.count_comment = count_comment;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDataCount(String dataCount) {
        this.dataCount = dataCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFavorite_count(String favorite_count) {
        this.favorite_count = favorite_count;
    }

    public void setGuest_info(Guest guest_info) {
        this.guest_info = guest_info;
    }

    public void setGuest_names(String guest_names) {
        this.guest_names = guest_names;
    }

    public void setGuest_title(String guest_title) {
        this.guest_title = guest_title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setIs_distribution(String is_distribution) {
        this.is_distribution = is_distribution;
    }

    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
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

    /**
     * Stores the array by reference. If it is null, getKeywords returns an empty array.
     */
    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setList_img(String list_img) {
        this.list_img = list_img;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public void setRecord_at(String record_at) {
        this.record_at = record_at;
    }

    public void setRules(List<ShareRule> rules) {
        this.rules = rules;
    }

    public void setScore_price(String score_price) {
        this.score_price = score_price;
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

    public void setSharedFirstTitle(boolean sharedFirstTitle) {
        isSharedFirstTitle = sharedFirstTitle;
    }

    public void setSmall_image(String small_image) {
        this.small_image = small_image;
    }

    public void setSold_num(String sold_num) {
        this.sold_num = sold_num;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public void setView(String view) {
        this.view = view;
    }

    /**
     * Because this has the static type Video, visit(this) resolves at compile time to the
     * visitor's Video overload.
     */
    @Override
    public int shareType(ShareTypeVisitor shareTypeVisitor) {
        return shareTypeVisitor.visit(this);
    }


    /**
     * Same pattern for the home list: the HomeBeanVisitor's Video overload returns this bean's int
     * type. It is unrelated to the type string returned by getType.
     */
    @Override
    public int type(HomeBeanVisitor homeBeanVisitor) {
        return homeBeanVisitor.visit(this);
    }

}
