/*
 * Collects search results by kind in five lists: activity, brand, news, trench and video. brand
 * and trench share the Brand element type, so code must pick between them by field, not by element
 * type. Each list is stored by reference and stays null until set.
 */
package com.elvolio.wujiesq.v2.pojo;

import java.util.List;

public class SearchAll {
    private List<Activity> activity;
    private List<Brand> brand;
    private List<News> news;
    private List<Brand> trench;
    private List<Video> video;

    public List<Activity> getActivity() {
        return activity;
    }

    public List<Brand> getBrand() {
        return brand;
    }

    public List<News> getNews() {
        return news;
    }

    public List<Brand> getTrench() {
        return trench;
    }

    public List<Video> getVideo() {
        return video;
    }

    public void setActivity(List<Activity> activity) {
        this.activity = activity;
    }

    public void setBrand(List<Brand> brand) {
        this.brand = brand;
    }

    public void setNews(List<News> news) {
        this.news = news;
    }

    public void setTrench(List<Brand> trench) {
        this.trench = trench;
    }

    public void setVideo(List<Video> video) {
        this.video = video;
    }
}
