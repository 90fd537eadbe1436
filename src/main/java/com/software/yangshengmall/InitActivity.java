/*
 * Acts as the full-screen start screen: on create it re-runs JPush setup when no registration ID
 * is stored and checks for an SD card, and every onResume asks the server for app version info.
 * The version callback either routes to login or the main tabs through goMainActivity, or shows an
 * update dialog that starts and binds DownloadWcsApkService with the URL kept in downUrl. The conn
 * and isBinded fields tie that binding to onDestroy. next() separately loads Alipay settings into
 * Confing and Keys, and MessageReceiver turns local JPush broadcasts into toasts.
 */
package com.software.yangshengmall;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.getservicesdata.GetServicesDataQueue;
import aym.util.getservicesdata.GetServicesDataUtil;
import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;
import aym.util.sdcard.SdcardHelper;
import aym.util.versionup.VersionUpdateUtil;
import aym.view.asyimgview.AsyImgConfig;

import cn.jpush.android.api.JPushInterface;

import com.alipay.android.msp.demo.Keys;
import com.software.yangshengmall.activity.UserLoginActivity;
import com.software.yangshengmall.util.Confing;
import com.software.yangshengmall.util.DownloadWcsApkService;
import com.software.yangshengmall.util.ICallbackResult;
import com.software.yangshengmall.util.JPushUtil;
import com.software.yangshengmall.util.LocalBroadcastManager;
import com.software.yangshengmall.util.MyLog;
import com.software.yangshengmall.util.getdata.GetDataConfing;
import com.software.yangshengmall.util.getdata.GetDataQueue;
import com.software.yangshengmall.util.getdata.JsonKeys;
import com.software.yangshengmall.util.getdata.LoginUtil;
import com.software.yangshengmall.util.getdata.ShowGetDataError;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitActivity extends MyActivity {

	private final String TAG = InitActivity.class.getSimpleName();
	private SdcardHelper sdHelper;
	private VersionUpdateUtil util;

	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	/**
	 * Created only by registerMessageReceiver; stays null until that method runs.
	 */
	private MessageReceiver mMessageReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window flags and requestWindowFeature must come before setContentView, because
		// requesting a window feature after content is set makes the platform throw.
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_init);
		// TextUtils.isEmpty covers both null and "", so either result from getJPushRegId makes
		// reInitJPush run before the rest of startup.
		if (TextUtils.isEmpty(getJPushRegId())) {
			this.reInitJPush();
		}
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered; the empty catch keeps that from aborting onCreate.
			this.unregisterReceiver(goShoppingCartBroadcastReceiver);
		} catch (Exception e) {
		}
		AsyImgConfig.init(true, 6);
		// 版本更新初始化
		util = VersionUpdateUtil.init(this);
		sdHelper = new SdcardHelper();
		// A missing SD card only shows a toast and startup continues; next() also skips creating
		// the product folder in that case.
		if (!sdHelper.ExistSDCard()) {
			Toast.makeText(InitActivity.this, R.string.nosdcard, Toast.LENGTH_SHORT).show();
		}
	}

	private void init() {
		// 初始化 JPush
		JPushInterface.init(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this screen sends the version request again;
		// each outcome other than the update dialog ends in goMainActivity.
		upversion();
	}

	@Override
	protected void onDestroy() {
		// 下载服务已由startService启动,解绑不会停止下载
		if (isBinded) {
			// Guarded because unbindService on a connection that is not bound throws
			// IllegalArgumentException; isBinded becomes true only in onServiceConnected.
			unbindService(conn);
		}
		super.onDestroy();
	}

	/**
	 * 方法说明:转换页面
	 */
	private void next() {
		// The folder is made only when a card is present, and mkdir creates just the last path
		// segment, so its parent must already exist.
		if (sdHelper.ExistSDCard()) {
			File file1 = new File(Confing.productPath);
			if (!file1.exists()) {
				file1.mkdir();
			}
		}
		// 获取数据
		GetDataQueue getQueue = new GetDataQueue();
		// Requests the Alipay settings with an empty parameter map; the callback reads only the
		// first record of the Key_Info list.
		getQueue.setActionName(GetDataConfing.Action_configGetWebAlipayConfig);
		Map<String, Object> params = new HashMap<String, Object>();
		getQueue.setParams(params);
		getQueue.setCallBack(new GetServicesDataUtil.IGetServicesDataCallBack() {
			@Override
			public void onLoaded(GetServicesDataQueue q) {
				if (q.isOk()) {
					Log.d(TAG, "GetWebAlipayConfig loaded");
					List<JsonMap<String, Object>> jsonMap = JsonParseHelper
							.getJsonMap_List_JsonMap(q.getInfo(), JsonKeys.Key_Info);
					// An empty list leaves Confing and Keys holding whatever values they had
					// before.
					if (jsonMap.size() == 0) {
						goMainActivity();
					} else {
						JsonMap<String, Object> item = jsonMap.get(0);
						Confing.PayPartnerID = item
								.getStringNoNull("PartnerID");// 合作者身份ID
						Confing.PaySellerNo = item.getStringNoNull("SellerNo");// 收款支付宝账号
						Confing.PayPrivateKey = item
								.getStringNoNull("PrivateKey");// 商户私钥
						Confing.RSA_ALIPAY_PUBLIC = item
								.getStringNoNull("AlipayPublicKey");// 支付宝公钥
						Confing.PayNotifyUrl = item.getStringNoNull("NotifyUrl");// 支付宝异步通知URL
						Confing.ValidationCodeEffectionTime = item
								.getInt("ValidationCodeEffectionTime", 30);// 验证码有效期
						Confing.PageSize = item.getInt("PageSize", 10);// 页码大小
						// The student discount is kept on the application object rather than in
						// Confing.
						getMyApplication().setStudentdiscount(
								item.getDouble("StudentPriceDiscount", 1.0));// 学生价折扣
						// 如果支付宝的合作身份者等信息为空，关闭此界面
						if ("".equals(Confing.PayPartnerID)
								|| "".equals(Confing.PaySellerNo)
								|| "".equals(Confing.PayPrivateKey)
								|| "".equals(Confing.PayNotifyUrl)
								|| "".equals(Confing.RSA_ALIPAY_PUBLIC))
							finish();
						// finish() above does not return, so these copies into Keys still run when
						// a field is empty; Keys ends up holding the same values as Confing.
						Keys.PRIVATE = Confing.PayPrivateKey;
						Keys.DEFAULT_PARTNER = Confing.PayPartnerID;
						Keys.DEFAULT_SELLER = Confing.PaySellerNo;
						Keys.URL = Confing.PayNotifyUrl;
						Keys.PUBLIC = Confing.RSA_ALIPAY_PUBLIC;
					}
				}
			}
		});
		getDataUtil.getData(getQueue);
		goMainActivity();
	}

	/**
	 * 方法说明:获取版本更新信息
	 */
	private void upversion() {
		// 获取数据
		GetDataQueue getQueue = new GetDataQueue();
		getQueue.setActionName(GetDataConfing.Action_SelectAppVersionInfo);
		getQueue.setCallBack(new GetServicesDataUtil.IGetServicesDataCallBack() {
			@Override
			public void onLoaded(GetServicesDataQueue q) {
				if (q.isOk()) {

					// When isCodeIsNot2 returns false the user still moves on, through the else
					// branch, to goMainActivity.
					if (ShowGetDataError.isCodeIsNot2(InitActivity.this,
							q.getInfo())) {
						List<JsonMap<String, Object>> jsonMap = JsonParseHelper
								.getJsonMap_List_JsonMap(q.getInfo(), JsonKeys.Key_Info);
						MyLog.logMessage("版本更新的信息是", jsonMap + "");
						if (jsonMap.size() == 0) {
							goMainActivity();
						} else {
							JsonMap<String, Object> item = jsonMap.get(0);
							// VersionNo is compared as a string with the installed versionName:
							// server "1.2" against installed "1.2" skips the update, while "1.3"
							// against "1.2" opens the dialog; any difference counts, and an empty
							// VersionNo or VersionPath also skips it.
							if (item.getStringNoNull("VersionNo").equals(
									getVersionCode(InitActivity.this))
									|| ("").equals(item
											.getStringNoNull("VersionNo"))
									|| ("").equals(item
											.getStringNoNull("VersionPath"))) {
								goMainActivity();
							} else {
								// Kept in a field because the dialog's confirm listener reads it
								// later when it starts the download service.
								downUrl = item.getStringNoNull("VersionPath");
								showNewVersion(item);
							}
						}

					} else {
						goMainActivity();
					}
				} else {
					goMainActivity();
				}
			}

		});
		// No parameters are sent here, unlike the empty map used in next().
		Map<String, Object> params = null;
		getQueue.setParams(params);
		getDataUtil.getData(getQueue);
	}

	/**
	 * 方法说明:获取版本信息
	 * 
	 * @param:mContext
	 * @return: String
	 */
	private String getVersionCode(Context mContext) {
		try {
			// Returns versionName, which is what the string comparison in upversion uses; a failed
			// lookup yields "", which cannot equal a non-empty VersionNo.
			PackageInfo info = mContext.getPackageManager()
					.getPackageInfo(mContext.getPackageName(), 0);
			return info.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			// 获取当前版本名出错
			return "";
		}
	}

	/**
	 * 方法说明:弹出更新对话框
	 * 
	 * @return: void
	 */
	private void showNewVersion(final JsonMap<String, Object> items) {
		final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
		// ForceToUpdate makes the dialog ignore back presses and outside touches; with the cancel
		// button hidden below, the confirm button is the only way out.
		if (items.getBoolean("ForceToUpdate")) {
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		} else {
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
		}
		View inflate = LayoutInflater.from(this).inflate(
				R.layout.layout_dialog_upversion, null);
		TextView dialog_tv_upversion_msg = (TextView) inflate
				.findViewById(R.id.dialog_tv_upversion_msg);
		dialog_tv_upversion_msg.setText(items.getStringNoNull("Description"));
		final TextView exit_cancel = (TextView) inflate
				.findViewById(R.id.exit_cancel);
		TextView exit_sure = (TextView) inflate.findViewById(R.id.exit_sure);
		dialog.setContentView(inflate);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Dialog width is 60% of the display width, e.g. 1080 px gives 648 px; the int cast drops
		// any fraction.
		lp.width = (int) (this.getWindowManager().getDefaultDisplay()
				.getWidth() * 0.6); // 宽度
		dialogWindow.setAttributes(lp);
		if (items.getBoolean("ForceToUpdate")) {
			exit_cancel.setVisibility(View.GONE);
		}
		exit_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				goMainActivity();
			}
		});
		exit_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				Intent intent = new Intent(InitActivity.this,
						DownloadWcsApkService.class);
				intent.putExtra("downurl", downUrl);
				// startService keeps the download running on its own, while bindService lets conn
				// pass the callback to the binder and call start once connected.
				startService(intent);
				bindService(intent, conn, Context.BIND_AUTO_CREATE);
				// On a forced update the user stays on this screen with the loading toast;
				// otherwise navigation continues while the service downloads.
				if (items.getBoolean("ForceToUpdate")) {
					loadingToast.show();
				} else {
					goMainActivity();
				}
			}
		});
		dialog.show();
	}

	/**
	 * 方法说明:进入Activity方法
	 * 
	 * @return: void
	 */
	private void goMainActivity() {
		// Both branches call finish, so this screen leaves the back stack and the back key does
		// not return to it.
		if (!LoginUtil.isLogin(InitActivity.this)) {
			// 如果没有登录转入登陆页面
			startActivity(new Intent(InitActivity.this, UserLoginActivity.class));
			finish();
		} else {
			// 如果已经登录，登入主界面
			startActivity(new Intent(InitActivity.this, MainActivity.class));
			finish();
		}
	}

	private DownloadWcsApkService.DownloadBinder binder;
	private boolean isBinded;
	ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			isBinded = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Casting the IBinder to DownloadBinder works only while the service runs in this
			// app's process.
			binder = (DownloadWcsApkService.DownloadBinder) service;
			isBinded = true;
			binder.addCallback(callback);
			binder.start();
		}
	};

	private String downUrl;

	private ICallbackResult callback = new ICallbackResult() {

		@Override
		public void OnBackResult(Object o) {
			if ("finish".equals(o)) {
				return;
			}
		}
	};

	/**
	 * 自定义消息接收器
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any exception while reading the intent or showing the toast is swallowed.
			try {
				if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
					// Builds text such as "message : hello\n", adding an "extras : ..." line only
					// when extras is not empty, and shows it as a toast.
					String messge = intent.getStringExtra(KEY_MESSAGE);
					String extras = intent.getStringExtra(KEY_EXTRAS);
					StringBuilder showMsg = new StringBuilder();
					showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
					if (!JPushUtil.isEmpty(extras)) {
						showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
					}
					setCostomMsg(showMsg.toString());
				}
			} catch (Exception e) {
			}
		}
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		// Registered through the project's LocalBroadcastManager, for MESSAGE_RECEIVED_ACTION
		// only.
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
	}

	private void setCostomMsg(String msg) {
		toast.showToast(msg);
	}
}
