/*
 * Shows one appointment order and lets the user cancel or confirm it. The order id arrives in the
 * Key_Msg1 extra, and onCreate passes it to getDetail. The reply fills the views through setInfo,
 * which also shows the cancel and confirm buttons according to server flags. Either button opens a
 * confirm dialog, and confirming posts status 4 (cancel) or 2 (confirm) through btnFunction. Both
 * requests share callBackResult and are told apart by their what-codes; a successful commit shows
 * the server message and closes the screen.
 */
package com.software.yangshengmall.activity;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.software.yangshengmall.AymActivity;
import com.software.yangshengmall.R;
import com.software.yangshengmall.util.CircleTransform;
import com.software.yangshengmall.util.ExtraKeys;
import com.software.yangshengmall.util.StringUtil;
import com.software.yangshengmall.util.getdata.GetDataConfing;
import com.software.yangshengmall.util.getdata.GetDataQueue;
import com.software.yangshengmall.view.ListViewNoScroll;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import so.shanku.utilslibrary.httputils.GetDataUtil;
import so.shanku.utilslibrary.httputils.SingletEntity;

public class ReservationformDetailActivity extends AymActivity {
	@ViewInject(id = R.id.reservationformdetail_tv_time)
	private TextView reservationformdetail_tv_time;
	@ViewInject(id = R.id.reservationformdetail_tv_name)
	private TextView reservationformdetail_tv_name;
	@ViewInject(id = R.id.reservationformdetail_tv_phone)
	private TextView reservationformdetail_tv_phone;
	@ViewInject(id = R.id.reservationformdetail_tv_remark)
	private TextView reservationformdetail_tv_remark;

	@ViewInject(id = R.id.myorder_product_iv_pic)
	private ImageView myorder_product_iv_pic;
	@ViewInject(id = R.id.myorder_product_tv_name)
	private TextView myorder_product_tv_name;
	@ViewInject(id = R.id.myorder_product_tv_money)
	private TextView myorder_product_tv_money;

	@ViewInject(id = R.id.reservationformdetail_lvns_products)
	private ListViewNoScroll reservationformdetail_lvns_products;

	@ViewInject(id = R.id.myorder_iv_pic)
	private ImageView myorder_iv_pic;
	@ViewInject(id = R.id.myorder_tv_name)
	private TextView myorder_tv_name;
	@ViewInject(click = "ItemClick", id = R.id.reservationform_detail_cancle)
	private TextView reservationform_detail_cancle;
	@ViewInject(id = R.id.reservationform_view)
	private View reservationform_view;
	@ViewInject(id = R.id.reservationform_ll)
	private LinearLayout reservationform_ll;
	@ViewInject(click = "ItemClick", id = R.id.reservationform_detail_sure)
	private TextView reservationform_detail_sure;

	private Dialog dialog;

	/**
	 * Used by both getDetail and btnFunction; getStringExtra yields null if the extra is absent.
	 */
	private String detailId = "";

	private final int what_getInfo = 1;
	private final int what_commit = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reservationform_detail);
		initActivityTitle(
				getResources()
						.getString(
								R.string.title_activity_reservationform_detail),
				true);
		detailId = getIntent().getStringExtra(ExtraKeys.Key_Msg1);
		getDetail();
	}

	public void setInfo(JsonMap<String, Object> data) {
		reservationformdetail_tv_time.setText(data
				.getStringNoNull("ApppintmentTimeStr"));
		reservationformdetail_tv_name.setText(data
				.getStringNoNull("ContactsName"));
		reservationformdetail_tv_phone.setText(data
				.getStringNoNull("ContactsPhone"));
		reservationformdetail_tv_remark
				.setText(data.getStringNoNull("Remark"));

		myorder_product_tv_name.setText(data.getStringNoNull("ProjectName"));
		// The price text comes from StringUtil.StringTodouble2 applied to FactPrice.
		myorder_product_tv_money.setText(StringUtil.StringTodouble2(data
				.getStringNoNull("FactPrice")));
		// The project image loads only when Path is non-empty. NO_CACHE and NO_STORE make Picasso
		// skip the memory cache on lookup and not keep the result, so each visit fetches it again.
		if (!TextUtils.isEmpty(data.getStringNoNull("Path"))) {
			Picasso.with(ReservationformDetailActivity.this)
					.load(data.getStringNoNull("Path"))
					.placeholder(R.drawable.default__product_zheng)
					.error(R.drawable.default__product_zheng)
					.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
					.priority(Picasso.Priority.HIGH)
					.into(myorder_product_iv_pic);
		}

		// The server decides which actions are offered: each button is shown only when its flag is
		// true.
		if (data.getBoolean("IsCancelButton")) {
			reservationform_detail_cancle.setVisibility(View.VISIBLE);
		} else {
			reservationform_detail_cancle.setVisibility(View.GONE);
		}
		if (data.getBoolean("IsConfirmButton")) {
			reservationform_detail_sure.setVisibility(View.VISIBLE);
		} else {
			reservationform_detail_sure.setVisibility(View.GONE);
		}

		// The technician photo is cropped round by CircleTransform; with no photo path, the
		// default circle drawable is decoded and set directly.
		if (!TextUtils.isEmpty(data.getStringNoNull("TechnicianPhoto"))) {
			Picasso.with(ReservationformDetailActivity.this)
					.load(data.getStringNoNull("TechnicianPhoto"))
					.placeholder(R.drawable.default__product_circle)
					.error(R.drawable.default__product_circle)
					.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
					.transform(new CircleTransform())
					.priority(Picasso.Priority.HIGH).into(myorder_iv_pic);
		} else {
			myorder_iv_pic
					.setImageBitmap(BitmapFactory.decodeResource(
							getResources(),
							R.drawable.default__product_circle));
		}
		// The label prefix is joined with the server key as spelled, TchnicianName; the text is
		// set even when the name is empty.
		myorder_tv_name.setText(getResources().getString(R.string.detail_tv_name)+data.getStringNoNull("TchnicianName"));

		// With no technician name, both the divider and the technician row are hidden.
		if (!TextUtils.isEmpty(data.getStringNoNull("TchnicianName"))) {
			reservationform_view.setVisibility(View.VISIBLE);
			reservationform_ll.setVisibility(View.VISIBLE);
		} else {
			reservationform_view.setVisibility(View.GONE);
			reservationform_ll.setVisibility(View.GONE);
		}
	}

	/**
	 * Cancel maps to status 4 and confirm to 2; the same two values pick the dialog message in
	 * orderChangeState.
	 */
	public void ItemClick(View view) {
		switch (view.getId()) {
		case R.id.reservationform_detail_cancle:
			orderChangeState(4);
			// 取消订单
			break;
		case R.id.reservationform_detail_sure:
			orderChangeState(2);
			// 确认订单
			break;
		}
	}

	/**
	 * Reuses one dialog but inflates its content again each time. Only statuses 4 and 2 set a
	 * message; any other value leaves the layout's default text.
	 */
	public void orderChangeState(int Status) {
		if (dialog == null) {
			dialog = new Dialog(ReservationformDetailActivity.this,
					R.style.MyDialogStyle);
		}
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);

		View view = LayoutInflater.from(ReservationformDetailActivity.this)
				.inflate(R.layout.layout_dialog_is_back, null);

		TextView total_text = (TextView) view.findViewById(R.id.total_text);
		if (Status == 4) {
			total_text.setText(getString(R.string.whether_or_not_cancle_order));
		} else if (Status == 2) {
			total_text
					.setText(getString(R.string.whether_or_not_confirm_order));
		}
		TextView exit_cancel = (TextView) view.findViewById(R.id.exit_cancel);
		TextView exit_sure = (TextView) view.findViewById(R.id.exit_sure);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		double width = getWindowManager().getDefaultDisplay().getWidth();
		// The dialog takes 80% of the display width, e.g. 720 px gives 576 px.
		lp.width = (int) (width * 0.8);
		dialogWindow.setAttributes(lp);
		exit_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		exit_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 确定才退出。
				btnFunction(Status);
				dialog.cancel();
			}
		});

		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Posts the order Id, an empty Num and the chosen status, and also puts the Params_key entry
	 * into the same map.
	 */
	public void btnFunction(int status) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put(GetDataQueue.Params_key, GetDataConfing.Key_data);
		paramMap.put("Id", detailId);
		paramMap.put("Num", "");
		paramMap.put("Status", status);
		new GetDataUtil(callBackResult).doPostMap(
				GetDataConfing.Action_UpdAppointmentOrderById, GetDataConfing.Key_data,
				paramMap, what_commit);
	}

	public void getDetail() {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put(GetDataQueue.Params_key, GetDataConfing.Key_data);
		paramMap.put("Id", detailId);
		new GetDataUtil(callBackResult).doPostMap(
				GetDataConfing.Action_GetAppointmentOrderDetail, GetDataConfing.Key_data,
				paramMap, what_getInfo);
	}

	public GetDataUtil.ICallBackResult callBackResult = new GetDataUtil.ICallBackResult() {
		@Override
		public void resultReturn(int resultType, Object whatCode,
				SingletEntity singletEntity) {
			// The loading toast is dismissed for every reply, network errors included.
			loadingToast.dismiss();
			if (resultType == 1) {
				Integer what = (Integer) whatCode;
				String code = singletEntity.getCode();// 返回的code码
				String msg = singletEntity.getMsg();
				// Any non-zero code shows the server message and stops, for both the detail and
				// the commit reply.
				if (!"0".equals(code)) {
					toast.showToast(msg);
					return;
				}
				if (what == what_getInfo) {
					List<JsonMap<String, Object>> data_list = JsonParseHelper
							.getList_JsonMap(singletEntity.getInfo());
					// Only the first record is used; an empty list leaves the views as they are.
					if (data_list.size() > 0) {
						setInfo(data_list.get(0));
					}
				} else if (what == what_commit) {
					toast.showToast(msg);
					// After a successful commit, the message is shown and the screen closes.
					finish();
				}
			} else if (resultType == -1) {
				// 网络错误
				toast.showToast(getString(R.string.neterror));
			}
		}
	};
}
