package com.meldalix.bdmap;

/**
 * Holds only static values. The three strings name the BD09LL, BD09 and GCJ02 coordinate systems.
 */
public class BdmapUtils {

    //固定变量
    /**
     * 坐标系 百度加密
     */
    public static final String CoorType_BD09LL = "bd09ll";
    /**
     * 坐标系 百度加密
     */
    public static final String CoorType_BD09MC= "bd09";
    /**
     * 坐标系 国家变相加密
     */
    public static final String CoorType_GCJ02= "gcj02";

    /**
     * 赤道加权
     */
    public static float[] EARTH_WEIGHT = {0.1f, 0.2f,0.4f,0.6f,0.8f};
}
