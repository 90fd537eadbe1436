/*
 * Binds each settlement row with its status text, a formatted SettleAmount and an apply button
 * whose taps go to the ItemUpClick given to the constructor. The button is shown only for records
 * flagged IsApply, and a tap passes the tapped view, the whole list and the row index.
 */
package com.software.yangshengmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import aym.util.json.JsonMap;

import com.software.yangshengmall.R;
import com.software.yangshengmall.util.StringUtil;

import java.util.List;

/**
 * 结算列表
 *
 */
public class SettlementListAdapter extends HasClickAdapter {
    private List<JsonMap<String, Object>> data;
    private ItemUpClick itemUpClick;
    private Context mContext;
    
    public SettlementListAdapter(Context context,
                                 List<JsonMap<String, Object>> data, int layout,
                                 String[] from, int[] to, int defaultImage, ItemUpClick itemUpClick) {
        super(context, data, layout, from, to, defaultImage);
        this.mContext = context;
        this.data = data;
        this.itemUpClick = itemUpClick;
    }
    
    public interface ItemUpClick {
        public void upClick(View v, List<JsonMap<String, Object>> data, int position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView statue = (TextView) view.findViewById(R.id.tv_settlment_statue);
        // Status text equal to 审核通过, compared ignoring case, gets the order_tv_des string appended
        // after a space; any other status is shown as is.
        if (data.get(position).getStringNoNull("ApplyStatusStr").equalsIgnoreCase("审核通过")) {
            statue.setText(data.get(position).getStringNoNull("ApplyStatusStr") + " " + mContext.getResources().getString(R.string.order_tv_des));
        } else {
            statue.setText(data.get(position).getStringNoNull("ApplyStatusStr"));
        }

        TextView apply = (TextView) view.findViewById(R.id.tv_settlment_apply);
        // Hidden first and shown only when IsApply is true, so a recycled row never keeps another
        // record's visible button.
        apply.setVisibility(View.GONE);
        if (data.get(position).getBoolean("IsApply")) {
            apply.setVisibility(View.VISIBLE);
        }
        // Rebound on each bind so the captured position matches the shown record; the handler must
        // not be null.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemUpClick.upClick(v, data, position);
            }
        });
        TextView money = (TextView) view.findViewById(R.id.tv_settlment_money);
        money.setText(StringUtil.StringTodouble2(data.get(position).getStringNoNull("SettleAmount")));
        return view;
    }
}
