// Stand-in for the UMeng share SDK (not rebuilt): its log switch.
package com.umeng.socialize.utils;

public class Log {
    public static boolean LOG;
}
