/*
 * Fills each grid cell with a function entry. After the base binding, FunctionName becomes the
 * cell's text and the integer ResId is applied as a drawable resource to the icon view.
 */
package com.software.yangshengmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import aym.util.json.JsonMap;

import com.software.yangshengmall.R;

import java.util.List;

public class UserFunctionGVAdapter extends HasClickAdapter {
	
	private Context context;
	private List<JsonMap<String, Object>> data;
	

	public UserFunctionGVAdapter(Context context,
			List<JsonMap<String, Object>> data, int resource, String[] from,
			int[] to, int defaultImage) {
		super(context, data, resource, from, to, defaultImage);
		this.context = context;
		this.data=data;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		TextView tv_functionname = (TextView)v.findViewById(R.id.item_userfunction_tvname);
		ImageView iv_functionpic = (ImageView)v.findViewById(R.id.item_userfunction_ivicon);
		
		tv_functionname.setText(data.get(position).getStringNoNull("FunctionName"));
		// The icon is set as the view's background, not its image source, so the drawable is
		// stretched to the view's bounds.
		iv_functionpic.setBackgroundResource(data.get(position).getInt("ResId"));
		return v;
	}

}
