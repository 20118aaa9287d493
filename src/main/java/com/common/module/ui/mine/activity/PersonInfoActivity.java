/*
 * Shows and edits the signed-in user's profile: avatar, name, area, sex, phone, role and company.
 * On start it opens a loading dialog and asks the presenters for the user's details and the
 * province list. A province result then triggers the city query, and the cities are grouped under
 * their provinces to feed a two-level area picker. Row clicks open pickers, the photo chooser or
 * other screens; each change is sent through a presenter, and the matching success callback writes
 * the change into the JSON user in UserStore and posts an event. The picker fields province, city
 * and sex carry the chosen values from the picker handler to updateUserView.
 */
package com.common.module.ui.mine.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.common.module.R;
import com.common.module.bean.Province;
import com.common.module.bean.SexItem;
import com.common.module.bean.TypeItem;
import com.common.module.bean.account.User;
import com.common.module.bean.company.Company;
import com.common.module.bean.devices.CompanyDeviceListBean;
import com.common.module.constants.Constants;
import com.common.module.constants.EventCode;
import com.common.module.db.UserStore;
import com.common.module.ui.account.contact.UserInfoContact;
import com.common.module.ui.account.presenter.UserInfoPresenter;
import com.common.module.ui.base.BaseEvent;
import com.common.module.ui.base.activity.LoadingActivity;
import com.common.module.ui.base.contact.ImageUploadContact;
import com.common.module.ui.base.presenter.ImageUploadPresenter;
import com.common.module.ui.devices.contact.CompanyDeviceContact;
import com.common.module.ui.devices.contact.ProvinceContact;
import com.common.module.ui.devices.presenter.CompanyDevicePresenter;
import com.common.module.ui.devices.presenter.ProvincePresenter;
import com.common.module.ui.dialog.WarningDialogFragment;
import com.common.module.ui.mine.contact.AccountInvalidContact;
import com.common.module.ui.mine.presenter.AccountInvalidPresenter;
import com.common.module.utils.GifSizeFilter;
import com.common.module.utils.GlideEngine;
import com.common.module.utils.GlideUtils;
import com.common.module.utils.ListUtils;
import com.common.module.utils.ToastUtils;
import com.common.module.utils.UiSkipUtil;
import com.common.module.widget.RoundImageView;
import com.google.gson.Gson;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for five presenter contracts. Each presenter it creates reports back through
 * the matching callback below, and errorView is shared by all of them.
 */
public class PersonInfoActivity extends LoadingActivity implements View.OnClickListener,
        UserInfoContact.View, ImageUploadContact.View, CompanyDeviceContact.View,
        ProvinceContact.View, AccountInvalidContact.View {

    /**
     * Requested as one batch by pic(); the grant result is read back in onRequestPermissionsResult
     * under MY_PERMISSIONS_REQUEST_SAVE.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Clickable rows, all routed to onClick by view id. rl_phone gets no listener in initView;
     * userInfo attaches one only when the user has no phone, so the bind-phone branch is reachable
     * only then.
     */
    private RelativeLayout rl_head_image, rl_name, rl_area, rl_sex, rl_phone, rl_logout;
    private RelativeLayout rl_role_name;
    private RoundImageView iv_head_image;
    /**
     * Filled by userInfo on success, refilled from the stored user by errorView, and updated right
     * away by the pickers and the name event before the server answers.
     */
    private TextView tv_name, tv_area_name, tv_sex, tv_phone, tv_role_name;
    private ImageView iv_arrow_right_phone;
    private TextView tv_company_name, tv_invalid_account;
    /**
     * Each presenter is built in initView with this activity as its view, before any query is
     * sent.
     */
    private UserInfoPresenter userInfoPresenter;
    private ImageUploadPresenter uploadPhotoPresenter;
    private CompanyDevicePresenter companyDevicePresenter;
    private ProvincePresenter provincePresenter;
    private AccountInvalidPresenter accountInvalidPresenter;

    /**
     * Passed to Matisse as maxSelectable, so the chooser returns at most one image for the avatar.
     */
    private int maxPhoto = 1;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private int MY_PERMISSIONS_REQUEST_SAVE = 300;

    /**
     * Request code for the Matisse chooser, matched in onActivityResult.
     */
    private int REQUEST_CODE_CHOOSE = 100;

    /**
     * Roles shown in the role picker. It is cleared and refilled with the app-platform roles on
     * every role click, and the picker's options1 index points into it.
     */
    private ArrayList<User.RolesBean> options1Items = new ArrayList<>();
    /**
     * Each picker is rebuilt every time its row is clicked rather than reused.
     */
    private OptionsPickerView pvOptions, provinceOptions, sexOptions;

    /**
     * Filled by queryProvincesView. cityList runs parallel to it: cityList.get(i) holds the cities
     * of provinceList.get(i), built in queryCitiesView.
     */
    private List<Province> provinceList = new ArrayList<>();
    private List<List<Province>> cityList = new ArrayList<>();
    /**
     * Last area chosen in the province picker; updateUserView copies both into the stored user
     * when tag is 1.
     */
    private String province, city;
    /**
     * Rebuilt with two items on each sex click, so picker index 0 or 1 selects from it.
     */
    private ArrayList<SexItem> sexList = new ArrayList<>();
    /**
     * Last sex chosen in the sex picker; sent to updateUserInfo and copied into the stored user
     * when updateUserView gets tag 2.
     */
    private String sex = "男";
    /**
     * Starts as the stored user read in initView, so the phone row works before the server
     * replies; userInfo replaces it with the server's copy, which may be null.
     */
    User user;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_person_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        userInfoPresenter = new UserInfoPresenter(this);
        uploadPhotoPresenter = new ImageUploadPresenter(this);
        companyDevicePresenter = new CompanyDevicePresenter(this);
        provincePresenter = new ProvincePresenter(this);
        accountInvalidPresenter = new AccountInvalidPresenter(this);
        setCenterTitle(R.string.mine_person_info_title);
        setBackArrowVisable(View.VISIBLE);
        rl_head_image = getView(R.id.rl_head_image);
        rl_head_image.setOnClickListener(this);
        rl_name = getView(R.id.rl_name);
        rl_name.setOnClickListener(this);
        rl_area = getView(R.id.rl_area);
        rl_area.setOnClickListener(this);
        rl_sex = getView(R.id.rl_sex);
        rl_sex.setOnClickListener(this);
        rl_phone = getView(R.id.rl_phone);
        rl_role_name = getView(R.id.rl_role_name);
        rl_role_name.setOnClickListener(this);
        rl_logout = getView(R.id.rl_logout);
        rl_logout.setOnClickListener(this);

        iv_head_image = getView(R.id.iv_head_image);
        tv_name = getView(R.id.tv_name);
        tv_area_name = getView(R.id.tv_area_name);
        tv_sex = getView(R.id.tv_sex);
        tv_phone = getView(R.id.tv_phone);
        iv_arrow_right_phone = getView(R.id.iv_arrow_right_phone);
        tv_role_name = getView(R.id.tv_role_name);
        tv_company_name = getView(R.id.tv_company_name);
        tv_invalid_account = getView(R.id.tv_invalid_account);
        tv_invalid_account.setOnClickListener(this);
        showWaitLoadingDialog("");
        userInfoPresenter.queryUserInfo();
        provincePresenter.queryProvinces();

        user = UserStore.getInstances().getUserValue();
    }

    @Override
    protected boolean isShowCommonErrorView() {
        return true;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_logout:
                // Logout asks for confirmation first. The dialog is added through a transaction
                // committed with commitAllowingStateLoss, so the commit does not throw if the
                // activity state was already saved.
                WarningDialogFragment dialogFragment = WarningDialogFragment
                        .newInstance("提示", "是否确认退出当前账号？");
                if (dialogFragment.isAdded()) {
                    dialogFragment.dismissAllowingStateLoss();
                }
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(dialogFragment, "logout_dialog");
                ft.commitAllowingStateLoss();
                dialogFragment.setOnDialogBtnClickListener(new WarningDialogFragment.OnDialogBtnClickListener() {
                    @Override
                    public void onConfirmClick() {
                        showWaitLoadingDialog("退出登录中...");
                        // The alias is removed before clearUser, while the user id can still be
                        // read from the store; swapping the two lines would pass the cleared user
                        // instead.
                        deletePushAlias(UserStore.getInstances().getUserValue());
                        UserStore.getInstances().clearUser();
                        dismissDialog();
                        UiSkipUtil.gotoLogin(mContext);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                break;
            case R.id.rl_head_image:
                // Opens the avatar chooser after the permission checks in pic().
                pic();
                break;
            case R.id.rl_name:
                // onMessageEvent handles the MINE_PERSONER_NAME_MODIFY event that carries a new
                // nickname.
                UiSkipUtil.gotoPersonInfoModify(mContext);
                break;
            case R.id.rl_area:
                // The area picker opens only once provinces have loaded; with an empty list the
                // click does nothing. Cities may still be missing, which the selection handler
                // guards against.
                if (!ListUtils.isEmpty(provinceList)) {
                    initProvinceOptionPicker();
                    provinceOptions.setPicker(provinceList, cityList);
                    provinceOptions.show();
                }
                break;
            case R.id.rl_sex:
                // Clearing first keeps repeated clicks from stacking duplicate entries; the list
                // always has exactly these two items when the picker opens.
                sexList.clear();
                sexList.add(new SexItem("男"));
                sexList.add(new SexItem("女"));
                initSexPicker();
                sexOptions.show();
                break;
            case R.id.rl_phone:
                // Uses the field, which userInfo may have set to null; the bind-phone screen opens
                // only when the user has no phone.
                if (user == null) {
                    return;
                }
                if (TextUtils.isEmpty(user.getPhone())) {
                    UiSkipUtil.gotoBindPhone(this);
                }
                break;
            case R.id.rl_role_name:
                // This local shadows the field and is read fresh from the store. With no roles the
                // click does nothing.
                User user = UserStore.getInstances().getUserValue();
                if (user.getRoles() == null || user.getRoles().size() <= 0) {
                    return;
                }
                options1Items.clear();
                //只保留app平台的角色供切换
                ArrayList<User.RolesBean> roles = new ArrayList<>();
                for (int i = 0; i < user.getRoles().size(); i++) {
                    if ("app".equals(user.getRoles().get(i).getPlatform())) {
                        roles.add(user.getRoles().get(i));
                    }
                }
                // Nor when none of them is on the app platform.
                if (roles.isEmpty()) {
                    return;
                }
                // Only the filtered app-platform roles reach the picker, so options1 never points
                // at a role from another platform.
                options1Items.addAll(roles);
                initOptionPicker();
                pvOptions.show();
                break;
            case R.id.tv_invalid_account:
                //注销账号
                WarningDialogFragment dialog = WarningDialogFragment
                        .newInstance("提示", "是否确认注销？注销后您的账号将无法登录，如需恢复，请在三个工作日内联系客服。");
                if (dialog.isAdded()) {
                    dialog.dismissAllowingStateLoss();
                }
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(dialog, "ia_dialog");
                transaction.commitAllowingStateLoss();
                dialog.setOnDialogBtnClickListener(new WarningDialogFragment.OnDialogBtnClickListener() {
                    @Override
                    public void onConfirmClick() {
                        showWaitLoadingDialog("注销中...");
                        deletePushAlias(UserStore.getInstances().getUserValue());
                        accountInvalidPresenter.invalidAccount();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                break;
            default:
                break;
        }
    }

    //取消友盟同个用户别名
    private void deletePushAlias(User user) {
        PushAgent mPushAgent = PushAgent.getInstance(mContext);
        if (user != null
                && !TextUtils.isEmpty(user.getId())) {
            mPushAgent.deleteAlias(user.getId(), Constants.PUSH_ALIAS_TYPE, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean b, String s) {
                    Log.i("deleteAlias", b + " --> " + s);
                }
            });
        }
    }

    /**
     * When judgmentPermissionIsRefuse returns true for write storage, nothing happens. Above
     * LOLLIPOP the batch request goes out only when write storage and camera are both ungranted;
     * in every other case the chooser opens directly.
     */
    private void pic() {
        if (judgmentPermissionIsRefuse(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            int permissionW = ActivityCompat
                    .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionC = ActivityCompat
                    .checkSelfPermission(this, Manifest.permission.CAMERA);
            if (permissionW != PackageManager.PERMISSION_GRANTED
                    && permissionC != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(PersonInfoActivity.this,
                        PERMISSIONS_STORAGE, MY_PERMISSIONS_REQUEST_SAVE);
            } else {
                selectPhoto();
            }
        } else {
            selectPhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code go to super only.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_REQUEST_SAVE) {
            // Only grantResults[0] is checked, which is the first entry of PERMISSIONS_STORAGE.
            // Reordering that array changes which permission decides whether the picker opens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectPhoto();
            }
        }
    }

    /**
     * Images only, one at a time. GifSizeFilter gets 320 by 320 and 5 * K * K, which with
     * Matisse's K of 1024 is 5,242,880 bytes. Originals are allowed up to maxOriginalSize 10. The
     * result returns under REQUEST_CODE_CHOOSE.
     */
    private void selectPhoto() {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the chooser's result is handled, and only when it is RESULT_OK; cancelling the
        // chooser uploads nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // Logging only; the path list is read again on the next line for actual use.
            Log.e("List<String> mPaths = ", new Gson().toJson(Matisse.obtainPathResult(data)));
            List<String> mPaths = Matisse.obtainPathResult(data);
            // An empty selection returns before the loading dialog opens, so no dialog is left
            // showing.
            if (ListUtils.isEmpty(mPaths)) {
                return;
            }
            showWaitLoadingDialog("上传头像...");
            // 1 is passed to the presenter as the upload type alongside the selected paths.
            uploadPhotoPresenter.upload(mPaths, 1);
        }
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (EventCode.MINE_PERSONER_NAME_MODIFY == event.eventCode) {
            String nickname = (String) event.data;
            if (TextUtils.isEmpty(nickname)) {
                return;
            }
            tv_name.setText(nickname);
            showWaitLoadingDialog("更新用户名...");
            userInfoPresenter.updateName(nickname);
        }
    }

    @Override
    public void uploadsResultView(boolean success, List<String> urls, String msg, Integer type) {
        dismissDialog();
        if (success && !ListUtils.isEmpty(urls)) {
            ToastUtils.show(mContext, "上传成功");
            GlideUtils.load(iv_head_image, urls.get(0), R.mipmap.ic_default_head);
            if (!TextUtils.isEmpty(urls.get(0))) {
                showWaitLoadingDialog("更新头像...");
                userInfoPresenter.updateHeadPhoto(urls.get(0));
            }
        }
    }

    @Override
    public void queryAreaView(ArrayList<TypeItem> areas) {

    }

    @Override
    public void userInfo(User userInfo) {
        dismissDialog();
        user = userInfo;
        if (user == null) {
            return;
        }
        if (!TextUtils.isEmpty(user.getCompanyId())) {
            companyDevicePresenter.getCompanyDetailById(user.getCompanyId());
        }
        String roleName = UserStore.getInstances().getUserRoleName();
        if (user != null) {
            GlideUtils.load(iv_head_image, user.getPhoto(), R.mipmap.ic_default_head);
            tv_name.setText(user.getName());
            // Province and city are joined with no separator, e.g. province "A" and city "B" show
            // as "AB", while the area picker writes "A-B".
            String text = "";
            if (!TextUtils.isEmpty(user.getProvince())) {
                text += user.getProvince();
            }
            if (!TextUtils.isEmpty(user.getCity())) {
                text += user.getCity();
            }
            tv_area_name.setText(text);
            tv_sex.setText(user.getSex());
            // With no phone the row shows the unbound text in the highlight color, becomes
            // clickable and shows its arrow. With a phone the number is shown, the arrow hidden
            // and no listener added.
            if (TextUtils.isEmpty(user.getPhone())) {
                tv_phone.setText("未绑定");
                tv_phone.setTextColor(getResources().getColor(R.color.color_00FFB0));
                rl_phone.setOnClickListener(this);
                iv_arrow_right_phone.setVisibility(View.VISIBLE);
            } else {
                tv_phone.setText(user.getPhone());
                iv_arrow_right_phone.setVisibility(View.INVISIBLE);
            }
            tv_role_name.setText(roleName);
        }
    }

    @Override
    public void updateHeadPhotoView(String headPhotoUrl) {
        dismissDialog();
        ToastUtils.show(mContext, "更新头像成功");
        if (TextUtils.isEmpty(headPhotoUrl)) {
            return;
        }
        GlideUtils.load(iv_head_image, headPhotoUrl, R.mipmap.ic_default_head);
        // The stored user is updated by setting the photo on the current copy and saving it back
        // as new JSON.
        User user = UserStore.getInstances().getUserValue();
        user.setPhoto(headPhotoUrl);
        UserStore.getInstances().setUserValue(new Gson().toJson(user));
        // The new URL is posted on the event bus once the store is updated.
        postEvent(headPhotoUrl, EventCode.MINE_PERSONER_HEAD_PHOTO);
    }

    @Override
    public void updateNameView(String name) {
        dismissDialog();
        ToastUtils.show(mContext, "更新名字成功");
        if (TextUtils.isEmpty(name)) {
            return;
        }
        tv_name.setText(name);
        User user = UserStore.getInstances().getUserValue();
        user.setName(name);
        UserStore.getInstances().setUserValue(new Gson().toJson(user));
        // The name is posted after the store is updated.
        postEvent(name, EventCode.MINE_PERSONER_INFO_UPDATE);
    }

    @Override
    public void updateUserView(String msg, int tag) {
        dismissDialog();
        ToastUtils.show(mContext, msg);
        User user = UserStore.getInstances().getUserValue();
        if (tag == 1) {
            user.setProvince(province);
            user.setCity(city);
        } else if (tag == 2) {
            user.setSex(sex);
        }
        // The stored user is replaced by a re-serialized JSON copy. The event is posted with no
        // data.
        UserStore.getInstances().setUserValue(new Gson().toJson(user));
        postEvent(EventCode.MINE_PERSONER_INFO_UPDATE);
    }

    @Override
    public void getCompanyDetailByIdView(Company company) {
        if (company != null) {
            tv_company_name.setText(company.getName());
        }
    }

    @Override
    public void queryDeviceListByCompanyIdView(CompanyDeviceListBean data) {

    }

    @Override
    public void queryProvincesView(ArrayList<Province> data) {
        if (!ListUtils.isEmpty(data)) {
            provinceList.clear();
            provinceList.addAll(data);
            provincePresenter.queryCities();
        }
    }

    @Override
    public void queryCitiesView(ArrayList<Province> data) {
        if (!ListUtils.isEmpty(data)) {
            if (ListUtils.isEmpty(provinceList)) {
                return;
            }
            for (int i = 0; i < provinceList.size(); i++) {
                List<Province> city = new ArrayList<>();
                for (int j = 0; j < data.size(); j++) {
                    if (provinceList.get(i).getCityCode() == data.get(j).getBelongto()) {
                        city.add(data.get(j));
                    }
                }
                provinceList.get(i).setCityList(city);
            }
            cityList.clear();
            for (int i = 0; i < provinceList.size(); i++) {
                cityList.add(provinceList.get(i).getCityList());
            }
        }
    }

    @Override
    public void invalidAccountView(String message) {
        dismissDialog();
        ToastUtils.show(mContext, "注销账号成功！");
        //注销账号成功，取消用户与别名的绑定，退出登录回到登录界面
        deletePushAlias(UserStore.getInstances().getUserValue());
        UserStore.getInstances().clearUserInfoCache();
        UiSkipUtil.gotoLogin(mContext);
    }

    @Override
    public void errorView(String msg, int code, String url) {
        dismissDialog();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(mContext, msg);
        }
        User user = UserStore.getInstances().getUserValue();
        String roleName = UserStore.getInstances().getUserRoleName();
        if (user != null) {
            GlideUtils.load(iv_head_image, user.getPhoto(), R.mipmap.ic_default_head);
            tv_name.setText(user.getName());
            // Area comes from getAreaName here, not from province plus city as in userInfo, and
            // the phone text is shown raw even when empty.
            tv_area_name.setText(TextUtils.isEmpty(user.getAreaName()) ? "" : user.getAreaName());
            tv_sex.setText(user.getSex());
            tv_phone.setText(user.getPhone());
            tv_role_name.setText(roleName);
        }
    }

    private void initOptionPicker() {//条件选择器初始化
        // Role choice changes only the local store and the label; no presenter call is made. The
        // event tells other listeners which role name is now active.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The chosen role's code and name are saved to the store, shown, and posted.
                String roleName = options1Items.get(options1).getPickerViewText();
                String code = options1Items.get(options1).getCode();
                UserStore.getInstances().setUserRoleCode(code);
                UserStore.getInstances().setUserRoleName(roleName);
                tv_role_name.setText(roleName);
                //返回的分别是三个级别的选中位置
                pvOptions.dismiss();
                postEvent(roleName, EventCode.MINE_PERSONER_ROLE_CHANAGE);
            }
        })
                .setBgColor(getResources().getColor(R.color.color_2B2D3C))
                .setTextColorCenter(Color.WHITE)
                .setDividerColor(getResources().getColor(R.color.color_343952))
                .setContentTextSize(18)
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The cancel button is hidden for the role picker, and outside taps do not
                        // cancel, so finish is the way to confirm. returnData fires
                        // onOptionsSelect with the current position.
                        final TextView tvFinish = v.findViewById(R.id.tv_finish);
                        final TextView tvCancel = v.findViewById(R.id.iv_cancel);
                        tvCancel.setVisibility(View.GONE);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvOptions.returnData();
                                pvOptions.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvOptions.dismiss();
                            }
                        });
                    }
                })
                .setOutSideCancelable(false)
                .build();
        // When the picker has a dialog, its container is stretched to full width at the bottom,
        // with a slide animation and a 0.3 dim behind it.
        Dialog dialog = pvOptions.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvOptions.getDialogContainerLayout().setLayoutParams(params);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.picker_view_slide_anim);
                window.setGravity(Gravity.BOTTOM);
                window.setDimAmount(0.3f);
            }
        }
        // A single level: only options1 is used by the select handler.
        pvOptions.setPicker(options1Items);//一级选择器
    }

    private void initProvinceOptionPicker() {
        // Two-level area picker. Its data is set by the caller in onClick, not here, and unlike
        // the role picker its cancel button is visible.
        provinceOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                provinceOptions.dismiss();
                // If cityList is empty, or this province has no cities, city becomes "". For
                // example, if provinces load but cities do not, "P" is shown as "P-" and sent with
                // an empty city.
                province = provinceList.get(options1).getPickerViewText();
                city = cityList.size() > 0 && cityList.get(options1).size() > 0 ?
                        cityList.get(options1).get(options2).getCityName() : "";
                tv_area_name.setText(province + "-" + city);
                showWaitLoadingDialog("");
                // Sex is passed as null so only the area changes; on success updateUserView copies
                // these province and city fields when tag is 1.
                userInfoPresenter.updateUserInfo(province, city, null);
            }
        })
                .setBgColor(getResources().getColor(R.color.color_2B2D3C))
                .setTextColorCenter(Color.WHITE)
                .setDividerColor(getResources().getColor(R.color.color_343952))
                .setContentTextSize(16)
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = v.findViewById(R.id.tv_finish);
                        final TextView tvCancel = v.findViewById(R.id.iv_cancel);
                        tvCancel.setVisibility(View.VISIBLE);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                provinceOptions.returnData();
                                provinceOptions.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                provinceOptions.dismiss();
                            }
                        });
                    }
                })
                .setOutSideCancelable(false)
                .build();
        Dialog dialog = provinceOptions.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            provinceOptions.getDialogContainerLayout().setLayoutParams(params);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.picker_view_slide_anim);
                window.setGravity(Gravity.BOTTOM);
                window.setDimAmount(0.3f);
            }
        }
    }

    private void initSexPicker() {
        // The sex picker follows the same layout as the others; a choice sets the label at once
        // and sends only sex, with province and city null.
        sexOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                sexOptions.dismiss();
                sex = sexList.get(options1).getName();
                tv_sex.setText(sex);
                showWaitLoadingDialog("");
                userInfoPresenter.updateUserInfo(null, null, sex);
            }
        })
                .setBgColor(getResources().getColor(R.color.color_2B2D3C))
                .setTextColorCenter(Color.WHITE)
                .setDividerColor(getResources().getColor(R.color.color_343952))
                .setContentTextSize(18)
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = v.findViewById(R.id.tv_finish);
                        final TextView tvCancel = v.findViewById(R.id.iv_cancel);
                        tvCancel.setVisibility(View.VISIBLE);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sexOptions.returnData();
                                sexOptions.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sexOptions.dismiss();
                            }
                        });
                    }
                })
                .setOutSideCancelable(false)
                .build();
        Dialog dialog = sexOptions.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            sexOptions.getDialogContainerLayout().setLayoutParams(params);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.picker_view_slide_anim);
                window.setGravity(Gravity.BOTTOM);
                window.setDimAmount(0.3f);
            }
        }
        // Uses the two-item list that onClick filled just before calling this method.
        sexOptions.setPicker(sexList);
    }
}
