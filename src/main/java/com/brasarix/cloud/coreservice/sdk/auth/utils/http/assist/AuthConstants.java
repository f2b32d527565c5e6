/*
 * String constants shared by the auth HTTP helpers: the UTF-8 charset name and the s_-prefixed
 * keys for access key, secret, nonce and signature.
 */
package com.brasarix.cloud.coreservice.sdk.auth.utils.http.assist;

/**
 * ACCESSKEY : 访问控制 返回的AccessKey
 * <p>
 * SECRET : 访问控制 返回的SECRET
 */
public class AuthConstants {
    public static final String CHAR_CODE = "UTF-8";

    public static final String ACCESSKEY = "s_accesskey";

    public static final String SECRET = "s_secret";

    public static final String NONCE = "s_nonce";

    public static final String SIGN = "s_sign";
}
