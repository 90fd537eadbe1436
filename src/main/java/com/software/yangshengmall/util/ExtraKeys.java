/*
 * Declares nine public string constants, "msg1" through "msg9", each labelled in its doc comment
 * with a kind of content such as ordinary goods, packages, pages or cross-border goods; every
 * value is distinct.
 */
package com.software.yangshengmall.util;

/**
 * Holds only static final strings and no instance state.
 */
public class ExtraKeys {
    /**
     * 普通商品
     */
    public static final String Key_Msg1 = "msg1";
    /**
     * 预购商品
     */
    public static final String Key_Msg2 = "msg2";
    /**
     * 套餐
     */
    public static final String Key_Msg3 = "msg3";
    /**
     * 业务审核
     */
    public static final String Key_Msg4 = "msg4";
    /**
     * 活动详情
     */
    public static final String Key_Msg5 = "msg5";
    /**
     * h5界面
     */
    public static final String Key_Msg6 = "msg6";
    /**
     * 疾病选择
     */
    public static final String Key_Msg7 = "msg7";

    /**
     * 医疗器械
     */
    public static final String Key_Msg8 = "msg8";

    /**
     * 跨境商品
     */
    public static final String Key_Msg9 = "msg9";
}
