/*
 * Shows the details of one service order, whose id arrives in the launching intent, and lets the
 * user cancel or complete that order. onCreate reads the id and posts a detail request. One shared
 * callback routes every response by its request flag: detail data goes to setInfo, which fills the
 * views and stores the service order number that cancelling needs. The cancel and complete buttons
 * open a confirmation dialog, and confirming posts the matching request. A successful cancel or
 * complete shows the server message and closes the screen, and a network failure shows a generic
 * error.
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
import android.widget.RelativeLayout;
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

/**
 * Fields marked with ViewInject are bound to layout views by id; the click attribute names the
 * handler method, here CancleOrder and CompleteOrder, which take the clicked View.
 */
public class OrderDetailActivity extends AymActivity {
	@ViewInject(id = R.id.myorder_product_tv_money)
	private TextView myorder_product_tv_money;
	@ViewInject(id = R.id.orderdetaail_iv_pic)
	private ImageView orderdetaail_iv_pic;
	@ViewInject(id = R.id.orderdetaail_product_iv_pic)
	private ImageView orderdetail_product_iv_pic;
	@ViewInject(id = R.id.orderdetail_product_tv_name)
	private TextView orderdetail_product_tv_name;
	@ViewInject(id = R.id.orderdetail_view)
	private View orderdetail_view;
	@ViewInject(id = R.id.orderdetail_tv_money)
	private TextView orderdetail_tv_money;
	@ViewInject(id = R.id.orderdetail_tv_ordernum)
	private TextView orderdetail_tv_ordernum;
	@ViewInject(id = R.id.orderdetail_tv_orderstate)
	private TextView orderdetail_tv_orderstate;
	@ViewInject(id = R.id.orderdetail_tv_ordertime)
	private TextView orderdetail_tv_ordertime;
	@ViewInject(id = R.id.orderdetail_tv_user)
	private TextView orderdetail_tv_user;
	@ViewInject(id = R.id.orderdetail_tv_paystate)
	private TextView orderdetail_tv_paystate;
	@ViewInject(id = R.id.orderdetail_tv_paymoney)
	private TextView orderdetail_tv_paymoney;
	@ViewInject(id = R.id.orderdetail_tv_couponmoney)
	private TextView orderdetail_tv_couponmoney;
	@ViewInject(id = R.id.orderdetail_tv_couponmoney_discount)
	private TextView orderdetail_tv_couponmoney_discount;
	@ViewInject(id = R.id.orderdetail_tv_usermoney)
	private TextView orderdetail_tv_usermoney;
	@ViewInject(id = R.id.orderdetail_tv_payway)
	private TextView orderdetail_tv_payway;
	@ViewInject(id = R.id.orderdetail_tv_taxpayer)
	private TextView orderdetail_tv_taxpayer;
	@ViewInject(id = R.id.orderdetail_tv_taxpayer_num)
	private TextView orderdetail_tv_taxpayer_num;
	/**
	 * Request flags passed as the last argument of doPostMap and compared with actionFlag in
	 * callBackResult to tell which request a response belongs to.
	 */
	private final int what_getInfo = 1;
	private final int what_commit = 2;
	private final int what_complete = 3;
	@ViewInject(id = R.id.orderdetail_rl_taxpayer)
	private RelativeLayout orderdetail_rl_taxpayer;
	@ViewInject(id = R.id.rl_coupon)
	private RelativeLayout rlCoupon;
	@ViewInject(id = R.id.rl_coupon_discount)
	private RelativeLayout rlCoupon_discount;
	@ViewInject(id = R.id.orderdetail_rl_taxpayer_num)
	private RelativeLayout orderdetail_rl_taxpayer_num;
	@ViewInject(id = R.id.orderdetail_lvns_products)
	private ListViewNoScroll orderdetail_lvns_products;
	@ViewInject(click = "CancleOrder", id = R.id.orderdetail_btn_cancle)
	private TextView orderdetail_btn_cancle;
	@ViewInject(click = "CompleteOrder", id = R.id.orderdetail_btn_complete)
	private TextView orderdetail_btn_complete;
	/**
	 * Set only in setInfo from the detail response; btnFunction sends it as OrderNum, while
	 * completion sends orderId instead.
	 */
	private String ServiceOrderNum;
	/**
	 * Order id taken from the intent extra; used by both the detail request and the complete
	 * request.
	 */
	private String orderId;
	/**
	 * Created on the first orderChange call and reused afterwards; its content view is replaced on
	 * every call.
	 */
	private Dialog dialog;
	@ViewInject(id = R.id.orderdetail_ll)
	private LinearLayout orderdetail_ll;
	@ViewInject(id = R.id.rl_user)
	private RelativeLayout rlUser;
	@ViewInject(id = R.id.orderdetail_tv_name)
	private TextView orderdetail_tv_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		initActivityTitle(getResources().getString(R.string.title_activity_order_detail), true);
		// Must be read before getInfo, because the detail request sends this id.
		orderId = getIntent().getStringExtra(ExtraKeys.Key_Msg1);
		getInfo();
	}

	/**
	 * Fills the screen from the first detail record. Optional rows are hidden when their amount is
	 * not above zero or their text is empty, and the cancel and complete buttons follow the
	 * server's boolean flags.
	 */
	public void setInfo(JsonMap<String, Object> jmOrder) {
		orderdetail_tv_ordernum.setText(getResources().getString(R.string.orderdetail_tv_ordernum_value)
				+ jmOrder.getStringNoNull("ServiceOrderNum"));
		ServiceOrderNum = jmOrder.getStringNoNull("ServiceOrderNum");
		orderdetail_tv_orderstate.setText(jmOrder.getStringNoNull("OrderStatusIdStr"));
		orderdetail_tv_ordertime.setText(
				getResources().getString(R.string.orderdetail_tv_time) + jmOrder.getStringNoNull("CraeteTimeStr"));
		orderdetail_tv_user.setText(jmOrder.getStringNoNull("UserInfoPhone"));
		orderdetail_product_tv_name.setText(jmOrder.getStringNoNull("ServiceProjectName"));
		myorder_product_tv_money.setText(StringUtil.StringTodouble2(jmOrder.getStringNoNull("FactPrice")));
		if (!TextUtils.isEmpty(jmOrder.getStringNoNull("Path"))) {
			// NO_CACHE and NO_STORE make Picasso skip reading and writing its memory cache, so the
			// picture is loaded again each time the details are shown.
			Picasso.with(this).load(jmOrder.getStringNoNull("Path")).placeholder(R.drawable.default__product_zheng)
					.error(R.drawable.default__product_zheng).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
					.priority(Picasso.Priority.HIGH).into(orderdetail_product_iv_pic);
		}
		orderdetail_tv_paystate.setText(jmOrder.getStringNoNull("OrderStatusIdStr"));
		orderdetail_tv_money.setText(StringUtil.StringTodouble2(jmOrder.getStringNoNull("TotalMoney")));
		orderdetail_tv_paymoney.setText(StringUtil.StringTodouble2(jmOrder.getStringNoNull("RealMoney")));
		// The discount row appears only for a positive amount: "5.00" shows it with the formatted
		// value, while "0" hides it.
		if (Float.parseFloat(jmOrder.getStringNoNull("OrderTypeDiscountByOne")) > 0) {
			rlCoupon.setVisibility(View.VISIBLE);
			orderdetail_tv_couponmoney.setText(
					StringUtil.StringTodouble2(jmOrder.getStringNoNull("OrderTypeDiscountByOne")));
		} else {
			rlCoupon.setVisibility(View.GONE);
		}
		if (Float.parseFloat(jmOrder.getStringNoNull("CouponSubtractMoney")) > 0) {
			rlCoupon_discount.setVisibility(View.VISIBLE);
			orderdetail_tv_couponmoney_discount.setText(
					StringUtil.StringTodouble2(jmOrder.getStringNoNull("CouponSubtractMoney")));
		} else {
			rlCoupon_discount.setVisibility(View.GONE);
		}
		// The same positive-amount rule controls the rlUser row, which shows GradePreference.
		if (Float.parseFloat(jmOrder.getStringNoNull("GradePreference")) > 0) {
			rlUser.setVisibility(View.VISIBLE);
			orderdetail_tv_usermoney.setText(StringUtil.StringTodouble2(jmOrder.getStringNoNull("GradePreference")));
		} else {
			rlUser.setVisibility(View.GONE);
		}

		orderdetail_tv_payway.setText(jmOrder.getStringNoNull("PayTypeIdStr"));
		// Each invoice row is shown only when its text is non-empty, so a name can appear without
		// a code and the reverse.
		if (!TextUtils.isEmpty(jmOrder.getStringNoNull("InvoiceName"))) {
			orderdetail_rl_taxpayer.setVisibility(View.VISIBLE);
			orderdetail_tv_taxpayer.setText(jmOrder.getStringNoNull("InvoiceName"));
		} else {
			orderdetail_rl_taxpayer.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(jmOrder.getStringNoNull("InvoiceCode"))) {
			orderdetail_rl_taxpayer_num.setVisibility(View.VISIBLE);
			orderdetail_tv_taxpayer_num.setText(jmOrder.getStringNoNull("InvoiceCode"));
		} else {
			orderdetail_rl_taxpayer_num.setVisibility(View.GONE);
		}
		// The server decides which action buttons exist; a hidden button cannot open the
		// confirmation dialog.
		if (jmOrder.getBoolean("IsCancelButton")) {
			orderdetail_btn_cancle.setVisibility(View.VISIBLE);
		} else {
			orderdetail_btn_cancle.setVisibility(View.GONE);
		}
		if (jmOrder.getBoolean("IsShowComplete")) {
			orderdetail_btn_complete.setVisibility(View.VISIBLE);
		} else {
			orderdetail_btn_complete.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(jmOrder.getStringNoNull("TechnicianPhoto"))) {
			Picasso.with(this).load(jmOrder.getStringNoNull("TechnicianPhoto"))
					.placeholder(R.drawable.default__product_circle).error(R.drawable.default__product_circle)
					.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).transform(new CircleTransform())
					.priority(Picasso.Priority.HIGH).into(orderdetaail_iv_pic);
		} else {
			// Without a photo URL the default circular drawable is decoded directly, with no
			// CircleTransform applied.
			orderdetaail_iv_pic.setImageBitmap(
					BitmapFactory.decodeResource(getResources(), R.drawable.default__product_circle));
		}
		// The label is always set, but the whole technician block and its divider view are hidden
		// when the name is empty.
		orderdetail_tv_name
				.setText(getResources().getString(R.string.detail_tv_name) + jmOrder.getStringNoNull("TchnicianName"));
		if (!TextUtils.isEmpty(jmOrder.getStringNoNull("TchnicianName"))) {
			orderdetail_ll.setVisibility(View.VISIBLE);
			orderdetail_view.setVisibility(View.VISIBLE);
		} else {
			orderdetail_ll.setVisibility(View.GONE);
			orderdetail_view.setVisibility(View.GONE);
		}

	}

	/**
	 * Handler bound through ViewInject; state 1 selects the cancel wording and request.
	 */
	public void CancleOrder(View view) {
		orderChange(1);
	}

	/**
	 * Handler bound through ViewInject; state 2 selects the complete wording and request.
	 */
	public void CompleteOrder(View view) {
		orderChange(2);
	}

	/**
	 * 订单变更弹出框 state1为取消订单 2为完成订单
	 */
	public void orderChange(final int state) {
		// The dialog object is kept, but a fresh layout is inflated below on every call, so the
		// listeners capture the state of the current call.
		if (dialog == null) {
			dialog = new Dialog(this, R.style.MyDialogStyle);
		}
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_is_back, null);
		TextView total_text = (TextView) view.findViewById(R.id.total_text);

		TextView cancelV = (TextView) view.findViewById(R.id.exit_cancel);
		TextView sureV = (TextView) view.findViewById(R.id.exit_sure);
		if (state == 1) {
			total_text.setText(getResources().getString(R.string.whether_or_not_cancle_order));
		} else {
			total_text.setText(getResources().getString(R.string.whether_or_not_complete_order));
		}
		dialog.setContentView(view);

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// The dialog width is set to 80% of the display width, so a 1080-pixel display gives an
		// 864-pixel dialog.
		p.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
		dialogWindow.setAttributes(p);
		cancelV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});
		sureV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm button posts the request and closes the dialog at once; the outcome
				// arrives later in callBackResult.
				if (state == 1) {
					btnFunction();
				} else {
					btnFunctionComplete();
				}
				dialog.cancel();
			}
		});
		// This guard stops a second show call while the reused dialog is already on screen.
		if (!dialog.isShowing()) {
			dialog.show();
		}

	}

	/**
	 * 取消订单
	 */
	public void btnFunction() {

		// Cancelling identifies the order by its service order number and includes the Params_key
		// entry.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put(GetDataQueue.Params_key, GetDataConfing.Key_data);
		param.put("OrderNum", ServiceOrderNum);
		new GetDataUtil(callBackResult).doPostMap(GetDataConfing.Action_CloseOrderByOrderNum,
				GetDataConfing.Key_data, param, what_commit);
	}

	/**
	 * 完成订单
	 */
	public void btnFunctionComplete() {

		// Completion identifies the order by orderId and posts with the what_complete flag.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put(GetDataQueue.Params_key, GetDataConfing.Key_data);
		param.put("Id", orderId);
		new GetDataUtil(callBackResult).doPostMap(GetDataConfing.Action_AddAppointmentOrder,
				GetDataConfing.Key_data, param, what_complete);
	}

	/**
	 * 获取数据
	 */
	private void getInfo() {
		// The loading indicator is shown only for the detail request, but callBackResult dismisses
		// it for every response.
		loadingToast.show();
		Map<String, Object> param = new HashMap<String, Object>();

		param.put("Id", orderId);
		new GetDataUtil(callBackResult).doPostMap(GetDataConfing.Action_GetServiceOrdersDetail,
				GetDataConfing.Key_data, param, what_getInfo);

	}

	/**
	 * 回调
	 */
	public GetDataUtil.ICallBackResult callBackResult = new GetDataUtil.ICallBackResult() {
		@Override
		public void resultReturn(int what, Object actionFlag, SingletEntity singleEntity) {
			// Dismissed first, so the indicator also closes on error paths and on early returns.
			loadingToast.dismiss();
			// A what value of 1 means a response arrived; the server code "0" means success, and
			// any other code shows the server message and stops.
			if (what == 1) {
				// actionFlag carries the what_* value given to doPostMap and is cast back to int
				// to pick a branch.
				int aFlag = (Integer) actionFlag;
				String code = singleEntity.getCode();
				String msg = singleEntity.getMsg();
				if (!"0".equals(code)) {
					toast.showToast(msg);
					return;
				}
				if (aFlag == what_getInfo) {
					// The info payload is parsed as a list and only its first entry is shown; a
					// null or empty list leaves the views unchanged.
					List<JsonMap<String, Object>> lsOrder = JsonParseHelper.getList_JsonMap(singleEntity.getInfo());
					if (lsOrder == null || lsOrder.size() <= 0) {
						return;
					}
					JsonMap<String, Object> jmOrder = lsOrder.get(0);
					setInfo(jmOrder);
				} else if (aFlag == what_commit) {
					// After a successful cancel, the server message is shown and the activity is
					// closed.
					toast.showToast(msg);
					finish();
				} else if (aFlag == what_complete) {
					// A successful completion gets the same handling: the message is shown and the
					// screen closes.
					toast.showToast(msg);
					finish();
				}
			} else if (what == -1) {
				// A what value of -1 signals a network failure; only the generic network error
				// string is shown.
				toast.showToast(getString(R.string.neterror));
			}

		}
	};
}
