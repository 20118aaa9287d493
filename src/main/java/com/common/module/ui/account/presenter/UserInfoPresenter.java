/*
 * Drives the profile screen. Each method builds one token-authenticated request, and its callback
 * checks the response body before it either reports an error to the view or updates it. Fetching
 * the profile also replaces the cached user JSON in UserStore. Every callback checks mView for
 * null, so a response that arrives after the view is gone is dropped, apart from that store write.
 */
package com.common.module.ui.account.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.PostRequest;

import com.common.module.bean.account.User;
import com.common.module.constants.Constants;
import com.common.module.db.UserStore;
import com.common.module.net.Api;
import com.common.module.ui.account.contact.UserInfoContact;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;

/**
 * 修改用户信息
 */
public class UserInfoPresenter extends BasePresenter<UserInfoContact.View> implements UserInfoContact.Presenter {

    public UserInfoPresenter(UserInfoContact.View view) {
        super(view);
    }

    @Override
    public void queryUserInfo() {
        setFinishRelease(false);
        doGetWithToken(RxNet.doGet(Api.API_LOGIN_USER_INFO)
                .cacheMode("NOCache"), new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                // An empty body counts as a failure. It is reported with the shared network error
                // code and this endpoint's URL, so the view can tell which request failed.
                if(TextUtils.isEmpty(result)){
                    if (mView != null) {
                        mView.errorView("获取个人信息失败",Constants.NET_REQUEST_ERROR_CODE,
                                Api.API_LOGIN_USER_INFO);
                    }
                   return;
                }
                   // The raw body is stored before it is parsed, so the cache is refreshed even
                   // when no view is attached.
                   UserStore.getInstances().setUserValue(result);
                   User u = mGson.fromJson(result, User.class);
                if (mView != null) {
                    mView.userInfo(u);
                }

            }
        });
    }

    @Override
    public void updateHeadPhoto(final String headPhoto) {
        setFinishRelease(false);
        doPostWithToken(RxNet.doPost(Api.API_UPDATE_USER_HEADPHOTO)
                        .cacheMode("NOCache").params("photo",headPhoto)
                , new HttpCallBack() {
                    @Override
                    protected void onSuccess(String result, String url) {
                        if(TextUtils.isEmpty(result)){
                            if (mView != null) {
                                mView.errorView("更新用户头像失败",Constants.NET_REQUEST_ERROR_CODE,
                                        Api.API_UPDATE_USER_HEADPHOTO);
                            }
                            return;
                        }
                        if (mView != null) {
                            // The view receives the photo value that was sent. The body is only
                            // checked for emptiness, and its content is never read.
                            mView.updateHeadPhotoView(headPhoto);
                        }
                    }
                });
    }

    @Override
    public void updateName(final String name) {
        setFinishRelease(false);
        doPostWithToken(RxNet.doPost(Api.API_UPDATE_USER_NAME)
                        .cacheMode("NOCache").params("name",name)
                , new HttpCallBack() {
                    @Override
                    protected void onSuccess(String result, String url) {
                        if(TextUtils.isEmpty(result)){
                            if (mView != null) {
                                mView.errorView("更新用户名失败",Constants.NET_REQUEST_ERROR_CODE,
                                        Api.API_UPDATE_USER_NAME);
                            }
                            return;
                        }
                        if (mView != null) {
                            // As with the photo, any non-empty body echoes back the name that was
                            // passed in.
                            mView.updateNameView(name);
                        }
                    }
                });
    }

    /**
     * Updates region, sex or both in one request. It is not part of the Presenter interface, so
     * callers need the concrete class.
     */
    public void updateUserInfo(final String province, final String city,final String sex) {
        setFinishRelease(false);
        PostRequest request =RxNet.doPost(Api.API_UPDATE_USER_INFO)
                .cacheMode("NOCache");
        // City is sent only together with a non-empty province, so a city given with an empty
        // province is dropped.
        if(!TextUtils.isEmpty(province)){
            request.params("province",province);
            request.params("city",city);
        }
        if(!TextUtils.isEmpty(sex)){
            request.params("sex",sex);
        }
        doPostWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                // Only a body of exactly "-1" is silenced, and any other body counts as success.
                if(!TextUtils.isEmpty(result)&&"-1".equals(result)){
                    return;
                }
                if (mView != null) {
                    String m="提交成功";
                    int type =0;
                    // The sex check runs last, so when both fields are set it wins. Province "A"
                    // with sex "1" gives type 2 and the sex message. Neither field gives type 0
                    // and the generic message.
                    if(!TextUtils.isEmpty(province)){
                        type=1;
                        m="更新省市成功";
                    }
                    if(!TextUtils.isEmpty(sex)){
                        type=2;
                        m="更新性别成功";
                    }
                    mView.updateUserView(m,type);
                }
            }
        });
    }



}
