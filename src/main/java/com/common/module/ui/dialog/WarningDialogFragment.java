/*
 * Two-button confirm dialog with a title, a message and optional custom button labels, all passed
 * through arguments by one of two newInstance forms and applied in onViewCreated. Back and outside
 * touches are disabled on the dialog, so it closes through cancel or confirm, each of which calls
 * the matching listener method and then dismisses.
 */
package com.common.module.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.common.module.R;
import com.common.module.constants.KeyConstants;

public class WarningDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView dialog_title_tv;

    private TextView mDialogContentTv;
    private TextView mCancelBtn;
    private TextView mConfirmBtn;

    private OnDialogBtnClickListener mOnDialogBtnClickListener;

    /**
     * Only title and message are stored; DATA_2 and DATA_3 stay absent, so both buttons keep the
     * labels from the layout.
     */
    public static WarningDialogFragment newInstance(String title, String dialogContent) {
        WarningDialogFragment frag = new WarningDialogFragment();
        Bundle args = new Bundle();
        args.putString(KeyConstants.DATA_TITLE, title);
        args.putString(KeyConstants.DATA, dialogContent);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Same as the two-argument form, plus custom cancel and confirm labels under DATA_2 and
     * DATA_3.
     */
    public static WarningDialogFragment newInstance(String title, String dialogContent, String cancelBtn, String confirmBtn) {
        WarningDialogFragment frag = new WarningDialogFragment();
        Bundle args = new Bundle();
        args.putString(KeyConstants.DATA_TITLE, title);
        args.putString(KeyConstants.DATA, dialogContent);
        args.putString(KeyConstants.DATA_2, cancelBtn);
        args.putString(KeyConstants.DATA_3, confirmBtn);
        frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Together these stop the dialog closing on an outside touch or the back key, so the user
        // has to choose a button.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        //背景背透
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.fragment_dialog_warning, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dialog_title_tv = view.findViewById(R.id.dialog_title_tv);

        mDialogContentTv = view.findViewById(R.id.dialog_content_tv);
        mCancelBtn = view.findViewById(R.id.dialog_cancel_btn);
        mConfirmBtn = view.findViewById(R.id.dialog_confirm_btn);

        Bundle args = getArguments();
        if (args != null) {
            // Title and message are set even when null, and a null text shows as empty, replacing
            // any layout text.
            String title = args.getString(KeyConstants.DATA_TITLE);
            String content = args.getString(KeyConstants.DATA);
            dialog_title_tv.setText(title);
            mDialogContentTv.setText(content);

            String tvCancel = args.getString(KeyConstants.DATA_2);
            String tvConfirm = args.getString(KeyConstants.DATA_3);
            // Empty or missing labels are skipped and the layout default stays; for example
            // newInstance("t", "m", "", "OK") keeps the default cancel label and shows OK on
            // confirm.
            if (!TextUtils.isEmpty(tvCancel)) {
                mCancelBtn.setText(tvCancel);
            }
            if (!TextUtils.isEmpty(tvConfirm)) {
                mConfirmBtn.setText(tvConfirm);
            }
        }

        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the view id picks the case; each case calls the
        // listener before dismissing, and with no listener the tap only dismisses.
        switch (v.getId()) {
            case R.id.dialog_cancel_btn:
                if (mOnDialogBtnClickListener != null) {
                    mOnDialogBtnClickListener.onCancelClick();
                }
                dismissAllowingStateLoss();
                break;
            case R.id.dialog_confirm_btn:
                if (mOnDialogBtnClickListener != null) {
                    mOnDialogBtnClickListener.onConfirmClick();
                }
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    /**
     * Kept in a field, not the arguments, so a fragment recreated by the system has no listener
     * until this is called again.
     */
    public void setOnDialogBtnClickListener(OnDialogBtnClickListener listener) {
        this.mOnDialogBtnClickListener = listener;
    }

    /**
     * One callback per button; neither carries data.
     */
    public interface OnDialogBtnClickListener {
        void onCancelClick();

        void onConfirmClick();
    }

}
