/*
 * Subclass of SimpleAsyImgAdapter that only forwards its constructor arguments: the row data, the
 * item layout, the from keys paired in order with the to view ids, and a default image.
 */
package com.software.yangshengmall.adapter;

import android.content.Context;

import aym.util.json.JsonMap;
import aym.view.listview.SimpleAsyImgAdapter;

import java.util.List;

/**
 * 列表适配器的共同父类，行内按钮的点击由子类自己设置
 */
public class HasClickAdapter extends SimpleAsyImgAdapter {

    public HasClickAdapter(Context context, List<JsonMap<String, Object>> data, int layout,
                           String[] from, int[] to, int defaultImage) {
        super(context, data, layout, from, to, defaultImage);
    }
}
