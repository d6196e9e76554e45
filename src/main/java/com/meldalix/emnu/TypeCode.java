/*
 * Category keys, each a code string with a display label; every code equals its constant name
 * except EMP_ORDERLEVEL, whose code is EMP_OrderLevel, so matching by code and matching by name()
 * give different results for it.
 */
package com.meldalix.emnu;

public enum TypeCode {

	// 工单关联
	EMP_RepairType("EMP_RepairType", "维修类别"),
	// 预警选择
	WARNING_TYPE("WARNING_TYPE", "预警类别"),
	// 工单类别EMP_OrderType
	EMP_OrderType("EMP_OrderType", "工单类型"),
	EMP_WorkOrderStatus("EMP_WorkOrderStatus", "工单状态"),
	// 推送分类
	PUSH_DATA_TYPE("PUSH_DATA_TYPE", "推送分类"),
	// 用能区域分类
	EMP_DEP_DIV_TYPE("EMP_DEP_DIV_TYPE", "用能单位区域类型"),
	//需求互动分类
	ONLINE_SERVICE_TYPE("ONLINE_SERVICE_TYPE","需求类型"),
	//工单紧急程度
	EMP_ORDERLEVEL("EMP_OrderLevel","紧急程度"),
    OEMP_DOCUMENT("OEMP_DOCUMENT","资料类型"),
	/**
	 * 请假类型
	 */
	REST_TYPE("REST_TYPE","请假类型");
	
	public final String code;
	public final String name;

	TypeCode(String code, String name) {
		this.code = code;
		this.name = name;
	}
}
