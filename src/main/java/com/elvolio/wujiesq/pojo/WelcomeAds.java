/*
 * Holds one welcome advertisement as a plain bean: a title, a link URL and an Image with big and
 * small variants. Each value has a getter and a setter, with no checks or defaults.
 */
package com.elvolio.wujiesq.pojo;

public class WelcomeAds {
    private Image image;
    private String link_url;
    private String title;

    /**
     * Image is a non-static inner class, so each instance is tied to an enclosing WelcomeAds
     * object.
     */
    public class Image{
        private String big;
        private String small;

        public String getBig() {
            return big;
        }

        public String getSmall() {
            return small;
        }

        public void setBig(String big) {
            this.big = big;
        }

        public void setSmall(String small) {
            this.small = small;
        }
    }

    public Image getImage() {
        return image;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getTitle() {
        return title;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
