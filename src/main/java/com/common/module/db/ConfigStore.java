/*
 * Lazily creates one shared store named configStore on top of BaseSPF. It exposes two boolean
 * flags: whether the privacy policy was agreed to and whether the first permission request was
 * refused. Both read false until set.
 */
package com.common.module.db;

import com.common.module.utils.BaseSPF;

/**
 * The app's own settings, kept across logins.
 */
public class ConfigStore extends BaseSPF {
    private static ConfigStore configStore;

    public ConfigStore() {
        super("configStore");
    }

    /**
     * Creates the store on the first call and returns the same instance afterwards. The public
     * constructor can still make separate instances.
     */
    public static ConfigStore getInstances() {
        if (configStore == null) {
            configStore = new ConfigStore();
        }
        return configStore;
    }

    /**
     * 是否同意隐私政策
     */
    public void setIsAgreed(boolean isAgreed) {
        writeBoolean("isAgreed", isAgreed);
    }

    public boolean isAgreed() {
        return readBoolean("isAgreed", false);
    }

    /**
     * 首次申请权限时是否被拒绝
     */
    public void setFirstTimePermissionCancel(boolean cancel) {
        writeBoolean("firstTimePermissionCancel", cancel);
    }

    public boolean isFirstTimePermissionCancel() {
        return readBoolean("firstTimePermissionCancel", false);
    }
}
