/*
 * One-button notice dialog. newInstance stores the message in the arguments, onViewCreated copies
 * it into the content view, and tapping confirm notifies the optional listener and then dismisses
 * the dialog.
 */
package com.common.module.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

/**
 * 只带提示和确认按钮的对话框
 */
public class ToastDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView dialog_title_tv;

    private TextView mDialogContentTv;
    private TextView mConfirmBtn;

    private OnDialogBtnClickListener mOnDialogBtnClickListener;

    /**
     * data becomes the message, stored under key DATA.
     */
    public static ToastDialogFragment newInstance(String data) {
        ToastDialogFragment frag = new ToastDialogFragment();
        Bundle args = new Bundle();
        args.putString(KeyConstants.DATA, data);
        frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature is requested before the dialog's content is set, and the transparent
        // window background leaves only the layout's own background visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //背景背透
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.fragment_dialog_toast, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dialog_title_tv = view.findViewById(R.id.dialog_title_tv);

        mDialogContentTv = view.findViewById(R.id.dialog_content_tv);
        mConfirmBtn = view.findViewById(R.id.dialog_confirm_btn);

        // Content comes from the DATA argument; a null string shows as empty text.
        Bundle args = getArguments();
        if (args != null) {
            String content = args.getString(KeyConstants.DATA);
            mDialogContentTv.setText(content);
        }

        // Confirm is the only view given this listener, so onClick checks just its id.
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is called before dismissal; with no listener set the tap still closes the
        // dialog.
        if (v.getId() == R.id.dialog_confirm_btn) {
            if (mOnDialogBtnClickListener != null) {
                mOnDialogBtnClickListener.onConfirmClick();
            }
            dismissAllowingStateLoss();
        }
    }

    /**
     * Kept in a field, not the arguments, so after the system recreates the fragment it must be
     * set again.
     */
    public void setOnDialogBtnClickListener(OnDialogBtnClickListener listener) {
        this.mOnDialogBtnClickListener = listener;
    }

    public interface OnDialogBtnClickListener {
        void onConfirmClick();
    }
}
