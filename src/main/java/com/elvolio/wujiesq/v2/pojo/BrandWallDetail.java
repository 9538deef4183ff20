/*
 * Pairs the info block of one BrandWall.Brand with a list of BrandWall.Video entries; both are
 * plain references, null until set and returned without copying.
 */
package com.elvolio.wujiesq.v2.pojo;

import java.util.List;

public class BrandWallDetail {
    private BrandWall.Brand infos;
    private List<BrandWall.Video> videos;

    public BrandWall.Brand getInfos() {
        return infos;
    }

    public List<BrandWall.Video> getVideos() {
        return videos;
    }

    public void setInfos(BrandWall.Brand infos) {
        this.infos = infos;
    }

    public void setVideos(List<BrandWall.Video> videos) {
        this.videos = videos;
    }
}
