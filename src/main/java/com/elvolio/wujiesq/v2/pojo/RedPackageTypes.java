/*
 * Groups RedPackage entries into three separate lists, brand, common and reward, each set and read
 * on its own. The lists are held by reference, and an unset list stays null rather than empty.
 */
package com.elvolio.wujiesq.v2.pojo;

import com.elvolio.wujiesq.pojo.RedPackage;

import java.util.List;

public class RedPackageTypes {
    private List<RedPackage> brand;
    private List<RedPackage> common;
    private List<RedPackage> reward;

    public List<RedPackage> getBrand() {
        return brand;
    }

    public List<RedPackage> getCommon() {
        return common;
    }

    public List<RedPackage> getReward() {
        return reward;
    }

    public void setBrand(List<RedPackage> brand) {
        this.brand = brand;
    }

    public void setCommon(List<RedPackage> common) {
        this.common = common;
    }

    public void setReward(List<RedPackage> reward) {
        this.reward = reward;
    }
}
