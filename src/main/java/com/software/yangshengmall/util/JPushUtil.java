/*
 * Tests for null, empty or whitespace-only text, so "  " counts as empty.
 */
package com.software.yangshengmall.util;

public class JPushUtil {
    /** null、空串或只有空白 */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
