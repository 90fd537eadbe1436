/*
 * Shows one technician's details. The id passed in the intent is posted once on create, and the
 * first record in the reply fills the header views and a grid of that technician's service
 * projects. Tapping a project opens its detail screen. A failure code or a network error only
 * shows a toast and leaves the views as laid out.
 */
package com.software.yangshengmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.software.yangshengmall.AymActivity;
import com.software.yangshengmall.R;
import com.software.yangshengmall.adapter.ProjectAdapter;
import com.software.yangshengmall.util.ExtraKeys;
import com.software.yangshengmall.util.getdata.GetDataConfing;
import com.software.yangshengmall.view.GridViewNoScroll;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import so.shanku.utilslibrary.httputils.GetDataUtil;
import so.shanku.utilslibrary.httputils.SingletEntity;

public class TechnicianDeatailActivity extends AymActivity {
	@ViewInject(id=R.id.sv_technician_detail)
	private ScrollView sv_technician_detail;
	
	@ViewInject(id=R.id.technician_iv_pic)
	private ImageView technician_iv_pic;
	
	@ViewInject(id=R.id.technician_tv_name)
	private TextView technician_tv_name;
	
	@ViewInject(id=R.id.technician_tv_job)
	private TextView technician_tv_job;
	
	@ViewInject(id=R.id.technician_tv_state)
	private TextView technician_tv_state;
	
	@ViewInject(id=R.id.technician_tv_good_at)
	private TextView technician_tv_good_at;
	
	@ViewInject(id=R.id.technician_tv_desc)
	private TextView technician_tv_desc;
	
	/**
	 * Project grid; taps reach ItemClick by name.
	 */
	@ViewInject(id=R.id.gv_project,itemClick="ItemClick")
	private GridViewNoScroll technicianlist_lmlv_mydata;

	private BaseAdapter adapter_List;
	
	private List<JsonMap<String, Object>> data_List;
	
	/**
	 * Set from the Key_Msg1 extra in onCreate and sent as Id.
	 */
	private String technicianId="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_technician_deatail);
		initActivityTitle(R.string.title_activity_technician_deatail, true);
		// The scroll view starts at the top.
		sv_technician_detail.smoothScrollTo(0, 0);
		technicianId=this.getIntent().getStringExtra(ExtraKeys.Key_Msg1);
		getInfo();
		
	}
	
	public void setInfo(JsonMap<String, Object> map){
		// The photo is requested only when its URL is non-empty. The memory cache is skipped for
		// both reading and storing, so each opening fetches the image again. The placeholder
		// drawable shows while loading and on error.
		if(!TextUtils.isEmpty(map.getStringNoNull("TechnicianPhoto"))){
			Picasso.with(this).load(map.getStringNoNull("TechnicianPhoto"))
					.placeholder(R.drawable.default__product_zheng)
					.error(R.drawable.default__product_zheng)
					.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).priority(Picasso.Priority.HIGH).into(technician_iv_pic);
		}
		
		technician_tv_name.setText(map.getStringNoNull("TchnicianName"));
		// The job line joins title and years; a title of Therapist with 5 years gives
		// "Therapist|5年".
		technician_tv_job.setText(map.getStringNoNull("TechnicianTitle")+"|"+map.getStringNoNull("WorkingYear")+"年");
		
		// Status 1, 2 or 3 picks the state string. Any other value leaves the text as laid out.
		if(map.getInt("Status")==1){
			technician_tv_state.setText(getResources().getString(R.string.technician_tv_stateing));
		}else if(map.getInt("Status")==2){
			technician_tv_state.setText(getResources().getString(R.string.technician_tv_stateend));
		}else if(map.getInt("Status")==3){
			technician_tv_state.setText(getResources().getString(R.string.technician_tv_statefinish));
		}
		
		technician_tv_good_at.setText(map.getStringNoNull("Specialize"));
		technician_tv_desc.setText(map.getStringNoNull("Describe"));
		
	}
	/** 设置适配器 */
	private void setAdapter_ProductList(List<JsonMap<String, Object>> data) {
		// data_List is kept so that ItemClick can read the tapped row.
		data_List = data;
		adapter_List = new ProjectAdapter(TechnicianDeatailActivity.this, data_List, R.layout.item_project_view,new String[] { "ProjectName" },new int[] { R.id.technician_tv_project },R.drawable.default__product_zheng);
		technicianlist_lmlv_mydata.setAdapter(adapter_List);
	}
	
	public void ItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 条目点击事件
		Intent intent = new Intent(TechnicianDeatailActivity.this,PackageDetailActivity.class);
		// The project's ServiceProjectId is passed on, not the row's own Id.
		intent.putExtra(ExtraKeys.Key_Msg1, data_List.get(position).getStringNoNull("ServiceProjectId"));
		startActivity(intent);
	}
	
	private final int what_getInfo = 0x01;
	
	private void getInfo() {
		loadingToast.show();
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("Id", technicianId);
		// Tagged what_getInfo, which the callback checks before parsing.
		new GetDataUtil(callBackResult).doPostMap(GetDataConfing.Action_GetTechnicianDetail, GetDataConfing.Key_data, paras, what_getInfo);
	}
	
	public GetDataUtil.ICallBackResult callBackResult = new GetDataUtil.ICallBackResult() {

		@Override
		public void resultReturn(int requestType, Object result, SingletEntity appEntity) {
			loadingToast.dismiss();
			if (requestType == 1)
			{
				int what = (Integer) result;
				String code = appEntity.getCode();
				String msg = appEntity.getMsg();
				
				
				// 非0为失败
				if (!("0".equals(code)))
				{
					toast.showToast(msg);
					return;
				}
				if (what == what_getInfo)
				{
					List<JsonMap<String, Object>> data = JsonParseHelper.getList_JsonMap(appEntity.getInfo());
					// Only the first record is used. A null or empty list leaves the screen
					// unfilled. The grid is filled before the header.
					if(data!=null&&data.size()>0){
						JsonMap<String, Object> map=data.get(0);
						List<JsonMap<String, Object>> data_project=map.getList_JsonMap("ServiceProject");
						setAdapter_ProductList(data_project);
						setInfo(map);
					}
					
				}
			} else if (requestType == -1) 
			{
				// A network error only shows a toast; nothing is retried.
				toast.showToast(getString(R.string.neterror));
			}
			
		}
	};
}
