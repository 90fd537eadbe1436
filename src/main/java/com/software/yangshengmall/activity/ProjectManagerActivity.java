/*
 * Shows the logged-in vendor's service projects in a paged list, filtered by three tabs, and lets
 * the user change a project's status after confirming in a dialog. Tab taps, the load-more
 * listener and the adapter's item button all end in either getList or changeState. Both post
 * through GetDataUtil to the shared callBackResult, which tells the replies apart by their
 * what-code. A list reply goes to setAdapter_ProductList, which builds a new adapter when the list
 * reports page 0 and appends otherwise. A status-change reply shows the server message and reloads
 * the list with refresh.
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
import android.widget.TextView;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.software.yangshengmall.AymActivity;
import com.software.yangshengmall.R;
import com.software.yangshengmall.adapter.ProjectManagerAdapter;
import com.software.yangshengmall.util.ExtraKeys;
import com.software.yangshengmall.util.getdata.GetDataConfing;
import com.software.yangshengmall.util.getdata.LoginUtil;
import com.software.yangshengmall.view.MyLoadMoreListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import so.shanku.utilslibrary.httputils.GetDataUtil;
import so.shanku.utilslibrary.httputils.SingletEntity;

public class ProjectManagerActivity extends AymActivity {
	@ViewInject(id = R.id.s_o_a_o_l_data)
	private LinearLayout s_o_a_o_l_data;
	@ViewInject(click = "orderBarClick", id = R.id.project_manager_up)
	private TextView project_manager_up;
	@ViewInject(click = "orderBarClick", id = R.id.project_manager_down)
	private TextView project_manager_down;
	@ViewInject(click = "orderBarClick", id = R.id.project_manager_illegal)
	private TextView project_manager_illegal;

	@ViewInject(click = "orderBarClickSearch", id = R.id.project_manager_search)
	private TextView project_manager_search;

	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout ll_no_data;
	@ViewInject(id = R.id.s_o_a_o_l_lmlv_myorderlist, itemClick = "ItemClick")
	private MyLoadMoreListView lmlv_myorderList;
	/**
	 * Backs the adapter: getList(true) sets it to null, the first page's reply replaces it, and
	 * later pages are appended to it.
	 */
	private List<JsonMap<String, Object>> data_orderlist;
	private BaseAdapter adapter_orderlist;
	/**
	 * The tab whose filter is loaded; it starts null, so the first tap on any tab reloads, even
	 * the up tab whose filter onCreate already used.
	 */
	private TextView tv_current;
	/**
	 * Status "2" with an empty PStatus is the up tab's filter, so the first load in onCreate
	 * matches that tab.
	 */
	private String status = "2";// 查询的状态
	private String PStatus = "";// 查询的状态
	private Dialog dialog;

	/**
	 * Called by the adapter for a row's function button: reads that row's Id and Status and opens
	 * the confirm dialog, and changeState later sends that Status unchanged.
	 */
	private ProjectManagerAdapter.ItemFunctionClick itemFunctionClick = new ProjectManagerAdapter.ItemFunctionClick() {
		@Override
		public void itemClick(List<JsonMap<String, Object>> data, int position) {
			String Id = data.get(position).getStringNoNull("Id");
			String Status = data.get(position).getStringNoNull("Status");
			productChangeState(Id, Status);
		}
	};

	/**
	 * The what-codes tag each request so the shared callback can route its reply.
	 */
	private final int what_getList = 1;
	private final int what_changeState = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_manager);
		initActivityTitle(
				getResources().getString(R.string.title_activity_project_manager),
				true);
		lmlv_myorderList.setAutoLoadMore(true);
		lmlv_myorderList.openAutoCorrectCurrentPage(10);
		// Each load-more call asks for the next page without refresh, so setAdapter_ProductList
		// appends the results.
		lmlv_myorderList.setLoadMoreDataListener(loadMoreDataListener);
		getList(true);

	}

	public void ItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(ProjectManagerActivity.this,
				PackageDetailActivity.class);
		// The detail screen reads the project Id from Key_Msg1; position indexes data_orderlist
		// directly.
		it.putExtra(ExtraKeys.Key_Msg1, data_orderlist.get(position).getStringNoNull("Id"));
		startActivity(it);
	}
	public void orderBarClickSearch(View v) {
		Intent it = new Intent(ProjectManagerActivity.this,SearchListActivity.class);
		startActivity(it);

	}

	/**
	 * Every tab, including search, is reset to gray and black text first, and then only the tapped
	 * tab is highlighted. The filter changes and the list reloads only when the tapped tab differs
	 * from tv_current, so tapping the active tab just highlights it again.
	 */
	public void orderBarClick(View v) {
		project_manager_up.setBackgroundResource(R.drawable.layer_list_comment_bg_gray);
		project_manager_up.setTextColor(getResources().getColor(R.color.TextColorBlack));
		project_manager_down.setBackgroundResource(R.drawable.layer_list_comment_bg_gray);
		project_manager_down.setTextColor(getResources().getColor(R.color.TextColorBlack));
		project_manager_illegal.setBackgroundResource(R.drawable.layer_list_comment_bg_gray);
		project_manager_illegal.setTextColor(getResources().getColor(R.color.TextColorBlack));
		project_manager_search.setBackgroundResource(R.drawable.layer_list_comment_bg_gray);
		project_manager_search.setTextColor(getResources().getColor(R.color.TextColorBlack));
		switch (v.getId()) {
		case R.id.project_manager_up:
			if (!v.equals(tv_current)) {
				tv_current = project_manager_up;
				status = "2";
				PStatus = "";
				getList(true);
			}
			project_manager_up.setBackgroundResource(R.drawable.layer_list_comment_bg_red);
			project_manager_up.setTextColor(getResources().getColor(
					R.color.AppMainColor));
			break;
		case R.id.project_manager_down:
			if (!v.equals(tv_current)) {
				tv_current = project_manager_down;
				// The down tab sends Status "1"; the illegal tab below sends an empty Status with
				// PStatus "2".
				status = "1";
				PStatus = "";
				getList(true);
			}
			project_manager_down.setBackgroundResource(R.drawable.layer_list_comment_bg_red);
			project_manager_down.setTextColor(getResources().getColor(
					R.color.AppMainColor));
			break;
		case R.id.project_manager_illegal:
			if (!v.equals(tv_current)) {
				tv_current = project_manager_illegal;
				status = "";
				PStatus = "2";
				getList(true);
			}
			project_manager_illegal.setBackgroundResource(R.drawable.layer_list_comment_bg_red);
			project_manager_illegal.setTextColor(getResources().getColor(
					R.color.AppMainColor));
			break;
		}

	}

	private void setAdapter_ProductList(List<JsonMap<String, Object>> data_list) {
		// Page 0 is the first page after a refresh: the empty-data layout is shown instead of the
		// list when nothing came back, and a fresh adapter binds each row's ProjectName to the
		// name text view.
		if (lmlv_myorderList.getCurrentPage() == 0) {
			if (data_list.size() <= 0) {
				lmlv_myorderList.setVisibility(View.GONE);
				ll_no_data.setVisibility(View.VISIBLE);
			} else {
				lmlv_myorderList.setVisibility(View.VISIBLE);
				ll_no_data.setVisibility(View.GONE);
			}
			// The old adapter is detached before the backing list is swapped.
			lmlv_myorderList.setAdapter(null);
			// 重新获取数据列表
			data_orderlist = data_list;
			adapter_orderlist = new ProjectManagerAdapter(this,
					data_orderlist,
					R.layout.item_projectmanager_style,new String[] {"ProjectName" },
					new int[] { R.id.projectmanager_tv_name },
					R.drawable.default__product_zheng,itemFunctionClick);
			lmlv_myorderList.setAdapter(adapter_orderlist);
		} else {
			data_orderlist.addAll(data_list);
			adapter_orderlist.notifyDataSetChanged();
		}
	}

	/**
	 * The dialog object is reused, but its content view is inflated again on each call, so the
	 * button listeners always capture the current Id and Status.
	 */
	public void productChangeState(String Id, String Status) {
		if (dialog == null) {
			dialog = new Dialog(ProjectManagerActivity.this,
					R.style.MyDialogStyle);
		}
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);

		View view = LayoutInflater.from(ProjectManagerActivity.this).inflate(
				R.layout.layout_dialog_is_back, null);

		TextView total_text = (TextView) view.findViewById(R.id.total_text);
		total_text.setText(getString(R.string.whether_or_not_change_product));
		TextView exit_cancel = (TextView) view.findViewById(R.id.exit_cancel);
		TextView exit_sure = (TextView) view.findViewById(R.id.exit_sure);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		double width = getWindowManager().getDefaultDisplay().getWidth();
		// The dialog takes 80% of the display width, e.g. 1080 px gives 864 px.
		lp.width = (int) (width * 0.8);
		dialogWindow.setAttributes(lp);

		exit_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		exit_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is sent first, and only then is the dialog closed.
				changeState(Id,Status);
				dialog.cancel();// 取消
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	private MyLoadMoreListView.LoadMoreDataListener loadMoreDataListener = new MyLoadMoreListView.LoadMoreDataListener() {
		@Override
		public void loadMore() {
			getList(false);
		}
	};
	/**
	 * With refresh, the adapter and data are cleared before the request. PageIndex and PageSize
	 * come from the list view, and Search is always sent empty.
	 */
	private void getList(boolean refresh) {
		loadingToast.show();
		if (refresh) {
			lmlv_myorderList.setAdapter(null);
			adapter_orderlist = null;
			data_orderlist = null;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("VendorId",LoginUtil.getUserId(ProjectManagerActivity.this));
		map.put("PageIndex",lmlv_myorderList.getNextPage());
		map.put("PageSize",lmlv_myorderList.getPageSize());
		map.put("Status",status);
		map.put("PStatus",PStatus);
		map.put("Search", "");
		new GetDataUtil(callBackResult).doPostMap(GetDataConfing.Action_GetServiceProjectList, GetDataConfing.Key_data, map, what_getList);
	}
	private void changeState(String Id,String Status) {
		loadingToast.show();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("Id",Id);
		map.put("Status",Status);
		new GetDataUtil(callBackResult).doPostMap(GetDataConfing.Action_UpdServiceProject, GetDataConfing.Key_data, map, what_changeState);
	}
	public GetDataUtil.ICallBackResult callBackResult = new GetDataUtil.ICallBackResult() {
		@Override
		public void resultReturn(int resultType, Object whatCode,SingletEntity singletEntity) {
			// The loading toast is dismissed for every reply, network errors included.
			loadingToast.dismiss();
			// resultType 1 is a reply and -1 a network error; any other value is ignored.
			if (resultType == 1) {
				Integer what = (Integer) whatCode;
				String code = singletEntity.getCode();// 返回的code码
				String msg = singletEntity.getMsg();
				// A non-zero code stops only the status-change reply; a list reply is parsed and
				// passed to setAdapter_ProductList whatever its code.
				if (!"0".equals(code) && what != what_getList) {
					toast.showToast(msg);
					return;
				}
				if (what == what_getList) {
					List<JsonMap<String, Object>> data_list = JsonParseHelper.getList_JsonMap(singletEntity.getInfo());
					setAdapter_ProductList(data_list);
				} else if (what == what_changeState) {
					toast.showToast(msg);
					// After a status change, the list reloads with refresh so the row shows its
					// new state.
					getList(true);
				}
			} else if (resultType == -1) {
				// 网络错误
				toast.showToast(getString(R.string.neterror));
			}
		}
	};
}
