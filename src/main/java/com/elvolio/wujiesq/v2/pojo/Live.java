/*
 * Holds one live session as plain fields and implements BaseBean through two double-dispatch
 * methods. Every field has a getter and setter that store and return the value unchanged. type
 * hands this object to a HomeBeanVisitor and shareType hands it to a ShareTypeVisitor; each
 * returns whatever int the visitor's Live overload gives. Numbers and yes/no markers are kept as
 * Strings and never parsed here, while is_shared and the three title flags are primitive booleans.
 * No method checks for null, so callers must cope with fields that were never set.
 */
package com.elvolio.wujiesq.v2.pojo;

import com.elvolio.wujiesq.v2.main.home.visitor.HomeBeanVisitor;
import com.elvolio.wujiesq.v2.share.visitor.ShareTypeVisitor;

import java.util.List;

public class Live implements BaseBean {

    /**
     * Text fields keep whatever string they were given, and nothing here trims, parses or defaults
     * them, so a value that was never set stays null.
     */
    private String begin_time;
    private String begin_time_format;
    private String brand_name;
    private String description;
    private String duration_hour;
    private String id;
    /**
     * is_being, is_new and need_ticket are yes/no markers held as Strings, and nothing in this
     * class reads them, so any comparison of their values happens in callers.
     */
    private String is_being;
    private String is_new;
    private String length;
    private String list_img;
    private String live_url;
    private String need_ticket;
    private String preview_time;

    /**
     * Unlike the String markers above, is_shared is a primitive boolean, so it reads false until
     * set and can never be null.
     */
    private boolean is_shared;

    /**
     * getRules returns this same list object, not a copy, so a caller that adds or removes rules
     * changes this Live for every other holder too.
     */
    private List<ShareRule> rules;
    private String rebate;
    private String share_score;
    private String share_reward_unit;
    private String share_reward_num;
    /**
     * Three view flags are declared on one line and default to false; their setters drop the is
     * prefix, for example setLivingTitle, while their getters keep it, for example isLivingTitle.
     */
    private boolean isLivingTitle, isSharedFirstTitle, isPreviewTitle;
    private String score_price;
    private String share_num;
    private String is_hot;
    private String url;
    private String subject;
    private String summary;
    private String view;

    private String min_price;
    /**
     * keywords is returned by reference like rules, so editing the array a getter returned changes
     * what this Live holds.
     */
    private String[] keywords;

    private String ticket_id;
    private String is_distribution;
    private String subscribe;
    private String part_description;
    private String isFavorite;

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getScore_price() {
        return score_price;
    }

    public void setScore_price(String score_price) {
        this.score_price = score_price;
    }

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String[] getKeywords() {
        return keywords;
    }

    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    public String getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    public String getIs_distribution() {
        return is_distribution;
    }

    public void setIs_distribution(String is_distribution) {
        this.is_distribution = is_distribution;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public String getPart_description() {
        return part_description;
    }

    public void setPart_description(String part_description) {
        this.part_description = part_description;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getBegin_time_format() {
        return begin_time_format;
    }

    public void setBegin_time_format(String begin_time_format) {
        this.begin_time_format = begin_time_format;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDuration_hour() {
        return duration_hour;
    }

    public void setDuration_hour(String duration_hour) {
        this.duration_hour = duration_hour;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_being() {
        return is_being;
    }

    public void setIs_being(String is_being) {
        this.is_being = is_being;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getList_img() {
        return list_img;
    }

    public void setList_img(String list_img) {
        this.list_img = list_img;
    }

    public String getLive_url() {
        return live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public String getNeed_ticket() {
        return need_ticket;
    }

    public void setNeed_ticket(String need_ticket) {
        this.need_ticket = need_ticket;
    }

    public String getPreview_time() {
        return preview_time;
    }

    public void setPreview_time(String preview_time) {
        this.preview_time = preview_time;
    }


    /**
     * The getter is named after the field itself, so the boolean read is is_shared() and pairs
     * with setIs_shared.
     */
    public boolean is_shared() {
        return is_shared;
    }

    public void setIs_shared(boolean is_shared) {
        this.is_shared = is_shared;
    }

    public List<ShareRule> getRules() {
        return rules;
    }

    public void setRules(List<ShareRule> rules) {
        this.rules = rules;
    }

    public String getRebate() {
        return rebate;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public String getShare_score() {
        return share_score;
    }

    public void setShare_score(String share_score) {
        this.share_score = share_score;
    }

    public String getShare_reward_unit() {
        return share_reward_unit;
    }

    public void setShare_reward_unit(String share_reward_unit) {
        this.share_reward_unit = share_reward_unit;
    }

    public String getShare_reward_num() {
        return share_reward_num;
    }

    public void setShare_reward_num(String share_reward_num) {
        this.share_reward_num = share_reward_num;
    }

    public String getVideo_count() {
        return video_count;
    }

    public void setVideo_count(String video_count) {
        this.video_count = video_count;
    }

    /**
     * The field is declared below its accessors; Java resolves fields regardless of where they are
     * declared, so moving it changes nothing for the methods above.
     */
    private String video_count;

    // Lets the visitor pick the item type for this bean via overloading
    @Override
    public int type(HomeBeanVisitor visitor) {
        // The result is entirely the int from the HomeBeanVisitor's Live overload, and Live adds
        // no logic of its own.
        return visitor.visit(this);
    }

    /**
     * The title flags are read only through these getters in this class; type and shareType never
     * consult them.
     */
    public boolean isLivingTitle() {
        return isLivingTitle;
    }

    public void setLivingTitle(boolean livingTitle) {
        isLivingTitle = livingTitle;
    }

    public boolean isSharedFirstTitle() {
        return isSharedFirstTitle;
    }

    public void setSharedFirstTitle(boolean sharedFirstTitle) {
        isSharedFirstTitle = sharedFirstTitle;
    }

    public boolean isPreviewTitle() {
        return isPreviewTitle;
    }

    public void setPreviewTitle(boolean previewTitle) {
        isPreviewTitle = previewTitle;
    }

    /**
     * Passes this as a Live, so the visitor's Live overload decides the share type. The overload
     * is fixed at compile time by the static type of this.
     */
    @Override
    public int shareType(ShareTypeVisitor visitor) {
        return visitor.visit(this);
    }

    /**
     * min_price is a String, so a caller that compares or sums prices must parse it and handle
     * null or non-numeric text.
     */
    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }
}
