package com.common.module.widget;

/**
 * The shared toolbar's clicks, which every screen answers.
 */
public class CommonToolBar {

    public interface OnViewClickListener {
        void onNavigationClick();

        void noRightIconClick();
    }
}
