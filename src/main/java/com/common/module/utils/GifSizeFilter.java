package com.common.module.utils;

import com.zhihu.matisse.filter.Filter;

/**
 * The picker's limits for a photo: at least minWidth x minHeight pixels, at most maxSize bytes.
 */
public class GifSizeFilter extends Filter {
    private final int minWidth;
    private final int minHeight;
    private final int maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSize) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSize;
    }
}
