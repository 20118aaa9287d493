/*
 * The presenter sends feedback text with a list of photo strings and a user; the view gets the
 * result.
 */
package com.common.module.ui.mine.contact;

import com.common.module.ui.base.BaseView;

import java.util.List;

/**
 * 用户反馈
 */
public class FeedbackContact {

    public interface Presenter {
        void commitFeedback(String content, List<String> photo, String user);
    }

    public interface View extends BaseView {
        void commitFeedbackView(String result);
    }
}
