/*
 * Collects a feedback text and up to three photos, then sends them. Picking photos goes through
 * the Matisse picker. The picked paths become tiles in picList, which the grid adapter shares. The
 * same paths are uploaded at once, and the returned URLs collect in photoUrls. The commit sends
 * the trimmed text, those URLs and the stored user's name.
 */
package com.common.module.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.module.R;
import com.common.module.bean.PicBean;
import com.common.module.bean.account.User;
import com.common.module.db.UserStore;
import com.common.module.ui.base.activity.LoadingActivity;
import com.common.module.ui.base.contact.ImageUploadContact;
import com.common.module.ui.base.presenter.ImageUploadPresenter;
import com.common.module.ui.mine.adapter.FeedBackPicListAdapter;
import com.common.module.ui.mine.contact.FeedbackContact;
import com.common.module.ui.mine.presenter.FeedbackPresenter;
import com.common.module.utils.GlideEngine;
import com.common.module.utils.ListUtils;
import com.common.module.utils.ToastUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback: a text and up to three photos, each uploaded as soon as it is picked.
 */
public class FeedbackActivity extends LoadingActivity implements FeedbackContact.View, ImageUploadContact.View {

    /**
     * The request code that onActivityResult matches to spot the picker's result.
     */
    private static final int REQUEST_CODE_CHOOSE = 100;
    /**
     * Limits both the number of tiles and how many photos the picker allows.
     */
    private static final int MAX_PHOTO = 3;

    private EditText ed_content;
    private FeedBackPicListAdapter adapter;
    /**
     * The picked photos, then the add tile (a PicBean without a path) while there is room.
     */
    private final List<PicBean> picList = new ArrayList<>();
    /**
     * The URLs returned by finished uploads; the commit sends these, not the local paths.
     */
    private final List<String> photoUrls = new ArrayList<>();
    private FeedbackPresenter feedbackPresenter;
    private ImageUploadPresenter imageUploadPresenter;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        feedbackPresenter = new FeedbackPresenter(this);
        imageUploadPresenter = new ImageUploadPresenter(this);
        setCenterTitle(R.string.mine_feedback_title);
        setBackArrowVisable(View.VISIBLE);
        ed_content = getView(R.id.ed_content);
        RecyclerView rv_pic = getView(R.id.rv_pic);
        rv_pic.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new FeedBackPicListAdapter(this);
        // The list starts with only the add tile.
        picList.add(new PicBean());
        // The adapter holds this same list, so later changes to picList need only a
        // notifyDataSetChanged.
        adapter.setDatas(picList);
        adapter.setOnItemClickListener((View v, PicBean bean, int position) -> {
            // Only the add tile opens the picker; taps on photo tiles do nothing.
            if (TextUtils.isEmpty(bean.getFilePath())) {
                // The picker's limit is MAX_PHOTO minus the URLs already uploaded; for example,
                // one uploaded photo leaves room for two.
                Matisse.from(this)
                        .choose(MimeType.ofImage())
                        .theme(R.style.Matisse_Dracula)
                        .countable(false)
                        .maxSelectable(MAX_PHOTO - photoUrls.size())
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE);
            }
        });
        rv_pic.setAdapter(adapter);
        getView(R.id.tv_commit).setOnClickListener(v -> commit());
    }

    private void commit() {
        // Trimmed, so a text of only spaces counts as empty and is refused.
        String content = ed_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(mContext, R.string.mine_feedback_empty_notice);
            return;
        }
        User user = UserStore.getInstances().getUserValue();
        showWaitLoadingDialog(getString(R.string.loading));
        // Without a stored user the name is sent as an empty string.
        feedbackPresenter.commitFeedback(content, photoUrls, user == null ? "" : user.getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CHOOSE || resultCode != RESULT_OK) {
            return;
        }
        List<String> paths = Matisse.obtainPathResult(data);
        if (ListUtils.isEmpty(paths)) {
            return;
        }
        for (String path : paths) {
            PicBean bean = new PicBean();
            bean.setFilePath(path);
            // Each photo goes in just before the last entry, which keeps the add tile at the end.
            picList.add(picList.size() - 1, bean);
        }
        // For example, [add] plus two picks gives three entries and keeps the tile. One more pick
        // gives four, so the tile is removed and no more photos can be added.
        if (picList.size() > MAX_PHOTO) {
            picList.remove(picList.size() - 1);
        }
        adapter.notifyDataSetChanged();
        showWaitLoadingDialog("上传图片...");
        // Uploads only the newly picked paths.
        imageUploadPresenter.upload(paths, 3);
    }

    @Override
    public void uploadsResultView(boolean success, List<String> urls, String msg, Integer type) {
        dismissDialog();
        if (success && !ListUtils.isEmpty(urls)) {
            // Only a successful upload adds URLs, so only those photos go with the commit.
            photoUrls.addAll(urls);
        }
    }

    @Override
    public void commitFeedbackView(String result) {
        dismissDialog();
        ToastUtils.show(mContext, "提交成功，感谢您的反馈");
        // Closes the screen after a successful commit.
        finish();
    }

    @Override
    public void errorView(String msg, int code, String extra) {
        dismissDialog();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(mContext, msg);
        }
    }
}
