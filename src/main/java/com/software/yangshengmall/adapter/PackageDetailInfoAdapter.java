/*
 * Binds each technician row of a package detail, loading the technician's photo through Picasso
 * into the row picture on top of the superclass binding.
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
 * 套餐详情技师列表
 * 
 *
 */
public class PackageDetailInfoAdapter extends HasClickAdapter {
	private List<JsonMap<String, Object>> data;
	private Context mContext;
	
	public PackageDetailInfoAdapter(Context context,
	                                List<JsonMap<String, Object>> data, int layout,
	                                String[] from, int[] to, int defaultImage) {
		super(context, data, layout, from, to, defaultImage);
		this.mContext = context;
		this.data = data;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		ImageView imageview = (ImageView) view
				.findViewById(R.id.item_packagedetail_iv_pic);
		// The URL comes from TechnicianPhoto rather than Path; an empty value loads nothing and
		// falls to the else branch.
		if (!TextUtils.isEmpty(data.get(position).getStringNoNull("TechnicianPhoto"))) {
			// No memory cache is used either way, so each bind fetches the photo again.
			Picasso.with(mContext)
					.load(data.get(position).getStringNoNull("TechnicianPhoto"))
					.placeholder(R.drawable.default__product_zheng)
					.error(R.drawable.default__product_zheng)
					.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
					.priority(Picasso.Priority.HIGH).into(imageview);
		} else {
			// Cancelling keeps an older request for the recycled view from replacing the default
			// later.
			Picasso.with(mContext).cancelRequest(imageview);
			imageview.setImageResource(R.drawable.default__product_zheng);
		}
		return view;
	}
}
