package com.common.module.bean.account;

/**
 * The key of an SMS code that was sent; the code itself reaches the phone.
 */
public class MobileValidCode {
    private String validateKey;

    public String getValidateKey() {
        return validateKey;
    }
}
