/*
 * Describes the tiles of a project management summary, each with a position index, an icon, a
 * Chinese title, a starting number as text and a unit string such as "%" or "万kWh".
 */
package com.meldalix.emnu;

import com.meldalix.R;

/**
 * 项目管理
 */
public enum  Management {

    /**
     * number is final and set to "0" for each tile, so it only supplies initial text and cannot
     * hold a later figure.
     */
    PROJECT0_NUMBER(0, R.drawable.managment_icon1_project_number, "项目数量", "0", "个"),
    PROJECT1_AREA(1, R.drawable.managment_icon2_project_area, "项目总面积", "0", "万㎡"),
    PROJECT2_ENERGY_SAVING(2, R.drawable.managment_icon3_energy_saving, "本月累计节能量", "0", "万kWh"),
    PROJECT3_ENERGY_SAVING_RATE(3, R.drawable.managment_icon4_energy_saving_rate, "本月累计节能率", "0", "%"),
    PROJECT4_NUMBER_DEVICE(4, R.drawable.managment_icon5_number_devices, "本月用能设备", "0", "台"),
    PROJECT5_PIPE(5, R.drawable.managment_icon6_pipe, "本月设备完好率", "0", "%"),
    PROJECT6_TOTAL_NUMBER(6, R.drawable.managment_icon7_total_number, "本月工单总数", "0", "单"),
    PROJECT7_PERCENT_OF_PASS(7, R.drawable.managment_icon8_percent_of_pass, "本月工单合格率", "0", "%");

    /**
     * 当前元素在列表的位置，从0开始
     */
    public final int idx;
    /**
     * 图片id
     */
    public final int imageRes;
    /**
     * 标题显示名称
     */
    public final String titleRes;
    /**
     * 数量
     */
    public final String number;
    /**
     * 单位
     */
    public final String unit;



    /**
     * idx runs from 0 to 7 in declaration order, so it equals ordinal() for each constant.
     */
    Management(int idx, int imageRes, String titleRes, String number, String unit) {
        this.idx = idx;
        this.imageRes = imageRes;
        this.titleRes = titleRes;
        this.number = number;
        this.unit = unit;
    }
}
