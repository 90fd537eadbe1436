/*
 * Binds a reservation's product row by adding a picture, loaded through Picasso from the record's
 * Path field, to what the superclass already binds.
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
 * 我的预约产品列表
 * 
 *
 */
public class MyReservationformItemProductAdapter extends HasClickAdapter {
	private List<JsonMap<String, Object>> data;
	private Context mContext;
	
	public MyReservationformItemProductAdapter(Context context,
	                                           List<JsonMap<String, Object>> data, int layout,
	                                           String[] from, int[] to, int defaultImage) {
		super(context, data, layout, from, to, defaultImage);
		this.mContext = context;
		this.data = data;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The row layout must contain this id, or findViewById returns null and the calls below
		// throw.
		ImageView imageview = (ImageView) view
				.findViewById(R.id.reservationform_product_iv_pic);
		// Skips the request when Path is empty and shows the default picture instead.
		if (!TextUtils.isEmpty(data.get(position).getStringNoNull("Path"))) {
			// Picasso neither reads nor stores this image in its memory cache, so the picture is
			// fetched again on every bind, with the default drawable while loading and on error.
			Picasso.with(mContext)
					.load(data.get(position).getStringNoNull("Path"))
					.placeholder(R.drawable.default__product_zheng)
					.error(R.drawable.default__product_zheng)
					.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
					.priority(Picasso.Priority.HIGH).into(imageview);
		} else {
			// Cancelling stops a request from the recycled row's earlier record from landing after
			// the default is set.
			Picasso.with(mContext).cancelRequest(imageview);
			imageview.setImageResource(R.drawable.default__product_zheng);
		}
		return view;
		
	}
}
