/*
 * Stand-in for the Hyphenate (Easemob) IM SDK: the error codes the stand-in reports.
 */
package com.hyphenate;

public class EMError {

    /** login with an empty account */
    public static final int INVALID_USER_NAME = 101;
    /** login with an empty password */
    public static final int INVALID_PASSWORD = 102;
    /** the same account logged in on another device; this session has ended */
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
}
