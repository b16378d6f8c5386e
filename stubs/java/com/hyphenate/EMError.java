/*
 * Stand-in for com.hyphenate.EMError (the error codes) of the Hyphenate (Easemob) chat SDK. The SDK is
 * served only as io.hyphenate:hyphenate-chat, which ships native Android libraries and needs the vendor's
 * cloud, so it cannot run on this host. Own code: the codes the stand-in reports.
 */
package com.hyphenate;

public class EMError {

    public static final int EM_NO_ERROR = 0;
    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;
    /** LoginActivity treats this one as a success: the account is signed in already. */
    public static final int USER_ALREADY_LOGIN = 200;
    /** The same account signed in on another device; the client is signed out. */
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
}
