/*
 * Lists the keywords used for map searches, each returned as a string through getValue.
 */
package com.meldalix.emnu;

/**
 * 类描述：地图搜索关键字
 */
public enum  MapEnum {
    /**
     * 公司
     */
    COMPANY("公司"),
    /**
     * 街道
     */
    STREET("街道"),
    /**
     * 附近
     */
    NEAR("附近"),
    /**
     * ATM
     */
    ATM("ATM"),
    /**
     * 大厦
     */
    EDIFICE("大厦"),
    /**
     * 美食
     */
    FOOD("美食");

    /**
     * Private and set once in the constructor. Nothing shown reassigns it.
     */
    private String value;

    public String getValue() {
        return value;
    }

    MapEnum(String value) {
        this.value = value;
    }
}
