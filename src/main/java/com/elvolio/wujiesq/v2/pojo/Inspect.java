/*
 * Holds one on-site inspection record. Two getters derive display text on first read and write it
 * back into the fields. getInspect_time_format turns the second-based inspect_time into a
 * yyyy/MM/dd string and caches it. getStart_money appends 万 once. The JSON key can_deduction is
 * mapped onto the deduction field through Gson's SerializedName.
 */
package com.elvolio.wujiesq.v2.pojo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.elvolio.wujiesq.util.DateUtil;

/**
 * 实地考察数据
 */
public class Inspect {

	private String brand_logo;
	private String brand_name;
	private String brand_slogan;
	@SerializedName(value="can_deduction")
	private String deduction;
	private String default_money;
	// 考察详细地址
	private String inspect_detail_site;
	// 考察区域
	private String inspect_header_region;
	// 考察行业分类
	private String inspect_industry_cate;
	private String inspect_store;
	private String inspect_time;

	/**
	 * Cache for the formatted date. A value stored with the setter is returned as-is and is never
	 * recomputed from inspect_time.
	 */
	private String inspect_time_format;
	private String[] keywords;
	private String start_money;
	/**
	 * An int, so it reads 0 until set.
	 */
	private int payWay;

	public String getBrand_logo() {
		return brand_logo;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public String getBrand_slogan() {
		return brand_slogan;
	}

	public String getDeduction() {
		return deduction;
	}

	public String getDefault_money() {
		return default_money;
	}

	public String getInspect_detail_site() {
		return inspect_detail_site;
	}

	public String getInspect_header_region() {
		return inspect_header_region;
	}

	public String getInspect_industry_cate() {
		return inspect_industry_cate;
	}

	public String getInspect_store() {
		return inspect_store;
	}

	public String getInspect_time() {
		return inspect_time;
	}

	/**
	 * Formats only while the cache is empty. A non-numeric or null inspect_time makes Long.valueOf
	 * throw NumberFormatException, so the raw inspect_time is returned instead. In that case the
	 * cache stays empty and formatting is retried on every call.
	 */
	public String getInspect_time_format() {
		try {
			if (TextUtils.isEmpty(inspect_time_format)) {
				// inspect_time 为秒级时间戳
				inspect_time_format = DateUtil.long2string(Long.valueOf(inspect_time) * 1000, "yyyy/MM/dd");
			}
			return inspect_time_format;
		} catch (NumberFormatException e) {
			return inspect_time;
		}
	}

	public String[] getKeywords() {
		return keywords;
	}

	public int getPayWay() {
		return payWay;
	}

	/**
	 * Appends 万 unless the text already contains it, and writes the result back. "5" becomes "5万"
	 * on the first call and stays "5万" on later calls. null stays null.
	 */
	public String getStart_money() {
		if (start_money != null && !start_money.contains("万")) {
			start_money += "万";
		}
		return start_money;
	}

	public void setBrand_logo(String brand_logo) {
		this.brand_logo = brand_logo;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public void setBrand_slogan(String brand_slogan) {
		this.brand_slogan = brand_slogan;
	}

	public void setDeduction(String deduction) {
		this.deduction = deduction;
	}

	public void setDefault_money(String default_money) {
		this.default_money = default_money;
	}

	public void setInspect_detail_site(String inspect_detail_site) {
		this.inspect_detail_site = inspect_detail_site;
	}

	public void setInspect_header_region(String inspect_header_region) {
		this.inspect_header_region = inspect_header_region;
	}

	public void setInspect_industry_cate(String inspect_industry_cate) {
		this.inspect_industry_cate = inspect_industry_cate;
	}

	public void setInspect_store(String inspect_store) {
		this.inspect_store = inspect_store;
	}

	public void setInspect_time(String inspect_time) {
		this.inspect_time = inspect_time;
	}

	public void setInspect_time_format(String inspect_time_format) {
		this.inspect_time_format = inspect_time_format;
	}

	public void setKeywords(String[] keywords) {
		this.keywords = keywords;
	}

	public void setPayWay(int payWay) {
		this.payWay = payWay;
	}

	public void setStart_money(String start_money) {
		this.start_money = start_money;
	}

}
