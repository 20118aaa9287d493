/*
 * Holds the request paths of the client's server calls as string constants, most built by joining
 * a gateway segment such as auth, device, worklist, alarm or msg with a versioned path. Every
 * field in an interface is implicitly public, static and final, and each value here is a literal
 * or a concatenation of constants, so every path is a compile-time constant that is inlined where
 * it is used and may appear in an annotation. No gateway-based path has a scheme or host, so each
 * needs a base address to form a full URL.
 */
package com.common.module.net;

public interface Api {

    /**
     * Gateway values are bare first segments with no slashes, and each endpoint adds its own
     * leading slash, so API_AUTH_GATEWAY plus "/v1/uaa/sendSms" gives "auth/v1/uaa/sendSms".
     * Changing one value moves every endpoint built on it, but classes compiled against the old
     * constant keep the inlined old text until they are rebuilt.
     */
    String API_AUTH_GATEWAY = "auth";
    String API_DEVICES_GATEWAY = "device";
    String API_WORKLIST_GATEWAY = "worklist";
    String API_ALARM_GATEWAY = "alarm";
    String API_MSG_GATEWAY = "msg";
    /**
     * No path in this interface is built on this segment.
     */
    String API_WEBSOCKET_GATEWAY = "websocket";

    /**
     * This is the only full absolute URL here, so it is not joined to a gateway. Its page is named
     * after the '#', in the fragment, which browsers keep on the client and do not send in the
     * HTTP request.
     */
    String API_PRIVACY_POLICY_URL = "https://app.example/#/privacyPolicy";

    /**
     * 登录-1
     */
    String API_MOBILE_SENDSMS = API_AUTH_GATEWAY + "/v1/uaa/sendSms";
    /**
     * Shares the auth/v1/uaa prefix with the SMS, captcha, token refresh and SMS-code password
     * paths, and only the last segment tells them apart.
     */
    String API_LOGIN_PASSWORD = API_AUTH_GATEWAY + "/v1/uaa/loginByPassword";
    // 图片验证码
    String API_GET_PIC_VALIDCODE = API_AUTH_GATEWAY + "/v1/uaa/getValidBase64Code";
    /**
     * 登录-2
     */
    String API_LOGIN_TOKEN_REFRESH = API_AUTH_GATEWAY + "/v1/uaa/refreshToken";
    /**
     * 登录-3
     */
    String API_LOGIN_USER_INFO = API_AUTH_GATEWAY + "/v1/users/self/info";

    //算法功能，获取设备控制类目
    String API_DEVICES_CONTROL = API_DEVICES_GATEWAY + "/v1/devices/queryDeviceControl";
    //算法功能，获取设备详细数据
    String API_DEVICES_DETAIL_INFO = API_DEVICES_GATEWAY + "/v1/devices/queryDeviceDetailInfo";
    // 获取设备信息，其中包括当前实时告警和故障所需数据
    String API_DEVICES_INFO = API_DEVICES_GATEWAY + "/v1/devices/getDeviceInfo";
    // 设备根据MeasurePointCode获取数据
    String API_DEVICES_RUNNING_INFO_BY_MEASUREIDS = API_DEVICES_GATEWAY + "/v1/devices/queryDeviceRunningInfoByMeasureIds";
    // 设备按分钟的历史数据
    String API_DEVICES_RUNNING_INFO_BY_MEASUREIDS_NEW = API_DEVICES_GATEWAY + "/v1/device-his-data/per-minute";
    //算法功能，获取设备能效评估数据
    String API_DEVICES_ASSESSDATA = API_DEVICES_GATEWAY + "/v1/devices/app/getDeviceAssessData";
    //算法功能，获取设备指标监测,支持项目组和系统
    String API_DEVICES_MEASURELIST = API_DEVICES_GATEWAY + "/v1/devices/selectMeasureListByType";
    //获取历史数据类型
    String API_DEVICES_MEASURELIST_NEW = API_DEVICES_GATEWAY + "/v1/dicts/hisDataTypes";
    //算法功能，获取设备指标监测, 设备指标类型计量指标详情
    String API_DEVICES_GETFACPARAM = API_DEVICES_GATEWAY + "/v1/devices/getFacParam";
    // 首页过滤条件 省/市
    String API_DEVICE_PROVINCES = API_DEVICES_GATEWAY + "/v1/areas/provinces";
    /**
     * Sits under /v1/areas beside API_DEVICE_PROVINCES. Neither path embeds a province or city
     * value.
     */
    String API_DEVICE_CITYS = API_DEVICES_GATEWAY + "/v1/areas/cities";
    // 首页设备列表展示
    String API_DEVICES_LIST = API_DEVICES_GATEWAY + "/v1/devices/app/queryDeviceList";
    // 首页设备列表地图展示
    String API_DEVICES_MAP_LIST = API_DEVICES_GATEWAY + "/v1/devices/app/queryDeviceMap";
    // 按单位查询设备列表
    String API_DEVICES_LIST_BY_COMPANYID = API_DEVICES_GATEWAY + "/v1/devices/app/queryDeviceListByCompanyId";
    // 首页设备收藏接口
    String API_COLLECT = API_DEVICES_GATEWAY + "/v1/devices/app/collect";

    //查询设备最近故障表
    String API_FAULTALARM_DEVICE_ANALYSISLIST = API_ALARM_GATEWAY + "/v1/deviceDetail/getFaultAlarmDeviceAnalysisList";
    // 7日告警故障
    String API_WORKBENCH_LAST_7_FAULTALARM = API_ALARM_GATEWAY + "/v1/faultAlarmOverview/getFaultOrAlarmInLastFewDays";
    //设备评估趋势图
    String API_DEVICES_TREND_CHART = API_DEVICES_GATEWAY + "/v1/device-evaluate/trend-chart";
    // 设备关联工单列表
    String API_DEVICE_LINK_ORDER = API_WORKLIST_GATEWAY + "/v1/workList/getWorkList";
    // 设备置顶
    String API_DEVICE_CANCEL_TOP = API_DEVICES_GATEWAY + "/v1/self/cancelDeviceTop";
    /**
     * Holds the same string as API_DEVICE_POST_TOP, "device/v1/self/deviceTop", so the server can
     * tell the two apart only by how the request is sent, not by its path.
     */
    String API_DEVICE_IS_TOP = API_DEVICES_GATEWAY + "/v1/self/deviceTop";
    /**
     * Equal to API_DEVICE_IS_TOP, so a switch or map keyed on these strings treats both as one
     * entry.
     */
    String API_DEVICE_POST_TOP = API_DEVICES_GATEWAY + "/v1/self/deviceTop";

    /**
     * 消息相关
     */

    String API_MESSAGE_LIST = API_MSG_GATEWAY + "/v1/self/msgs"; //列表
    /**
     * The detail, clean, delete, unread-count and read paths each extend the list path
     * "msg/v1/self/msgs" by one more segment.
     */
    String API_MESSAGE_INFO = API_MSG_GATEWAY + "/v1/self/msgs/get"; //消息详情
    String API_MESSAGE_CLEAN = API_MSG_GATEWAY + "/v1/self/msgs/clean"; //清空消息
    String API_MESSAGE_DELETE_BY_ID = API_MSG_GATEWAY + "/v1/self/msgs/delete"; //根据id删除消息
    String API_MESSAGE_UNREADUNM = API_MSG_GATEWAY + "/v1/self/msgs/unreadnum"; //消息未读记录总数
    String API_MESSAGE_READ = API_MSG_GATEWAY + "/v1/self/msgs/read"; //消息标记已读

    /**
     * APP更新模块
     */
    //获取APP最新版本接口
    String API_LATEST_VERSION_APK = API_DEVICES_GATEWAY + "/v1/version/getLatestVersion";
    /**
     * 订单工单
     */
    //完成服务
    String API_ORDER_FINISH_SERVICE = API_WORKLIST_GATEWAY + "/v1/workList/finishService";


    // 我的工单
    String API_ORDER_LIST = API_WORKLIST_GATEWAY + "/v1/workList/getWorkCardList";
    // 我的工单记录
    String API_MY_ORDER_LOG = API_WORKLIST_GATEWAY + "/v1/workList/getMyWorkLog";
    /**
     * Differs from API_MY_WORK_SCHECULE only in its last segment, getMyWorkScheduleList against
     * getMyWorkSchecule. Each string must match the server path exactly, so the spelling of each
     * stays as written.
     */
    String API_MY_WORK_SCHEDULE_LIST_FLAG = API_WORKLIST_GATEWAY + "/v1/workList/getMyWorkScheduleList";
    // 我的工作日程
    String API_MY_WORK_SCHECULE = API_WORKLIST_GATEWAY + "/v1/workList/getMyWorkSchecule";
    // 查询故障或告警工单列表
    String API_FAULT_OR_ALARM = API_ALARM_GATEWAY + "/v1/faultAlarmOverview/getFaultOrAlarmList";
    // 获取首页未处理消息
    String API_FAULT_ALARM_WARNINGS = API_ALARM_GATEWAY + "/v1/faultAlarmOverview/getFaultOrAlarmWarnings";
    // 设备故障或告警列表
    String API_FAULT_RECORDLIST = API_ALARM_GATEWAY + "/v1/fault/getFaultRecordList";
    /**
     * Alarm counterpart of API_FAULT_RECORDLIST, with alarm in place of fault in both the resource
     * and the method segment.
     */
    String API_ALARM_RECORDLIST = API_ALARM_GATEWAY + "/v1/alarm/getAlarmRecordList";
    // 订单工单 派单
    String API_ORDER_DISPATCH = API_WORKLIST_GATEWAY + "/v1/workList/dispatchOrder";
    // 工单状态统计表
    String API_ORDER_STUATUS_DISTRIBUTED = API_WORKLIST_GATEWAY + "/v1/workList/getWorkStatusDistributed";
    // 已完成订单
    String API_ORDER_COMPLETED = API_WORKLIST_GATEWAY + "/v1/workList/completedOrder";
    // 通过故障/告警Id获取补充工单详情
    String API_FAULT_ALARM_BY_ORDER = API_ALARM_GATEWAY + "/v1/fault/getFASupplementByIds";
    // 获取故障或者告警记录
    String API_FAULT_ALARM_DETAIL_BY_ID = API_ALARM_GATEWAY + "/v1/fault/getFaultAlarmDetailByIds";
    // 申请撤回工单
    String API_ORDER_BACK = API_WORKLIST_GATEWAY + "/v1/workList/back";
    // 我的公司实时统计
    String API_MY_COMPANY_REALTIME_STATISTICS = API_DEVICES_GATEWAY + "/v1/self/companyRealTimeStatistics";
    // 我的监测设备实时统计
    String API_MY_DEVICES_REALTIME_STATISTICS = API_DEVICES_GATEWAY + "/v1/self/myDevicesRealTimeStatistics";
    // 我的设备
    String API_MY_COMPANY_DEVICE = API_DEVICES_GATEWAY + "/v1/self/devices";
    // 我的收藏设备
    String API_MY_COLLECTED_DEVICES = API_DEVICES_GATEWAY + "/v1/self/collected-devices";
    // 设备收藏列表
    String API_DEVICE_COLLECT_LIST = API_DEVICES_GATEWAY + "/v1/devices/app/queryDeviceCollectList";
    // 故障收藏列表
    String API_FAULT_ALARM_COLLECTLIST = API_DEVICES_GATEWAY + "/v1/devices/app/queryFaultCollectList";
    // 其他设备列表及详情
    String API_DEVICES_OTHER_LIST = API_DEVICES_GATEWAY + "/v1/devices/app/queryDeviceListForOther";
    String API_DEVICE_OTHER_INFO = API_DEVICES_GATEWAY + "/v1/devices/app/queryDeviceForOther";
    String API_DEVICE_OTHER_COLLECT_LIST = API_DEVICES_GATEWAY + "/v1/devices/app/queryOtherDeviceCollectList";
    String API_DEVICE_LOCATION = API_DEVICES_GATEWAY + "/v1/devices/app/queryDeviceLocation";
    String API_DEVICE_LOCATION_UODATE = API_DEVICES_GATEWAY + "/v1/devices/app/updateDeviceLocation";
    /**
     * Ends in a slash and names no action, so it forms a URL only once more segments are appended.
     * For example, "device/v1/devices/app/" plus an id gives a path one level deeper with no extra
     * separator needed.
     */
    String API_DEVICES_COMPANY_DETAIL = API_DEVICES_GATEWAY + "/v1/devices/app/";


    /**
     * 故障告警工单模块
     */
    //获取故障告警分析方案接口
    String API_FAULT_ALARM_SOLUTION = API_ALARM_GATEWAY + "/v1/deviceDetail/getFaultAlarmSolution";
    //设备故障或告警列表-字段（supplement、section、is_fault、display_type）
    String API_FAULT_SECTIONDATA = API_ALARM_GATEWAY + "/v1/fault/getFaultSectionDataByFaultId";
    /**
     * Pairs with API_FAULT_SECTIONDATA. The V2 and V3 constants below keep the same fault/alarm
     * pairing and use shorter getSection method names.
     */
    String API_ALARM_SECTIONDATA = API_ALARM_GATEWAY + "/v1/alarm/getAlarmSectionDataByAlarmId";
    //设备故障-字段（supplement、section、is_fault、display_type）
    String API_FAULT_SECTIONDATA_V2 = API_ALARM_GATEWAY + "/v1/fault/getSectionByFaultId";
    String API_ALARM_SECTIONDATA_V2 = API_ALARM_GATEWAY + "/v1/alarm/getSectionByAlarmId";
    // 告警处理
    String API_ALARM_UPDATE_STATUS = API_ALARM_GATEWAY + "/v1/alarm/updateAlarmStatus";
    // 故障处理
    String API_FAULT_UPDATE_STATUS = API_ALARM_GATEWAY + "/v1/fault/updateFaultStatus";
    // 设备/告警/故障 分析报告
    String API_FAULT_SECTIONDATA_V3 = API_ALARM_GATEWAY + "/v1/fault/getSectionForAppByFaultId";
    String API_ALARM_SECTIONDATA_V3 = API_ALARM_GATEWAY + "/v1/alarm/getSectionForAppByAlarmId";
    // 获取故障和告警的字典名称
    String API_FAULT_ALARM_HIS_DATA_TYPES = API_ALARM_GATEWAY + "/v1/dictionary/getHisFaultAlarmDataTypes";
    /**
     * 设备按秒的历史数据
     */
    String API_API_DEVICES_HIS_SECOND_DATA = API_DEVICES_GATEWAY + "/v1/device-his-data/per-second";

    /**
     * 厂商相关接口
     */
    String API_COMPANIES_SEARCH = API_DEVICES_GATEWAY + "/v1/companies";
    /**
     * Has the same value as API_COMPANIES_CONTRACTS_LIST, "device/v1/companies/", just as
     * API_CONTRACTS_DETAIL equals API_CONTRACTS_DETAIL_DEVICES. Each pair yields different
     * requests only once callers append different trailing segments.
     */
    String API_COMPANIES_DETAIL = API_DEVICES_GATEWAY + "/v1/companies/";
    String API_COMPANIES_CONTRACTS_LIST = API_DEVICES_GATEWAY + "/v1/companies/";
    String API_CONTRACTS_DETAIL = API_DEVICES_GATEWAY + "/v1/contracts/";
    String API_CONTRACTS_DETAIL_DEVICES = API_DEVICES_GATEWAY + "/v1/contracts/";
    /**
     * Without a trailing slash this collection path stays distinct from the slash-ended detail
     * prefixes above. API_COMPANY_CONTRACTS reads contracts under self rather than under the
     * top-level contracts resource.
     */
    String API_CONTRACTS_SEARCH = API_DEVICES_GATEWAY + "/v1/contracts";
    String API_COMPANY_CONTRACTS = API_DEVICES_GATEWAY + "/v1/self/contracts";
    /**
     * 检修报告相关接口
     */
    //获取检修报告提醒信息
    String API_REPORT_WORKS_REMIND = API_WORKLIST_GATEWAY + "/v1/reportworks/get/remind-info";
    //获取检修报告列表
    String API_REPORT_WORKS_LIST = API_WORKLIST_GATEWAY + "/v1/reportworks";
    // 检修报告详情
    String API_REPORT_WORKS_DETAIL = API_WORKLIST_GATEWAY + "/v1/reportworks/";
    // 创建记录
    String API_REPORT_WORKS = API_WORKLIST_GATEWAY + "/v1/reportworks";
    // 通知获取运维人员
    String API_MAINTENANCE_PERSONELS = API_AUTH_GATEWAY + "/v1/users/simple/maintenancePersonnels";
    /**
     * The constants from here on carry no grouping comments. Each one still names its gateway, so
     * its prefix, not its position, decides whether it goes to auth, device or worklist.
     */
    String API_DEVICES_REAT_TIME_POWER = API_DEVICES_GATEWAY + "/v1/devices/getDailyPowerByDeviceId";
    String API_WORK_TYPE = API_WORKLIST_GATEWAY + "/v1/dataDic/getWorkType";
    String API_UPLOAD_PHOTO = API_DEVICES_GATEWAY + "/v1/aliYun/uploadPhoto";
    String API_ORDER_DETAIL = API_WORKLIST_GATEWAY + "/v1/workList/getWorkOrder";
    String API_FEEDBACK_COMMIT = API_DEVICES_GATEWAY + "/v1/userFeedback/createUserFeedbackForCapp";
    String API_ORDER_VISIT = API_WORKLIST_GATEWAY + "/v1/workList/getVisitOrderByWorkId";
    String API_ORDER_LOG = API_WORKLIST_GATEWAY + "/v1/workList/getWorkLog";
    String API_ORDER_CANCEL = API_WORKLIST_GATEWAY + "/v1/workList/cancelOrder";
    String API_ORDER_EXECUTE = API_WORKLIST_GATEWAY + "/v1/workList/executeOrder";
    String API_ORDER_EXAMINE = API_WORKLIST_GATEWAY + "/v1/workList/examineOrder";
    String API_ORDER_COMMENT = API_WORKLIST_GATEWAY + "/v1/workList/customEvaluation";
    String API_REGIONAL_MANAGERS = API_AUTH_GATEWAY + "/v1/users/simple/regionalManagers"; // 获取大区经理
    String API_OPERATIONS = API_AUTH_GATEWAY + "/v1/users/self/operations";
    String API_UPDATEPHONE = API_AUTH_GATEWAY + "/v1/users/self/updatePhone";
    String API_DEVICE_REGION = API_DEVICES_GATEWAY + "/v1/dicts/regionTypes";
    String API_DEVICE_TYPES = API_DEVICES_GATEWAY + "/v1/dicts/deviceTypes";
    String API_DEVICE_ONLINE_STATUS = API_DEVICES_GATEWAY + "/v1/dicts/onlineStatusTypes";
    String API_DEVICE_RUN_STATUS = API_DEVICES_GATEWAY + "/v1/dicts/runStatusTypes";
    String API_DEVICE_LIFE_STATUS = API_DEVICES_GATEWAY + "/v1/dicts/lifeStatusTypes";
    String API_DEVICE_FAULT_STATUS = API_DEVICES_GATEWAY + "/v1/dicts/faultStatusTypes";
    String API_DEVICE_VALUE_ADDED = API_DEVICES_GATEWAY + "/v1/value-addeds";
    String API_UPDATE_USER_HEADPHOTO = API_AUTH_GATEWAY + "/v1/users/self/updateHeadPhoto";
    String API_UPDATE_USER_NAME = API_AUTH_GATEWAY + "/v1/users/self/updateName";
    String API_UPDATE_USER_INFO = API_AUTH_GATEWAY + "/v1/users/self/update";
    /**
     * Lives under the same auth/v1/uaa prefix as API_MOBILE_SENDSMS, not under users/self like the
     * other account updates around it.
     */
    String API_UPDATE_PWD_BY_SMSCODE = API_AUTH_GATEWAY + "/v1/uaa/updatePwdBySmsCode";
    String API_INVALID_ACCOUNT = API_AUTH_GATEWAY + "/v1/users/self/invalidAccount";
    // 检查设备访问权限
    String API_CHECK_DEVICE_AUTH = API_DEVICES_GATEWAY + "/v1/devices/checkDeviceAuth";
    /**
     * Both pid paths share device/v1/devices/app. API_REALTIME_MONITOR below drops the app
     * segment, so it differs from API_DEVICE_DETAIL_REALTIME_MONITOR by that one level only.
     */
    String API_DEVICE_REALTIME_DATA_PID_LIST = API_DEVICES_GATEWAY + "/v1/devices/app/realTimeDataPids";
    String API_DEVICE_REALTIME_DATA_BY_PID = API_DEVICES_GATEWAY + "/v1/devices/app/getRealTimeDataByPid";
    String API_DEVICE_DETAIL_REALTIME_MONITOR = API_DEVICES_GATEWAY + "/v1/devices/app/getRealTimeMonitor";
    String API_DEVICE_EARLY_WARNING = API_DEVICES_GATEWAY + "/v1/devices/app/getDeviceEarlyWarningData";
    String API_REALTIME_MONITOR = API_DEVICES_GATEWAY + "/v1/devices/getRealTimeMonitor";
    String API_DEVICES_BASE_INFO = API_DEVICES_GATEWAY + "/v1/devices/findByDeviceId";
    String API_DEVICES_LIFE = API_DEVICES_GATEWAY + "/v1/deviceLife/getLastDeviceLife";
}
