/*
 * Takes a code, typed or scanned, checks its shape, and posts it with status 3 to the
 * appointment-order update action, closing the screen on success. The scan icon in the title bar
 * opens CaptureActivity and sets an open flag in DataUtil, and onResume then copies any stored
 * scan code into the field. finish clears both the flag and the stored code, so this shared state
 * does not carry over into the next visit.
 */
package com.software.yangshengmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixletra.CaptureActivity;
import com.software.yangshengmall.AymActivity;
import com.software.yangshengmall.R;
import com.software.yangshengmall.util.StringUtil;
import com.software.yangshengmall.util.getdata.DataUtil;
import com.software.yangshengmall.util.getdata.GetDataConfing;
import com.software.yangshengmall.util.getdata.GetDataQueue;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import so.shanku.utilslibrary.httputils.GetDataUtil;
import so.shanku.utilslibrary.httputils.SingletEntity;

/**
 * 订单详情核销
 * 
 */
public class WriteoffDetailActivity extends AymActivity {
	@ViewInject(id = R.id.writeoff_detail_et_code)
	private EditText writeoff_detail_et_code;
	@ViewInject(id = R.id.writeoff_detail_btn_ok, click = "Commit")
	private Button writeoff_detail_btn_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_writeoff_detail);
		// The listener passed with the sanner drawable starts the capture screen and marks
		// scanning as open, so onResume knows to look for a stored result.
		initActivityTitle(getResources().getString(R.string.title_activity_writeoff_detail), true, R.drawable.sanner, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WriteoffDetailActivity.this, CaptureActivity.class);
				WriteoffDetailActivity.this.startActivity(intent);
				DataUtil.setOpen(WriteoffDetailActivity.this, true);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This also runs on return from the capture screen. The field is filled only when scanning
		// was opened here and a non-empty code is stored, so other resumes keep the typed text.
		if (DataUtil.getOpen(this)) {
			if (!TextUtils.isEmpty(DataUtil.getScanCode(this))) {
				writeoff_detail_et_code.setText(DataUtil.getScanCode(this));
			}
		}
	}

	@Override
	public void finish() {
		// Clearing the flag and the code on every finish, including after a successful submit,
		// stops an old scan from filling the field next time.
		super.finish();
		DataUtil.setOpen(this, false);
		DataUtil.setScanCode(this, "");
	}

	/**
	 * The checks run in order and stop at the first failure: non-empty, StringUtil.isMatch, at
	 * least 15 characters, and every character after the first a digit. E.g. "A12345678901234" (15
	 * characters, digits after A) passes the length and digit checks, while "A1234567890123X"
	 * fails the digit check.
	 */
	public void Commit(View v) {
		if (TextUtils.isEmpty(writeoff_detail_et_code.getText().toString().trim())) {
			toast.showToast(getResources().getString(R.string.writeoff_tv_notnull));
			return;
		}
		if (!StringUtil.isMatch(writeoff_detail_et_code.getText().toString().trim())) {
			toast.showToast(getResources().getString(R.string.writeoff_tv_match));
			return;
		}
		if (writeoff_detail_et_code.getText().toString().trim().length() < 15) {
			toast.showToast(getResources().getString(R.string.writeoff_tv_match));
			return;
		}
		if (!TextUtils.isEmpty(writeoff_detail_et_code.getText().toString().trim()))
			if (!TextUtils.isDigitsOnly(writeoff_detail_et_code.getText().toString().trim().substring(1, writeoff_detail_et_code.getText().toString().trim().length()))) {
				toast.showToast(getResources().getString(R.string.writeoff_tv_match));
				return;
			}
		// 网络请求
		 btnFunction(3,writeoff_detail_et_code.getText().toString().trim());
	}

	/**
	 * Tag echoed back to resultReturn; only a reply with this tag and server code "0" closes the
	 * screen.
	 */
	private final int what_commit = 1;
	public GetDataUtil.ICallBackResult callBackResult = new GetDataUtil.ICallBackResult() {
		@SuppressWarnings("unchecked")
		@Override
		public void resultReturn(int code, Object tag, SingletEntity entity) {
			loadingToast.dismiss();
			if (code == 1) {// 结果正常返回
				Integer dataFlag = (Integer) tag;
				String responseCode = entity.getCode();
				String responseMsg = entity.getMsg();
				if (!"0".equals(responseCode)) {
					toast.showToast(responseMsg);
				} else {
					// On success the server message is shown, and finish also resets the stored
					// scan state.
					if(dataFlag==what_commit){
						toast.showToast(responseMsg);
						finish();
					}
				}
			} else if (code == -1) {// 结果异常返回
				toast.showToast(getString(R.string.neterror));
			}
		}
	};
	
	 /**
	  * Builds the request map with an empty Id, the code as Num and the given Status, plus the
	  * data key under GetDataQueue.Params_key, and posts it. The reply lands in callBackResult
	  * tagged what_commit.
	  */
	 public  void btnFunction(int Status, String Num) {//接单或者核销
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(GetDataQueue.Params_key, GetDataConfing.Key_data);
			map.put("Id", ""); 
			map.put("Num", Num); 
			map.put("Status", Status); 
			new GetDataUtil(callBackResult).doPostMap(GetDataConfing.Action_UpdAppointmentOrderById, GetDataConfing.Key_data, map, what_commit);
		}
}
