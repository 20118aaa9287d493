/*
 * Saves login and session state as key/value entries through BaseSPF, whose write/read helpers
 * back every getter and setter here, under the store name "userStore". getInstances lazily creates
 * one cached instance. setUserData, clearUser and clearUserInfoCache write through that instance.
 * The user object and the permission list are kept as JSON strings and decoded with Gson when
 * read; empty or malformed text gives null. hasOperation builds on getUserOperations to check a
 * single permission.
 */
package com.common.module.db;

import android.text.TextUtils;

import com.common.module.bean.account.User;
import com.common.module.utils.BaseSPF;
import com.common.module.utils.ListUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class UserStore extends BaseSPF {
    /**
     * 保存项目中一些所需要的信息
     */
    private static UserStore userStore;

    /**
     * The constructor is public, so new UserStore() creates an object separate from the cached one
     * in getInstances, passing the same store name "userStore".
     */
    public UserStore() {
        super("userStore");
    }

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static UserStore getInstances() {
        if (userStore == null) {
            userStore = new UserStore();
        }
        return userStore;
    }

    /**
     * 是否已经登陆
     *
     * @param isLogin
     */
    public void setLogin(boolean isLogin) {
        writeBoolean("isLogin", isLogin);
    }

    public boolean isLogin() {
        // Returns false when the "isLogin" key has never been written, as well as after clearUser.
        return readBoolean("isLogin", false);
    }
    /**
     * 是否跳转到绑定手机号
     *
     * @param jumpBindMobile
     */
    public void setJumpBindMobile(boolean jumpBindMobile) {
        writeBoolean("isJumpBindMobile", jumpBindMobile);
    }

    public boolean isJumpBindMobile() {
        return readBoolean("isJumpBindMobile", false);
    }

    /**
     * 存储用户信息
     *
     * @param entity
     */
    public void setUserData(User entity) {
        // The caller must pass a non-null entity, because its getters are called directly. Four
        // keys are written through the cached instance: userId, isLogin=true, userName and phone.
        // The token and role keys are not set here.
        getInstances().setUserId(entity.getId());
        getInstances().setLogin(true);
        getInstances().setUserName(entity.getName());
        getInstances().setUserPhone(entity.getPhone());
    }
    /**
     * 存储用户登录账号角色编码
     *
     * @param code
     */
    public void setUserRoleCode(String code) {
        writeString("userRoleCode", code);
    }
    public String getUserRoleCode() {
        return readString("userRoleCode");
    }

    /**
     * 存储用户登录账号角色名称
     * @param roleName
     */
    public void setUserRoleName(String roleName) {
        writeString("roleName", roleName);
    }
    /**
     * 获取用户角色名称
     * @return
     */
    public  String  getUserRoleName() {
       return readString("roleName");
    }
    /**
     * 存储用户ID
     *
     * @param userId
     */
    public void setUserId(String userId) {
        writeString("userId", userId);
    }
    /**
     * 查询用户ID
     * @return
     */
    public String getUserId() {
        return readString("userId");
    }

    /**
     * 存储Token
     *
     * @param tokenValue
     */
    public void setTokenValue(String tokenValue) {
        writeString("tokenValue", tokenValue);
    }

    public String getTokenValue() {
        return readString("tokenValue");
    }

    /**
     *     token_type
     * @return
     */
    public String getTokenType() {
        return readString("token_type");
    }

    public void setTokenType(String tokenType) {
        writeString("token_type", tokenType);
    }
    /**
     *     expires_in
     * @param expires_in
     */
    public void setTokenValueExpiresIn(long expires_in) {
        // The "expires_in" long and the "expires_in_second" int below are separate keys. Writing
        // one does not update the other.
        writeLong("expires_in", expires_in);
    }

    public long getTokenValueExpiresIn() {
        return readLong("expires_in");
    }
    /**
     *     expires_in（秒）
     * @param expires_in
     */
    public void setTokenValueExpiresInSecond(int expires_in) {
        writeInt("expires_in_second", expires_in);
    }

    public int getTokenValueExpiresInSecond() {
        return readInt("expires_in_second");
    }

    //refresh_token
    /**
     * 存储刷新Token
     *
     * @param refreshToken
     */
    public void setRefreshTokenValue(String refreshToken) {
        writeString("refreshToken", refreshToken);
    }

    public String getRefreshTokenValue() {
        return readString("refreshToken");
    }

    /**
     * 存储友盟Token
     *
     * @param umengToken
     */
    public void setUmengTokenValue(String umengToken) {
        writeString("umengToken", umengToken);
    }

    public String getUmengTokenValue() {
        return readString("umengToken");
    }


    public void setUserName(String userName) {
        writeString("userName", userName);
    }

    public String getUserName() {
        return readString("userName");
    }

    public void setUserPhone(String phone) {
        writeString("phone", phone);
    }

    public String getUserPhone() {
        return readString("phone");
    }

    /**
     * 存储用户 账户
     *
     * @param account
     */
    public void setAccount(String account) {
        writeString("account", account);
    }

    /**
     * 存储用户  密码
     *
     * @param password
     */
    public void setAccountPwd(String password) {
        writeString("accountPwd",password);
    }

    /**
     * 查询用户   账户
     * @return
     */
    public String getAccount() {
        // A non-empty value read is written back unchanged under "account"; the value returned is
        // the one read.
        String account = readString("account");
        if (!TextUtils.isEmpty(account)){
            setAccount(account);
        }
        return account;
    }

    /**
     * 查询用户   密码
     * @return
     */
    public String getAccountPwd() {
        // The read value is written back only when it is empty; a non-empty password is returned
        // without writing.
        String password = readString("accountPwd");
        if (TextUtils.isEmpty(password)){
            setAccountPwd(password);
        }
        return password;
    }

    //*************************************************************************************************************************************************************************************

    /**
     *  刷新token 时间
     * @param time
     */
    public void setTokenRefresh(long time) {
        writeLong("tokenRefresh", time);
    }

    /**
     * 查询刷新token 时间
     *
     * @return
     */
    private long getTokenRefresh() {
        return readLong("tokenRefresh");
    }

    /**
     * 保存断网类型
     *
     * @param flag
     */
    public void setNoNetworkType(boolean flag) {
        writeBoolean("noNetworkType", flag);
    }

    public boolean getNoNetworkType() {
        return readBoolean("noNetworkType", false);
    }

    /**
     * 存储登录信息
     *
     * @param user
     */
    public void setUserValue(String user) {
        writeString("userInfo", user);
    }

    public User getUserValue() {
        // Both an empty string and text that Gson cannot parse yield null. After clearUser stores
        // "", this method returns null.
        String value = readString("userInfo");
        if (!TextUtils.isEmpty(value)) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(value, User.class);
            } catch (JsonParseException e) {
                return null;
            }
        } else {
            return null;
        }
    }


    /**
     * 操作权限列表
     * @param  value
     */
    public void setUserOperations(String value) {
        writeString("operations", value);
    }
    public List<String> getUserOperations() {

        String value = readString("operations");
        if (!TextUtils.isEmpty(value)) {
            try {
                Gson gson = new Gson();
                // The TypeToken subclass carries the generic List<String> type that erasure would
                // otherwise lose, so Gson builds a list of strings.
                List<String> operationList =  gson.fromJson(value,  new TypeToken<List<String>>(){}.getType());
                return operationList;
            } catch (JsonParseException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 是否拥有权限
     */
    public boolean hasOperation(String operation){
        // Returns false for an empty operation or an empty or missing list. Otherwise each entry
        // is trimmed and compared by exact equals, and the loop keeps scanning after a hit. For
        // example, a stored ["a ", " b"] with operation "b" returns true, while "B" returns false.
        if (TextUtils.isEmpty(operation)){
            return false;
        }else{
            boolean isExistOper = false;
            List<String> list = getUserOperations();
            if (ListUtils.isEmpty(list)){
                return false;
            }else{
                for (int i=0; i<list.size(); i++){
                    if (operation.equals(list.get(i).toString().trim())){
                        isExistOper = true;
                    }
                }
            }
            return isExistOper;

        }
    }

    /**
     * 注销登录后清除数据
     */
    public  void clearUser(){
        // Resets seven keys by writing false or "" through the setters. Phone, refresh token,
        // token type, expiry, account and password keep their stored values.
        getInstances().setLogin(false);
        getInstances().setTokenValue("");
        getInstances().setUserValue("");
        getInstances().setUserRoleName("");
        getInstances().setUserRoleCode("");
        getInstances().setUserId("");
        getInstances().setUserName("");
    }

    /**
     * 清除保存的账号密码
     */
    public void clearUserInfoCache(){
       //清除缓存
        clearUser();
        // Runs clearUser first, then blanks the stored password and account as well.
        getInstances().setAccountPwd("");
        getInstances().setAccount("");
    }

}
