/*
 * Input checks for forms; the password rule reuses ForgetPwdActivity's pattern, so both places
 * accept the same passwords.
 */
package com.talrivel.easyestimate.c.utils;

import android.text.TextUtils;

import com.talrivel.easyestimate.c.model.personalCenter.activity.ForgetPwdActivity;

import java.util.regex.Pattern;

/**
 * 输入规则校验
 */
public class RegularUtils {

    /**
     * 密码规则，同 ForgetPwdActivity.PASSWORD_REGEX；空密码不合法
     */
    public static boolean pswFilter(String psw) {
        // The empty check comes first because Pattern.matches throws on null. Null and empty
        // passwords are rejected without reaching the regex.
        return !TextUtils.isEmpty(psw) && Pattern.matches(ForgetPwdActivity.PASSWORD_REGEX, psw);
    }
}
