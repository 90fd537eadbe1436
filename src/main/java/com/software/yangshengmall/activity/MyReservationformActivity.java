/*
 * Lists the vendor's appointment orders. They are shown either filtered by four status tabs or,
 * when the activity is opened with type 4, 5 or 6 in Key_Msg1, as a fixed day view with the tab
 * bar hidden and a matching title. Loading uses the same page scheme as the order list. onResume
 * and tab taps reset to page 1 and clear the list, pulling up at the bottom moves to the next
 * page, and setAdapter_ProductList replaces or appends rows. Each row's cancel button opens a
 * confirmation dialog, and confirming posts a cancel request by AppointmentNum. callBackResult
 * serves both requests, tells them apart by flag, and closes the activity after a successful
 * cancel.
 */
package com.software.yangshengmall.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.software.yangshengmall.AymActivity;
import com.software.yangshengmall.R;
import com.software.yangshengmall.adapter.MyReservationformAdapter;
import com.software.yangshengmall.util.ExtraKeys;
import com.software.yangshengmall.util.getdata.GetDataConfing;
import com.software.yangshengmall.util.getdata.GetDataQueue;
import com.software.yangshengmall.util.getdata.LoginUtil;
import com.software.yangshengmall.view.ListViewNoScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import so.shanku.utilslibrary.httputils.GetDataUtil;
import so.shanku.utilslibrary.httputils.SingletEntity;

/**
 * 我的预约订单、今日待服务、明日待服务、昨日待服务
 */
public class MyReservationformActivity extends AymActivity {

	/**
	 * 筛选栏：全部、待确定、待服务、已完成
	 */
	@ViewInject(id = R.id.myreservationform_ll_screen)
	private LinearLayout myreservationform_ll_screen;
	@ViewInject(click = "orderBarClick", id = R.id.reservationform_tv_qbyy)
	private TextView reservationform_tv_qbyy;
	@ViewInject(click = "orderBarClick", id = R.id.reservationform_tv_dqr)
	private TextView reservationform_tv_dqr;
	@ViewInject(click = "orderBarClick", id = R.id.reservationform_tv_dfw)
	private TextView reservationform_tv_dfw;
	@ViewInject(click = "orderBarClick", id = R.id.reservationform_tv_ywc)
	private TextView reservationform_tv_ywc;
	/**
	 * Starts null even when the intent type already matches one of the tabs, so the first tab tap
	 * reloads even if it selects that same type.
	 */
	private TextView tv_current;

	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout ll_no_data;
	@ViewInject(id = R.id.myorder_lmlv_myorderlist)
	private ListViewNoScroll myorder_lmlv_myorderlist;
	@ViewInject(id = R.id.pull_refresh_scrollview_productcollect)
	private PullToRefreshScrollView pull_refresh_scrollview_productcollect;

	/**
	 * The empty list set here is replaced by null when onResume runs a clearing load, and stays
	 * null until the first page arrives. The pull-up listener and the append branch both check for
	 * null.
	 */
	private List<JsonMap<String, Object>> data_orderlist = new ArrayList<JsonMap<String, Object>>();

	private BaseAdapter adapter_orderlist;

	/**
	 * onCreate overwrites this starting value with Key_Msg1 from the intent, and that value is
	 * then sent as Type.
	 */
	private int type = 1;// 0:全部、1:待确定(默认值)、2:待服务、3:已完成 4:今日待服务 5:明日待服务 6:昨日待服务

	private int currentPage = 1;

	/**
	 * 列表项取消按钮点击，弹出取消确认框
	 */
	private MyReservationformAdapter.ItemCancleClick itemFunctionClick = new MyReservationformAdapter.ItemCancleClick() {

		@Override
		public void cancleClick(List<JsonMap<String, Object>> data, int position) {
			// data is the adapter's list, so position picks the tapped row. Its AppointmentNum is
			// the number the cancel request sends.
			cancleDialog(data.get(position).getStringNoNull("AppointmentNum"));
		}
	};

	/**
	 * One dialog instance is reused across cancel taps. cancleDialog rebuilds its content and
	 * button listeners on every call, so the confirm button always uses the latest order number.
	 */
	private Dialog dialog;
	private final int what_getList = 1;
	/**
	 * Cancel requests pass this tag as their last argument. The callback tells the two requests
	 * apart by flag: 1 means list and 2 means cancel.
	 */
	private final int what_commit = 2;

	public GetDataUtil.ICallBackResult callBackResult = new GetDataUtil.ICallBackResult() {

		@Override
		public void resultReturn(int what, Object flag, SingletEntity entity) {
			// 取消加载状态
			loadingToast.dismiss();
			// The pull indicator is ended for both request kinds, failures included.
			pull_refresh_scrollview_productcollect.onRefreshComplete();
			// Both the list request and the cancel request end up here. flag identifies which of
			// the two finished.
			if (what == 1) {
				int dataFlag = (int) flag;// 1.列表 2.取消订单
				String code = entity.getCode();
				String msg = entity.getMsg();
				// 判断是否拿到数据
				if (!"0".equals(code)) {
					// A failed cancel shows the server message and stops. A failed list load shows
					// its message only for page 2 and later. It then still goes on to the parsing
					// below, and no page rollback is done here.
					if (dataFlag == what_commit) {
						toast.showToast(msg);
						return;
					}
					if (dataFlag == what_getList && currentPage != 1) {
						toast.showToast(msg);
					}
				}
				if (dataFlag == what_getList) {
					String infoJson = entity.getInfo();
					// Turns the info string into row maps, which replace the list on page 1 or are
					// appended on later pages.
					List<JsonMap<String, Object>> products = JsonParseHelper.getList_JsonMap(infoJson);//列表list
					setAdapter_ProductList(products);
				} else if (dataFlag == what_commit) {
					// A successful cancel shows the server message and then closes this activity.
					toast.showToast(msg);
					finish();
				}
			} else if (what == -1) {
				// Only a failed list request rolls the page back, so a failed cancel leaves
				// currentPage as it was. Example: pulling while page 1 is shown sets currentPage
				// to 2, and a network failure sets it back to 1.
				if ((int) flag == what_getList && currentPage > 1) --currentPage;
				toast.showToast(getString(R.string.neterror));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_reservationform);
		// getIntExtra returns 0 when the extra is absent, which means the All filter. Values 4 to
		// 6 hide the filter bar, and the title below is chosen from the same value.
		type = getIntent().getIntExtra(ExtraKeys.Key_Msg1, 0);
		if (type == 4 || type == 5 || type == 6) {
			myreservationform_ll_screen.setVisibility(View.GONE);
			
		}else{
			myreservationform_ll_screen.setVisibility(View.VISIBLE);
		}
		if (type == 4) {
			initActivityTitle(getResources().getString(R.string.job_tv_jrdfw), true);
		} else if (type == 5) {
			initActivityTitle(getResources().getString(R.string.job_tv_mrdfw), true);
		} else if (type == 6) {
			initActivityTitle(getResources().getString(R.string.job_tv_zrdfw), true);
		} else {
			initActivityTitle(getResources().getString(R.string.title_activity_my_reservationform), true);
		}
		// Only pulling from the end is enabled, which makes the scroll view a load-more trigger.
		pull_refresh_scrollview_productcollect.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pull_refresh_scrollview_productcollect.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The page is advanced before the request is made, so the response for page 2 and
				// later is appended to the current list. Until a first page is held, the pull asks
				// for page 1 again.
				if (data_orderlist != null) ++currentPage;
				getData_orderList(false);
			}
		});

		myorder_lmlv_myorderlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyReservationformActivity.this, ReservationformDetailActivity.class);
				// position is used directly as an index into data_orderlist, which must still hold
				// the rows the adapter shows.
				intent.putExtra(ExtraKeys.Key_Msg1, data_orderlist.get(position).getStringNoNull("Id"));//主键
				startActivity(intent);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches from page 1 with a cleared list every time the activity comes to the
		// foreground.
		currentPage = 1;
		getData_orderList(true);
	}

	/**
	 * 导航条(全部、待确定、待服务、已完成)点击事件，设置导航条点击效果
	 * 
	 * @param view
	 */
	public void orderBarClick(View view) {

		// All four tabs are reset to gray with black text; the switch then highlights only the
		// tapped one.
		reservationform_tv_dqr.setBackgroundResource(R.drawable.layer_list_comment_bg_gray);
		reservationform_tv_dqr.setTextColor(getResources().getColor(R.color.TextColorBlack));
		reservationform_tv_dfw.setBackgroundResource(R.drawable.layer_list_comment_bg_gray);
		reservationform_tv_dfw.setTextColor(getResources().getColor(R.color.TextColorBlack));
		reservationform_tv_ywc.setBackgroundResource(R.drawable.layer_list_comment_bg_gray);
		reservationform_tv_ywc.setTextColor(getResources().getColor(R.color.TextColorBlack));
		reservationform_tv_qbyy.setBackgroundResource(R.drawable.layer_list_comment_bg_gray);
		reservationform_tv_qbyy.setTextColor(getResources().getColor(R.color.TextColorBlack));
		switch (view.getId()) {
		case R.id.reservationform_tv_dqr:
			// Reloading only on a change of tab keeps the pages already loaded when a tab is
			// tapped again.
			if (!view.equals(tv_current)) {
				tv_current = reservationform_tv_dqr;
				type = 1;
				currentPage = 1;
				getData_orderList(true);
			}
			reservationform_tv_dqr.setBackgroundResource(R.drawable.layer_list_comment_bg_red);
			reservationform_tv_dqr.setTextColor(getResources().getColor(R.color.AppMainColor));
			break;
		case R.id.reservationform_tv_dfw:
			if (!view.equals(tv_current)) {
				tv_current = reservationform_tv_dfw;
				type = 2;
				currentPage = 1;
				getData_orderList(true);
			}
			reservationform_tv_dfw.setBackgroundResource(R.drawable.layer_list_comment_bg_red);
			reservationform_tv_dfw.setTextColor(getResources().getColor(R.color.AppMainColor));
			break;
		case R.id.reservationform_tv_ywc:
			if (!view.equals(tv_current)) {
				tv_current = reservationform_tv_ywc;
				type = 3;
				currentPage = 1;
				getData_orderList(true);
			}
			reservationform_tv_ywc.setBackgroundResource(R.drawable.layer_list_comment_bg_red);
			reservationform_tv_ywc.setTextColor(getResources().getColor(R.color.AppMainColor));
			break;
		case R.id.reservationform_tv_qbyy:
			if (!view.equals(tv_current)) {
				tv_current = reservationform_tv_qbyy;
				type = 0;
				currentPage = 1;
				getData_orderList(true);
			}
			reservationform_tv_qbyy.setBackgroundResource(R.drawable.layer_list_comment_bg_red);
			reservationform_tv_qbyy.setTextColor(getResources().getColor(R.color.AppMainColor));
			break;
		}
	}

	/**
	 * 设置订单列表的adapter值
	 * 
	 * @param data_families
	 */
	private void setAdapter_ProductList(List<JsonMap<String, Object>> data_families) {
		// currentPage 1 means a fresh load. Example: 0 rows hides the scroll view and shows
		// ll_no_data, and 3 rows does the reverse. A new adapter is then built over the returned
		// list.
		if (currentPage == 1) {
			if (data_families.size() <= 0) {
				pull_refresh_scrollview_productcollect.setVisibility(View.GONE);
				ll_no_data.setVisibility(View.VISIBLE);
			} else {
				pull_refresh_scrollview_productcollect.setVisibility(View.VISIBLE);
				ll_no_data.setVisibility(View.GONE);
			}
			data_orderlist = data_families;
			myorder_lmlv_myorderlist.setAdapter(null);
			// Binds AppointmentNum, ProjectName and ApppintmentTimeStr to the three item views,
			// matched by array order. It also hands itemFunctionClick to the adapter for the rows'
			// cancel buttons.
			adapter_orderlist = new MyReservationformAdapter(this, data_orderlist, 
					R.layout.item_reservationform_style, 
					new String[] { "AppointmentNum" , "ProjectName", "ApppintmentTimeStr"},
					new int[] { R.id.myreservationform_tv_ordernum, R.id.myorder_product_tv_name, R.id.reservationform_tv_time},
					R.drawable.default__product_zheng, itemFunctionClick);
			myorder_lmlv_myorderlist.setAdapter(adapter_orderlist);
		} else {
			// Rows for a later page are added only while a list is held; otherwise they are
			// dropped.
			if (data_orderlist != null) {
				data_orderlist.addAll(data_families);
				adapter_orderlist.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 取消订单确认框
	 * 
	 * @param orderNum
	 */
	public void cancleDialog(final String orderNum) {
		if (dialog == null) {
			dialog = new Dialog(this, R.style.MyDialogStyle);
		}
		// A tap outside the dialog does not close it, but the back key does.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		LayoutInflater inflater = LayoutInflater.from(this);
		final View view = inflater.inflate(R.layout.layout_dialog_is_back, null);
		TextView total_text = (TextView) view.findViewById(R.id.total_text);
		total_text.setText(getString(R.string.whether_or_not_cancle_order));
		TextView exit_cancel = (TextView) view.findViewById(R.id.exit_cancel);
		TextView exit_sure = (TextView) view.findViewById(R.id.exit_sure);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		// The dialog is 80% of the display width. On a display 1080 pixels wide that is (int)(1080
		// × 0.8) = 864 pixels.
		params.width = (int) (this.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
		dialogWindow.setAttributes(params);
		exit_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭对话框
				dialog.cancel();
			}
		});
		exit_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cancel request is sent before the dialog closes. Its result reaches
				// callBackResult later, with flag equal to what_commit.
				btnFunction(orderNum);
				// 关闭对话框
				dialog.cancel();
			}
		});
		// The isShowing check avoids calling show on a dialog that is already on screen.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Posts a request for one page of ten appointment orders for the logged-in vendor, using
	 * currentPage and type. When isLoading is true, the list is cleared first, and the null data
	 * it leaves stops the pull-up listener from moving the page forward.
	 */
	private void getData_orderList(boolean isLoading) {
		// 获取数据
		loadingToast.show();// 准备加在提示
		if (isLoading) {
			myorder_lmlv_myorderlist.setAdapter(null);
			adapter_orderlist = null;
			data_orderlist = null;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(GetDataQueue.Params_key, GetDataConfing.Key_data);//数据字段
		params.put("VendorId", LoginUtil.getUserId(this));
		params.put("PageIndex", currentPage);
		params.put("PageSize", 10);
		params.put("Type", type);
		GetDataUtil getDataUtil = new GetDataUtil(callBackResult);
		// what_getList goes last, and the callback reads it back as flag to pick the list branch.
		getDataUtil.doPostMap(GetDataConfing.Action_GetAppointmentOrderList, GetDataConfing.Key_data, params, what_getList);//发送数据
	}

	/**
	 * 按订单号取消订单
	 */
	public void btnFunction(String orderNum) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(GetDataQueue.Params_key, GetDataConfing.Key_data);
		map.put("OrderNum", orderNum);
		// The cancel request carries only the order number. It passes what_commit so that the
		// shared callback sends its reply to the cancel branch.
		new GetDataUtil(callBackResult).doPostMap(GetDataConfing.Action_CloseOrderByOrderNum, GetDataConfing.Key_data, map, what_commit);
	}
}
