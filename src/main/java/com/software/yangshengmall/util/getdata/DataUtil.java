/*
 * Stores and reads two app-wide values, an on/off flag and a scan order number, in one private
 * SharedPreferences file named by Confing.SP_SaveInfo_Msg. Each setter writes its key with a
 * synchronous commit, and each getter falls back to a default (false, or an empty string) when the
 * key was never written.
 */
package com.software.yangshengmall.util.getdata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.software.yangshengmall.util.Confing;

public class DataUtil {

    /**
     * 设置是否开启
     *
     * @param activity activity
     * @param isOpen   是否开启的信息
     */
    public static void setOpen(Activity activity, boolean isOpen) {
        SharedPreferences preferences = activity.getSharedPreferences(Confing.SP_SaveInfo_Msg, Context.MODE_PRIVATE);
        preferences.edit().clear();
        // commit() writes to disk before it returns, and its boolean success result is dropped
        // here.
        preferences.edit().putBoolean(Confing.SP_SaveUserInfo_IsOpen, isOpen).commit();
    }

    /**
     * 获取是否开启
     *
     * @param ctx context
     */
    public static boolean getOpen(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences(Confing.SP_SaveInfo_Msg, Context.MODE_PRIVATE);
        boolean open = preferences.getBoolean(Confing.SP_SaveUserInfo_IsOpen, false);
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
        SharedPreferences preferences = activity.getSharedPreferences(Confing.SP_SaveInfo_Msg,
                Context.MODE_PRIVATE);
        preferences.edit().clear();
        preferences.edit().putString(Confing.SP_SaveScanOrder, ScanOrder).commit();
    }

    /**
     * 获取扫码的编号
     *
     * @param ctx context
     */
    public static String getScanCode(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences(Confing.SP_SaveInfo_Msg,
                Context.MODE_PRIVATE);
        // A missing key yields the empty-string default, so callers get "" rather than null for an
        // unset scan code.
        String scanCode = preferences.getString(Confing.SP_SaveScanOrder, "");
        if ("".equals(scanCode)) {
            return "";
        } else {
            return scanCode;
        }
    }

}
