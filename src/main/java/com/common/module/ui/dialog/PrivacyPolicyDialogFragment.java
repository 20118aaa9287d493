/*
 * Asks for agreement to the privacy policy in a dialog that ignores touches outside it and the
 * back key, so only its own views act on it. The three clickable views share one onClick. The link
 * reports onPrivacyClick and leaves the dialog open, while either button reports onConfirmClick
 * with whether confirm was pressed and then closes the dialog. The listener sits in a plain field
 * set after construction, so a fragment recreated by the system starts with no listener, and its
 * clicks report nothing.
 */
package com.common.module.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.common.module.R;

/**
 * 隐私政策对话框: the policy link, and agree or disagree, which tells the listener the choice.
 */
public class PrivacyPolicyDialogFragment extends DialogFragment implements View.OnClickListener {
    private OnDialogBtnClickListener mOnDialogBtnClickListener;

    public static PrivacyPolicyDialogFragment newInstance() {
        return new PrivacyPolicyDialogFragment();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.fragment_dialog_privacy, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_privacy_link).setOnClickListener(this);
        view.findViewById(R.id.dialog_cancel_btn).setOnClickListener(this);
        view.findViewById(R.id.dialog_confirm_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Returning early keeps reading the policy from counting as a choice, and the dialog stays
        // open.
        if (v.getId() == R.id.tv_privacy_link) {
            if (mOnDialogBtnClickListener != null) {
                mOnDialogBtnClickListener.onPrivacyClick();
            }
            return;
        }
        if (mOnDialogBtnClickListener != null) {
            // Any clicked view other than the link and the confirm button, which here is the
            // cancel button, reports false.
            mOnDialogBtnClickListener.onConfirmClick(v.getId() == R.id.dialog_confirm_btn);
        }
        dismissAllowingStateLoss();
    }

    public void setOnDialogBtnClickListener(OnDialogBtnClickListener listener) {
        this.mOnDialogBtnClickListener = listener;
    }

    public interface OnDialogBtnClickListener {
        void onPrivacyClick();

        void onConfirmClick(boolean isAgreed);
    }
}
