/*
 * Walks the user through changing the bound phone number in two panels. The first panel re-checks
 * the password by posting a login for the phone shown in tvUserName, and only a successful login
 * with a non-empty info list reveals the second panel. The second panel requests an SMS code for
 * the new number, then posts the number and code together with the stored username. On success the
 * new number is saved through LoginUtil and the screen closes. All three requests share one
 * callback, told apart by the integer tag given to doPostMap, while a Timer posting to a
 * main-thread Handler runs a 60-second resend countdown on the code button.
 */
package com.software.yangshengmall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.software.yangshengmall.AymActivity;
import com.software.yangshengmall.R;
import com.software.yangshengmall.util.StringUtil;
import com.software.yangshengmall.util.getdata.GetDataConfing;
import com.software.yangshengmall.util.getdata.LoginUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.annotation.view.ViewInject;

import so.shanku.utilslibrary.httputils.GetDataUtil;
import aym.util.json.JsonParseHelper;
import so.shanku.utilslibrary.httputils.SingletEntity;

/**
 * 基本信息--更改手机号码
 */
public class ChangePhoneActivity extends AymActivity {

	@ViewInject(id = R.id.changephone_ll_step1)
	private LinearLayout llStep1;
	@ViewInject(id = R.id.changephone_ll_step2)
	private LinearLayout llStep2;

	@ViewInject(click = "nextStep", id = R.id.changephone_btn_next)
	private Button btnNext;
	@ViewInject(click = "sureSubmit", id = R.id.changephone_btn_submit)
	private Button btnSureSubmit;
	@ViewInject(click = "getCode", id = R.id.changephone_btn_getcode)
	private TextView btnGetCode;

	@ViewInject(id = R.id.changephone_tv_username)
	private TextView tvUserName;

	@ViewInject(id = R.id.changephone_et_pwd)
	private EditText etPwd;
	@ViewInject(id = R.id.changephone_et_phone)
	private EditText etPhone;
	@ViewInject(id = R.id.changephone_et_code)
	private EditText etCode;

	/**
	 * Drives the once-per-second countdown. It is cancelled and nulled when the count runs out or
	 * the activity is destroyed, and the callback recreates it before the next schedule.
	 */
	private Timer timer;
	/**
	 * Seconds left before another code may be requested; reset to 60 after each successful send
	 * and lowered by one on each Handler tick.
	 */
	private int yanzhenmakeyongmiao = 60;

	/**
	 * The request tags are passed to doPostMap and come back as the callback's object argument to
	 * tell replies apart. what_flushTime is only sent to the Handler, which never reads msg.what.
	 */
	private final int what_flushTime = 1;
	private final int what_sendMsg = 2;
	private final int what_submit = 4;
	private final int what_checkLogin = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone);
		initActivityTitle(R.string.changephone_step1_title, true);
		// The phone shown here is later read back as the account name for the password check, so
		// step one depends on this text.
		tvUserName.setText(LoginUtil.getUserPhone(this));
		timer = new Timer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a running countdown so its thread does not keep posting ticks after the screen is
		// gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void nextStep(View v) {
		if (TextUtils.isEmpty(etPwd.getText().toString())) {
			toast.showToast(R.string.changephone_step1_msg_notnull_pwd);
			return;
		}

		// Uses the phone on screen as the account. The step-two panel appears only once the
		// callback accepts this login.
		getData_userLogin(tvUserName.getText().toString(), etPwd.getText()
				.toString());
	}

	/**
	 * 重新登录
	 * 
	 * @param username
	 * @param pwd
	 */
	private void getData_userLogin(String username, String pwd) {
		loadingToast.show();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("UserAccount", username);
		map.put("Password", pwd);
		GetDataUtil getDataUtil = new GetDataUtil(callBackResult);
		getDataUtil.doPostMap(GetDataConfing.Action_userLogin, GetDataConfing.Key_data, map,
				what_checkLogin);
	}

	/**
	 * 获取验证码
	 * 
	 * @param v
	 */
	public void getCode(View v) {
		if (TextUtils.isEmpty(etPhone.getText().toString())) {
			toast.showToast(R.string.u_f_p_alerm_infonull);
			return;
		}

		if (!StringUtil.isMobileNO(etPhone.getText().toString())) {
			toast.showToast(R.string.telephoneformat);
			return;
		}

		getData_sendMsg(etPhone.getText().toString());
	}

	/**
	 * 修改手机号第二步验证码
	 * 
	 * @param v
	 */
	public void sureSubmit(View v) {

		// Trimmed text is both validated and submitted, so surrounding spaces are not sent by this
		// path.
		if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
			toast.showToast(R.string.user_reg_phonenull);
			return;
		}

		if (!StringUtil.isMobileNO(etPhone.getText().toString().trim())) {
			toast.showToast(R.string.telephoneformat);
			return;
		}

		if (TextUtils.isEmpty(etCode.getText().toString())) {
			toast.showToast(R.string.user_reg_yanzhengnull);
			return;
		}

		goSubmit(etPhone.getText().toString().trim(), etCode.getText()
				.toString().trim());

	}

	/**
	 * 发送验证码
	 * 
	 * @param phone
	 */
	private void getData_sendMsg(String phone) {
		loadingToast.show();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("Phone", phone);
		GetDataUtil getDataUtil = new GetDataUtil(callBackResult);
		getDataUtil.doPostMap(GetDataConfing.Action_SendMessageByUpdPhone, GetDataConfing.Key_data, map,
				what_sendMsg);
	}

	/**
	 * 提交更改手机号验证码
	 * 
	 * @param phone
	 * @param code
	 */
	private void goSubmit(String phone, String code) {
		loadingToast.show();
		Map<String, Object> map = new HashMap<String, Object>();
		// The account is the stored login name, not the new number being bound.
		map.put("UserAccount", LoginUtil.getUserName(this));
		map.put("Phone", phone);
		map.put("Code", code);
		GetDataUtil getDataUtil = new GetDataUtil(callBackResult);
		getDataUtil.doPostMap(GetDataConfing.Action_YanzhengCodeByUpdPhone, GetDataConfing.Key_data, map,
				what_submit);
	}

	/**
	 * 倒计时类
	 * 
	 */
	private class FulshTime extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer's background thread, so it only posts a message and leaves every
			// view change to the Handler on the main thread.
			handler.sendEmptyMessage(what_flushTime);

		}
	}

	/**
	 * 处理handler
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every message counts as one second, whatever its what value. Example: after a send
			// the count is 60. The first tick, one second later, shows 59, and the sixtieth tick
			// brings it to 0, which restores the button and discards the timer.
			yanzhenmakeyongmiao--;
			if (yanzhenmakeyongmiao <= 0) {
				btnGetCode.setText(R.string.forgetpwd_btn_getcode);
				btnGetCode.setEnabled(true);
				timer.cancel();
				timer = null;
				return;
			}
			btnGetCode.setText("(" + yanzhenmakeyongmiao + "s)后重试");

		}

	};

	/**
	 * 返回结果类
	 */
	public GetDataUtil.ICallBackResult callBackResult = new GetDataUtil.ICallBackResult() {

		@Override
		public void resultReturn(int what, Object o, SingletEntity entity) {
			// Hides the loading toast before any branch, so it closes on success, server error and
			// network failure alike.
			loadingToast.dismiss();
			// The code treats what 1 as a reply carrying entity, with o holding the request tag,
			// and -1 as a network error. Code "0" is the success case.
			if (what == 1) {
				final Integer dataFlag = (Integer) o;
				String code = entity.getCode();
				String msg = entity.getMsg();
				if ("0".equals(code)) {

					if (dataFlag == what_sendMsg) { // 获取验证码
						if (code.equals("0")) {
							if ("ok".equals(msg)) {
								toast.showToast(getString(R.string.forgetpwd_tv_code_msg));
							}

							// A finished countdown leaves the timer null, so a fresh one is made
							// before scheduling. The first tick lands one second after the send
							// succeeds.
							if (timer == null) {
								timer = new Timer();
							}
							timer.schedule(new FulshTime(), 1000, 1000);
							yanzhenmakeyongmiao = 60;
							btnGetCode.setText("(" + yanzhenmakeyongmiao
									+ "s)后重试");
							// Stays disabled until the Handler reaches zero, so no second
							// countdown is scheduled while one is running.
							btnGetCode.setEnabled(false);

						} else {
							toast.showToast(msg);
						}
					} else if (dataFlag == what_checkLogin) { // 重新登录
						// An empty info list counts as a failed login even with code "0", so the
						// user stays on the password panel.
						if (JsonParseHelper.getList_JsonMap(entity.getInfo()).size() == 0) {
							toast.showToast(getString(R.string.neterror));
						} else {
							initActivityTitle(R.string.changephone_title, true);
							llStep1.setVisibility(View.GONE);
							llStep2.setVisibility(View.VISIBLE);
						}
					} else if (dataFlag == what_submit) {
						// Saves the same trimmed number that was submitted, then closes the
						// screen.
						LoginUtil.setUserPhone(ChangePhoneActivity.this,
								etPhone.getText().toString().trim());
						toast.showToast(msg);
						finish();
					}
				} else {
					toast.showToast(msg);
				}
			} else if (what == -1) {
				toast.showToast(getString(R.string.neterror));
			}

		}

	};
}
