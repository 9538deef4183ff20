// Stand-in for the Baidu location SDK (com.baidu.location.BDLocation): one location result, or "no fix".
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeServerError = 167;

    private int locType = TypeCriteriaException;
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private String city;
    private String province;

    /**
     * The device's position from the setting {@code wujiesq.location} = "lat,lng,city[,province]";
     * without it (or unreadable) the result is "no fix". City and province only when an address was asked for.
     */
    static BDLocation fromDevice(boolean withAddress) {
        BDLocation location = new BDLocation();
        String setting = System.getProperty("wujiesq.location");
        if (setting == null) return location;
        String[] parts = setting.split(",");
        try {
            location.latitude = Double.parseDouble(parts[0].trim());
            location.longitude = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            return new BDLocation();
        }
        location.locType = TypeGpsLocation;
        if (withAddress) {
            location.city = parts.length > 2 ? parts[2].trim() : null;
            location.province = parts.length > 3 ? parts[3].trim() : null;
        }
        return location;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }
}
