/*
 * Holds one news item as plain fields, including a nested Brand, and implements BaseBean. Every
 * field has a getter and setter that store and return the value unchanged. type hands this object
 * to a HomeBeanVisitor, whose News overload supplies the int, while shareType ignores its visitor
 * and always returns 0. Counts and markers are Strings passed through untouched, while is_shared
 * and isSharedFirstTitle are primitive booleans that read false until set.
 */
package com.elvolio.wujiesq.v2.pojo;

import com.elvolio.wujiesq.v2.main.home.visitor.HomeBeanVisitor;
import com.elvolio.wujiesq.v2.share.visitor.ShareTypeVisitor;

public class News implements BaseBean {

    /**
     * Brand is held by reference, and getBrand returns the same object, so edits made through it
     * change this News too.
     */
    private Brand brand;
    /**
     * count_comment, count_zan and sold_num are counts stored as Strings; nothing here parses
     * them, so a caller doing arithmetic must handle null and non-numeric text.
     */
    private String count_comment;
    private String count_zan;
    private String created_at_format;
    private String description;
    private String detail;
    private String id;
    private String is_hot;
    private String is_newest;
    private String is_recommend;
    private String list_img;
    private String logo;
    private String score_price;
    private String share_reward_unit;
    private String sold_num;
    private String summary;
    private String title;
    /**
     * The type field is a data String read by getType. It is unrelated to the method
     * type(HomeBeanVisitor), which returns the visitor's int; the two methods share a name but
     * differ in parameters and return type.
     */
    private String type;
    private String url;
    private String view;
    private String share_reward_num;
    private String dataCount;

    private boolean is_shared;

    /**
     * News has only the shared-first title flag; Live's living and preview title flags have no
     * counterpart here.
     */
    private boolean isSharedFirstTitle;
    private String banner;
    private String author;

    private String share_score;

    /**
     * getKeywords returns this same array, so changes to it affect what this News holds.
     */
    private String[] keywords;

    public String getDataCount() {
        return dataCount;
    }

    public void setDataCount(String dataCount) {
        this.dataCount = dataCount;
    }

    public String getShare_reward_num() {
        return share_reward_num;
    }

    public void setShare_reward_num(String share_reward_num) {
        this.share_reward_num = share_reward_num;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public String getCount_comment() {
        return count_comment;
    }

    public void setCount_comment(String count_comment) {
        this.count_comment = count_comment;
    }

    public String getCount_zan() {
        return count_zan;
    }

    public void setCount_zan(String count_zan) {
        this.count_zan = count_zan;
    }

    public String getCreated_at_format() {
        return created_at_format;
    }

    public void setCreated_at_format(String created_at_format) {
        this.created_at_format = created_at_format;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getIs_newest() {
        return is_newest;
    }

    public void setIs_newest(String is_newest) {
        this.is_newest = is_newest;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getList_img() {
        return list_img;
    }

    public void setList_img(String list_img) {
        this.list_img = list_img;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getScore_price() {
        return score_price;
    }

    public void setScore_price(String score_price) {
        this.score_price = score_price;
    }

    public String getShare_reward_unit() {
        return share_reward_unit;
    }

    public void setShare_reward_unit(String share_reward_unit) {
        this.share_reward_unit = share_reward_unit;
    }

    public String getSold_num() {
        return sold_num;
    }

    public void setSold_num(String sold_num) {
        this.sold_num = sold_num;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    // Lets the visitor pick the item type for this bean via overloading
    @Override
    public int type(HomeBeanVisitor visitor) {
        // The int comes entirely from the HomeBeanVisitor's News overload, and News contributes no
        // other logic.
        return visitor.visit(this);
    }

    public boolean isSharedFirstTitle() {
        return isSharedFirstTitle;
    }

    public void setSharedFirstTitle(boolean sharedFirstTitle) {
        isSharedFirstTitle = sharedFirstTitle;
    }

    /**
     * Returns 0 without calling the visitor, so the share visitor plays no part in the share type
     * of a News. Live, by contrast, delegates to the visitor.
     */
    @Override
    public int shareType(ShareTypeVisitor visitor) {
        // Because the visitor is never touched, passing null here returns 0 without throwing,
        // whereas Live.shareType dereferences its visitor and would throw a NullPointerException.
        return 0;
    }

    /**
     * share_score is kept as a String like the other share fields and is never combined with
     * share_reward_num or share_reward_unit in this class.
     */
    public String getShare_score() {
        return share_score;
    }

    public void setShare_score(String share_score) {
        this.share_score = share_score;
    }

    public String[] getKeywords() {
        return keywords;
    }

    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    /**
     * The getter is named after the field, so the boolean read is is_shared() and pairs with
     * setIs_shared, the same as in Live.
     */
    public boolean is_shared() {
        return is_shared;
    }

    public void setIs_shared(boolean is_shared) {
        this.is_shared = is_shared;
    }
}
