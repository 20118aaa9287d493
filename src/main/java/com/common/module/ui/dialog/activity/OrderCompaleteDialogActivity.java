/*
 * Collects a remark and photos to complete a work order, then posts them as an ORDER_COMPLETE
 * event and closes. Photos come from the camera or the Matisse album picker, and both paths end in
 * onActivityResult. There each photo is added to the grid through addPic, its local path is
 * appended to resultPicList, and the paths are sent to ImageUploadPresenter behind a wait dialog.
 * Upload results come back in uploadsResultView, which appends the returned paths to
 * OssResultPicList, and that list is what confirm posts. The address comes from the launch bundle
 * and is refreshed by LOCATION_ADDRESS_SUCCESS events, which arrive because the event bus binding
 * is turned on.
 */
package com.common.module.ui.dialog.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.module.R;
import com.common.module.bean.PicBean;
import com.common.module.constants.EventCode;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseEvent;
import com.common.module.ui.base.contact.ImageUploadContact;
import com.common.module.ui.base.presenter.ImageUploadPresenter;
import com.common.module.ui.dialog.BaseDialogActivity;
import com.common.module.ui.mine.adapter.FeedBackPicListAdapter;
import com.common.module.utils.CamraUtils;
import com.common.module.utils.CommentDialogUtil;
import com.common.module.utils.ConstantUtils;
import com.common.module.utils.GifSizeFilter;
import com.common.module.utils.GlideEngine;
import com.common.module.utils.ListUtils;
import com.common.module.utils.ToastUtils;
import com.google.gson.Gson;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单完成
 */
public class OrderCompaleteDialogActivity extends BaseDialogActivity implements View.OnClickListener, ImageUploadContact.View {
    /**
     * Location text; set from the launch bundle and replaced by LOCATION_ADDRESS_SUCCESS events.
     */
    private String address;
    private TextView dialog_confirm_btn, dialog_cancel_btn;
    private TextView tv_location;
    private RecyclerView recyclerView;
    protected EditText ed_remark;
    /**
     * Items shown in the photo row. initView seeds it with one empty PicBean that acts as the add
     * slot, and addPic keeps that slot last.
     */
    private List<PicBean> picList;
    private FeedBackPicListAdapter adapter;
    /**
     * Set by the camera action and read back in onActivityResult to load the shot.
     */
    private Uri feedBackImgUri;
    /**
     * All three are requested together in pic(), but onRequestPermissionsResult checks only the
     * first result.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    private int MY_PERMISSIONS_REQUEST_SAVE = 300;
    private int REQUEST_CODE_CHOOSE = 100;
    /**
     * resultPicList holds the local paths of added photos and sizes the album picker.
     * OssResultPicList holds the paths returned by uploads and is what confirm sends.
     */
    protected List<String> resultPicList, OssResultPicList;
    /**
     * Upper bound for the album picker. openAlbum lowers it by the number of added images.
     */
    private int maxPhoto = 3;
    /**
     * Reports back through uploadsResultView or errorView, and both of them close the wait dialog.
     */
    private ImageUploadPresenter imageUploadPresenter;

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context. The BUNDLE and DATA
     * keys must match what initBundleData reads.
     */
    public static void start(Context context, String address) {
        Intent intent = new Intent(context, OrderCompaleteDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString(KeyConstants.DATA, address);
        intent.putExtra(KeyConstants.BUNDLE, bundle);
        context.startActivity(intent);
    }

    /**
     * A null bundle leaves address null, so initView leaves the location text as the layout sets
     * it.
     */
    @Override
    protected void initBundleData(Bundle data) {
        if (data != null) {
            this.address = data.getString(KeyConstants.DATA);
        }
    }

    @Override
    public void onMessageEvent(BaseEvent baseEvent) {
        super.onMessageEvent(baseEvent);
        // This event carries a String that replaces the address. It is ignored until initView has
        // bound tv_location.
        if (EventCode.LOCATION_ADDRESS_SUCCESS == baseEvent.eventCode) {
            if (tv_location != null) {
                address = (String) baseEvent.data;
                tv_location.setText(address);
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        imageUploadPresenter = new ImageUploadPresenter(this);
        ed_remark = findViewById(R.id.ed_remark);
        tv_location = findViewById(R.id.tv_location);
        dialog_confirm_btn = findViewById(R.id.dialog_confirm_btn);
        dialog_cancel_btn = findViewById(R.id.dialog_cancel_btn);
        dialog_confirm_btn.setOnClickListener(this);
        dialog_cancel_btn.setOnClickListener(this);

        if (!TextUtils.isEmpty(address)) {
            tv_location.setText(address);
        }

        picList = new ArrayList<>();
        resultPicList = new ArrayList<>();
        OssResultPicList = new ArrayList<>();
        recyclerView = findViewById(R.id.rv_pic);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FeedBackPicListAdapter(this);
        // The empty PicBean has no file path. Tapping it opens the chooser, while tapping a photo
        // that has a path does nothing.
        picList.add(new PicBean());
        adapter.setDatas(picList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((View v, PicBean picBean, int position) -> {
            int id = v.getId();
            if (id == R.id.pic_iv) {
                if (TextUtils.isEmpty(picBean.getFilePath())) {
                    pic();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel_btn:
                finish();
                break;
            case R.id.dialog_confirm_btn:
                // The remark is not validated, so an empty string is posted as it is.
                String remark = ed_remark.getText().toString().trim();
                // The wait dialog covers confirm while photos upload, so every upload has answered.
                postEvent(remark, OssResultPicList, EventCode.ORDER_COMPLETE);
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // The exit transition is set after super.finish. The 0 gives the screen beneath no enter
        // animation, and this dialog slides out at the bottom.
        super.finish();
        //关闭时使用底部滑出动画
        overridePendingTransition(0, R.anim.popup_out_anim_bottom);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_dialog_order_complete;
    }

    @Override
    protected boolean isBindEventBus() {
        // Returning true is what lets onMessageEvent receive location updates.
        return true;
    }

    private void pic() {
        // Only API levels above 21 check at runtime, so API 21 itself goes straight to the
        // chooser.
        if (Build.VERSION.SDK_INT > 21) {
            // If either WRITE_EXTERNAL_STORAGE or CAMERA is missing, all three permissions are
            // requested, and the chooser waits for onRequestPermissionsResult.
            if (!(ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, MY_PERMISSIONS_REQUEST_SAVE);
            } else {
                selectPhoto();
            }
        } else {
            selectPhoto();
        }
    }

    private void selectPhoto() {
        CommentDialogUtil.picSelect(this, new CommentDialogUtil.Action() {
            @Override
            public void camera() {
                // The current-millis prefix gives each shot a distinct file name. onActivityResult
                // handles the camera result under request code 1 and reads this Uri.
                feedBackImgUri = CamraUtils.takePic(OrderCompaleteDialogActivity.this, System.currentTimeMillis() + "_work.jpg");
            }

            @Override
            public void album() {
                openAlbum();
            }
        });
    }

    private void openAlbum() {
        // The remaining slots count the photos already added. For example, 2 added leaves 3 - 2 =
        // 1. With none added, maxPhoto keeps its previous value.
        if (!ListUtils.isEmpty(resultPicList)) {
            maxPhoto = 3 - resultPicList.size();
        }
        // The selection returns to onActivityResult under REQUEST_CODE_CHOOSE, with at most
        // maxPhoto items.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .theme(R.style.Matisse_Dracula)
                .countable(false)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .maxSelectable(maxPhoto)
                .originalEnable(true)
                .maxOriginalSize(10)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The chooser opens once the camera, the first permission asked for, is granted; storage
        // is not needed, as photos are kept in the app's cache.
        if (requestCode == MY_PERMISSIONS_REQUEST_SAVE) {
            // An empty grantResults, as when the request is cancelled, opens nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectPhoto();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The same upload type, 2, is passed to the presenter for both camera and album uploads.
        Integer uploadType = 2;
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The camera branch decodes the shot from feedBackImgUri and saves it to the work
            // image path. That saved path, not the Uri, is what gets shown and uploaded.
            Bitmap bitmap = CamraUtils.getBitmap(this, feedBackImgUri);
            String path = ConstantUtils.getWorkImagePath();
            CamraUtils.saveBitmapFile(bitmap, path);
            PicBean picBean = new PicBean();
            picBean.setFilePath(path);
            addPic(picBean);
            List<String> paths = new ArrayList<>();
            paths.add(path);
            resultPicList.addAll(paths);
            // The dialog stays up until uploadsResultView or errorView dismisses it.
            showWaitLoadingDialog("上传图片...");
            imageUploadPresenter.upload(paths, uploadType);
        } else if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            Log.e("List<Uri> mUris = ", new Gson().toJson(Matisse.obtainResult(data)));
            Log.e("List<String> mPaths = ", new Gson().toJson(Matisse.obtainPathResult(data)));
            Log.e("OnActivityResult ", String.valueOf(Matisse.obtainOriginalState(data)));
            // Each picked path becomes its own grid item. All of them are then appended to
            // resultPicList and uploaded in a single presenter call.
            List<String> tempList = Matisse.obtainPathResult(data);
            if (!ListUtils.isEmpty(tempList)) {
                for (int i = 0; i < tempList.size(); i++) {
                    PicBean picBean = new PicBean();
                    picBean.setFilePath(tempList.get(i));
                    addPic(picBean);
                }
            }
            resultPicList.addAll(Matisse.obtainPathResult(data));
            showWaitLoadingDialog("上传图片...");
            imageUploadPresenter.upload(Matisse.obtainPathResult(data), uploadType);
        }
    }

    /**
     * Each new photo is inserted before the last item, so the empty add slot stays at the end.
     * Example: [slot] becomes [a, slot], then [a, b, slot], then [a, b, c, slot]. That reaches
     * four items, so the last one is removed, leaving [a, b, c] with no add slot.
     */
    private void addPic(PicBean picBean) {
        if (this.picList.size() > 0) {
            this.picList.add(this.picList.size() - 1, picBean);
        } else {
            this.picList.add(picBean);
        }
        if (this.picList.size() >= 4) {
            this.picList.remove(this.picList.size() - 1);
        }
        this.adapter.notifyDataSetChanged();
        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Scrolling to the last index brings the newest item into view, which is the add slot
        // while it remains.
        recyclerView.scrollToPosition(this.picList.size() - 1);
    }


    @Override
    public void uploadsResultView(boolean result, List<String> ossResultPicList, String extra, Integer type) {
        // On failure or an empty result nothing is appended, but the grid and resultPicList still
        // hold the local photo. Confirm then posts only the paths from uploads that did return.
        dismissDialog();
        if (result && !ListUtils.isEmpty(ossResultPicList)) {
            OssResultPicList.addAll(ossResultPicList);
        }
    }

    @Override
    public void errorView(String message, int code, String extra) {
        // The toast shows only when a message is present, and the dialog is dismissed either way.
        dismissDialog();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(mContext, message);
        }
    }
}
