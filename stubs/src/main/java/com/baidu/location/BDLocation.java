// Stand-in for the Baidu location SDK (com.baidu.location): one location result.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String semaAptag;

    BDLocation(double latitude, double longitude, String semaAptag) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.semaAptag = semaAptag;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getDirection() {
        return 0f;
    }

    /** 161: a network fix. */
    public int getLocType() {
        return 161;
    }

    /** A short description of where the position is: the nearest place, e.g. "在明达科技大厦附近". */
    public String getSemaAptag() {
        return semaAptag;
    }
}
