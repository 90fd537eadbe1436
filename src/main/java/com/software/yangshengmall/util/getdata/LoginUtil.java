/*
 * Stores the signed-in user's profile and login details as strings in two private
 * SharedPreferences files, named by Confing.SP_SaveUserInfo and Confing.SP_SaveInfo. Static setter
 * and getter pairs share one key each. Every setter writes its key and commits it before
 * returning. Every getter reads the same key with "" as the default, so an absent value comes back
 * as "" rather than null. Login state follows the user id: setUserId writes it, isLogin tests it,
 * and deleteUserId removes it together with several other entries from both files.
 */
package com.software.yangshengmall.util.getdata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.software.yangshengmall.util.Confing;

/**
 * All methods are static and the class holds no fields. The preference files are the only shared
 * state, so a value written through one Activity can be read back through any other Context of the
 * app.
 */
public class LoginUtil {
    // 判断是否已经登录
    public static boolean isLogin(Context context) {
        // Takes a plain Context instead of an Activity, so any component can check login state;
        // getUserId, getLevelId, getLevelName and getGongYunUserId do the same.
        SharedPreferences sp = context.getSharedPreferences(Confing.SP_SaveUserInfo, Context.MODE_PRIVATE);
        // Only the stored user id decides the result. An empty or missing id means logged out; any
        // other string counts as logged in. For example, after setUserId(a, "12") this returns
        // true, and after deleteUserId it returns false.
        if ("".equals(sp.getString(Confing.SP_SaveUserInfo_Id, ""))) {
            return false;
        }
        return true;
    }

    /**
     * 存储用户id
     *
     * @param activity
     * @param str
     */
    public static void setUserId(Activity activity, String str) {
        SharedPreferences sp = activity.getSharedPreferences(Confing.SP_SaveUserInfo, Context.MODE_PRIVATE);
        sp.edit().clear();
        // Only this one key is written, and the other entries in the file keep their values.
        // commit() writes before returning, and its boolean result is not checked here.
        sp.edit().putString(Confing.SP_SaveUserInfo_Id, str).commit();
    }

    /**
     * 返回用户id
     *
     * @param context
     * @return
     */
    public static String getUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Confing.SP_SaveUserInfo, Context.MODE_PRIVATE);
        String userId = sp.getString(Confing.SP_SaveUserInfo_Id, "");
        // With "" as the default, both branches return the same thing: the stored id, or "" when
        // none was written or deleteUserId removed it.
        if ("".equals(userId)) {
            return "";
        } else {
            return userId;
        }
    }

    /**
     * 存储用户名
     *
     * @param activity
     * @param str
     */
    public static void setUserName(Activity activity, String str) {
        SharedPreferences sp = activity.getSharedPreferences(Confing.SP_SaveUserInfo, Context.MODE_PRIVATE);
        sp.edit().clear();
        // The name key is one of those deleteUserId removes, so getUserName returns "" after
        // logout.
        sp.edit().putString(Confing.SP_SaveUserInfo_Name, str).commit();
    }

    /**
     * 返回用户名
     *
     * @param activity
     * @return
     */
    public static String getUserName(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(Confing.SP_SaveUserInfo, Context.MODE_PRIVATE);
        String userName = sp.getString(Confing.SP_SaveUserInfo_Name, "");
        // Returns "" when no name was saved; callers that display it get an empty string, never
        // null.
        if ("".equals(userName)) {
            return "";
        } else {
            return userName;
        }
    }


    /**
     * 存储用户性别
     *
     * @param activity
     * @param str
     */
    public static void setUserSex(Activity activity, String str) {
        SharedPreferences sp = activity.getSharedPreferences(Confing.SP_SaveUserInfo, Context.MODE_PRIVATE);
        sp.edit().clear();
        // deleteUserId does not remove the sex key, so a value written here stays after logout
        // until it is overwritten.
        sp.edit().putString(Confing.SP_SaveUserInfo_Sex, str).commit();
    }

    /**
     * 返回用户性别
     *
     * @return
     */
    public static String getUserSex(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(Confing.SP_SaveUserInfo, Context.MODE_PRIVATE);
        String userSex = sp.getString(Confing.SP_SaveUserInfo_Sex, "");
        // Returns exactly the string given to setUserSex; nothing here maps it to a code or label.
        if ("".equals(userSex)) {
            return "";
        } else {
            return userSex;
        }
    }


    /**
     * 存储用户电话
     *
     * @param activity
     * @param str
     */
    public static void setUserPhone(Activity activity, String str) {
        SharedPreferences sp = activity.getSharedPreferences(Confing.SP_SaveUserInfo, Context.MODE_PRIVATE);
        sp.edit().clear();
        // This is the profile phone. The phone remembered for the login form is kept under a
        // separate key by setLoginPhone.
        sp.edit().putString(Confing.SP_SaveUserInfo_Phone, str).commit();
    }

    /**
     * 返回用户电话
     *
     * @return
     */
    public static String getUserPhone(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(Confing.SP_SaveUserInfo, Context.MODE_PRIVATE);
        String userPhone = sp.getString(Confing.SP_SaveUserInfo_Phone, "");
        // deleteUserId removes this key, so the result is "" after logout.
        if ("".equals(userPhone)) {
            return "";
        } else {
            return userPhone;
        }
    }

    /**
     * 存储用户头像
     *
     * @param activity
     * @param str
     */
    public static void setUserPhoto(Activity activity, String str) {
        SharedPreferences sp = activity.getSharedPreferences(Confing.SP_SaveUserInfo, Context.MODE_PRIVATE);
        sp.edit().clear();
        // The string is stored as given, with no check of its form.
        sp.edit().putString(Confing.SP_SaveUserInfo_Photo, str).commit();
    }

    /**
     * 返回用户头像
     *
     * @return
     */
    public static String getUserPhoto(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(Confing.SP_SaveUserInfo, Context.MODE_PRIVATE);
        String userPhoto = sp.getString(Confing.SP_SaveUserInfo_Photo, "");
        if ("".equals(userPhoto)) {
            return "";
        } else {
            return userPhoto;
        }
    }

    /**
     * 存储用户真实名
     *
     * @param activity
     * @param str
     */
    public static void setUserRealName(Activity activity, String str) {
        SharedPreferences sp = activity.getSharedPreferences(Confing.SP_SaveUserInfo, Context.MODE_PRIVATE);
        sp.edit().clear();
        // Uses the same key as setRealName, so the two setters overwrite each other, and
        // getUserRealName and getRealName both read the last value written by either.
        sp.edit().putString(Confing.SP_SaveUserInfo_RealName, str).commit();
    }

    /**
     * 返回用户真实名
     *
     * @return
     */
    public static String getUserRealName(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(Confing.SP_SaveUserInfo, Context.MODE_PRIVATE);
        String realName = sp.getString(Confing.SP_SaveUserInfo_RealName, "");
        // Reads the key that setRealName also writes.
        if ("".equals(realName)) {
            return "";
        } else {
            return realName;
        }
    }


    /**
     * 存储用户真实名
     *
     * @param activity
     * @param str
     */
    public static void setRealName(Activity activity, String str) {
        SharedPreferences sp = activity.getSharedPreferences(Confing.SP_SaveUserInfo, Context.MODE_PRIVATE);
        sp.edit().clear();
        // Writes the real-name key shared with setUserRealName; whichever of the two runs last
        // wins.
        sp.edit().putString(Confing.SP_SaveUserInfo_RealName, str).commit();
    }

    /**
     * 返回用户真实名
     *
     * @return
     */
    public static String getRealName(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(Confing.SP_SaveUserInfo, Context.MODE_PRIVATE);
        String realName = sp.getString(Confing.SP_SaveUserInfo_RealName, "");
        // Same file, key and default as getUserRealName, so the two always return the same value.
        if ("".equals(realName)) {
            return "";
        } else {
            return realName;
        }
    }


    /**
     * 存储用户昵称
     *
     * @param activity
     * @param str
     */
    public static void setNickName(Activity activity, String str) {
        SharedPreferences sp = activity.getSharedPreferences(Confing.SP_SaveUserInfo, Context.MODE_PRIVATE);
        sp.edit().clear();
        // The nickname is removed by deleteUserId along with the id.
        sp.edit().putString(Confing.SP_SaveUserInfo_NickName, str).commit();
    }

    /**
     * 返回用户昵称
     *
     * @return
     */
    public static String getNickName(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(Confing.SP_SaveUserInfo, Context.MODE_PRIVATE);
        String nickName = sp.getString(Confing.SP_SaveUserInfo_NickName, "");
        // Returns "" when no nickname was saved or after logout.
        if ("".equals(nickName)) {
            return "";
        } else {
            return nickName;
        }
    }

    /**
     * Logs out by removing the id, name, phone, photo, real name and nickname from the user file,
     * and the GongYun user id from the Confing.SP_SaveInfo file. Each removal is committed on its
     * own, in the order written. The sex, birthday, remember-login, password, login-phone, level
     * id and level name keys are left untouched.
     */
    public static void deleteUserId(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(Confing.SP_SaveUserInfo, Context.MODE_PRIVATE);
        sp.edit().clear();
        // Removing the id is the step that makes isLogin return false.
        sp.edit().remove(Confing.SP_SaveUserInfo_Id).commit();
        sp.edit().remove(Confing.SP_SaveUserInfo_Name).commit();
        sp.edit().remove(Confing.SP_SaveUserInfo_Phone).commit();
        sp.edit().remove(Confing.SP_SaveUserInfo_Photo).commit();
        sp.edit().remove(Confing.SP_SaveUserInfo_RealName).commit();
        sp.edit().remove(Confing.SP_SaveUserInfo_NickName).commit();
        // This key lives in the Confing.SP_SaveInfo file, so it is removed through that file's own
        // preferences object. The level keys stored in the same file stay.
        activity.getSharedPreferences(Confing.SP_SaveInfo, Context.MODE_PRIVATE).edit().remove(Confing.SP_SaveUserInfo_GongYunUserId).commit();
    }


    /**
     * 返回用户出生日期
     *
     * @param activity
     * @return
     */
    public static String getUserBirthday(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(Confing.SP_SaveUserInfo, Context.MODE_PRIVATE);
        // Returned as the caller stored it; no date parsing happens here, so the format is
        // whatever setUserBirthday received.
        String strBirthday = sp.getString(Confing.SP_SaveUserInfo_BirthDay, "");

        if ("".equals(strBirthday)) {
            return "";
        } else {
            return strBirthday;
        }

    }

    /**
     * 存储用户出生日期
     *
     * @param activity
     * @param str
     */
    public static void setUserBirthday(Activity activity, String str) {
        SharedPreferences sp = activity.getSharedPreferences(Confing.SP_SaveUserInfo, Context.MODE_PRIVATE);
        sp.edit().clear();
        // deleteUserId does not remove the birthday, so it survives logout.
        sp.edit().putString(Confing.SP_SaveUserInfo_BirthDay, str).commit();
    }

    /**
     * 存储记住登录标识
     *
     * @param activity
     * @param str
     */
    public static void setRememberSign(Activity activity, String str) {
        SharedPreferences sp = activity.getSharedPreferences(Confing.SP_SaveUserInfo, Context.MODE_PRIVATE);
        sp.edit().clear();
        // The remember flag is a free-form string; this class never interprets it, and callers
        // decide what its values mean.
        sp.edit().putString(Confing.SP_RememberSign, str).commit();
    }

    /**
     * 返回用户记住登录标识
     *
     * @param activity
     * @return
     */
    public static String getRememberSign(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(Confing.SP_SaveUserInfo, Context.MODE_PRIVATE);
        // deleteUserId does not clear this key, so the remembered choice persists across logout.
        String rememberSign = sp.getString(Confing.SP_RememberSign, "");

        if ("".equals(rememberSign)) {
            return "";
        } else {
            return rememberSign;
        }
    }


    /**
     * 存储用户密码
     *
     * @param activity
     * @param str
     */
    public static void setUserPassword(Activity activity, String str) {
        SharedPreferences sp = activity.getSharedPreferences(Confing.SP_SaveUserInfo, Context.MODE_PRIVATE);
        sp.edit().clear();
        // Stored as given under Confing.SP_RememberPwd; deleteUserId does not remove it.
        sp.edit().putString(Confing.SP_RememberPwd, str).commit();
    }


    /**
     * 返回用户密码
     *
     * @param activity
     * @return
     */
    public static String getUserPassword(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(Confing.SP_SaveUserInfo, Context.MODE_PRIVATE);
        // Returns "" when no password has been remembered.
        String StrPassword = sp.getString(Confing.SP_RememberPwd, "");

        if ("".equals(StrPassword)) {
            return "";
        } else {
            return StrPassword;
        }
    }


    /**
     * 存储电话
     *
     * @param activity
     * @param str
     */
    public static void setLoginPhone(Activity activity, String str) {
        SharedPreferences sp = activity.getSharedPreferences(Confing.SP_SaveUserInfo, Context.MODE_PRIVATE);
        sp.edit().clear();
        // Kept under Confing.SP_RememberPhone, separate from the profile phone written by
        // setUserPhone, and not removed by deleteUserId.
        sp.edit().putString(Confing.SP_RememberPhone, str).commit();
    }

    /**
     * 返回登录电话
     *
     * @param activity
     * @return
     */
    public static String getLoginPhone(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(Confing.SP_SaveUserInfo, Context.MODE_PRIVATE);
        // Returns "" until setLoginPhone has stored a value.
        String StrLoginPhone = sp.getString(Confing.SP_RememberPhone, "");

        if ("".equals(StrLoginPhone)) {
            return "";
        } else {
            return StrLoginPhone;
        }
    }


    //------------用户等级-------------------

    /**
     * 存储等级id
     *
     * @param activity
     * @param str
     */
    public static void setLevelId(Activity activity, String str) {
        // Level values go to the Confing.SP_SaveInfo file, not the user-info file; getLevelId and
        // getLevelName read that same file.
        SharedPreferences sp = activity.getSharedPreferences(Confing.SP_SaveInfo, Context.MODE_PRIVATE);
        sp.edit().clear();
        sp.edit().putString(Confing.SP_SaveUserInfo_LevelId, str).commit();
    }


    /**
     * 返回用户登录等级id
     *
     * @return
     */
    public static String getLevelId(Context context) {
        // Returns "" when no level id has been saved; the value survives deleteUserId.
        SharedPreferences sp = context.getSharedPreferences(Confing.SP_SaveInfo, Context.MODE_PRIVATE);
        String LevelId = sp.getString(Confing.SP_SaveUserInfo_LevelId, "");

        if ("".equals(LevelId)) {
            return "";
        } else {
            return LevelId;
        }
    }

    /**
     * 存储等级名字
     *
     * @param activity
     * @param str
     */
    public static void setLevelName(Activity activity, String str) {
        SharedPreferences sp = activity.getSharedPreferences(Confing.SP_SaveInfo, Context.MODE_PRIVATE);
        sp.edit().clear();
        // deleteUserId does not remove the level name, so the last one written remains after
        // logout until replaced.
        sp.edit().putString(Confing.SP_SaveUserInfo_LevelName, str).commit();
    }

    /**
     * 返回用户登录等级name
     *
     * @return
     */
    public static String getLevelName(Context context) {
        // Reads from Confing.SP_SaveInfo, matching where setLevelName writes.
        SharedPreferences sp = context.getSharedPreferences(Confing.SP_SaveInfo, Context.MODE_PRIVATE);
        String LevelName = sp.getString(Confing.SP_SaveUserInfo_LevelName, "");

        if ("".equals(LevelName)) {
            return "";
        } else {
            return LevelName;
        }
    }

    /**
     * 存储工云用户Id
     *
     * @param activity
     * @param str
     */
    public static void setGongYunUserId(Activity activity, String str) {
        // Same file as the level keys; deleteUserId removes this key but leaves the level keys.
        SharedPreferences sp = activity.getSharedPreferences(Confing.SP_SaveInfo, Context.MODE_PRIVATE);
        sp.edit().clear();
        sp.edit().putString(Confing.SP_SaveUserInfo_GongYunUserId, str).commit();
    }

    /**
     * 返回工云用户Id
     *
     * @return
     */
    public static String getGongYunUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Confing.SP_SaveInfo, Context.MODE_PRIVATE);
        // Returns "" after deleteUserId, since that method removes this key from this file.
        String GongYunUserId = sp.getString(Confing.SP_SaveUserInfo_GongYunUserId, "");

        if ("".equals(GongYunUserId)) {
            return "";
        } else {
            return GongYunUserId;
        }
    }
}
