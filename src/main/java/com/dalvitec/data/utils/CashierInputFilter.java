/*
 * Limits a text field to an amount: digits with at most one decimal point and two decimals, no
 * leading point or zero in an empty field, and a total not above Integer.MAX_VALUE. Android calls
 * filter for each edit; returning null or the source accepts it, while returning "" or the
 * replaced span of dest rejects it.
 */
package com.dalvitec.data.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自定义过滤器实现InputFilter接口,setFilters只接收InputFilter这种类型的子类
 */
public class CashierInputFilter implements InputFilter {

    /**
     * Matches a source made only of ASCII digits, including the empty string.
     */
    Pattern mPattern;
    // 输入数字最高允许的数值
    private static final int MAX_VALUE = Integer.MAX_VALUE;
    // 小数点后允许的位数
    private static final int POINTER_LENGTH = 2;

    public CashierInputFilter() {
        //只能输入数字
        mPattern = Pattern.compile("[0-9]*");
    }

    /**
     * @param source
     *            要输入的新字符串
     * @param start
     *            新字符串的开始下标（常为0）
     * @param end
     *            新字符串的结束下标
     * @param dest
     *            显示 的内容
     * @param dstart
     *            显示的内容替换开始位置
     * @param dend
     *            显示的内容替换结束位置
     *
     *            dstart与dend相等：未选择内容,光标处输入字符
     *            dstart与dend不相等，有选中内容用输入框内容选择位置替换掉输入的内容
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();// 要输入的字符
        String destText = dest.toString();// 显示的内容
        if (TextUtils.isEmpty(sourceText)) {
            return null;// 返回null会自动保留源字符内容
        }

        Matcher matcher = mPattern.matcher(source);
        if (destText.contains(".")) {
            if (!matcher.matches()) {
                return "";// 已有小数点时只能输入数字
            } else {
                int index = destText.indexOf(".");
                // Counts the characters between the point and the end of the replaced range; with
                // dest "12.34" and typing at the end, dend 5 minus index 2 gives 3, which is over
                // the limit, so the edit is refused, while typing before the point never trips
                // this.
                int mlen = (dend - index);
                if (mlen > POINTER_LENGTH) {// 保留两位小数判断
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {// 输入框不包含."."情况下
            if (".".equals(sourceText) || "0".equals(sourceText)) {// 输入的是.或0
                if (TextUtils.isEmpty(destText)) {
                    return "";// 当没有输入时，第一个字符不能为小数点或0
                }
            }
        }
        double sumText = 0;
        try {
            // Source is appended to the whole text, not spliced at the cursor; text that does not
            // parse leaves 0, which passes.
            sumText = Double.parseDouble(destText + sourceText);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (sumText > MAX_VALUE){
            return dest.subSequence(dstart, dend);
        }else{
            // The input replaces the selected text, if any.
            return sourceText;
        }
    }

}
