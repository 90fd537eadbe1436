// Stand-in for the Alipay demo keys (payment not rebuilt): the values the app assigns.
package com.alipay.android.msp.demo;

public class Keys {
    public static String PRIVATE;
    public static String DEFAULT_PARTNER;
    public static String DEFAULT_SELLER;
    public static String URL;
    public static String PUBLIC;
}
