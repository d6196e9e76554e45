/*
 * Read-state filter options, each a code and a display label, plus a selected flag held on the
 * constant itself.
 */
package com.meldalix.emnu;

public enum PushReadType {

    UNREAD("0", "未阅"), READ("1", "已阅"), ALL(
            "", "全部");

    public final String code;
    public final String name;
    /**
     * Global per constant, like any field on an enum value.
     */
    private boolean selected;

    PushReadType(String code, String name) {
        this.code = code;
        this.name = name;

    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
