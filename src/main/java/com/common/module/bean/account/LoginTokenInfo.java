package com.common.module.bean.account;

/**
 * The token pair the server hands out at login and on renewal; expires_in is in seconds.
 */
public class LoginTokenInfo {
    private String access_token;
    private String token_type;
    private String refresh_token;
    private int expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public int getExpires_in() {
        return expires_in;
    }
}
