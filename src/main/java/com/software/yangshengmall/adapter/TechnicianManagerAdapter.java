/*
 * Binds one technician record per row. The base adapter fills the mapped fields first; this class
 * then loads the photo with Picasso, sets a status label from the numeric Status, and labels the
 * two action buttons. Each button is wired to a callback supplied by the caller, which receives
 * the adapter's own list and the row index. The caller can then read or change the record behind
 * the tapped row before refreshing the list.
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

public class TechnicianManagerAdapter extends HasClickAdapter {
	private Context mContext;
	private List<JsonMap<String, Object>> data;
	private ItemUpClick itemUpClick;
	private ItemDownClick itemDownClick;
	/**
	 * Callback for the first action button. It is handed the tapped view, the shared data list and
	 * the row position.
	 */
	public interface ItemUpClick{
		void upClick(View view,List<JsonMap<String, Object>> data,int Position);
	}
	public interface ItemDownClick{
		void downClick(View view,List<JsonMap<String, Object>> data,int Position);
	}
	/**
	 * Both callbacks are invoked without a null check when their button is tapped, so neither may
	 * be null.
	 */
	public TechnicianManagerAdapter(Context mContext,
			List<JsonMap<String, Object>> data, int resource, String[] from,
			int[] to, int defaultImage,ItemUpClick itemUpClick,ItemDownClick itemDownClick) {
		super(mContext, data, resource, from, to, defaultImage);
		this.mContext=mContext;
		this.data=data;
		this.itemUpClick=itemUpClick;
		this.itemDownClick=itemDownClick;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		ImageView iv_pic = (ImageView)v.findViewById(R.id.technician_iv_pic);
		// An empty photo URL skips loading and shows the default image, not the previous row's.
		if(!TextUtils.isEmpty(data.get(position).getStringNoNull("TechnicianPhoto"))){
			// NO_CACHE and NO_STORE make Picasso neither read from nor write to its memory cache.
			// A photo is fetched again on every bind, so a changed picture behind the same URL
			// shows up.
			Picasso.with(mContext).load(data.get(position).getStringNoNull("TechnicianPhoto"))
			.placeholder(R.drawable.default__product_zheng)
			.error(R.drawable.default__product_zheng)
			.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
			.priority(Picasso.Priority.HIGH)      				
			.into(iv_pic);
		}else{
			Picasso.with(mContext).cancelRequest(iv_pic);
			iv_pic.setImageResource(R.drawable.default__product_zheng);
		}
		TextView tv_state = (TextView)v.findViewById(R.id.technician_tv_state);
		// Only Status 1, 2 and 3 set the label; any other value leaves the text view untouched.
		if(data.get(position).getInt("Status")==1){
			tv_state.setText(mContext.getResources().getString(R.string.technician_tv_stateing));
		}else if(data.get(position).getInt("Status")==2){
			tv_state.setText(mContext.getResources().getString(R.string.technician_tv_stateend));
		}else if(data.get(position).getInt("Status")==3){
			tv_state.setText(mContext.getResources().getString(R.string.technician_tv_statefinish));
		}
		final TextView tv_upstate = (TextView)v.findViewById(R.id.technician_tv_upstate);
		// Listeners are set again on every bind so that a recycled view captures the current
		// position, not the one it was first shown with.
		tv_upstate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				itemUpClick.upClick(v, data, position);
			}
		});
		final TextView tv_downstate = (TextView)v.findViewById(R.id.technician_tv_downstate);
		tv_downstate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				itemDownClick.downClick(v, data, position);
			}
		});
		
		
		// Each button offers the two states the record is not in. Status 1 gives stateend and
		// statefinish, Status 2 gives stateing and statefinish, and Status 3 gives stateing and
		// stateend.
		if(data.get(position).getInt("Status")==1){
			tv_upstate.setText(mContext.getResources().getString(R.string.technician_tv_stateend));
			tv_downstate.setText(mContext.getResources().getString(R.string.technician_tv_statefinish));
		}else if(data.get(position).getInt("Status")==2){
			tv_upstate.setText(mContext.getResources().getString(R.string.technician_tv_stateing));
			tv_downstate.setText(mContext.getResources().getString(R.string.technician_tv_statefinish));
		}else if(data.get(position).getInt("Status")==3){
			tv_upstate.setText(mContext.getResources().getString(R.string.technician_tv_stateing));
			tv_downstate.setText(mContext.getResources().getString(R.string.technician_tv_stateend));
		}
		return v;
	}
}
