/*
 * Asks only for the permissions not yet granted, then reports to requestPermissionSuccess or
 * requestPermissionFail, which do nothing unless a subclass overrides them.
 */
package com.common.module.ui.base;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.common.module.ui.base.activity.LoadingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and reports the outcome to requestPermissionSuccess or
 * requestPermissionFail.
 */
public abstract class BasePermissionActivity extends LoadingActivity {

    protected void requestPermission(int requestCode, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // When all are already granted, no dialog appears and success is called at once with the
        // full list as passed.
        if (denied.isEmpty()) {
            requestPermissionSuccess(requestCode, permissions);
        } else {
            // Only the missing permissions are asked for, so the later callback receives those and
            // not the full list; e.g. with camera granted and storage denied, only storage is
            // asked for.
            ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // verifyPermissions decides from grantResults alone; the request code is passed through so
        // a subclass can tell its requests apart.
        if (verifyPermissions(grantResults)) {
            requestPermissionSuccess(requestCode, permissions);
        } else {
            requestPermissionFail(requestCode, permissions);
        }
    }

    public void requestPermissionSuccess(int requestCode, String... permissions) {
    }

    public void requestPermissionFail(int requestCode, String... permissions) {
    }
}
