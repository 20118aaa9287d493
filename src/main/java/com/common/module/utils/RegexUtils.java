package com.common.module.utils;

public class RegexUtils {

    /**
     * A mainland China mobile number, as utilcode checks it.
     */
    public static boolean isMobileExact(CharSequence input) {
        return com.blankj.utilcode.util.RegexUtils.isMobileExact(input);
    }
}
