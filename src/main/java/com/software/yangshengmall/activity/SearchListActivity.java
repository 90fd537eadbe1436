/*
 * Lists the vendor's service projects that match a search key, ten per page. A search from the
 * keyboard resets to page 1 and rebuilds the list, and pulling up from the end fetches the next
 * page and appends it. Every request goes through one shared callback, which tells list loads from
 * status changes by the request tag each one carries. A tap on a row's function button posts that
 * row's status change, and a success reloads the list from page 1. A tap on the row itself opens
 * its detail screen.
 */
package com.software.yangshengmall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.software.yangshengmall.MyActivity;
import com.software.yangshengmall.R;
import com.software.yangshengmall.adapter.SearchListAdapter;
import com.software.yangshengmall.util.ExtraKeys;
import com.software.yangshengmall.util.getdata.GetDataConfing;
import com.software.yangshengmall.util.getdata.LoginUtil;
import com.software.yangshengmall.view.ListViewNoScroll;
import com.software.yangshengmall.view.MyLoadMoreListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import so.shanku.utilslibrary.httputils.GetDataUtil;
import so.shanku.utilslibrary.httputils.SingletEntity;

public class SearchListActivity extends MyActivity {

	/**
	 * Taps on rows reach ItemClick through the injected itemClick name.
	 */
	@ViewInject(id = R.id.myorder_lmlv_myorderlist, itemClick = "ItemClick")
	private ListViewNoScroll myorder_lmlv_myorderlist;

	@ViewInject(id = R.id.s_o_a_o_l_lmlv_myorderlist)
	private PullToRefreshScrollView pull_refresh_scrollview_productcollect;

	@ViewInject(id = R.id.s_o_a_o_l_data)
	private LinearLayout s_o_a_o_l_data;

	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout ll_no_data;

	@ViewInject(id = R.id.search_product)
	private EditText etSearchProduct;

	private BaseAdapter adapter_orderlist;

	/**
	 * Rows shown so far. It is null until a first page arrives, and later pages are appended to
	 * it, so the pull-up handler reads null as "no page held yet".
	 */
	private List<JsonMap<String, Object>> data_orderlist;

	/**
	 * 1-based page sent as PageIndex. It is the page being requested, or the last one received.
	 */
	private int currentPage=1;

	/**
	 * Tags passed to doPostMap. The callback gets its tag back as result and branches on it.
	 */
	private final int what_getList = 0x01;

	private final int what_changeState = 0x02;
	
	private String searchkey;
	
	@ViewInject(id = R.id.btn_back, click = "goBack")
	ImageView btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_list);
		etSearchProduct.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            // Only the keyboard's search action starts a search. Other actions return false so
	            // their default handling goes on.
	            if(actionId == EditorInfo.IME_ACTION_SEARCH)
	            {
	                ((InputMethodManager) etSearchProduct.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	                String key=etSearchProduct.getText().toString().trim();
	                searchkey=key;
	                // A new key starts from page 1, so the reply replaces the list rather than
	                // being appended to it.
	                currentPage = 1;
	                goSearch();
	                return true;
	            }
	            return false;
	        }
	    });
		// Only pulling up from the end is enabled, which is why the pull-down handler below is
		// empty.
		pull_refresh_scrollview_productcollect
				.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pull_refresh_scrollview_productcollect
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// The page is advanced before the request, once a first page is held; a
						// failed load gives it back in the callback, so the next pull asks again.
						if (data_orderlist != null) currentPage++;
						getList(false);
					}
				});
	}
	
	public void goSearch(){
		getList(true);
	}

	/**
	 * The position indexes data_orderlist directly, and that row's Id goes to
	 * PackageDetailActivity as Key_Msg1.
	 */
	public void ItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 条目点击事件
		Intent intent = new Intent(SearchListActivity.this,PackageDetailActivity.class);
		intent.putExtra(ExtraKeys.Key_Msg1, data_orderlist.get(position).getStringNoNull("Id"));
		startActivity(intent);
	}

	private void getList(boolean resetData) {
		loadingToast.show();
		// A reset drops the adapter and the data so that setAdapter_ProductList builds a fresh
		// list instead of adding to the old one.
		if(resetData){
			myorder_lmlv_myorderlist.setAdapter(null);
			adapter_orderlist = null;
			data_orderlist = null;
		}
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("VendorId", LoginUtil.getUserId(this));
		paras.put("PageIndex", currentPage);
		// The page size of 10 sets how many rows each pull adds. Search carries the last key
		// submitted.
		paras.put("PageSize", 10);
		paras.put("Status", "");
		paras.put("PStatus", "");
		paras.put("Search", searchkey);
		new GetDataUtil(callBackResult).doPostMap(
				GetDataConfing.Action_GetServiceProjectList, GetDataConfing.Key_data, paras,
				what_getList);
	}

	private void setAdapter_ProductList(List<JsonMap<String, Object>> data) {
		// Page 1 replaces the data and builds a new adapter, showing the no-data view when the
		// page is empty. Any later page is appended. For example, page 1 brings 10 rows; a pull
		// makes currentPage 2, and 10 more rows make 20, shown through notifyDataSetChanged on the
		// same list object.
		if (currentPage == 1) {
			if (data.size() <= 0) {
				pull_refresh_scrollview_productcollect
						.setVisibility(View.GONE);
				ll_no_data.setVisibility(View.VISIBLE);
			} else {
				pull_refresh_scrollview_productcollect
						.setVisibility(View.VISIBLE);
				ll_no_data.setVisibility(View.GONE);
			}
			data_orderlist = data;
			myorder_lmlv_myorderlist.setAdapter(null);
			adapter_orderlist = new SearchListAdapter(SearchListActivity.this,
					data_orderlist, R.layout.item_projectmanager_style,
					new String[] { "ProjectName" },
					new int[] { R.id.projectmanager_tv_name },
					R.drawable.default__product_zheng, itemFunctionClick);
			myorder_lmlv_myorderlist.setAdapter(adapter_orderlist);
		} else {
			// Appending needs data_orderlist to be set. That holds because currentPage only moves
			// past 1 once a page is held.
			data_orderlist.addAll(data);
			adapter_orderlist.notifyDataSetChanged();
		}
	}

	public GetDataUtil.ICallBackResult callBackResult = new GetDataUtil.ICallBackResult() {

		@Override
		public void resultReturn(int requestType, Object result,
				SingletEntity appEntity) {
			// The loading toast is dismissed on every reply, whether it succeeded or not.
			loadingToast.dismiss();
			if (requestType == 1) {
				int what = (Integer) result;

				String code = appEntity.getCode();
				String msg = appEntity.getMsg();

				// The pull animation ends whatever the result, so the next pull can start.
				pull_refresh_scrollview_productcollect.onRefreshComplete();
				// A failed reply stops here unless it is a list load of page 1, which goes on to
				// parse the reply and rebuild the list. A failed later page steps its number back,
				// for example from 3 to 2, so the next pull asks for 3 again.
				if (!("0".equals(code)) && !(what == what_getList && currentPage == 1)) {
					if (what == what_getList) currentPage--;
					toast.showToast(msg);
					return;
				}

				if (what == what_getList) {

					List<JsonMap<String, Object>> data = JsonParseHelper
							.getList_JsonMap(appEntity.getInfo());
					setAdapter_ProductList(data);
				} else if (what == what_changeState) {
					toast.showToast(msg);
					currentPage = 1;
					getList(true);
				}

			} else if (requestType == -1) {
				pull_refresh_scrollview_productcollect.onRefreshComplete();
				if ((Integer) result == what_getList && currentPage > 1) currentPage--;
				toast.showToast(getString(R.string.neterror));
			}
		}
	};
	
	/**
	 * Function-button taps from the adapter send the tapped row's Id and current Status to
	 * changeState.
	 */
	private SearchListAdapter.ItemFunctionClick itemFunctionClick=new SearchListAdapter.ItemFunctionClick(){

		@Override
		public void itemClick(List<JsonMap<String, Object>> data,
				int Position) {
			changeState(data.get(Position).getStringNoNull("Id"),data.get(Position).getStringNoNull("Status"));
		}
	};
	
	/**
	 * The request is tagged what_changeState, so the callback reloads the list once it succeeds.
	 */
	private void changeState(String mid,String state) {
		loadingToast.show();
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("Id", mid);
		paras.put("Status",state);
		new GetDataUtil(callBackResult).doPostMap(
				GetDataConfing.Action_UpdServiceProject, GetDataConfing.Key_data, paras,
				what_changeState);
	}
	
	private MyLoadMoreListView.LoadMoreDataListener loadMoreDataListener = new MyLoadMoreListView.LoadMoreDataListener() {

		@Override
		public void loadMore() {
			getList(false);
		}
	};
	/**
	 * Bound to btn_back's click by name; it closes the screen.
	 */
	public void goBack(View v){
		finish();
	}
	
}
