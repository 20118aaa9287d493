/*
 * Shows a two-item list dialog, first the camera and then the album, and routes the choice to the
 * caller's Action.
 */
package com.common.module.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks where a photo comes from: the camera or the album.
 */
public class CommentDialogUtil {

    public interface Action {
        void camera();

        void album();
    }

    public static void picSelect(Activity activity, Action action) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
                    // Index 0 is the first item and goes to camera; the only other index, 1, goes
                    // to album. Cancel closes the dialog without either callback.
                    if (which == 0) {
                        action.camera();
                    } else {
                        action.album();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
