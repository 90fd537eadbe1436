/*
 * Binds each managed project row with its picture, sales volume and a state control whose taps go
 * to the ItemFunctionClick given to the constructor. The control's text follows Status, and it is
 * hidden for records flagged IsIllegal. A tap passes the whole list and the row index, so the
 * handler looks up the record itself.
 */
package com.software.yangshengmall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import aym.util.json.JsonMap;

import com.software.yangshengmall.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 项目管理列表
 * 
 *
 */
public class ProjectManagerAdapter extends HasClickAdapter {
	private List<JsonMap<String, Object>> data;
	/**
	 * Called without a null check from the state control's listener, so it must not be null.
	 */
	private ItemFunctionClick itemFunctionClick;
	private Context mContext;
	
	public ProjectManagerAdapter(Context context,
	                             List<JsonMap<String, Object>> data, int layout,
	                             String[] from, int[] to, int defaultImage,
	                             ItemFunctionClick itemFunctionClick) {
		super(context, data, layout, from, to, defaultImage);
		this.mContext = context;
		this.data = data;
		this.itemFunctionClick = itemFunctionClick;
	}
	
	public interface ItemFunctionClick {
		public void itemClick(List<JsonMap<String, Object>> data, int position);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		ImageView imageview = (ImageView) view
				.findViewById(R.id.projectmanager_iv_pic);
		if (!TextUtils.isEmpty(data.get(position).getStringNoNull("Path"))) {
			// Picasso skips its memory cache both ways, so the picture is fetched again on each
			// bind.
			Picasso.with(mContext)
					.load(data.get(position).getStringNoNull("Path"))
					.placeholder(R.drawable.default__product_zheng)
					.error(R.drawable.default__product_zheng)
					.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
					.priority(Picasso.Priority.HIGH).into(imageview);
		} else {
			Picasso.with(mContext).cancelRequest(imageview);
			imageview.setImageResource(R.drawable.default__product_zheng);
		}
		TextView salenum = (TextView) view
				.findViewById(R.id.projectmanager_tv_salenum);
		salenum.setText(mContext.getResources().getString(
				R.string.project_manager_sale)
				+ data.get(position).getStringNoNull("SalesVolume"));
		
		final TextView tv_State = (TextView) view.findViewById(R.id.projectmanager_tv_state);
		// Set on each bind so a recycled row's listener is replaced and the captured position
		// matches the shown record.
		tv_State.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemFunctionClick.itemClick(data, position);
			}
		});
		int status = data.get(position).getInt("Status");
		// Only Status 1 shows the up label; every other value shows down.
		if (1 == status) {
			tv_State.setText(mContext.getResources().getString(R.string.technician_manager_state_up));
		} else {
			tv_State.setText(mContext.getResources().getString(R.string.technician_manager_state_down));
		}
		if (data.get(position).getBoolean("IsIllegal")) {
			tv_State.setVisibility(View.GONE);
		} else {
			// Set explicitly because a recycled row may come from a hidden, illegal record.
			tv_State.setVisibility(View.VISIBLE);
		}
		
		return view;
	}
}
