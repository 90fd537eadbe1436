/*
 * Supplies ad rows to a carousel: the superclass binds each record, and this class then resizes
 * the bound view by a mode flag. The list is told it has an endless number of rows, and getView
 * folds every position back onto the real records. Mode 0 sets the picture height from the screen
 * width through IndexPictureLocationUtil, mode 1 makes the whole row a square as wide as that
 * width, and any other mode keeps the inflated sizes.
 */
package com.software.yangshengmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import aym.util.json.JsonMap;
import aym.view.asyimgview.AsyImgView;
import aym.view.listview.SimpleAsyImgAdapter;

import com.software.yangshengmall.R;
import com.software.yangshengmall.util.IndexPictureLocationUtil;

import java.util.List;

/**
 * 首页广告
 * 
 */
public class IndexAdvertisingAdapter extends SimpleAsyImgAdapter {
	private List<JsonMap<String, Object>> data;
	/**
	 * Stays -1 with the first constructor; only 0 and 1 change sizes in getView.
	 */
	private int indexflag = -1;
	private int widthPixels;
	private Context mContext;
	/**
	 * Created only by the second constructor; getView uses it only in mode 0, which the first
	 * constructor never sets.
	 */
	private IndexPictureLocationUtil form;

	public IndexAdvertisingAdapter(Context context,
			List<JsonMap<String, Object>> data, int layout,
			String[] from, int[] to, int defaultImage) {
		super(context, data, layout, from, to, defaultImage);
		this.data = data;
		this.mContext = context;
	}

	public IndexAdvertisingAdapter(Context context,
			List<JsonMap<String, Object>> data, int layout,
			String[] from, int[] to, int defaultImage, int index, int widthPixels) {
		super(context, data, layout, from, to, defaultImage);
		this.data = data;
		this.indexflag = index;
		this.mContext = context;
		this.widthPixels = widthPixels;
		form = new IndexPictureLocationUtil();
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw position, which can exceed the record count, not a record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * With three records, position 7 binds record 7 % 3 = 1.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// endless carousel: wrap the position onto the real data
		View view = super.getView(position
				% (data.size() == 0 ? 1 : data.size()), convertView, parent);
		if (indexflag == 0) {
			AsyImgView bigview = (AsyImgView) view
					.findViewById(R.id.i_i_aiv_guanggao_pic);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					form.getHeight(widthPixels));

			bigview.setLayoutParams(layoutParams);
		} else if (indexflag == 1) {
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			layoutParams.height = widthPixels;
			layoutParams.width = widthPixels;
			view.setLayoutParams(layoutParams);
		}
		return view;
	}

	@Override
	public int getCount() {
		// Reports an effectively endless row count so the carousel can keep scrolling; getView
		// maps each position back onto the real list with a modulo. An empty list has no rows.
		return data.size() == 0 ? 0 : Integer.MAX_VALUE;
	}
}
