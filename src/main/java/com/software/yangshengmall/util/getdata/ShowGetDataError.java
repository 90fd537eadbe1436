/*
 * Interprets the code field of JSON server replies for screens, and can also show a network-error
 * toast. Each check parses the reply with JsonParseHelper, reads JsonKeys.Key_Code and returns a
 * boolean. The checks differ in which code counts as the true case and whether the reply's Key_Msg
 * text is shown as a toast.
 */
package com.software.yangshengmall.util.getdata;

import android.content.Context;
import android.util.Log;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;
import aym.view.toast.Toast;

import com.software.yangshengmall.R;

public class ShowGetDataError {
    private static final String TAG = "ShowGetDataError";

    // 显示网络错误
    public static void showNetError(Context ctx) {
        // Shows the R.string.neterror text; no reply is parsed.
        Toast.makeText(ctx,
                ctx.getString(R.string.neterror), Toast.LENGTH_SHORT)
                .show();
    }

    // 判断返回的是否是正确参数
    public static boolean isOK(Context ctx, String result) {
        boolean isError = true;
        JsonMap<String, Object> map = JsonParseHelper.getJsonMap(result);
        int code = map.getInt(JsonKeys.Key_Code);
        // Every code except -1 returns true with no toast. Code -1 shows the message and returns
        // false.
        if (code != -1) {
            isError = true;
        } else {
            Toast.makeText(ctx, map.getString(JsonKeys.Key_Msg),
                    Toast.LENGTH_SHORT).show();
            isError = false;
        }
        return isError;
    }

    // 判断返回的是否是错误参数
    public static boolean isError(Context ctx, String result) {
        boolean isError = true;
        JsonMap<String, Object> map = JsonParseHelper.getJsonMap(result);
        int code = map.getInt(JsonKeys.Key_Code);
        // The reverse of isOK: code -1 shows the message and returns true, and any other code
        // returns false without a toast.
        if (code != -1) {
            isError = false;
        } else {
            Toast.makeText(ctx, map.getString(JsonKeys.Key_Msg),
                    Toast.LENGTH_SHORT).show();
            isError = true;
        }
        return isError;
    }

    // 判断返回的code是否是1
    public static boolean isCodeIsNot1(Context ctx, String result) {
        boolean isNot = true;
        JsonMap<String, Object> map = JsonParseHelper.getJsonMap(result);
        int code = map.getInt(JsonKeys.Key_Code);
        // Code 1 shows the message and returns false; every other code returns true and shows
        // nothing.
        if (code == 1) {
            Toast.makeText(ctx, map.getString(JsonKeys.Key_Msg),
                    Toast.LENGTH_SHORT).show();
            isNot = false;
        } else {
            isNot = true;
        }
        return isNot;
    }

    // 判断返回的code是否是1
    public static boolean isCodeIsNot2(Context ctx, String result) {
        boolean isNot = true;
        JsonMap<String, Object> map = JsonParseHelper.getJsonMap(result);
        int code = map.getInt(JsonKeys.Key_Code);
        if (code == 1) {
            // Same as isCodeIsNot1, except no toast appears when the message is exactly "无相关数据".
            if (!map.getString(JsonKeys.Key_Msg).equals("无相关数据")) {
                Toast.makeText(ctx, map.getString(JsonKeys.Key_Msg),
                        Toast.LENGTH_SHORT).show();
            }

            isNot = false;
        } else {
            isNot = true;
        }
        return isNot;
    }

    // 判断返回的code是否是0
    public static boolean isOkAndCodeIsNot1(Context ctx, String result) {
        boolean isNot = true;
        JsonMap<String, Object> map = JsonParseHelper.getJsonMap(result);
        // Logs the full reply under the tag "data" before it is checked.
        Log.i("data", result);
        // Here a missing code defaults to -1 and returns false, the same as an explicit -1. Code 0
        // returns true. Any other code shows the message and returns false; for example, code 2
        // gives a toast and false.
        int code = map.getInt(JsonKeys.Key_Code, -1);
        if (-1 == code) {
            isNot = false;
        } else if (code == 0) {
            isNot = true;
        } else {
            Toast.makeText(ctx, map.getString(JsonKeys.Key_Msg),
                    Toast.LENGTH_SHORT).show();
            isNot = false;
        }
        return isNot;
    }

}
