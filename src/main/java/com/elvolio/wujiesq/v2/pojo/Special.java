/*
 * Groups a themed topic: an id, an image, a title, a synopsis and a type, plus related news,
 * guests, videos and brands. It is a plain holder. The list getters and setters pass the same list
 * objects through, so callers and this object share them.
 */
package com.elvolio.wujiesq.v2.pojo;

import java.util.List;

public class Special {

    private String id;
    private String image;
    private String title;
    private String synopsis;
    /**
     * type is a free string, and no value is checked here.
     */
    private String type;
    /**
     * Each list stays null until its setter runs. Unlike Video.getKeywords, no getter here swaps
     * in an empty collection.
     */
    private List<News> news;
    private List<Guest> guests;
    private List<Video> videos;
    private List<Brand> brands;

    public List<Brand> getBrands() {
        return brands;
    }

    public List<Guest> getGuests() {
        return guests;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public List<News> getNews() {
        return news;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setBrands(List<Brand> brands) {
        this.brands = brands;
    }

    public void setGuests(List<Guest> guests) {
        this.guests = guests;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNews(List<News> news) {
        this.news = news;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }



}
