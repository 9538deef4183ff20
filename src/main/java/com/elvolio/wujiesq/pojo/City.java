/*
 * Holds a city's id, name, pinyin key and selected flag, plus an optional nested list of cities.
 * The two-argument constructor derives the key from the name through PinYinUtil, while the
 * no-argument constructor leaves the key null until setPinyin is called.
 */
package com.elvolio.wujiesq.pojo;

import com.elvolio.wujiesq.util.PinYinUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Cities sort by their pinyin, ignoring case.
 */
public class City implements Serializable, Comparable<City> {
    private String id;
    private String name;
    private String pinyin;
    private boolean selected;
    /**
     * A list of the same type; it stays null unless setCityList is called.
     */
    private List<City> cityList;

    public City() {
    }

    public City(String name, String id) {
        this.name = name;
        this.id = id;
        this.pinyin = PinYinUtil.getPinyin(name);
    }

    @Override
    public int compareTo(City another) {
        // String.valueOf turns a null pinyin into the text null, so a city built with the empty
        // constructor compares without throwing. For example, such a city sorts after one keyed
        // nanjing, because nu follows na.
        return String.valueOf(pinyin).compareToIgnoreCase(String.valueOf(another.pinyin));
    }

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

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<City> getCityList() {
        return cityList;
    }

    public void setCityList(List<City> cityList) {
        this.cityList = cityList;
    }
}
