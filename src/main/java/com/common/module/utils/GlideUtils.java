package com.common.module.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads pictures into image views through Glide: web images with a placeholder, and the app's own
 * pictures, still or animated.
 */
public class GlideUtils {

    public static void load(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /**
     * The placeholder shows while the picture loads and stays when it can't be had.
     */
    public static void load(ImageView imageView, String url, int placeholderRes) {
        Glide.with(imageView.getContext()).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    public static void load(ImageView imageView, int resId) {
        Glide.with(imageView.getContext()).load(resId).into(imageView);
    }

    public static void loadGif(ImageView imageView, int resId) {
        Glide.with(imageView.getContext()).asGif().load(resId).into(imageView);
    }
}
