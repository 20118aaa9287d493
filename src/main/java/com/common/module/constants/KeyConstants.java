/*
 * Collects the string keys used to store and pass values, such as user, token and config entries,
 * bundle and extra names, APK update fields and search keywords. It also holds a few int flags.
 * Interface fields are implicitly public static final.
 */
package com.common.module.constants;

/**
 * 键值常量类
 */
public interface KeyConstants {
   //********************************************************************************************************************************************
    String USER_INFO = "USER_INFO";
    /**
     * The key strings differ in case from each other, for example "USER_INFO" and "config_info",
     * so a lookup must use the exact string.
     */
    String CONFIG_INFO = "config_info";
    String ACCESS_TOKEN = "access_token";
    String REGIONAL_MANAGERS = "regional_managers";
    String TOKEN = "token";
    //********************************************************************************************************************************************
    String BUNDLE = "bundle";
    String FIRST_OPEN = "FIRST_OPEN";
    String DATA = "DATA";
    String DATA_2 = "DATA2";
    String DATA_3 = "DATA3";
    String DATA_4 = "DATA4";
    String DATA_5 = "DATA5";
    String DATA_6 = "DATA6";
    String DATA_7 = "DATA7";
    /**
     * Unlike DATA2 to DATA7, this key keeps the underscore: "DATA_8".
     */
    String DATA_8 = "DATA_8";
    /**
     * 传递列表数据
     */
    String DATA_LIST = "DATA_LIST";
    /**
     * 标题
     */
    String DATA_TITLE = "data_title";
    //********************************************************************************************************************************************
    String APK_VERSION = "apkversion";
    /**
     * APK_NAME and APK_PATH go with APK_VERSION above.
     */
    String APK_NAME = "apkname";
    String APK_PATH = "apkpath";
    /**
     * Apk 升级服务的静态常量
     */
    String APK_UPDATE_SERVICE = "com.powerclouduser.service.UPDATE_SERVICE";
//********************************************************************************************************************************************
    int FLAG_UPLOAD_SUCCESS = 2;
    /**
     * Upload result flags: 1 is a failed upload, 2 a successful one, and 3 is used when images are
     * uploaded successfully.
     */
    int FLAG_UPLOAD_FAIL = 1;
    int FLAG_UPLOAD_IMGS_SUCCESS = 3;
    String ANDROID = "Android";
    int FTYPE = 2;
    String HOME_INFO_STORE = "HOME_INFO_STORE";
    String SEARCH_KEYWORDS = "search_keywords";
}
