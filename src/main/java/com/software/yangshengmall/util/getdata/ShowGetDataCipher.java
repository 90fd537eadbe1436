/*
 * Checks a JSON server reply's result code and recovers the plain JSON payload from it. The
 * Key_Info string is passed through StringUtil.hexStr2Str2 and then AESUtil.decrypt.
 */
package com.software.yangshengmall.util.getdata;

import android.content.Context;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import so.shanku.utilslibrary.httputils.AESUtil;
import so.shanku.utilslibrary.httputils.StringUtil;

public class ShowGetDataCipher {

    //判断返回的是否是正确参数
    public static boolean isNotDataCipher(Context ctx, String result) {
        boolean isError = true;
        JsonMap<String, Object> map = JsonParseHelper.getJsonMap(result);
        // A missing code reads as 0, so only an explicit code of 1 makes this return false.
        int code = map.getInt(JsonKeys.Key_Code, 0);
        if (code == 1) {
            isError = false;
        }
        return isError;
    }

    //返回的结果进行解密和格式化
    public static String DataDecryptCipher(Context ctx, String result) {
        JsonMap<String, Object> map = JsonParseHelper.getJsonMap(result);
        String strhexJson = map.getStringNoNull(JsonKeys.Key_Info);
        String strJson = StringUtil.hexStr2Str2(strhexJson);
        String strPlainJson = "";
        try {
            // If decryption throws, the stack trace is printed and "" is returned instead of an
            // exception.
            strPlainJson = AESUtil.decrypt(strJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strPlainJson;
    }

}
