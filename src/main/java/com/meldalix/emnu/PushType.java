/*
 * Push message categories, each pairing a code and a label with two drawable ids and a selected
 * flag; declaration order, which values() follows, is not the order of the code letters.
 */
package com.meldalix.emnu;

import com.meldalix.R;

public enum PushType {
    ADVICE("PUSH_DATA_TYPE_B", "运维建议",R.drawable.ic_adevce_2, R.drawable.ic_advice),
    FORECAST("PUSH_DATA_TYPE_C", "消息预报",R.drawable.ic_forecast, R.drawable.ic_forecast),
    ALARM("PUSH_DATA_TYPE_D", "异常警报",R.drawable.ic_alarm, R.drawable.ic_alarm),
    REPORT("PUSH_DATA_TYPE_A", "数据报表",R.drawable.ic_download, R.drawable.ic_download),
    /**
     * CHAT and ALL hold -1 in both drawable slots instead of a resource id.
     */
    CHAT("chat", "互动消息",-1, -1),
    ALL(null, "全部推送",-1, -1);

    public final String code;
    public final String name;
    public final int resId;
    public final int resId2;
    private boolean selected;

    PushType(String code, String name ,int resId, int resId2) {
        this.code = code;
        this.name = name;
        this.resId = resId;
        this.resId2 = resId2;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
