/*
 * Attendance record categories, each an int id and a label; DEPARMENT uses id 0 with the label
 * "0", outside the 1–9 run of the others.
 */
package com.meldalix.emnu;

/**
 * 考勤记录
 */
public enum WorkPlanType {

	WP_TYPE_1(1, "出勤天数"), WP_TYPE_2(2, "迟到"), WP_TYPE_3(3, "早退"), WP_TYPE_4(4, "缺卡"), WP_TYPE_5(5,
			"旷工"), WP_TYPE_6(6, "加班"), WP_TYPE_7(7, "外勤"), WP_TYPE_8(8, "请假"), WP_TYPE_9(9,
			"调休"), DEPARMENT(0, "0");

	public final int id;

	public final String value;

	WorkPlanType(int id, String value) {
		this.id = id;
		this.value = value;
	}
}
