/*
 * Binds each project row, adding a picture loaded through Picasso from the record's Path field to
 * what the superclass already binds.
 */
package com.software.yangshengmall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import aym.util.json.JsonMap;

import com.software.yangshengmall.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 项目列表
 * 
 *
 */
public class ProjectAdapter extends HasClickAdapter {
	private List<JsonMap<String, Object>> data;
	private Context mContext;
	
	public ProjectAdapter(Context context,
	                      List<JsonMap<String, Object>> data, int layout,
	                      String[] from, int[] to, int defaultImage) {
		super(context, data, layout, from, to, defaultImage);
		this.mContext = context;
		this.data = data;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Uses the technician picture id, so the project row layout must define technician_iv_pic.
		ImageView imageview = (ImageView) view
				.findViewById(R.id.technician_iv_pic);
		// The picture is loaded only when Path is non-empty; otherwise the default shows.
		if (!TextUtils.isEmpty(data.get(position).getStringNoNull("Path"))) {
			// The memory cache is skipped both ways; the default drawable shows while loading and
			// if the load fails.
			Picasso.with(mContext)
					.load(data.get(position).getStringNoNull("Path"))
					.placeholder(R.drawable.default__product_zheng)
					.error(R.drawable.default__product_zheng)
					.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
					.priority(Picasso.Priority.HIGH).into(imageview);
		} else {
			// Cancelling first stops a request for the recycled view's earlier record from later
			// covering the default picture.
			Picasso.with(mContext).cancelRequest(imageview);
			imageview.setImageResource(R.drawable.default__product_zheng);
		}
		return view;
	}
}
