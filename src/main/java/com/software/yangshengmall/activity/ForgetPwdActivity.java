/*
 * Resets a forgotten password in two panels. The user enters a phone number, requests an SMS code
 * and has it checked by the server, and only a successful check swaps to the panel for entering
 * the new password twice. Watching the phone and code fields decides when the code and next
 * buttons are enabled. After each successful send, a Timer posting to a main-thread Handler runs a
 * 60-second countdown on the code button. The three requests share one callback that branches on
 * the integer tag given to doPostMap, and the final submit closes the screen on success.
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

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.annotation.view.ViewInject;

import so.shanku.utilslibrary.httputils.GetDataUtil;
import so.shanku.utilslibrary.httputils.SingletEntity;

/**
 * 忘记密码页面
 * 
 */
public class ForgetPwdActivity extends AymActivity implements
		TextWatcher {

	@ViewInject(id = R.id.forgetpwd_ll_step1)
	private LinearLayout llStep1;
	@ViewInject(id = R.id.forgetpwd_ll_step2)
	private LinearLayout llStep2;

	@ViewInject(click = "getCode", id = R.id.forgetpwd_btn_getcode)
	private TextView btnGetCode;
	@ViewInject(click = "nextStep", id = R.id.forgetpwd_btn_nextstep)
	private Button btnNextStep;
	@ViewInject(click = "sureSubmit", id = R.id.forgetpwd_btn_sumit)
	private Button btnSureSubmit;

	@ViewInject(id = R.id.forgetpwd_et_phone)
	private EditText etPhone;
	@ViewInject(id = R.id.forgetpwd_et_code)
	private EditText etCode;

	@ViewInject(id = R.id.forgetpwd_et_pwd)
	private EditText etPwd;
	@ViewInject(id = R.id.forgetpwd_et_repwd)
	private EditText etRepwd;

	/**
	 * Seconds left before another code may be requested; reset to 60 after each successful send
	 * and lowered by one on each Handler tick.
	 */
	private int yanzhenmakeyongmiao = 60;
	private Timer timer;

	/**
	 * Tags handed to doPostMap and returned as the callback's object argument. what_flushTime only
	 * goes to the Handler, which ignores it.
	 */
	private final int what_flushTime = 1;
	private final int what_sendMsg = 2;
	private final int what_checkCode = 3;
	private final int what_submit = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		initActivityTitle(R.string.forgetpwd_title, true);
		// Both fields report to onTextChanged, so an edit to either one re-evaluates both buttons.
		etPhone.addTextChangedListener(this);
		etCode.addTextChangedListener(this);
		timer = new Timer();

		// Both buttons start disabled because onTextChanged only runs after the first edit.
		btnGetCode.setEnabled(false);
		btnNextStep.setEnabled(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The code button needs exactly 11 trimmed characters; the stricter mobile-number check in
		// getCode runs only when it is tapped.
		if (!TextUtils.isEmpty(etPhone.getText().toString().trim())
				&& etPhone.getText().toString().trim().length() == 11) {
			btnGetCode.setEnabled(true);
		} else {
			btnGetCode.setEnabled(false);
		}

		// Next needs an 11-character phone and a code of at least 4 trimmed characters, and its
		// background follows its state. Example: a full phone with code "123" stays gray and
		// disabled, and typing a fourth digit turns it red and enabled.
		if (!TextUtils.isEmpty(etPhone.getText().toString().trim())
				&& etPhone.getText().toString().trim().length() == 11
				&& !TextUtils.isEmpty(etCode.getText().toString().trim())
				&& etCode.getText().toString().trim().length() >= 4) {
			btnNextStep.setBackgroundResource(R.drawable.red_round_corner_bg);
			btnNextStep.setEnabled(true);
		} else {
			btnNextStep.setBackgroundResource(R.drawable.round_corner_bg_gray);
			btnNextStep.setEnabled(false);
		}
	}

	/**
	 * Only onTextChanged does any work; the other two TextWatcher callbacks are left empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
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
	 * 下一步页面，核实验证码
	 * 
	 * @param v
	 */
	public void nextStep(View v) 
	{
		if(TextUtils.isEmpty(etPhone.getText().toString().trim()))
		{
			toast.showToast(R.string.u_f_p_alerm_infonull);
			return;
		}
		if(TextUtils.isEmpty(etCode.getText().toString().trim()))
		{
			toast.showToast(R.string.u_f_p_alerm_yanzhengnull);
			return;
		}

		checkCode(etPhone.getText().toString().trim(), etCode.getText()
				.toString().trim());
	}

	/**
	 * 确认修改
	 * 
	 * @param v
	 */
	public void sureSubmit(View v) 
	{
		// The two passwords are compared after trimming, and both must be non-empty once trimmed.
		if(TextUtils.isEmpty(etPwd.getText().toString().trim())
				||TextUtils.isEmpty(etRepwd.getText().toString().trim()))
		{
			toast.showToast(R.string.u_p_u_alerm_pwd);
			return;
		}
		if(!etPwd.getText().toString().trim().equals(etRepwd.getText().toString().trim()))
		{
			toast.showToast(R.string.u_p_u_alerm_renpwd);
			return;
		}

		// EditText.length() counts the untrimmed text, and that untrimmed text is what setNewPwd
		// sends. Example: six characters pass, five show the short-password message.
		if (etPwd.length() < 6 || etRepwd.length() < 6) {
			toast.showToast("密码"+getString(R.string.user_reg_numbershort));
			return;
		}
		
		// The phone is read untrimmed here, whereas checkCode was sent the trimmed value.
		setNewPwd(etPhone.getText().toString(), etPwd.getText().toString());

	}

	private void getData_sendMsg(String phone)
	{
		loadingToast.show();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("Phone", phone);
		GetDataUtil getDataUtil = new GetDataUtil(callBackResult);
		getDataUtil.doPostMap(GetDataConfing.Action_SendMessage, GetDataConfing.Key_data, map, what_sendMsg);
	}

	
	private void setNewPwd(String phone, String newPwd) 
	{
		loadingToast.show();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("Phone", phone);
		map.put("PassWord", newPwd);
		GetDataUtil getDataUtil = new GetDataUtil(callBackResult);
		getDataUtil.doPostMap(GetDataConfing.Action_UpdatepasswordByphotoanduserName, GetDataConfing.Key_data, map,
				what_submit);
	}

	private void checkCode(String phone, String code) 
	{
		loadingToast.show();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("Phone", phone);
		map.put("Code", code);
		GetDataUtil getDataUtil = new GetDataUtil(callBackResult);
		getDataUtil.doPostMap(GetDataConfing.Action_YanzhengCode, GetDataConfing.Key_data, map,
				what_checkCode);
	}

	/**
	 * 倒计时类
	 * 
	 */
	private class FulshTime extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer's background thread, so it only posts a message and leaves the
			// button updates to the Handler.
			handler.sendEmptyMessage(what_flushTime);

		}
	}

	/**
	 * 处理handler
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Each message is one second. Example: the count starts at 60 after a send, the first
			// tick shows 59, and the sixtieth tick reaches 0, re-enabling the button and
			// discarding the timer.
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
			// Closes the loading toast first, so it disappears whichever branch follows.
			loadingToast.dismiss();
			// The code treats what 1 as a reply carrying entity, with o holding the request tag,
			// and -1 as a network error. Code "0" marks success.
			if (what == 1) {
				final Integer dataFlag = (Integer) o;
				String code = entity.getCode();
				String msg = entity.getMsg();
				if ("0".equals(code)) {

					if (dataFlag == what_sendMsg) { // 获取验证码
						if (code.equals("0")) {
							// The confirmation toast needs this exact server message, but the
							// countdown starts on any success code.
							if ("发送成功".equals(msg)) {
								toast.showToast(getString(R.string.forgetpwd_tv_code_msg));
							}

							// A finished countdown leaves the timer null, so a new one is created
							// before scheduling.
							if (timer == null) {
								timer = new Timer();
							}
							timer.schedule(new FulshTime(), 1000, 1000);
							yanzhenmakeyongmiao = 60;
							btnGetCode.setText("(" + yanzhenmakeyongmiao
									+ "s)后重试");
							btnGetCode.setEnabled(false);

						} else {
							toast.showToast(msg);
						}
					} else if (dataFlag == what_checkCode) { // 验证验证码返回结果
						// A successful check carries nothing to read; swapping to the password
						// panel is its whole effect.
						llStep1.setVisibility(View.GONE);
						llStep2.setVisibility(View.VISIBLE);

					} else if (dataFlag == what_submit) {
						// Shows the server's message and closes the screen once the new password
						// is accepted.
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
