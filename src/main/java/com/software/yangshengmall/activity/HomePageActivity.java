/*
 * Shows a dashboard of counts and amounts for the logged-in vendor, fetched in one request keyed
 * by the stored user id. The request runs when the screen is created and again on each pull-down
 * of the scroll view. The callback keeps the first entry of the returned list in info, and setData
 * copies its fields into the text views, passing the money fields through
 * StringUtil.StringTodouble2.
 */
package com.software.yangshengmall.activity;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.software.yangshengmall.AymActivity;
import com.software.yangshengmall.R;
import com.software.yangshengmall.util.StringUtil;
import com.software.yangshengmall.util.getdata.GetDataConfing;
import com.software.yangshengmall.util.getdata.LoginUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import so.shanku.utilslibrary.httputils.GetDataUtil;
import so.shanku.utilslibrary.httputils.SingletEntity;

/**
 * 首页
 * 
 */
public class HomePageActivity extends AymActivity {

	@ViewInject(id = R.id.pull_refresh_scrollview_homeindex)
	private PullToRefreshScrollView refreshScrollView;

	@ViewInject(id = R.id.tv_earning_total)
	private TextView tv_earning_total;
	
	@ViewInject(id = R.id.tv_today_earnsing_order)
	private TextView tv_today_earnsing_order;
	
	@ViewInject(id = R.id.tv_today_comfirm_order)
	private TextView tv_today_comfirm_order;	
	
	@ViewInject(id = R.id.tv_today_service_order)
	private TextView tv_today_service_order;
	
	@ViewInject(id = R.id.tv_yesterday_confirm_order)
	private TextView tv_yesterday_confirm_order;
	
	@ViewInject(id = R.id.tv_yesterday_service_order)
	private TextView tv_yesterday_service_order;
	
	@ViewInject(id = R.id.tv_yesterday_finished_order)
	private TextView tv_yesterday_finished_order;

	@ViewInject(id = R.id.tv_week_finished_order)
	private TextView tv_week_finished_order;

	@ViewInject(id = R.id.tv_yes_pay_user)
	private TextView tv_yes_pay_user;

	@ViewInject(id = R.id.tv_yes_finished_orders)
	private TextView tv_yes_finished_orders;
	
	@ViewInject(id = R.id.tv_yes_pay_money)
	private TextView tv_yes_pay_money;
	
	@ViewInject(id = R.id.tv_last_week_money)
	private TextView tv_last_week_money;

	@ViewInject(id = R.id.tv_online_project_number)
	private TextView tv_online_project_number;

	@ViewInject(id = R.id.tv_online_project_sales)
	private TextView tv_online_project_sales;

	@ViewInject(id = R.id.tv_rules_break_number)
	private TextView tv_rules_break_number;

	@ViewInject(id = R.id.tv_all_project_number)
	private TextView tv_all_project_number;

	/**
	 * Latest dashboard record. setData reads it unguarded, and the callback assigns it just before
	 * each call.
	 */
	private JsonMap<String, Object> info;
	/**
	 * Tag given to doPostMap and compared in the callback to recognise the dashboard reply.
	 */
	private final int what_getIndexHome = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);
		initActivityTitle(R.string.app_name);

		// Only pull-down is enabled, which is why onPullUpToRefresh is left empty.
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		refreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						getIndexAllData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

					}
				});
		// Initial load; each pull-down later repeats the same request.
		getIndexAllData();
	}

	/**
	 * 获取首页全部数据
	 */
	private void getIndexAllData() {
		loadingToast.show();
		Map<String, Object> map = new HashMap<String, Object>();
		// The stored user id is sent as the vendor id, so the figures belong to whoever is logged
		// in.
		map.put("VendorId", LoginUtil.getUserId(this));
		new GetDataUtil(callBackResult).doPostMap(GetDataConfing.Action_mainContentList,
				GetDataConfing.Key_data, map, what_getIndexHome);
	}

	public GetDataUtil.ICallBackResult callBackResult = new GetDataUtil.ICallBackResult() {

		@Override
		public void resultReturn(int what, Object o, SingletEntity entity) {
			loadingToast.dismiss();
			// Ends the refresh animation on every reply, including server errors and network
			// failures, so a failed pull does not leave the spinner running.
			refreshScrollView.onRefreshComplete();
			if (what == 1) {
				final Integer dataFlag = (Integer) o;
				String code = entity.getCode();
				String msg = entity.getMsg();
				if ("0".equals(code)) {
					if (dataFlag == what_getIndexHome) { // 获取首页信息
						List<JsonMap<String,Object>> list = JsonParseHelper.getList_JsonMap(entity.getInfo());
						// An empty list leaves info and every label holding their previous values.
						if (list.size() > 0) {
							info = list.get(0);
							setData();
						}

					}
				} else {
					// A non-zero code shows the server's message and keeps the last figures on
					// screen.
					toast.showToast(msg);
				}
			} else if (what == -1) {
				toast.showToast(getString(R.string.neterror));
			}

		}
	};

	public void setData() 
	{
		// Amount fields go through StringTodouble2, while count fields are shown exactly as
		// returned.
		tv_earning_total.setText(StringUtil.StringTodouble2(info.getStringNoNull("PaymentToday")));
		tv_today_earnsing_order.setText(info.getStringNoNull("PaymentOrderToday"));
		tv_today_comfirm_order.setText(info.getStringNoNull("ReservationsToConfirmToday"));
		tv_today_service_order.setText(info.getStringNoNull("ReservationForServiceToday"));
		
		tv_yesterday_confirm_order.setText(info.getStringNoNull("IGotAnAppointmentYesterday"));
		tv_yesterday_service_order.setText(info.getStringNoNull("YesterdayConfirmTheAppointment"));
		tv_yesterday_finished_order.setText(info.getStringNoNull("TheReservationWasCompletedYesterday"));
		tv_week_finished_order.setText(info.getStringNoNull("MakeAnAppointmentInThePastWeek"));
		
		tv_yes_pay_user.setText(info.getStringNoNull("NumberOfSuccessfulSubscribersYesterday"));
		tv_yes_finished_orders.setText(info.getStringNoNull("NumberOfOrdersCompletedYesterday"));
		tv_yes_pay_money.setText(StringUtil.StringTodouble2(info.getStringNoNull("SuccessfulPaymentYesterday")));
		tv_last_week_money.setText(StringUtil.StringTodouble2(info.getStringNoNull("TheAmountPaidSuccessfullyInThePastWeek")));
		tv_online_project_number.setText(info.getStringNoNull("TotalItemsOnShelves"));
		
		tv_online_project_sales.setText(info.getStringNoNull("MonthlySalesVolumeOfOnBoardProjects"));
		tv_rules_break_number.setText(info.getStringNoNull("TotalNumberOfIllegalItems"));
		tv_all_project_number.setText(info.getStringNoNull("TotalNumberOfItems"));
		
	}
}
