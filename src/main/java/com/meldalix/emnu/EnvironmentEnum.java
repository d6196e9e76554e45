/*
 * Pairs each environment metric key with the drawable shown for it. pm25, temp, humi, co2 and ch2o
 * have their own icons, and every other key uses hj_area.
 */
package com.meldalix.emnu;

import com.meldalix.R;

/**
 * 环境监测指标：键名和对应图标
 */
public enum EnvironmentEnum {

    pm25("pm25", R.drawable.hj_pm25),
    pm10("pm10", R.drawable.hj_area),
    pm100("pm100", R.drawable.hj_area),
    temp("temp", R.drawable.hj_temp),
    humi("humi", R.drawable.hj_humi),
    so2("so2", R.drawable.hj_area),
    no2("no2", R.drawable.hj_area),
    o3("o3", R.drawable.hj_area),
    co("co", R.drawable.hj_area),
    co2("co2", R.drawable.hj_co2),
    voc("voc", R.drawable.hj_area),
    ch2o("ch2o", R.drawable.hj_ch2o),
    o2("o2", R.drawable.hj_area),
    mpa("mpa", R.drawable.hj_area),
    ws("ws", R.drawable.hj_area),
    wd("wd", R.drawable.hj_area),
    noise("noise", R.drawable.hj_area),
    cl2("cl2", R.drawable.hj_area),
    hcl("hcl", R.drawable.hj_area),
    h2s("h2s", R.drawable.hj_area),
    nh3("nh3", R.drawable.hj_area),
    /**
     * OK carries an empty key, unlike the other constants, whose key equals their own identifier.
     */
    OK("", R.drawable.hj_area);


    /**
     * This field is distinct from the enum's name() method. For OK it is the empty string, while
     * name() returns "OK".
     */
    public final String name;
    public final int image;

    EnvironmentEnum(String name, int image) {
        this.name = name;
        this.image = image;
    }
}
