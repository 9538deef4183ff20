/*
 * Holds one home feed item: its type and id plus several optional payloads (activity, ad, brand,
 * brand lists, live, news, video). No code here ties type to which payload is filled, so callers
 * must check for null on each payload they read.
 */
package com.elvolio.wujiesq.v2.pojo;

import com.elvolio.wujiesq.pojo.Advertisement;

import java.util.List;

public class Home {

	/**
	 * With no import for it, Activity is the type of that name in this package, not Android's
	 * Activity.
	 */
	private Activity activity;
	private Advertisement ad;
	private Brand brand;
	private List<Brand> brand_list;
	private String id;
	private Live live;
	private News news;
	/**
	 * Uses the same element type as brand_list but is held and set separately.
	 */
	private List<Brand> trench_list;
	private String type;
	private Video video;

	public Activity getActivity() {
		return activity;
	}

	public Advertisement getAd() {
		return ad;
	}

	public Brand getBrand() {
		return brand;
	}

	public List<Brand> getBrand_list() {
		return brand_list;
	}

	public String getId() {
		return id;
	}

	public Live getLive() {
		return live;
	}

	public News getNews() {
		return news;
	}

	public List<Brand> getTrench_list() {
		return trench_list;
	}

	public String getType() {
		return type;
	}

	public Video getVideo() {
		return video;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setAd(Advertisement ad) {
		this.ad = ad;
	}

	public void setBrand(Brand brand) {
		this.brand = brand;
	}

	public void setBrand_list(List<Brand> brand_list) {
		this.brand_list = brand_list;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLive(Live live) {
		this.live = live;
	}

	public void setNews(News news) {
		this.news = news;
	}

	public void setTrench_list(List<Brand> trench_list) {
		this.trench_list = trench_list;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVideo(Video video) {
		this.video = video;
	}

}
