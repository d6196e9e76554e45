/*
 * Project categories, each a code string plus a display label with a mutable selected flag; ALL
 * has a null code.
 */
package com.meldalix.emnu;

public enum ProjectType {
    ENERGY_MANAGEMENT_CONSULTANT("1","能源管理顾问"),
    CONTRACT_ENERGY_MANAGEMENT("2","合同能源管理"),
    EQUIPMENT_MANAGEMENT_CONSULTANT("3","设备管理顾问"),
    EQUIPMENT_AND_ENERGY_TRUST("4","设备与能源托管"),
    Energy_Trust("5","能源托管"),
    EQUIPMENT_Trust("6","设备托管"),
    ALL(null,"所有项目");

    public final String code;
    public final String name;
    /**
     * Each constant is one shared instance, so a value set here is seen by every reader of that
     * constant.
     */
    private boolean selected;

    ProjectType(String code, String name) {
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
