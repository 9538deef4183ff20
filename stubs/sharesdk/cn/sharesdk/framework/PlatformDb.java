// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb): the stored authorisation of a platform; nothing is ever stored here.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }

    public String getUserGender() {
        return null;
    }
}
