// Replaces SimpleAsyImgAdapter of the aym view library (not available): binds each row's from[i] value into the view to[i].
package aym.view.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import aym.view.asyimgview.AsyImgView;

import java.util.List;
import java.util.Map;

public class SimpleAsyImgAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<? extends Map<String, ?>> data;
    private final int layout;
    private final String[] from;
    private final int[] to;
    private final int defaultImage;

    public SimpleAsyImgAdapter(Context context, List<? extends Map<String, ?>> data, int layout,
                               String[] from, int[] to, int defaultImage) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.layout = layout;
        this.from = from;
        this.to = to;
        this.defaultImage = defaultImage;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** AsyImgView: the default image, then the URL loaded; TextView: the text; other ImageView: the default image */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : inflater.inflate(layout, parent, false);
        Map<String, ?> item = data.get(position);
        for (int i = 0; i < from.length && i < to.length; i++) {
            View t = v.findViewById(to[i]);
            Object o = item.get(from[i]);
            String s = o == null ? "" : o.toString();
            if (t instanceof AsyImgView) {
                ((AsyImgView) t).setImageResource(defaultImage);
                ((AsyImgView) t).setImgUrl(s);
            } else if (t instanceof TextView) {
                ((TextView) t).setText(s);
            } else if (t instanceof ImageView) {
                ((ImageView) t).setImageResource(defaultImage);
            }
        }
        return v;
    }
}
