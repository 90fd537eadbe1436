/*
 * Builds a fixed nine-entry function grid, each entry pairing a string-resource label with a
 * drawable icon, and opens the matching screen when an entry is tapped. initOftenBottomFunView
 * creates the entries in index order and the click listener dispatches on the same positions, so
 * the switch cases and the if chain must stay aligned when an entry is added, removed or moved.
 */
package com.software.yangshengmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import aym.util.json.JsonMap;

import com.software.yangshengmall.AymActivity;
import com.software.yangshengmall.R;
import com.software.yangshengmall.adapter.UserFunctionGVAdapter;
import com.software.yangshengmall.util.ExtraKeys;
import com.software.yangshengmall.view.GridViewNoScroll;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class ProductActivity extends AymActivity {
	@ViewInject(id = R.id.myuser_item_myoften)
	private GridViewNoScroll myuser_item_myoften;

	private UserFunctionGVAdapter oftenFunctionGVAdapter;

	/**
	 * Each entry is a JsonMap holding "FunctionName" and "ResId"; the list is handed as-is to
	 * UserFunctionGVAdapter.
	 */
	private List<JsonMap<String, Object>> oftenItemData;

	/**
	 * 我的常用
	 */
	private void initOftenBottomFunView() {
		oftenItemData = new ArrayList<JsonMap<String, Object>>();
		// Indexes 0 to 8 each hit exactly one case, so every entry gets both keys and the grid
		// always holds nine items.
		for (int i = 0; i < 9; i++) {
			JsonMap<String, Object> map = new JsonMap<String, Object>();
			switch (i) {
			case 0:
				map.put("FunctionName", getResources().getString(R.string.job_tv_xmgl));
				map.put("ResId", R.drawable.xmgl);
				break;
			case 1:
				map.put("FunctionName", getResources().getString(R.string.job_tv_jsgl));
				map.put("ResId", R.drawable.jsgl);
				break;
			case 2:
				map.put("FunctionName", getResources().getString(R.string.job_tv_yydgl));
				map.put("ResId", R.drawable.yygl);
				break;
			case 3:
				map.put("FunctionName", getResources().getString(R.string.job_tv_jrdfw));
				map.put("ResId",R.drawable.jrdyy);
				break;
			case 4:
				map.put("FunctionName", getResources().getString(R.string.job_tv_mrdfw));
				map.put("ResId", R.drawable.mrdyy);
				break;
			case 5:
				map.put("FunctionName", getResources().getString(R.string.job_tv_zrdfw));
				map.put("ResId", R.drawable.zrdyy);
				break;
			case 6:
				map.put("FunctionName", getResources().getString(R.string.job_tv_ddgl));
				map.put("ResId", R.drawable.ddgl);
				break;
			case 7:
				map.put("FunctionName", getResources().getString(R.string.job_tv_hxyydd));
				map.put("ResId", R.drawable.hxyydd);
				break;
			case 8:
				map.put("FunctionName", getResources().getString(R.string.job_tv_jszx));
				map.put("ResId", R.drawable.jszx);
				break;

			default:
				break;
			}
			oftenItemData.add(map);
		}

		oftenFunctionGVAdapter = new UserFunctionGVAdapter(
				ProductActivity.this, oftenItemData,
				R.layout.item_job_style, new String[] {}, new int[] { }, 0);
		myuser_item_myoften.setAdapter(oftenFunctionGVAdapter);
		myuser_item_myoften.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Each branch replaces this empty Intent before starting it; a position outside 0
				// to 8 starts nothing.
				Intent intent = new Intent();
                if(position==0){ //项目管理
                    intent=new Intent(ProductActivity.this,ProjectManagerActivity.class);
                    startActivity(intent);
                }else if(position==1){ //技师管理
                    intent=new Intent(ProductActivity.this,TechnicianManagerActivity.class);
                    startActivity(intent);
                }else if(position==2){ //我的预约
                    intent=new Intent(ProductActivity.this,MyReservationformActivity.class);
                    intent.putExtra(ExtraKeys.Key_Msg1,1);
                    startActivity(intent);
                }else if(position==3){ //今日待服务
                    intent=new Intent(ProductActivity.this,MyReservationformActivity.class);
                    intent.putExtra(ExtraKeys.Key_Msg1,4);
                    startActivity(intent);
                }else if(position==4){ //明日待服务
                    intent=new Intent(ProductActivity.this,MyReservationformActivity.class);
                    intent.putExtra(ExtraKeys.Key_Msg1,5);
                    startActivity(intent);
                }else if(position==5){ //昨日待服务
                    intent=new Intent(ProductActivity.this,MyReservationformActivity.class);
                    intent.putExtra(ExtraKeys.Key_Msg1,6);
                    startActivity(intent);
                }else if(position==6){ //订单管理
                    intent=new Intent(ProductActivity.this,MyOrderActivity.class);
                    startActivity(intent);
                }else if(position==7){ //核销预约
                    intent=new Intent(ProductActivity.this,WriteoffDetailActivity.class);
                    startActivity(intent);
                }else if(position==8){ //收支中心
                    intent=new Intent(ProductActivity.this,SettlementListActiviry.class);
                    startActivity(intent);
                }
			}

		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		initActivityTitle(getResources().getString(R.string.main_tab2));
		// Called after setContentView so the grid's layout is already inflated when the adapter
		// and listener are attached.
		initOftenBottomFunView();
	}
}
