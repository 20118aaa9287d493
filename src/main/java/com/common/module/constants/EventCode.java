/*
 * Gives each kind of event passed between screens an integer code, so a sender and a receiver
 * agree on what a message means. Interface fields are implicitly public static final and are read
 * as EventCode.NAME. Codes are not declared in numeric order. The values used run from 1 to 36
 * with 3 missing, and none repeats. A new code must avoid all of these, for example by using 3 or
 * 37, or receivers will mix up events.
 */
package com.common.module.constants;

/**
 * 事件code 常量类
 */

public interface EventCode {
    //--------------------------------------------------------公共逻辑---------------------------------------------------------------------------------------
    /**
     * MainActivity 中，BACK 键监听退出app
     */
    int MAIN_TAB_BACK_KEY_PRESS = 1;
    /**
     * 详情二级页面，获取到公司对应的设备数量
     */
    int SEARCH_RESULT_COMPANY_DEVICES_NUMBER = 2;
    /**
     * 日历选择
     */
    int CALEMDAR_DATE_TIME_SELECT = 5;
    /**
     * 单日单条日历选择
     */
    int CALEMDAR_ONE_DAY_SELECT = 21;
    /**
     * 设备页面顶部统计更新
     */
    int MAIN_TAB_DEVICES_PAGE_TOP_STATUSTUCAL_UPDATE = 4;
    /**
     * 历史测量数据测量日期选择
     */
    int DEVICES_HISTORY_MEARSURE_SELECT = 6;
    /**
     * 设备详情二级页面中更改导航，跳转历史数据页面
     */
    int DEVICES_SECTION_PAGE_JUMP_HISTORY_DATA_PAGE = 7;
    /**
     * 定位成功
     */
    int LOCATION_ADDRESS_SUCCESS = 15;
    /**
     * 设备定位成功
     */
    int LOCATION_ADDRESS_SUCCESS_FOR_DEVICE = 23;
    /**
     * apk 下载进度
     */
    int APK_DOWNLOAD_PROGRESS = 24;
    /**
     * apk 下载成功
     */
    int APK_DOWNLOAD_SUCCESS = 25;
    /**
     * apk 下载失败
     */
    int APK_DOWNLOAD_FAIL = 26;
    //------------------------------------------------------工单---------------------------------------------------------------------------------------
    /**
     * 设备列表页面的类型改变
     */
    int DEVICE_LIST_CHANGE_TYPE = 30;
    /**
     * Declared without a doc comment next to DEVICE_LIST_CHANGE_TYPE (30), this code (27) is the
     * type-change event for the other device list.
     */
    int DEVICE_OTHER_LIST_CHANGE_TYPE = 27;
    /**
     * Type-change event for the other collected-device list, code 29.
     */
    int DEVICE_OTHER_COLLECT_LIST_CHANGE_TYPE = 29;
    /**
     * Filter-change counterpart to DEVICE_LIST_FILTER_CHANGE (20), code 28, for the other device
     * list.
     */
    int DEVICE_LIST_OTHER_FILTER_CHANGE = 28;
    /**
     * 设备列表页面的筛选项改变
     */
    int DEVICE_LIST_FILTER_CHANGE = 20;
    /**
     * 地图页面的在线状态和公司筛选项变化
     */
    int DEVICE_MAP_LIST_CHANGE_TYPE = 32;

    /**
     * 取消工单
     */
    int ORDER_CANCEL = 10;
    /**
     * 工单完成
     **/
    int ORDER_COMPLETE = 11;

    /**
     * 派单
     */
    int ORDER_DISPATCH = 8;
    /**
     * 执行
     */
    int ORDER_EXECUTE = 9;
    /**
     * 一级工单中的  服务 点击后处理
     */
    int ORDER_FINISH_SERVICE = 12;
    /**
     * 一级工单中的 审核 点击后处理
     */
    int ORDER_FINISH_EXAMINE = 13;
    /**
     * 工单状态修改成功
     */
    int ORDER_STATUS_OPETION_SUCCESS = 14;

    /**
     * 工单状态修改成功（列表页面）
     */
    int ORDER_STATUS_OPETION_SUCCESS_FOR_FRAGNEBT_LIST = 22;
//    -------------------------------------------------------------个人中心界面-------------------------------------------------------------------------------------
    /**
     * 个人中心个人头像变更
     */
    int MINE_PERSONER_HEAD_PHOTO = 18;
    /**
     * 个人中心个人信息更新
     */
    int MINE_PERSONER_INFO_UPDATE = 19;
    /**
     * 个人中心姓名修改
     */
    int MINE_PERSONER_NAME_MODIFY = 16;
    /**
     * 个人中心角色切换
     */
    int MINE_PERSONER_ROLE_CHANAGE = 17;
//    ------------------------------------------------------------PUSH 推送界面---------------------------------------------------------------------------------------
    int PUSH_NOTICATION_DATA = 33;

//    ------------------------------------------------------登录状态监听界面---------------------------------------------------------------------------------------
    int LOGIN_SUCCESS = 31;
    /**
     * 推送消息数量
     */
    int PUSH_NOTICATION_MINE_MESSAGE_NUM = 34;

//    --------------------------------------地图---------------------------------------------------------
    /**
     * 地图TOP更改
     */
    int DEVICE_LIST_TOP_CHANGE = 36;
    /**
     * The map filter-change code, 35, is one below DEVICE_LIST_TOP_CHANGE (36) and is declared
     * without a doc comment of its own.
     */
    int DEVICE_LIST_MAP_FILTER_CHANGE = 35;
}
