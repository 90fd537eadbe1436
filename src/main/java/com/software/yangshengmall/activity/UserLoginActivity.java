/*
 * Login screen. It watches both text fields to show or hide their clear icons and to enable the
 * login button. It posts the account, the password and a push registration id to the login action.
 * On a success code it stores the first returned user record through LoginUtil, opens MainActivity
 * and closes itself. The login button leads to getData_userLogin, whose reply arrives in
 * callBackResult tagged TAG_LOGIN, which hands the parsed list to LoginAfter.
 */
package com.software.yangshengmall.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.software.yangshengmall.AymActivity;
import com.software.yangshengmall.MainActivity;
import com.software.yangshengmall.R;
import com.software.yangshengmall.util.getdata.GetDataConfing;
import com.software.yangshengmall.util.getdata.LoginUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.tsz.afinal.annotation.view.ViewInject;

import so.shanku.utilslibrary.httputils.GetDataUtil;
import so.shanku.utilslibrary.httputils.SingletEntity;

public class UserLoginActivity extends AymActivity implements TextWatcher {

	@ViewInject(id = R.id.u_l_et_uname)
	private EditText et_uname;
	@ViewInject(id = R.id.u_l_et_upwd)
	private EditText et_upwd;
	@ViewInject(id = R.id.iv_cleartext_uname, click = "clearText")
	private ImageView ivClearUname;
	@ViewInject(id = R.id.iv_cleartext_pwd, click = "clearText")
	private ImageView ivClearPwd;
	@ViewInject(id = R.id.iv_eye, click = "setPwdVisible")
	private ImageView iv_eye;
	@ViewInject(id = R.id.u_l_ib_login, click = "login")
	private Button bt_login;
	@ViewInject(id = R.id.u_l_tv_login_forgetpwd, click = "forgetpwd")
	private TextView tv_login_forgetpwd;

	private UserLoginActivity mContext;
	private SharedPreferences prefs;

	/**
	 * While this is true the password is masked and the next tap on the eye reveals it;
	 * setPwdVisible flips it on each tap.
	 */
	private boolean pwdVisible = true;

	/**
	 * Request tag passed to doPostMap and echoed back as the callback's tag, so resultReturn can
	 * route the reply to the login branch.
	 */
	public final static int TAG_LOGIN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);
		initActivityTitle(getResources().getString(R.string.title_activity_user_login));
		mContext = this;
		// Both fields share this listener, so each keystroke in either one re-evaluates the clear
		// icons and the button for both fields.
		et_uname.addTextChangedListener(this);
		et_upwd.addTextChangedListener(this);
	}


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!TextUtils.isEmpty(et_uname.getText().toString().trim())) {
			ivClearUname.setVisibility(View.VISIBLE);
		} else {
			ivClearUname.setVisibility(View.INVISIBLE);
		}
		if (!TextUtils.isEmpty(et_upwd.getText().toString().trim())) {
			ivClearPwd.setVisibility(View.VISIBLE);
		} else {
			ivClearPwd.setVisibility(View.INVISIBLE);
		}
		// The button is enabled only when both trimmed fields are non-empty and the trimmed
		// password has at least 6 characters; e.g. "abc12" keeps it grey and disabled, while
		// "abc123" turns it red and enabled.
		if (!TextUtils.isEmpty(et_uname.getText().toString().trim()) && !TextUtils.isEmpty(et_upwd.getText().toString().trim()) && et_upwd.getText().toString().trim().length() >= 6) {
			bt_login.setBackgroundResource(R.drawable.red_round_corner_bg);
			bt_login.setEnabled(true);
		} else {
			bt_login.setBackgroundResource(R.drawable.round_corner_bg_gray);
			bt_login.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Both clear icons route here and the view passed in decides which field is emptied; emptying
	 * a field fires onTextChanged, which hides its icon again and re-checks the button.
	 */
	public void clearText(View view) {
		if (view.equals(ivClearUname)) {
			et_uname.setText("");
		} else if (view.equals(ivClearPwd)) {
			et_upwd.setText("");
		}
	}

	/**
	 * Switches the password field between the visible and masked password input types and swaps
	 * the eye image to match the new state.
	 */
	public void setPwdVisible(View view) {
		if (pwdVisible) {
			pwdVisible = false;
			et_upwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			iv_eye.setImageResource(R.drawable.password_yes);
		} else {
			pwdVisible = true;
			et_upwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			iv_eye.setImageResource(R.drawable.password_visible);
		}
	}

	public void login(View view) {
		// Values are checked and sent untrimmed; if either field is empty a toast is shown and no
		// request is made.
		if (!TextUtils.isEmpty(et_uname.getText().toString()) && !TextUtils.isEmpty(et_upwd.getText().toString())) {
			getData_userLogin(et_uname.getText().toString(), et_upwd.getText().toString());
		} else {
			toast.showToast(R.string.user_login_infoisnull);
		}
	}

	public void forgetpwd(View view) {
		startActivity(new Intent(this, ForgetPwdActivity.class));
	}

	/**
	 * 请求参数说明 UserAccount : 用户帐号 Password : 用户密码 Tag : 用户推送标签
	 */

	private void getData_userLogin(String userAccount, String userPwd) {
		loadingToast.show();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("UserAccount", userAccount);
		paramsMap.put("Password", userPwd);
		// If no push registration id is known yet, push is re-initialised and the id is read again
		// before it is put under Tag.
		if (TextUtils.isEmpty(getJPushRegId())) {
			reInitJPush();
		}
		paramsMap.put("Tag", getJPushRegId());
		
		// The reply comes back in callBackResult with TAG_LOGIN as its tag, and the loading toast
		// shown above is dismissed there.
		new GetDataUtil(callBackResult).doPostMap(GetDataConfing.Action_userLogin, GetDataConfing.Key_data, paramsMap, TAG_LOGIN);
	}

	public GetDataUtil.ICallBackResult callBackResult = new GetDataUtil.ICallBackResult() {

		@SuppressWarnings("unchecked")
		@Override
		public void resultReturn(int code, Object tag, SingletEntity entity) {
			// The loading toast is dismissed for every reply, before the code is checked.
			loadingToast.dismiss();
			if (code == 1) {// 结果正常返回
				Integer dataFlag = (Integer) tag;
				String responseCode = entity.getCode();
				String responseMsg = entity.getMsg();
				// A server code other than "0" counts as a failure and its message is shown as is;
				// only "0" leads to parsing the info payload.
				if (!"0".equals(responseCode)) {
					toast.showToast(responseMsg);
				} else {
					switch (dataFlag) {
					case TAG_LOGIN:
						List<JsonMap<String, Object>> dataList = JsonParseHelper.getList_JsonMap(entity.getInfo());
						LoginAfter(dataList);
						break;
					}
				}

			} else if (code == -1) {// 结果异常返回
				toast.showToast(getString(R.string.neterror));
			}
		}
	};

	/**
	 * Only the first record is read, and an empty list does nothing, leaving the screen open with
	 * no message. Phone is stored both as the login phone and as the user phone.
	 */
	public void LoginAfter(List<JsonMap<String, Object>> dList) {
		if (dList.size() > 0) {
			JsonMap<String, Object> map = dList.get(0);
			LoginUtil.setUserId(UserLoginActivity.this, map.getStringNoNull("Id"));// 设置用户id
			LoginUtil.setLoginPhone(UserLoginActivity.this, map.getStringNoNull("Phone"));// 设置登录手机号
			LoginUtil.setUserName(UserLoginActivity.this, map.getStringNoNull("UserAccount"));// 设置用户姓名
			LoginUtil.setNickName(UserLoginActivity.this, map.getStringNoNull("ShopName"));// 设置用户昵称
			LoginUtil.setUserPhoto(UserLoginActivity.this, map.getStringNoNull("LogoPath"));// 设置用户头像
			LoginUtil.setUserPhone(UserLoginActivity.this, map.getStringNoNull("Phone"));// 设置用户手机号
			toast.showToast(R.string.user_login_tv_loginok);
			UserLoginActivity.this.finish();
			startActivity(new Intent(UserLoginActivity.this, MainActivity.class));
		}
	}

	protected static final String PREFS_FILE = "device_id.xml";
	protected static final String PREFS_DEVICE_ID = "device_id";
	protected static UUID uuid;

}
