package com.meldalix.model;

/**
 * 设备最近一次保养的内容（离线存库）: the fields of MaintenanceContent, kept in a table of its own.
 */
public class MaintenanceContentEQ extends MaintenanceContent {
}
