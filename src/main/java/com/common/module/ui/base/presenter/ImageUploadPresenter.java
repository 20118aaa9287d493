/*
 * Turns local paths into files, posts them with the type in one token request, and parses the data
 * into a list of URLs for the view.
 */
package com.common.module.ui.base.presenter;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.PostRequest;

import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.base.contact.ImageUploadContact;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageUploadPresenter extends BasePresenter<ImageUploadContact.View> implements ImageUploadContact.Presenter {

    public ImageUploadPresenter(ImageUploadContact.View view) {
        super(view);
    }

    /**
     * Sends the files in one multipart request, each as a part named "files".
     */
    @Override
    public void upload(List<String> localPaths, Integer type) {
        List<File> files = new ArrayList<>();
        for (String path : localPaths) {
            files.add(new File(path));
        }
        PostRequest postRequest = RxNet.doPost(Api.API_UPLOAD_PHOTO)
                .cacheMode("NOCache")
                .params("type", type)
                .addFileParams("files", files, null);
        // Goes through the token path, so an expired token is renewed before the upload.
        doPostWithToken(postRequest, new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                // Gson returns null for an empty string, so a reply with no data reports success
                // as false.
                List<String> urls = mGson.fromJson(result, new TypeToken<List<String>>() {
                }.getType());
                if (mView != null) {
                    // type is passed back unchanged so the view can tell which upload answered.
                    mView.uploadsResultView(urls != null, urls, url, type);
                }
            }
        });
    }
}
