/*
 * Service request states, each an int code, a label and a background drawable id.
 */
package com.meldalix.emnu;

import com.meldalix.R;

public enum ServiceStatus {

    /**
     * UNKNOWN uses code -1, outside the 0–2 range of the other states.
     */
    TOANSWER(0, "等回答", R.drawable.bg_status_level_1), ANSWERED(1, "已回答", R.drawable.bg_status_level_2), CLOSED(
            2, "已关闭", R.drawable.bg_status_level_3), UNKNOWN(-1, "未知", R.drawable.bg_status_level_99);

    public final int code;
    public final String name;
    public final int resId;

    ServiceStatus(int code, String name, int resId) {
        this.code = code;
        this.name = name;
        this.resId = resId;
    }
}
