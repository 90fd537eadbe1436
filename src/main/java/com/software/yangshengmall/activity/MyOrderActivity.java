/*
 * Shows the logged-in vendor's service orders in a list, filtered by one of four status tabs and
 * loaded ten rows at a time. onResume and tab taps reset currentPage to 1 and call
 * getData_orderList(true), which clears the list before posting. Pulling up at the bottom of the
 * scroll view moves to the next page and posts again without clearing. Every reply goes to
 * callBackResult, which either rolls the page back and shows a message or passes the parsed rows
 * to setAdapter_ProductList: page 1 replaces the list, and later pages are appended. Tapping a row
 * opens OrderDetailActivity for that order.
 */
package com.software.yangshengmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.software.yangshengmall.adapter.MyOrderAdapter;
import com.software.yangshengmall.adapter.ProjectManagerAdapter;
import com.software.yangshengmall.util.ExtraKeys;
import com.software.yangshengmall.util.getdata.GetDataConfing;
import com.software.yangshengmall.util.getdata.GetDataQueue;
import com.software.yangshengmall.util.getdata.LoginUtil;
import com.software.yangshengmall.view.ListViewNoScroll;
import com.software.yangshengmall.view.MyLoadMoreListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import so.shanku.utilslibrary.httputils.GetDataUtil;
import so.shanku.utilslibrary.httputils.SingletEntity;

/**
 * 我的订单
 */
public class MyOrderActivity extends AymActivity {

	/**
	 * 全部、待付款、待评论、已完成
	 */
	@ViewInject(click = "orderBarClick", id = R.id.myorder_tv_all)
	private TextView myorder_tv_all;
	@ViewInject(click = "orderBarClick", id = R.id.myorder_tv_dzf)
	private TextView myorder_tv_dzf;
	@ViewInject(click = "orderBarClick", id = R.id.myorder_tv_dcl)
	private TextView myorder_tv_dcl;
	@ViewInject(click = "orderBarClick", id = R.id.myorder_tv_ywc)
	private TextView myorder_tv_ywc;
	/**
	 * Holds the selected tab. orderBarClick compares the tapped view against it, so tapping the
	 * tab that is already selected only restyles it and does not reload. It starts null, so the
	 * first tab tap always loads.
	 */
	private TextView tv_current;
	
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout ll_no_data;
	/**
	 * The itemClick attribute routes row taps to orderItem, and their positions index straight
	 * into data_orderlist.
	 */
	@ViewInject(id = R.id.myorder_lmlv_myorderlist, itemClick = "orderItem")
	private ListViewNoScroll myorder_lmlv_myorderlist;
	@ViewInject(id = R.id.pull_refresh_scrollview_productcollect)
	private PullToRefreshScrollView pull_refresh_scrollview_productcollect;

	/**
	 * Holds the rows currently shown. It is null before the first page arrives and after every
	 * clearing reload, and the pull-up listener uses that to decide whether to move the page
	 * forward. On page 1 it becomes the parsed list itself, and later pages are added into that
	 * same list object.
	 */
	private List<JsonMap<String, Object>> data_orderlist;

	private BaseAdapter adapter_orderlist;

	/**
	 * Sent as the Type request parameter; orderBarClick sets it from the tapped tab.
	 */
	private int type = 0;// 0:全部(默认值)、1:待付款、2:待评成、3:已完成

	/**
	 * The 1-based page index sent as PageIndex. It moves forward before a pull-up request and back
	 * when that request fails, so after a failure it again names the last page that loaded.
	 */
	private int currentPage = 1;
	
	private ProjectManagerAdapter.ItemFunctionClick itemFunctionClick = new ProjectManagerAdapter.ItemFunctionClick() {

		@Override
		public void itemClick(List<JsonMap<String, Object>> data, int position) {

		}
	};
	/**
	 * 上拉加载更多
	 */
	private MyLoadMoreListView.LoadMoreDataListener loadMoreDataListener = new MyLoadMoreListView.LoadMoreDataListener() {

		@Override
		public void loadMore() {
			getData_orderList(false);
		}
	};
	
	/**
	 * The tag for the list request. The callback compares both what and flag against this value.
	 */
	private final int what_getList = 1;
	
	public GetDataUtil.ICallBackResult callBackResult = new GetDataUtil.ICallBackResult() {
		
		@Override
		public void resultReturn(int what, Object flag, SingletEntity entity) {
			// 取消加载状态
			loadingToast.dismiss();
			// The pull indicator is ended for every reply, failures included, so the view can be
			// pulled again.
			pull_refresh_scrollview_productcollect.onRefreshComplete();
			// A what of 1 is handled as a server reply and -1 as a network failure. Any other
			// value only clears the indicators.
			if (what == what_getList) {
				// flag is read as the request tag. Only tag 1 (the order list) puts data into the
				// list.
				int dataFlag = (int) flag;
				// A code of "0" means success. Any other code ends the handling here, after a
				// toast.
				String code = entity.getCode();
				String msg = entity.getMsg();
				// 判断是否拿到数据
				if (!"0".equals(code)) {
					// A failed later page gives its number back, so the next pull asks for it again.
					if (currentPage > 1) --currentPage;
					toast.showToast(msg);
					return;
				}
				if (dataFlag == what_getList) {
					String infoJson = entity.getInfo();
					// Turns the info string into the list of row maps that then replaces or
					// extends data_orderlist.
					List<JsonMap<String, Object>> products = JsonParseHelper.getList_JsonMap(infoJson);
					setAdapter_ProductList(products);
				}
			} else if (what == -1) {
				// Example: pulling while page 1 is shown sets currentPage to 2. A network failure
				// sets it back to 1, so the next pull asks for page 2 again.
				if (currentPage > 1) --currentPage;
				toast.showToast(getString(R.string.neterror));
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		initActivityTitle(getResources().getString(R.string.title_activity_my_order), true);

		// Only pulling from the end is enabled, so the scroll view acts as a load-more trigger and
		// the pull-down handler stays empty.
		pull_refresh_scrollview_productcollect.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pull_refresh_scrollview_productcollect.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The page is advanced before the request is made, so the response for page 2 and
				// later is appended rather than replacing the list. Until a first page is held, the
				// pull asks for page 1 again.
				if (data_orderlist != null) ++currentPage;
				getData_orderList(false);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is fetched fresh from page 1 each time the activity comes to the foreground,
		// including the first start.
		currentPage = 1;
		getData_orderList(true);
	}

	/**
	 * 导航条(全部、待付款、待评论、已完成)点击事件，设置导航条点击效果
	 * 
	 * @param view
	 */
	public void orderBarClick(View view) {

		// All four tabs get the gray, black-text style first, and the switch then paints only the
		// tapped one red.
		myorder_tv_all.setBackgroundResource(R.drawable.layer_list_comment_bg_gray);
		myorder_tv_all.setTextColor(getResources().getColor(R.color.TextColorBlack));
		myorder_tv_dzf.setBackgroundResource(R.drawable.layer_list_comment_bg_gray);
		myorder_tv_dzf.setTextColor(getResources().getColor(R.color.TextColorBlack));
		myorder_tv_dcl.setBackgroundResource(R.drawable.layer_list_comment_bg_gray);
		myorder_tv_dcl.setTextColor(getResources().getColor(R.color.TextColorBlack));
		myorder_tv_ywc.setBackgroundResource(R.drawable.layer_list_comment_bg_gray);
		myorder_tv_ywc.setTextColor(getResources().getColor(R.color.TextColorBlack));
		switch (view.getId()) {
		case R.id.myorder_tv_all:
			// The list reloads only when the tab changes, so tapping the same tab again keeps the
			// pages already loaded.
			if (!view.equals(tv_current)) {
				tv_current = myorder_tv_all;
				type = 0;
				currentPage = 1;
				getData_orderList(true);
			}
			myorder_tv_all.setBackgroundResource(R.drawable.layer_list_comment_bg_red);
			myorder_tv_all.setTextColor(getResources().getColor(R.color.AppMainColor));
			break;
		case R.id.myorder_tv_dzf:
			if (!view.equals(tv_current)) {
				tv_current = myorder_tv_dzf;
				type = 1;
				currentPage = 1;
				getData_orderList(true);
			}
			myorder_tv_dzf.setBackgroundResource(R.drawable.layer_list_comment_bg_red);
			myorder_tv_dzf.setTextColor(getResources().getColor(R.color.AppMainColor));
			break;
		case R.id.myorder_tv_dcl:
			if (!view.equals(tv_current)) {
				tv_current = myorder_tv_dcl;
				type = 2;
				currentPage = 1;
				getData_orderList(true);
			}
			myorder_tv_dcl.setBackgroundResource(R.drawable.layer_list_comment_bg_red);
			myorder_tv_dcl.setTextColor(getResources().getColor(R.color.AppMainColor));
			break;
		case R.id.myorder_tv_ywc:
			if (!view.equals(tv_current)) {
				tv_current = myorder_tv_ywc;
				type = 3;
				currentPage = 1;
				getData_orderList(true);
			}
			myorder_tv_ywc.setBackgroundResource(R.drawable.layer_list_comment_bg_red);
			myorder_tv_ywc.setTextColor(getResources().getColor(R.color.AppMainColor));
			break;
		}
	}
	
	/**
	 * 订单列表某项的点击事件
	 * 
	 * @param view
	 */
	public void orderItem(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(MyOrderActivity.this, OrderDetailActivity.class);
		// position indexes data_orderlist, so that list must still hold the rows the adapter is
		// showing.
		intent.putExtra(ExtraKeys.Key_Msg1, data_orderlist.get(position).getStringNoNull("Id"));//主键
		intent.putExtra(ExtraKeys.Key_Msg2, data_orderlist.get(position).getStringNoNull("ServiceOrderNum"));//订单编号
		startActivity(intent);
	}

	/**
	 * 设置订单列表的adapter值
	 * 
	 * @param data_families
	 */
	private void setAdapter_ProductList(List<JsonMap<String, Object>> data_families) {
		// currentPage 1 means a fresh load. Example: after a tab switch that returns 0 rows, the
		// scroll view is hidden and ll_no_data is shown. With one or more rows, the reverse
		// happens.
		if (currentPage == 1) {
			if (data_families.size() <= 0) {
				pull_refresh_scrollview_productcollect.setVisibility(View.GONE);
				ll_no_data.setVisibility(View.VISIBLE);
			} else {
				pull_refresh_scrollview_productcollect.setVisibility(View.VISIBLE);
				ll_no_data.setVisibility(View.GONE);
			}
			myorder_lmlv_myorderlist.setAdapter(null);
			data_orderlist = data_families;
			// Maps each row's OrderStatusIdStr and ServiceProjectName keys onto the state and name
			// views of item_myorder_style, matching the two arrays by order.
			adapter_orderlist = new MyOrderAdapter(MyOrderActivity.this, data_orderlist, 
					R.layout.item_myorder_style,
					new String[] { "OrderStatusIdStr", "ServiceProjectName" }, 
					new int[] { R.id.myorder_tv_orderstate, R.id.myorder_product_tv_name },
					R.drawable.default__product_zheng);
			myorder_lmlv_myorderlist.setAdapter(adapter_orderlist);
		} else {
			// Later pages are added to the same list object the adapter holds, so
			// notifyDataSetChanged is enough to show them.
			data_orderlist.addAll(data_families);
			adapter_orderlist.notifyDataSetChanged();
		}
	}

	/**
	 * 获取订单列表
	 * 
	 * @param isLoading
	 */
	private void getData_orderList(boolean isLoading) {
		//获取数据
		loadingToast.show();//准备加在提示
		// A clearing load detaches the adapter and nulls the data. Until the first page arrives,
		// the pull-up listener does not move the page forward.
		if (isLoading) {
			myorder_lmlv_myorderlist.setAdapter(null);
			adapter_orderlist = null;
			data_orderlist = null;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		// The request names the vendor, the page number, a page size of 10 and the current type
		// filter.
		params.put(GetDataQueue.Params_key, GetDataConfing.Key_data);	
		params.put("VendorId", LoginUtil.getUserId(this));
		params.put("PageIndex", currentPage);
		params.put("PageSize", 10);
		params.put("Type", type);
		GetDataUtil getDataUtil = new GetDataUtil(callBackResult);
		// The tag passed last is what callBackResult later reads as flag.
		getDataUtil.doPostMap(GetDataConfing.Action_GetServiceOrdersList, GetDataConfing.Key_data, params, what_getList);//发送数据
	}

}
