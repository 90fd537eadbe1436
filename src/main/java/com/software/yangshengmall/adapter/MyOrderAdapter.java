/*
 * Fills each order row with its order number, two amounts and a product picture, on top of the
 * binding the superclass already does. Each text is a string resource label followed by the
 * record's field, with amounts passed through StringUtil.StringTodouble2. Pictures come through
 * Picasso with the default product drawable as placeholder and on error.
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
 * 我的订单列表
 * 
 *
 */
public class MyOrderAdapter extends HasClickAdapter {

	/**
	 * Records passed to the constructor; getView reads the row's record by its position.
	 */
	private List<JsonMap<String, Object>> data;
	private Context mContext;

	public MyOrderAdapter(Context context,
			List<JsonMap<String, Object>> data, int layout,
			String[] from, int[] to, int defaultImage) {
		super(context, data, layout, from, to, defaultImage);
		this.mContext = context;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView ordernum = (TextView) view
				.findViewById(R.id.myorder_tv_ordernum);
		ordernum.setText(mContext.getResources().getString(
				R.string.myorder_tv_orderNo)
				+ data.get(position).getStringNoNull("ServiceOrderNum"));
		TextView total = (TextView) view.findViewById(R.id.myorder_tv_total);
		total.setText(mContext.getResources()
				.getString(R.string.myorder_tv_total)
				+ StringUtil.StringTodouble2(data.get(position)
						.getStringNoNull("RealMoney")));
		TextView productmoney = (TextView) view
				.findViewById(R.id.myorder_product_tv_money);
		// The product amount reads FactPrice but reuses the total label, so it shows the same
		// prefix as RealMoney above.
		productmoney.setText(mContext.getResources().getString(
				R.string.myorder_tv_total)
				+ StringUtil.StringTodouble2(data.get(position).getStringNoNull(
						"FactPrice")));
		ImageView imageview = (ImageView) view
				.findViewById(R.id.myorder_product_iv_pic);
		// The image is only requested when a path is present; otherwise the row shows the default
		// picture, not one left from a recycled row.
		if (!TextUtils.isEmpty(data.get(position).getStringNoNull("Path"))) {
			// NO_CACHE and NO_STORE keep Picasso from reading or filling its memory cache, so each
			// bind fetches the image again.
			Picasso.with(mContext)
					.load(data.get(position).getStringNoNull("Path"))
					.placeholder(R.drawable.default__product_zheng)
					.error(R.drawable.default__product_zheng)
					.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
					.priority(Picasso.Priority.HIGH).into(imageview);
		} else {
			// Cancelling first stops a request started for the recycled view from later covering
			// the default picture.
			Picasso.with(mContext).cancelRequest(imageview);
			imageview.setImageResource(R.drawable.default__product_zheng);
		}
		return view;
	}

}
