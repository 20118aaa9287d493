/*
 * Posts user feedback with a token and no caching, sending the content, the user and the photo
 * list joined into one string. The raw server reply is passed to the view, except a reply of "-1",
 * which ends silently.
 */
package com.common.module.ui.mine.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;

import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.mine.contact.FeedbackContact;

import java.util.List;

/**
 * 用户反馈
 */
public class FeedbackPresenter extends BasePresenter<FeedbackContact.View> implements FeedbackContact.Presenter{

    public FeedbackPresenter(FeedbackContact.View view) {
        super(view);
    }

    @Override
    public void commitFeedback(String content, List<String> photo,String user) {

        // Puts ";" only between entries, e.g. ["a","b","c"] gives "a;b;c", one entry gives "a",
        // and an empty list gives "". photo must be non-null, since size() is called on it.
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<photo.size();i++){
            sb.append(photo.get(i));
            if(i<photo.size() - 1){
                sb.append(";");
            }
        }

        String photoStr = sb.toString();
        doPostWithToken(RxNet.doPost(Api.API_FEEDBACK_COMMIT)
                .cacheMode("NOCache")
                .params("content",content)
                .params("photo",photoStr)
                .params("user",user),new HttpCallBack(){

            @Override
            protected void onSuccess(String result, String url) {
                // A "-1" reply returns without notifying the view, so the view gets no callback
                // for it.
                if (!TextUtils.isEmpty(result) && "-1".equals(result)) {
                    return;
                }
                // The view may already be detached when the reply arrives, so it is checked before
                // use.
                if(mView != null){
                    mView.commitFeedbackView(result);
                }
            }
        });

    }
}
