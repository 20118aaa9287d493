package com.common.module.ui.base;

/**
 * A page that asks for permissions through its screen.
 */
public abstract class BasePermissionFragment extends BaseFragment {
}
