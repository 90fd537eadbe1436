/*
 * Shows the vendor's settlement records ten per page. Page 1 loads as the screen opens, and each
 * pull up from the end appends the next page. A tap on a row's button opens a confirm dialog, and
 * confirming posts a status update for that row. One callback serves both requests and tells them
 * apart by request tag. A successful update resets to page 1 and reloads the whole list.
 * currentPage, data_List and adapter_List are shared by the pull handler, the loader and the
 * callback.
 */
package com.software.yangshengmall.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.software.yangshengmall.AymActivity;
import com.software.yangshengmall.R;
import com.software.yangshengmall.adapter.SettlementListAdapter;
import com.software.yangshengmall.util.getdata.GetDataConfing;
import com.software.yangshengmall.util.getdata.GetDataQueue;
import com.software.yangshengmall.util.getdata.LoginUtil;
import com.software.yangshengmall.view.ListViewNoScroll;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import so.shanku.utilslibrary.httputils.GetDataUtil;
import so.shanku.utilslibrary.httputils.SingletEntity;

public class SettlementListActiviry extends AymActivity {

	@ViewInject(id = R.id.settlement_sv_mydata)
	private PullToRefreshScrollView settlement_sv_mydata;
	
	@ViewInject(id = R.id.settlement_lmlv_mydata,itemClick="ItemClick")
	private ListViewNoScroll settlement_lmlv_mydata;
	
	@ViewInject(id=R.id.rl_nodata)
	private RelativeLayout rlNoData;
	
	private BaseAdapter adapter_List;
	
	/**
	 * Null until page 1 arrives; later pages are appended to it.
	 */
	private List<JsonMap<String, Object>> data_List;
	
	/**
	 * A single dialog, kept and reused across btnDialog calls.
	 */
	private Dialog dialog;
	
	private int currentPage=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settlement_list_activiry);
		initActivityTitle(R.string.title_activity_settlement_list_activiry, true);
		// Page 1 is requested as soon as the layout is set, so the list fills without a pull.
		getData_prductList(true);
		
		// Only pulling up from the end is enabled, which is why the pull-down handler is empty.
		settlement_sv_mydata.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		settlement_sv_mydata.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// 下一页
				// Until a first page is held, the pull asks for page 1 again.
				if (data_List != null) currentPage++;
				getData_prductList(false);
			}
		});
	}
	
	private final int what_getList = 0x01;

	/**
	 * back is sent as Status and mid as Id. The what_commit tag makes the callback reload the list
	 * when the update succeeds.
	 */
	public void btnFunction(int back,String mid){
		
		Map<String,Object> paras = new HashMap<String,Object>();
		paras.put(GetDataQueue.Params_key, GetDataConfing.Key_data);
		paras.put("Id", mid);
		paras.put("Status", back);
		new GetDataUtil(callBackResult).doPostMap(GetDataConfing.Action_UpdShopSettleAmount, GetDataConfing.Key_data, paras, what_commit);
	}
	
	/**
	 * 获取列表
	 * @param resetData 重置数据
	 */
	private void getData_prductList(boolean resetData) 
	{
		loadingToast.show();
		// A reset clears the adapter and the data so the reply builds a fresh list.
		if(resetData){
			// 重置数据
			settlement_lmlv_mydata.setAdapter(null);
			adapter_List = null;
			data_List = null;
		}
		// 设置列表地址
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("PageIndex", currentPage);			// 当前页码
		paras.put("PageSize", 10);
		paras.put("VendorId",LoginUtil.getUserId(this));
		new GetDataUtil(callBackResult).doPostMap(GetDataConfing.Action_GetShopSettleAmountList,GetDataConfing.Key_data, paras, what_getList);
	}
	
	/** 设置适配器 */
	private void setAdapter_ProductList(List<JsonMap<String, Object>> data) {
		// Page 1 replaces the data and builds a new adapter, switching to the no-data view when
		// the page is empty. Later pages are appended, for example 10 rows plus 10 giving 20, and
		// the same adapter is told to redraw.
		if (currentPage == 1) {
			if (data.size() <= 0) {
				settlement_sv_mydata.setVisibility(View.GONE);
				rlNoData.setVisibility(View.VISIBLE);
			} else {
				settlement_sv_mydata.setVisibility(View.VISIBLE);
				rlNoData.setVisibility(View.GONE);
			}
			// 列表适配器
			settlement_lmlv_mydata.setAdapter(null);
			data_List = data;
			adapter_List = new SettlementListAdapter(SettlementListActiviry.this, data_List, R.layout.item_settlement_list,new String[] { "ApplyTimeStr", "SettleAmount","ApplyStatusStr" },new int[] { R.id.tv_settlment_time, R.id.tv_settlment_money, R.id.tv_settlment_statue },R.drawable.default__product_zheng,itemUpClick);
			settlement_lmlv_mydata.setAdapter(adapter_List);
		} else {
			// 增加数据并刷新
			data_List.addAll(data);
			adapter_List.notifyDataSetChanged();
		}
	}

	private SettlementListAdapter.ItemUpClick itemUpClick=new SettlementListAdapter.ItemUpClick() {
		
		@Override
		public void upClick(View v, List<JsonMap<String, Object>> data, int Position) {
			// Every row's button asks for status 1 for that row's "id" value, after the user
			// confirms.
			btnDialog(1,data.get(Position).getStringNoNull("id"));
		}
	};

	/**
	 * Tag for the update request; list loads carry what_getList instead.
	 */
	private final int what_commit = 0x02;

	/** 获取数据监听 */
	public GetDataUtil.ICallBackResult callBackResult = new GetDataUtil.ICallBackResult() {

		@Override
		public void resultReturn(int requestType, Object result,
				SingletEntity appEntity) 
		{
			// The loading toast is dismissed on every reply.
			loadingToast.dismiss();
			if (requestType == 1)
			{
				int what = (Integer) result;
				String code = appEntity.getCode();
				String msg = appEntity.getMsg();
				
				// The pull animation ends on every reply, so a new pull can start.
				settlement_sv_mydata.onRefreshComplete();
				// 非0为失败
				if (!("0".equals(code)))
				{
					// A failed later page gives its number back, so the next pull asks for it again.
					if (what == what_getList && currentPage > 1) currentPage--;
					toast.showToast(msg);
					return;
				}
				if (what == what_getList)
				{
					// 设置列表
					List<JsonMap<String, Object>> data = JsonParseHelper.getList_JsonMap(appEntity.getInfo());
					setAdapter_ProductList(data);
				}else if (what == what_commit)
				{
					// After a successful update the list restarts from page 1, so the row shows
					// its new status.
					toast.showToast(msg);
					currentPage=1;
					getData_prductList(true);
				}
			} else if (requestType == -1) 
			{
				// On requestType -1 the pull ends, and a later list page gives its number back
				// before the network-error toast.
				settlement_sv_mydata.onRefreshComplete();
				if ((Integer) result == what_getList && currentPage > 1) currentPage--;
				toast.showToast(getString(R.string.neterror));
			} 
			
		}
	};
	
	public void btnDialog(final int back,final String mid)  {
		// The dialog is created once. Each later call reuses it but inflates and sets a fresh
		// content view.
		if (dialog == null) {
			dialog = new Dialog(this, R.style.MyDialogStyle);// 创建自定义样式dialog
		}
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		View view = LayoutInflater.from(SettlementListActiviry.this).inflate(
				R.layout.layout_dialog_is_back, null);
		TextView content = (TextView) view.findViewById(R.id.total_text);
		content.setText(getString(R.string.settlement_apply));
		TextView cancle = (TextView) view.findViewById(R.id.exit_cancel);
		TextView sure = (TextView) view.findViewById(R.id.exit_sure);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog is 80% of the display width; a 1080-pixel-wide display gives 864.
		lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8); // 宽度
		dialogWindow.setAttributes(lp);
		cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.cancel();
					}
				});
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The update is posted first and then the dialog closes. Its outcome arrives
				// through the callback.
				btnFunction(back, mid);
				dialog.cancel();
			}
		});
		// Showing is skipped if the dialog is already up.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
}
