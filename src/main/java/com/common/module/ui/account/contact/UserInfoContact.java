/*
 * Pairs the calls a user-profile screen makes on its presenter with the callbacks the presenter
 * makes back on the view, for loading the profile and changing the photo and name.
 */
package com.common.module.ui.account.contact;

import com.common.module.bean.account.User;
import com.common.module.ui.base.BaseView;

/**
 * 修改用户信息
 */
public class UserInfoContact {

    public interface Presenter{
        void queryUserInfo();
        void updateHeadPhoto(String photo);
        void updateName(String name);
    }

    public interface View extends BaseView {
        void userInfo(User u);
        void updateHeadPhotoView(String photo);
        void updateNameView(String name);
        void updateUserView(String msg,int type);
    }

}
