/*
 * Holds app-wide static settings: the storage path, photo and page limits, SharedPreferences file
 * and key names, and payment and sharing credentials. The final fields are fixed at class load.
 * The non-final ones are shared mutable state that any code can reassign at runtime, and readers
 * see whatever value was last set.
 */
package com.software.yangshengmall.util;

import android.os.Environment;

import java.io.File;

public class Confing {
	/**
	 * Computed once, when the class is first loaded, from the external storage root. It ends with
	 * File.separator written twice.
	 */
	public static final String productPath = Environment.getExternalStorageDirectory().getPath() + File.separator + File.separator;
	/**
	 * Because this is a static final int, callers compile the value in, so changing it requires
	 * recompiling them.
	 */
	public final static int MAX_PHOTO_NUM = 3;//最多选择3张图
	/*支付宝公钥*/
	public static String RSA_ALIPAY_PUBLIC = "";
	/*请求条数*/
	public static int PageSize=10;
	
	/**
	 * These payment fields start as null, so any code that reads them must run after they have
	 * been assigned.
	 */
	public static String PayPartnerID;//合作者身份(PID)
	public static String PaySellerNo;//卖家支付宝账号
	public static String PayPrivateKey;//商户私钥
	public static String PayNotifyUrl;//支付宝回调地址
	/*短信验证码有效时间*/	
	public static int ValidationCodeEffectionTime;
	/*是否记住密码和签到*/
	public static final String SP_RememberPwd = "sp_rememberpwd";
	public static final String SP_RememberSign = "sp_remembersign";
	/*保存的消息数量*/
	public static final String SP_SaveMessage = "sp_msgcount";
	/**
	 * Each SP_ string is a fixed name, so renaming one loses access to data saved under the old
	 * name.
	 */
	public static final String SP_SaveInfo = "sp_info";
	public static final String SP_SaveInfo_Msg = "sp_info_msg";
	public static final String SP_SaveIndex = "sp_index";
	public static final String SP_SaveIndexKey = "sp_indexkey";
	/*扫一扫*/
	public static final String SP_SaveScanOrder = "ScanOrder";
	/*用户信息*/
	public static final String SP_SaveUserInfo = "sp_userinfo";
	public static final String SP_SaveUserInfo_Phone = "phone";
	public static final String SP_SaveUserInfo_Name = "name";
	public static final String SP_SaveUserInfo_NickName = "nickname";
	public static final String SP_SaveUserInfo_RealName = "realname";
	public static final String SP_SaveUserInfo_UserType = "userType";	
	public static final String SP_SaveUserInfo_TheUserId = "theuserid";	
	public static final String SP_SaveUserInfo_Id = "Id";
	public static final String SP_SaveUserInfo_Photo = "photo";
	public static final String SP_SaveUserInfo_Sex = "StrSex";
	public static final String SP_SaveUserInfo_IsOpen = "isOpen";
	/*手机*/
	public static final String SP_RememberPhone = "sp_rememberphone";
	/*生日*/
	public static final String SP_SaveUserInfo_BirthDay = "StrBirthday";
	/*搜索历史*/
	public static final String SP_SaveSearchRecord = "SP_SEARCH_RECORD";
	public static final String SP_SaveSearchRecord_LIST = "SP_SEARCH_RECORD_LIST";
	
	public static final String SP_SaveUserInfo_GongYunUserId = "GongYunUserId";
	public static final String SP_SaveUserInfo_LevelId = "LevelId";
	public static final String SP_SaveUserInfo_LevelName = "LevelName";
	//分享key
	public static  String WECHAT_APP_ID="YOUR_WECHAT_APP_ID";
	public static  String WECHAT_APP_SECRET="YOUR_WECHAT_APP_SECRET";
	public static  String SINA_APP_KEY="YOUR_SINA_APP_KEY";
	public static  String SINA_APP_SECRET="YOUR_SINA_APP_SECRET";
	public static  String TENCENT_APP_ID="YOUR_TENCENT_APP_ID";
	public static  String TENCENT_APP_KEY="YOUR_TENCENT_APP_KEY";
}
