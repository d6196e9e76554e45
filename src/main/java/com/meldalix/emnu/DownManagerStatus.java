/*
 * Lists download states, each pairing a code string equal to the constant's own identifier with a
 * Chinese label.
 */
package com.meldalix.emnu;

/**
 * 类描述：下载状态
 */
public enum DownManagerStatus {

    STATUS_SUCCESSFUL("STATUS_SUCCESSFUL", "下载成功"),
    STATUS_FAILED("STATUS_FAILED", "下载失败"),
    STATUS_PENDING("STATUS_PENDING", "等待下载"),
    STATUS_RUNNING("STATUS_RUNNING", "正在下载"),
    STATUS_PAUSED("STATUS_PAUSED", "下载暂停"),
    NO_STATUS("NO_STATUS", "未知状态");

    public final String code;
    /**
     * This field is separate from the built-in name() method and holds the Chinese label, not the
     * identifier.
     */
    public final String name;

    DownManagerStatus(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
