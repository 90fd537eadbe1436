/*
 * Binds each reservation row with its appointment number and picture, and wires the row's cancel
 * button to the ItemCancleClick handed to the constructor. A tap passes the whole list and the row
 * index back, so the handler finds the tapped record itself.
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
 * 我的预约列表
 * 
 * 
 */
public class MyReservationformAdapter extends HasClickAdapter {
	private List<JsonMap<String, Object>> data;
	private Context mContext;
	/**
	 * Called without a null check from every row's button, so the constructor must receive a
	 * non-null handler.
	 */
	private ItemCancleClick itemCancleClick;

	public MyReservationformAdapter(Context context,
			List<JsonMap<String, Object>> data, int layout,
			String[] from, int[] to, int defaultImage,
			ItemCancleClick itemCancleClick) {
		super(context, data, layout, from, to, defaultImage);
		this.mContext = context;
		this.data = data;
		this.itemCancleClick = itemCancleClick;
	}

	public interface ItemCancleClick {
		public void cancleClick(List<JsonMap<String, Object>> data, int position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView ordernum = (TextView) view
				.findViewById(R.id.myreservationform_tv_ordernum);
		ordernum.setText(mContext.getResources().getString(
				R.string.myorder_tv_ordernum)
				+ data.get(position).getStringNoNull("AppointmentNum"));
		ImageView imageview = (ImageView) view
				.findViewById(R.id.myorder_product_iv_pic);
		if (!TextUtils.isEmpty(data.get(position).getStringNoNull("Path"))) {
			// The memory cache is skipped both ways, so each bind fetches the picture again.
			Picasso.with(mContext)
					.load(data.get(position).getStringNoNull("Path"))
					.placeholder(R.drawable.default__product_zheng)
					.error(R.drawable.default__product_zheng)
					.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
					.priority(Picasso.Priority.HIGH).into(imageview);
		} else {
			// Cancelling keeps a pending request for the recycled view from later replacing the
			// default picture.
			Picasso.with(mContext).cancelRequest(imageview);
			imageview.setImageResource(R.drawable.default__product_zheng);
		}
		final TextView btn = (TextView) view
				.findViewById(R.id.reservationform_tv_btn);
		if (data.get(position).getBoolean("IsCancelButton")) {
			btn.setVisibility(View.GONE);
		} else {
			btn.setVisibility(View.GONE);
		}
		// Set on every bind, replacing the listener from a recycled row, so the captured position
		// matches the record now shown.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemCancleClick.cancleClick(data, position);
			}
		});
		return view;
	}
}
