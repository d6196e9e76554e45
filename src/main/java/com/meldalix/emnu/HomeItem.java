/*
 * Describes the entries of the home function grid, each with a position index, an icon resource, a
 * Chinese title, a fragment reference and an unread count. Each constant passes null for the
 * fragment and 0 for the unread count. Since all fields are final, these values cannot change at
 * run time.
 */
package com.meldalix.emnu;

import com.meldalix.R;
import com.gavin.xiong.app.fragment.BaseFragment;

/**
 * 类描述：功能和导航子项列表，全部由此创建
 *
 */
public enum HomeItem {
    /**
     * 派发工单
     */
    WAIT(0, R.drawable.icon_waitorder, "派发工单", null, 0),
    /**
     * 我的任务
     */
    TASK(1, R.drawable.icon_mytask, "我的任务", null, 0),
    /**
     * 我要抢单
     */
    GRAB(2, R.drawable.icon_grab, "我要抢单", null, 0),
    /**
     *工单工具
     */
    REPAIR(3, R.drawable.icon_repair, "我要报修", null, 0),
    /**
     * 工单工具
     */
    REQUEST(4, R.drawable.icon_request, "我要提问", null, 0),
    /**
     * 我要回答
     */
    FAQ(5, R.drawable.icon_faq, "我要回答", null, 0),
    /**
     * 能耗管理
     */
    ENERGY(6, R.drawable.icon_energy, "能耗管理", null, 0),
    /**
     * 设备管理
     */
    DEVICE(7, R.drawable.icon_device, "设备管理", null, 0),
    /**
     * 我的推送
     */
    NOTIFICATION(8, R.drawable.icon_notification, "我的推送", null, 0),
    /**
     * 服务热线
     */
    PHONE(10, R.drawable.icon_servicephone, "服务热线", null, 0),
    /**
     * 我的设置
     */
    SETTING(11, R.drawable.icon_setting, "我的设置", null, 0),
    /**
     * 读写标签
     */
    TAG(12, R.drawable.icon_rfid, "读写标签", null, 0),
    /**
     * 扫描设备
     */
    SCAN_EQUIPMENT(13, R.drawable.icon_scan, "扫描设备", null, 0);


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
     * Null for every constant, so any code that reads it has to handle null.
     */
    public final BaseFragment fragment;
    /**
     * 未读数量
     */
    public final int noreadsizie;

    /**
     * idx is passed in rather than taken from ordinal(), and the values skip 9. From PHONE onward,
     * idx is one more than ordinal(): PHONE has ordinal 9 but idx 10, and SCAN_EQUIPMENT has
     * ordinal 12 but idx 13.
     */
    HomeItem(int idx, int imageRes, String titleRes, BaseFragment fragment, int noreadsizie) {
        this.idx = idx;
        this.imageRes = imageRes;
        this.titleRes = titleRes;
        this.fragment = fragment;
        this.noreadsizie = noreadsizie;
    }
}
