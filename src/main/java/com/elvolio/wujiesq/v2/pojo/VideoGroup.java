/*
 * Groups a list of videos under one activity name, one guest and some extra text, the same fields
 * each Video also carries. It only stores and returns values. data is returned by reference and
 * stays null until set.
 */
package com.elvolio.wujiesq.v2.pojo;

import java.util.List;

public class VideoGroup {

    private String activity_name;
    private Guest guest_info;
    private String other;
    private List<Video> data;

    public String getActivity_name() {
        return activity_name;
    }

    public Guest getGuest_info() {
        return guest_info;
    }

    public String getOther() {
        return other;
    }

    public List<Video> getData() {
        return data;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public void setGuest_info(Guest guest_info) {
        this.guest_info = guest_info;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setData(List<Video> data) {
        this.data = data;
    }
}
