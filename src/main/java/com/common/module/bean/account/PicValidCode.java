package com.common.module.bean.account;

/**
 * A picture code: the PNG as base64 and the key the SMS request names it by.
 */
public class PicValidCode {
    private String validateCodeKey;
    private String base64;

    public String getValidateCodeKey() {
        return validateCodeKey;
    }

    public String getBase64() {
        return base64;
    }
}
