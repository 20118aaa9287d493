package com.common.module.ui.base.contact;

import com.common.module.ui.base.BaseView;

import java.util.List;

/**
 * Uploads local photos; the answer is their URLs on the server.
 */
public class ImageUploadContact {

    public interface Presenter {
        /**
         * type tells what the photos are for (1 a head photo, 2 an order's photos) and comes back
         * with the answer.
         */
        void upload(List<String> localPaths, Integer type);
    }

    public interface View extends BaseView {
        void uploadsResultView(boolean success, List<String> urls, String msg, Integer type);
    }
}
