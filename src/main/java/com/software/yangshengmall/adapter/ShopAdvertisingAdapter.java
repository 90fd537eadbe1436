package com.software.yangshengmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import aym.util.json.JsonMap;
import aym.view.asyimgview.AsyImgView;
import aym.view.listview.SimpleAsyImgAdapter;

import com.software.yangshengmall.MyApplication;
import com.software.yangshengmall.R;
import com.software.yangshengmall.util.IndexPictureLocationUtil;

import java.util.List;

/**
 * Image list adapter that, when check is zero or negative and there is data, reports an effectively endless count so
 * the list can scroll around forever, wrapping positions back onto the data.
 */
public class ShopAdvertisingAdapter extends SimpleAsyImgAdapter{
	private List<JsonMap<String, Object>> data;
	private Context context;
	private int check=0;
	public ShopAdvertisingAdapter(Context context,
			List<JsonMap<String, Object>> data, int resource, String[] from,
			int[] to, int defaultImage,int check) {
		super(context, data, resource, from, to, defaultImage);
		this.data=data;  
		this.check=check;
		this.context=context;
	}
	@Override
	public int getCount() {
		// check above zero, or an empty list, means a finite list of exactly data.size() rows;
		// otherwise Integer.MAX_VALUE rows are reported.
		if(check>0||data.size()==0){
			return data.size();
		}else{
			return Integer.MAX_VALUE;
		}
	}
	@Override
	public Object getItem(int position) {
		// The modulo wraps an endless position onto real data, e.g. position 7 with 3 items gives
		// item 1. A divisor of 1 avoids division by zero on an empty list, which reports no rows.
		return data.get(position % (data.size()==0?1:data.size()));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The parent adapter is given the wrapped index, so it only ever binds rows that exist.
		View v = super.getView(position % (data.size()==0?1:data.size()), convertView, parent);
		/**
		 *  获取屏幕信息宽度
		 */
		IndexPictureLocationUtil locationUtil = new IndexPictureLocationUtil();
		MyApplication myapp = (MyApplication) context.getApplicationContext();
		int widthdp = myapp.getWidthdp();
		int widthpx = IndexPictureLocationUtil.dip2px(context, widthdp);
		// Height is worked out from the screen width in pixels, so the picture keeps the same
		// shape on any device density.
		int height = locationUtil.getHeight(widthpx);
		AsyImgView iv_guanggao = (AsyImgView)v.findViewById(R.id.i_shop_aiv_guanggao_pic);
		iv_guanggao.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height));
		return v;
	}

}
