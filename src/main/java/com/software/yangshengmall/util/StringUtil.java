/*
 * Static helpers for money text and whole-string regex checks on user input.
 */
package com.software.yangshengmall.util;

import java.util.Locale;

/**
 * 金额格式与输入校验
 */
public class StringUtil {

    /** 保留两位小数，空或非数字为 "0.00" */
    public static String StringTodouble2(String value) {
        try {
            // Locale.US keeps the dot as the decimal separator. "3" gives "3.00", and null or
            // non-numeric text throws inside the try and gives "0.00".
            return String.format(Locale.US, "%.2f", Double.parseDouble(value.trim()));
        } catch (Exception e) {
            return "0.00";
        }
    }

    /** 只含字母和数字 */
    public static boolean isMatch(String value) {
        return value != null && value.matches("[A-Za-z0-9]+");
    }

    /** 11 位大陆手机号 */
    public static boolean isMobileNO(String value) {
        // The first digit is 1, the second is 3–9, then nine more digits follow. 13800138000
        // passes, and 12345678901 fails on its second digit.
        return value != null && value.matches("1[3-9][0-9]{9}");
    }

    /** 密码：6-16 位字母或数字 */
    public static boolean isPwdNo(String value) {
        return value != null && value.matches("[A-Za-z0-9]{6,16}");
    }
}
