package com.software.yangshengmall.util.getdata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class DataUtil {

    /**
     * 设置是否开启
     *
     * @param activity activity
     * @param isOpen   是否开启的信息
     */
    public static void setOpen(Activity activity, boolean isOpen) {
        SharedPreferences preferences = activity.getSharedPreferences("sp_info_msg", Context.MODE_PRIVATE);
        preferences.edit().clear();
        preferences.edit().putBoolean("isOpen", isOpen).commit();
    }

    /**
     * 获取是否开启
     *
     * @param ctx context
     */
    public static boolean getOpen(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences("sp_info_msg", Context.MODE_PRIVATE);
        boolean open = preferences.getBoolean("isOpen", false);
        if ("".equals(open)) {
            return false;
        } else {
            return open;
        }
    }

    /**
     * 设置扫码的编号
     *
     * @param activity activity
     * @param ScanOrder 扫码的编号
     */
    public static void setScanCode(Activity activity,String ScanOrder) {
        SharedPreferences preferences = activity.getSharedPreferences("sp_info_msg",
                Context.MODE_PRIVATE);
        preferences.edit().clear();
        preferences.edit().putString("ScanOrder", ScanOrder).commit();
    }

    /**
     * 获取扫码的编号
     *
     * @param ctx context
     */
    public static String getScanCode(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences("sp_info_msg",
                Context.MODE_PRIVATE);
        String handler = preferences.getString("ScanOrder", "");
        if ("".equals(handler)) {
            return "";
        } else {
            return handler;
        }
    }

}
