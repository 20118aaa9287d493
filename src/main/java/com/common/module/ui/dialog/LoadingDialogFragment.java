/*
 * Shows a title-less dialog with a transparent background and one line of text taken from its
 * arguments. newInstance stores the text under DATA. onCreateView sets up the dialog window so
 * that a touch outside does not close it, and onViewCreated sets the text.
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
 * 加载中对话框: a spinner with a line of text, closed by the screen when its work is done.
 */
public class LoadingDialogFragment extends DialogFragment {

    public static LoadingDialogFragment newInstance(String text) {
        LoadingDialogFragment frag = new LoadingDialogFragment();
        Bundle args = new Bundle();
        args.putString(KeyConstants.DATA, text);
        frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only outside touches are blocked; setCancelable is not called, so the back key can still
        // cancel the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.fragment_dialog_loading, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView text = view.findViewById(R.id.tv_loading_text);
        // With no arguments the text is set to null, which a TextView shows as empty.
        text.setText(getArguments() == null ? null : getArguments().getString(KeyConstants.DATA));
    }
}
