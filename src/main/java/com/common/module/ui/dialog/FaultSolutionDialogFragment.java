/*
 * Displays two strings, a probable cause and a solution, in a title-less dialog with a transparent
 * window background. newInstance stores both strings in the fragment arguments under DATA and
 * DATA_2, so they survive the fragment being recreated. onCreateView shapes the dialog window and
 * inflates the layout. onViewCreated then copies the two strings into their TextViews and wires
 * the confirm button to dismiss the dialog.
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
 * Shows a fault's or alarm's probable cause and solution; its one button closes it.
 */
public class FaultSolutionDialogFragment extends DialogFragment {

    public static FaultSolutionDialogFragment newInstance(String probableCause, String solution) {
        FaultSolutionDialogFragment frag = new FaultSolutionDialogFragment();
        Bundle args = new Bundle();
        args.putString(KeyConstants.DATA, probableCause);
        args.putString(KeyConstants.DATA_2, solution);
        frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is non-null only when the fragment is shown as a dialog, so this line
        // assumes it is never embedded as a plain fragment.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.fragment_dialog_fault_solution, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            ((TextView) view.findViewById(R.id.tv_probable_cause)).setText(args.getString(KeyConstants.DATA));
            ((TextView) view.findViewById(R.id.tv_solution)).setText(args.getString(KeyConstants.DATA_2));
        }
        // dismissAllowingStateLoss lets the button close the dialog even after the host has saved
        // its state, where plain dismiss would throw IllegalStateException.
        view.findViewById(R.id.dialog_confirm_btn).setOnClickListener(v -> dismissAllowingStateLoss());
    }
}
