/*
 * Resets the logged-in user's password in two steps: a verification code is sent to the stored
 * phone and checked, then a new password is submitted. The phone field is filled and locked in
 * onCreate. getCode, nextStep and sureSubmit each post one request through GetDataUtil with its
 * own request code, and the shared callBackResult moves the screen forward. A sent code starts a
 * 60-second countdown on the get-code button, a verified code swaps llStep1 for llStep2, and a
 * saved password closes the screen. The countdown uses a Timer whose task posts to a main-thread
 * Handler once per second.
 */
package com.software.yangshengmall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import so.shanku.utilslibrary.httputils.SingletEntity;

public class UpdatePwdActivity extends AymActivity implements TextWatcher {

	@ViewInject(id = R.id.udpatepwd_et_phone)
	private EditText etPhone;
	@ViewInject(id = R.id.updatepwd_et_code)
	private EditText etCode;
	@ViewInject(id = R.id.updatepwd_et_pwd)
	private EditText etPwd;
	@ViewInject(id = R.id.updatepwd_et_repwd)
	private EditText etRepwd;
	@ViewInject(id = R.id.updatepwd_btn_getcode, click = "getCode")
	private TextView btnGetCode;
	@ViewInject(id = R.id.updatepwd_btn_nextstep, click = "nextStep")
	private Button btnNextStep;
	@ViewInject(id = R.id.updatepwd_btn_sumit, click = "sureSubmit")
	private Button btnSureSubmit;
	@ViewInject(id = R.id.updatepwd_ll_step1)
	private LinearLayout llStep1;
	@ViewInject(id = R.id.updatepwd_ll_step2)
	private LinearLayout llStep2;

	/**
	 * Seconds left before the get-code button is enabled again; reset to 60 each time a code is
	 * sent.
	 */
	private int yanzhenmakeyongmiao = 60;
	/**
	 * Created in onCreate, then cancelled and set to null when the countdown reaches zero or in
	 * onDestroy. It is recreated on the next send if null.
	 */
	private Timer timer;

	/**
	 * Request codes handed back as returnObject, so the shared callback knows which step answered.
	 */
	private final int what_sendMsg = 2;
	private final int what_checkCode = 3;
	private final int what_submit = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pwd);
		initActivityTitle(R.string.updatepwd_title, true);
		etPhone.setText(LoginUtil.getUserPhone(this));
		etPhone.setEnabled(false);
		etCode.addTextChangedListener(this);
		timer = new Timer();
		// Stays disabled until the code field holds at least 4 characters; see onTextChanged.
		btnNextStep.setEnabled(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			// Cancelling stops pending ticks, so the Handler gets no more countdown messages once
			// the screen is gone.
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Length is measured after trimming the ends; for example, " 123 " becomes "123", length
		// 3, so the button stays gray and disabled.
		if (!TextUtils.isEmpty(etCode.getText().toString().trim()) && etCode.getText().toString().trim().length() >= 4) {
			btnNextStep.setBackgroundResource(R.drawable.red_round_corner_bg);
			btnNextStep.setEnabled(true);
		} else {
			btnNextStep.setBackgroundResource(R.drawable.round_corner_bg_gray);
			btnNextStep.setEnabled(false);
		}
	}

	public void getCode(View view) {
		// The code is requested for the locked phone field, which holds the stored user phone.
		getData_sendMsg(LoginUtil.getUserName(this), etPhone.getText().toString());
	}

	/**
	 * Runs on the main thread, one message per tick. Starting from 60, the first tick shows 59s.
	 * At the 60th tick the count reaches 0: the label is restored, the button is enabled, and the
	 * timer is cancelled and set to null.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			yanzhenmakeyongmiao--;
			if (yanzhenmakeyongmiao <= 0) {
				btnGetCode.setText(R.string.forgetpwd_btn_getcode);
				btnGetCode.setEnabled(true);
				timer.cancel();
				timer = null;
			} else {
				btnGetCode.setText("(" + yanzhenmakeyongmiao + "s)后重试");
			}
		};
	};

	/**
	 * Runs on the Timer's background thread, so it only posts to the handler and never touches
	 * views.
	 */
	private class FulshTime extends TimerTask {
		@Override
		public void run() {
			handler.sendEmptyMessage(1);
		}
	}

	private void getData_sendMsg(String userName, String phone) {
		loadingToast.show();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("Phone", phone);
		GetDataUtil dataUtil = new GetDataUtil(callBackResult);
		dataUtil.doPostMap(GetDataConfing.Action_SendMessage, GetDataConfing.Key_data, map, what_sendMsg);
	}

	public void nextStep(View view) {
		// Each empty field shows its own toast and stops before any request is sent.
		if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
			toast.showToast(R.string.u_f_p_alerm_infonull);
			return;
		}
		if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
			toast.showToast(R.string.u_f_p_alerm_yanzhengnull);
			return;
		}
		checkCode(etPhone.getText().toString().trim(), etCode.getText().toString().trim());
	}

	private void checkCode(String phone, String code) {
		loadingToast.show();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("Phone", phone);
		map.put("Code", code);
		GetDataUtil dataUtil = new GetDataUtil(callBackResult);
		dataUtil.doPostMap(GetDataConfing.Action_YanzhengCode, GetDataConfing.Key_data, map, what_checkCode);

	}

	public void sureSubmit(View view) {
		if (TextUtils.isEmpty(etPwd.getText().toString().trim()) || TextUtils.isEmpty(etRepwd.getText().toString().trim())) {
			toast.showToast(R.string.u_p_u_alerm_pwd);
			return;
		}
		// Length is measured on the raw text, while the empty check above trims. Both fields need
		// 6 or more characters; then StringUtil.isPwdNo must accept the trimmed password, and the
		// two trimmed entries must match.
		if (etPwd.length() >= 6 && etRepwd.length() >= 6) {
			if (!TextUtils.isEmpty(etPwd.getText().toString().trim())
			     && !StringUtil.isPwdNo(etPwd.getText().toString().trim())) {
				toast.showToast(getResources().getString(R.string.regiter_marth_pwd));
				return;
			}
			if (!etPwd.getText().toString().trim().equals(etRepwd.getText().toString().trim())) {
				toast.showToast(R.string.u_p_u_alerm_renpwd);
				return;
			}
			// Sends the field text as typed, without trimming.
			setNewPwd(etPhone.getText().toString(), etPwd.getText().toString());
		} else {
			toast.showToast("密码" + getString(R.string.user_reg_numbershort));
		}
	}

	private void setNewPwd(String phone, String newPwd) {
		loadingToast.show();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("Phone", phone);
		map.put("PassWord", newPwd);
		GetDataUtil dataUtil = new GetDataUtil(callBackResult);
		dataUtil.doPostMap(GetDataConfing.Action_UpdatepasswordByphotoanduserName, GetDataConfing.Key_data, map, what_submit);
	}

	public GetDataUtil.ICallBackResult callBackResult = new GetDataUtil.ICallBackResult() {

		@Override
		public void resultReturn(int result, Object returnObject, SingletEntity entity) {
			loadingToast.dismiss();
			if (result == 1) {
				Integer dataFlag = (Integer) returnObject;
				String code = entity.getCode();
				String msg = entity.getMsg();
				// Code "0" means success for any request; any other code shows the server's
				// message.
				if ("0".equals(code)) {
					if (dataFlag == what_sendMsg) {
						if (code.equals("0")) {
							// The local code-sent toast appears only when the message is "ok"; the
							// countdown starts either way.
							if ("ok".equals(msg)) {
								toast.showToast(getString(R.string.forgetpwd_tv_code_msg));
							}
							// A cancelled java.util.Timer cannot schedule again. Finishing the
							// countdown nulls it, so a new one is needed for a repeat send.
							if (timer == null) {
								timer = new Timer();
							}
							// First tick after one second, then one tick every second.
							timer.schedule(new FulshTime(), 1000, 1000);
							yanzhenmakeyongmiao = 60;
							btnGetCode.setText("(" + yanzhenmakeyongmiao + "s)后重试");
							btnGetCode.setEnabled(false);
						} else {
							toast.showToast(msg);
						}
					} else if (dataFlag == what_checkCode) {
						// Step two is shown only after the server accepts the code.
						llStep1.setVisibility(View.GONE);
						llStep2.setVisibility(View.VISIBLE);
					} else if (dataFlag == what_submit) {
						toast.showToast(msg);
						// Closes the screen after showing the server's message.
						finish();
					}
				} else {
					toast.showToast(msg);
				}
			} else if (result == -1) {
				// On a network failure for any step, a generic error is shown, and the countdown
				// and visible step stay as they were.
				toast.showToast(getString(R.string.neterror));
			}
		}
	};

}
