/*
 * Data holder for a wall of brands: two separate lists, showBrands and recBrands, each brand
 * carrying its own list of videos. Brand and Video here are nested types of BrandWall, distinct
 * from the top-level com.elvolio.wujiesq.v2.pojo Brand and Video used by the search and share
 * code, so imports must name the right one. Every type implements Serializable, since serializing
 * a BrandWall writes each Brand and Video it holds.
 */
package com.elvolio.wujiesq.v2.pojo;

import java.io.Serializable;
import java.util.List;

public class BrandWall implements Serializable {
    private List<Brand> showBrands;
    private List<Brand> recBrands;

    public List<Brand> getShowBrands() {
        return showBrands;
    }

    public void setShowBrands(List<Brand> showBrands) {
        this.showBrands = showBrands;
    }

    public List<Brand> getRecBrands() {
        return recBrands;
    }

    public void setRecBrands(List<Brand> recBrands) {
        this.recBrands = recBrands;
    }

    /**
     * Carries only id, name, logo, slogan, category_name and video; a change to the top-level
     * Brand does not reach this one.
     */
    public static class Brand implements Serializable {
        private String id;
        private String name;
        private String logo;
        private String slogan;
        private String category_name;
        private List<Video> video;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public List<Video> getVideo() {
            return video;
        }

        public void setVideo(List<Video> video) {
            this.video = video;
        }
    }

    /**
     * Keeps length as a String, so no number parsing or unit conversion happens in this class.
     */
    public static class Video implements Serializable {
        private String id;
        private String subject;
        private String image;
        private String length;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
        }
    }
}
