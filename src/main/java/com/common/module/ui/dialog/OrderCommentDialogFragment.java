/*
 * Star-rating dialog that collects a score from one to five and an optional remark for an order.
 * Tapping a star stores its score in satisfaction, redraws the row through resetSatisfaction and
 * sets the title to a matching phrase. Confirm checks the trimmed remark length and hands score
 * and remark to the listener, while cancel only notifies it; both then dismiss. The listener has
 * to be set before a tap for that tap to reach it.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.common.module.R;
import com.common.module.utils.ToastUtils;

public class OrderCommentDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Starts at 5, so confirming before any star is tapped reports five whatever the star images
     * show.
     */
    private int satisfaction = 5;
    /**
     * Holds the trimmed remark read at the last confirm tap.
     */
    private String desc;

    private TextView dialog_title_tv;
    private ImageView iv_1_star;
    private ImageView iv_2_star;
    private ImageView iv_3_star;
    private ImageView iv_4_star;
    private ImageView iv_5_star;
    private EditText ed_remark;
    private TextView mCancelBtn;
    private TextView mConfirmBtn;

    private OnDialogBtnClickListener mOnDialogBtnClickListener;

    /**
     * The arguments bundle is attached empty; no values are passed in.
     */
    public static OrderCommentDialogFragment newInstance() {
        OrderCommentDialogFragment frag = new OrderCommentDialogFragment();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature is requested here, before the dialog's content is set, and the
        // transparent window background lets only the layout's own shapes show.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //背景背透
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.fragment_dialog_order_comment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This fragment is the single click listener for all five stars and both buttons, so
        // onClick tells them apart by view id.
        dialog_title_tv = view.findViewById(R.id.dialog_title_tv);
        iv_1_star = view.findViewById(R.id.iv_1_star);
        iv_2_star = view.findViewById(R.id.iv_2_star);
        iv_3_star = view.findViewById(R.id.iv_3_star);
        iv_4_star = view.findViewById(R.id.iv_4_star);
        iv_5_star = view.findViewById(R.id.iv_5_star);
        iv_1_star.setOnClickListener(this);
        iv_2_star.setOnClickListener(this);
        iv_3_star.setOnClickListener(this);
        iv_4_star.setOnClickListener(this);
        iv_5_star.setOnClickListener(this);
        ed_remark = view.findViewById(R.id.ed_remark);
        mCancelBtn = view.findViewById(R.id.tv_cancel);
        mConfirmBtn = view.findViewById(R.id.tv_confirm);
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each star case sets the score, then redraws the stars and title; for example tapping the
        // third star gives satisfaction 3, three selected images and the title for three.
        switch (v.getId()) {
            case R.id.iv_1_star:
                satisfaction = 1;
                resetSatisfaction(satisfaction);
                dialog_title_tv.setText("很差");
                break;
            case R.id.iv_2_star:
                satisfaction = 2;
                resetSatisfaction(satisfaction);
                dialog_title_tv.setText("不满意");

                break;
            case R.id.iv_3_star:
                satisfaction = 3;
                resetSatisfaction(satisfaction);
                dialog_title_tv.setText("一般");

                break;
            case R.id.iv_4_star:
                satisfaction = 4;
                resetSatisfaction(satisfaction);
                dialog_title_tv.setText("基本满意");

                break;
            case R.id.iv_5_star:
                satisfaction = 5;
                resetSatisfaction(satisfaction);
                dialog_title_tv.setText("非常满意");

                break;
            // Cancel notifies the listener before dismissing, so the callback runs while the
            // fragment is still attached.
            case R.id.tv_cancel:
                if (mOnDialogBtnClickListener != null) {
                    mOnDialogBtnClickListener.onCancelClick();
                }
                dismissAllowingStateLoss();
                break;
            case R.id.tv_confirm:
                // Trimming means leading and trailing spaces do not count toward the length limit.
                desc = ed_remark.getText().toString().trim();
                // A trimmed remark of 251 characters or more shows a toast and returns without
                // calling the listener or dismissing, so the user can shorten it; an empty remark
                // passes and is sent as an empty string.
                if (!TextUtils.isEmpty(desc) && desc.length() > 250) {
                    ToastUtils.show(getActivity(), "评价最长不超过250字");
                    return;
                }
                if (mOnDialogBtnClickListener != null) {
                    mOnDialogBtnClickListener.onConfirmClick(satisfaction, desc);
                }
                // Allowing state loss lets a tap that arrives after the activity saved its state
                // still close the dialog.
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    /**
     * Clears all five stars, then marks stars one through satisfactin as selected; for example 4
     * selects the first four and leaves the fifth unselected, and a value outside 1 to 5 leaves
     * every star unselected.
     */
    private void resetSatisfaction(int satisfactin) {
        iv_1_star.setImageResource(R.mipmap.order_comment_star_unselect);
        iv_2_star.setImageResource(R.mipmap.order_comment_star_unselect);
        iv_3_star.setImageResource(R.mipmap.order_comment_star_unselect);
        iv_4_star.setImageResource(R.mipmap.order_comment_star_unselect);
        iv_5_star.setImageResource(R.mipmap.order_comment_star_unselect);

        switch (satisfactin) {
            case 1:
                iv_1_star.setImageResource(R.mipmap.order_comment_star_select);
                break;
            case 2:
                iv_1_star.setImageResource(R.mipmap.order_comment_star_select);
                iv_2_star.setImageResource(R.mipmap.order_comment_star_select);

                break;
            case 3:
                iv_1_star.setImageResource(R.mipmap.order_comment_star_select);
                iv_2_star.setImageResource(R.mipmap.order_comment_star_select);
                iv_3_star.setImageResource(R.mipmap.order_comment_star_select);

                break;
            case 4:
                iv_1_star.setImageResource(R.mipmap.order_comment_star_select);
                iv_2_star.setImageResource(R.mipmap.order_comment_star_select);
                iv_3_star.setImageResource(R.mipmap.order_comment_star_select);
                iv_4_star.setImageResource(R.mipmap.order_comment_star_select);

                break;
            case 5:
                iv_1_star.setImageResource(R.mipmap.order_comment_star_select);
                iv_2_star.setImageResource(R.mipmap.order_comment_star_select);
                iv_3_star.setImageResource(R.mipmap.order_comment_star_select);
                iv_4_star.setImageResource(R.mipmap.order_comment_star_select);
                iv_5_star.setImageResource(R.mipmap.order_comment_star_select);

                break;
        }
    }

    /**
     * The listener lives in a field, not the arguments, so a fragment recreated by the system has
     * none until it is set again.
     */
    public void setOnDialogBtnClickListener(OnDialogBtnClickListener listener) {
        this.mOnDialogBtnClickListener = listener;
    }

    /**
     * onConfirmClick receives the score from 1 to 5 and the trimmed remark of at most 250
     * characters.
     */
    public interface OnDialogBtnClickListener {
        void onCancelClick();

        void onConfirmClick(int satisfactin, String desc);
    }
}
