/*
 * Binds one product line of an order: a picture loaded through Picasso from Path, the Money amount
 * passed through StringUtil.StringTodouble2, and a quantity, all on top of what the superclass
 * binds.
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
import com.software.yangshengmall.util.StringUtil;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 我的订单产品列表
 * 
 * 
 */
public class MyOrderItemProductAdapter extends HasClickAdapter {
	private List<JsonMap<String, Object>> data;
	private Context mContext;

	public MyOrderItemProductAdapter(Context context,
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
				.findViewById(R.id.myorder_product_iv_pic);
		// Without a path no request is made and the row shows the default picture, not the
		// previous product's.
		if (!TextUtils.isEmpty(data.get(position).getStringNoNull("Path"))) {
			// The memory cache is neither read nor written, so each bind fetches the picture
			// again.
			Picasso.with(mContext)
					.load(data.get(position).getStringNoNull("Path"))
					.placeholder(R.drawable.default__product_zheng)
					.error(R.drawable.default__product_zheng)
					.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
					.priority(Picasso.Priority.HIGH).into(imageview);
		} else {
			// Cancelling stops an earlier request for this recycled view from replacing the
			// default later.
			Picasso.with(mContext).cancelRequest(imageview);
			imageview.setImageResource(R.drawable.default__product_zheng);
		}
		TextView money = (TextView) view
				.findViewById(R.id.myorder_product_tv_money);
		// Money is formatted, unlike Num below, which is shown as stored.
		money.setText(StringUtil.StringTodouble2(data.get(position)
				.getStringNoNull("Money")));

		TextView num = (TextView) view
				.findViewById(R.id.myorder_product_tv_num);
		// A Num of 2 shows as "x 2".
		num.setText("x " + data.get(position).getStringNoNull("Num"));
		return view;

	}
}
