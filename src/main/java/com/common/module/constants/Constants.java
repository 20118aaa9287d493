/*
 * Holds the app's fixed values as static fields, so callers compare codes and strings against one
 * shared source. The values cover share types, work-order operation names, device and order status
 * codes, paging defaults, image sizes, network timeouts, share-target app names and packages,
 * customer-service contact values, and pieces of web URLs. Everything is final except the four
 * CUSTOMER_* fields, which are plain public statics that any code can reassign at run time. Every
 * reader then sees the new value.
 */
package com.common.module.constants;

/**
 * 通用配置类
 */
public class Constants {

    /**
     * 分享类型：店铺
     */
    public static final int TYPE_SHARE_STORE = 100;
    /**
     * 分享类型：商品
     */
    public static final int TYPE_SHARE_GOODS = 101;
    /**
     * 分享类型：应用
     */
    public static final int TYPE_SHARE_APP = 102;
    /**
     * 授权弹框
     */
    public static final int WRITE_EXTERNAL_STORAGE = 103;
    /**
     * 操作类型
     */
    public final static String OPERATION_EXECUTEORDER = "executeOrder";
    /**
     * Like OPERATION_EXECUTEORDER above, these operation names are case-sensitive strings. They
     * must be compared with equals, not ==. A comparison against a stored list such as
     * UserStore.hasOperation uses exact, trimmed matching, so any change in spelling here breaks
     * the match.
     */
    public final static String OPERATION_DISPATCHORDER = "dispatchOrder";
    public final static String OPERATION_FINISHSERVICE = "finishService";
    public final static String OPERATION_CANCELORDER = "cancelOrder";
    public final static String OPERATION_COMPLETEDORDER = "completedOrder";
    public final static String OPERATION_BACKORDER = "backOrder";

    /**
     * 操作类型：查看 工单
     */
    public final static String OPERATION_EXAMINEORDER= "examineOrder";
    /**
     * 设备状态- 未知
     */
    public final static int RUN_STATUS_UNKNOW = 99;
    /**
     * 设备状态- 停机
     */
    public final static int RUN_STATUS_STOP = 1;
    /**
     * 设备状态- 运行
     */
    public final static int RUN_STATUS_RUN = 2;
    /**
     * 设备运行 故障状态：正常
     */
    public final static int FAULT_STSTUS_NORMAL = 1;
    /**
     * 设备运行 故障状态：报警
     */
    public final static int FAULT_STSTUS_ALARM = 2;
    /**
     * 设备运行 故障状态：故障
     */
    public final static int FAULT_STSTUS_FAULT = 3;
    /**
     * 设备运行 故障状态：未知
     */
    public final static int FAULT_STSTUS_UNKNOW = 99;
    /**
     * 设备在线状态：在线
     */
    public final static int ONLINE_STSTUS_ONLINE = 2;
    /**
     * 设备在线状态：离线
     */
    public final static int ONLINE_STSTUS_OFFLINE = 1;
    /**
     * 设备在线状态：未知
     */
    public final static int ONLINE_STSTUS_NONE = 99;
    /**
     * 区域报告处理状态：未处理
     */
    public final static int AREA_REPORT_DEAL = 0;
    /**
     * 区域报告处理状态：已处理
     */
    public final static int AREA_REPORT_DEALED = 1;
    /**
     * 区域报告处理状态：已关闭
     */
    public final static int AREA_REPORT_CLOSE = 9;

    /**
     * 公司设备收藏类型代码
     */
    public final static int COLLECT_TYPE_COMPANY_DEVICES = -1;
    /**
     * 操作类型：收藏
     */
    public final static int OPERATION_COLLECT = 1;
    /**
     * 操作类型：取消收藏
     */
    public final static int OPERATION_UNCOLLECT = 2;


    /**
     * 业务类型：设备
     */
    public final static int BUSINESS_TYPE_DEVICE = 1;
    /**
     * 业务类型：故障
     */
    public final static int BUSINESS_TYPE_FAULT = 2;
    /**
     * 业务类型：报警
     */
    public final static int BUSINESS_TYPE_ALARM = 3;



    /**
     * 推送消息展示类型1：一般
     */
    public final static String NOTICATION_TYPE_NOMAL = "nomal";
    /**
     * 推送消息展示类型2：故障详情
     */
    public final static String NOTICATION_TYPE_FAULT = "fault";
    /**
     * 推送消息展示类型3：报警详情
     */
    public final static String NOTICATION_TYPE_ALARM = "alarm";
    /**
     * 推送消息展示类型4：设备预警详情
     */
    public final static String NOTICATION_TYPE_DEVICE_WARNING = "device-warning";
    /**
     * 推送消息展示类型：网页
     */
    public final static String NOTICATION_TYPE_WEB = "web";
    /**
     * 推送消息展示类型：工单详情、工单操作记录
     */
    public final static String NOTICATION_TYPE_WORKLIST = "worklist";
    /**
     * Shares the doc comment above with NOTICATION_TYPE_WORKLIST: the work-order detail type is
     * "worklist" and the operation-log type is "optlogs".
     */
    public final static String NOTICATION_TYPE_WORKLIST_OPTLOGS = "optlogs";
    /**
     * APP配置： 推送跳转类型
     */
    public final static String  PUSH_TYPE_WEB = "web";
    /**
     * Each jump target lines up with a NOTICATION_TYPE_* value: alarm, fault, device-warning,
     * worklist and optlogs each map to a detail or log URI. PUSH_TYPE_WEB is the plain string
     * "web", the same as NOTICATION_TYPE_WEB.
     */
    public final static String  PUSH_TYPE_ALARM = "zgapp://alarm/detail";
    public final static String  PUSH_TYPE_FAULT = "zgapp://fault/detail";
    public final static String  PUSH_TYPE_DEVICE_WARNING = "zgapp://device-warning/detail";
    public final static String  PUSH_TYPE_WORKLIST = "zgapp://worklist/detail";
    /**
     * The operation-log URI differs from the work-order detail URI only in its last path segment,
     * "optlogs" instead of "detail".
     */
    public final static String  PUSH_TYPE_WORKLIST_OPTLOGS = "zgapp://worklist/optlogs";
    /**
     * 工单状态：已过期
     */
    public final static int ORDER_EXPIRE = 0;
    /**
     * 工单状态：待处理
     */
    public final static int ORDER_WAIT_FOR_DEAL = 2;
    /**
     * 工单状态：已派单
     */
    public final static int ORDER_IS_DISPATCHED = 3;
    /**
     * 工单状态：处理中
     */
    public final static int ORDER_IN_DEAL = 4;
    /**
     * 工单状态：已完成
     */
    public final static int ORDER_COMPLETED = 5;
    /**
     * 工单状态：不作处理
     */
    public final static int ORDER_NOT_DEAL_WITH = 6;

    /**
     * 列表页面一次请求条数
     */
    public final static int PAGE_SIZE = 10;
    /**
     * 页数
     */
    public final static int PAGE_NO = 1;


    /**
     * 默认的商品图片高度
     */
    public final static float PRODUCT_DEFAULT_HEIGHT = 720;
    /**
     * 默认的商品图片宽度
     */
    public final static float PRODUCT_DEFAULT_WIDTH = 720;
    /**
     * 默认的商品图片大小
     */
    public final static int PRODUCT_PICTURE_DEFAULT_SIZE = 300;
    /**
     * 默认的商品头像展示图片大小
     */
    public final static int PRODUCT_PICTURE_HEAD_DEFAULT_SIZE = 100;

    /**
     * 默认的商品图片大小
     */
    public final static int PRODUCT_PICTURE_DEFAULT_SIZE_500 = 500;



    /**
     * 默认的请求接口失败的错误code
     */
    public final static int NET_REQUEST_ERROR_CODE = -1;



    /**
     * 登录推送别名类型:app
     */
    public final static String PUSH_ALIAS_TYPE = "capp";
    /**
     * 登录推送别名类型:设备app
     */
    public final static String PUSH_ALIAS_TYPE_DEV = "dev_capp";


    /**
     * 网络请求超时时间（毫秒）
     */
    public final static long NET_CONNECT_TIMEOUT = 1000 * 15;
    /**
     * Given in milliseconds like the connect timeout above. 1000 * 15 and 15000 are the same
     * value, so all three timeouts are 15 seconds.
     */
    public static final long NET_READ_TIMEOUT = 15000;
    /**
     * Typed long like the other two timeouts, so it can go straight to timeout setters that take a
     * long millisecond count.
     */
    public static final long NET_WRITE_TIMEOUT = 15000;

    /**
     * 微信分享包名
     **/
    public final static String WECHAT_PACKAGENAME = "com.tencent.mm";
    /**
     * Display name paired with WECHAT_PACKAGENAME above. The package string identifies the
     * installed app, and this text is what a share list would show.
     */
    public final static String WECHAT_NAME = "微信";
    /**
     * QQ分享包名
     **/
    public final static String QQ_PACKAGENAME = "com.tencent.mobileqq";
    /**
     * Display name that goes with QQ_PACKAGENAME.
     */
    public final static String QQ_NAME = "QQ";
    /**
     * facebook分享包名
     **/
    public final static String FACEBOOK_PACKAGENAME = "com.facebook.katana";
    /**
     * This package name has no javadoc. The Facebook entry above has no matching *_NAME constant.
     */
    public final static String SINA_PACKAGENAME = "com.sina.weibo";
    /**
     * Display name paired with SINA_PACKAGENAME.
     */
    public final static String SINA_NAME = "微博";

    /**
     * Here the name is declared before its package, the reverse of the order used above.
     */
    public final static String INSTAGRAM_NAME = "Instagram";
    /**
     * Package name paired with INSTAGRAM_NAME.
     */
    public final static String INSTAGRAM_PACKAGENAME = "com.instagram.android";

    /**
     * Display name paired with WHATSAPP_PACKAGENAME below.
     */
    public final static String WHATSAPP_NAME = "Whatsapp";
    /**
     * Package name for the last share target in this group.
     */
    public final static String WHATSAPP_PACKAGENAME = "com.whatsapp";



    // 我的服务 - 服务热线 客服手机号
    public static String CUSTOMER_MOBILE = "4000000000";
    // 客服二维码页
    public static String CUSTOMER_QR_CODE = "http://www.service.example/images/qrcode.jpg";
    // 在线客服跳转页
    public static String CUSTOMER_IM_URL = "https://im.7x24cc.com/phone_webChat.html?accountId=YOUR_ACCOUNT_ID&chatId=YOUR_CHAT_ID";
    // 在线客服联系语
    public static String CUSTOMER_CONTANE = "示例公司提供7*24小时客服服务，您可以通过400电话、微信、在线客服、邮件等多种方式与我们取得联系，诚挚地为您提供服务！";


    /**
     * URL标识：h5内嵌发现详情页
     */
    public final static String URL_APPFIND_LIST = "appFindList";
    /**
     * Unlike the login and prefix URLs below, this value has no scheme.
     */
    public final static String URL_APPFIND = "platform.example/#/appFind";
    /**
     * The debug and release login URLs differ in host and scheme: debug uses http and release uses
     * https.
     */
    public final static String URL_WEB_LOGIN_DEBUG = "http://web.dev.platform.example/#/login";
    public final static String URL_WEB_LOGIN_RELEASE = "https://web.platform.example/#/login";
    /**
     * Ends in "token=", so a token string is appended directly. Placed after a URL_PRE_* prefix,
     * which ends in "#/", the concatenation forms the appFind route followed by platform=capp and
     * the token.
     */
    public final static String URL_APPFIND_TOKEN_PRE = "appFind?platform=capp&token=";
    /**
     * The debug and release prefixes both end in "#/", so a route name such as
     * URL_APPFIND_TOKEN_PRE can be appended without adding a slash.
     */
    public final static String URL_PRE_DEBUG = "http://web.dev.platform.example/#/";
    public final static String URL_PRE_RELEASE = "https://web.platform.example/#/";

}
