/*
 * Binds a list of AMap PoiItem places into rows and marks one row by the static index
 * currentposition. Because that index is static, every instance shares it, and it keeps its value
 * after the screen closes until something sets it again.
 */
package com.obbemex.oa.message.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.obbemex.oa.R;
import com.obbemex.oa.message.activity.SendLocationActivity;

import java.util.List;

/**
 * Places near the map's centre or found by keyword: name and address, with a mark on the chosen
 * one (currentposition).
 */
public class PoiListAdapter extends BaseAdapter {
    /**
     * The chosen row; SendLocationActivity sets it before notifying.
     */
    public static int currentposition = 0;
    /**
     * Serves only as the context for inflating rows.
     */
    private final SendLocationActivity activity;
    private final List<PoiItem> pois;

    public PoiListAdapter(SendLocationActivity activity, List<PoiItem> pois) {
        this.activity = activity;
        this.pois = pois;
    }

    @Override
    public int getCount() {
        return pois.size();
    }

    @Override
    public Object getItem(int position) {
        return pois.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_poi, null);
            holder = new ViewHolder();
            holder.poi_name = (TextView) convertView.findViewById(R.id.poi_name);
            holder.poi_place = (TextView) convertView.findViewById(R.id.poi_place);
            holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The title is the place's name and the snippet is its address line.
        holder.poi_name.setText(pois.get(position).getTitle());
        holder.poi_place.setText(pois.get(position).getSnippet());
        // INVISIBLE keeps the mark's space so every row lines up. For example, currentposition 0
        // marks the first place, and a value past the list's end marks none.
        holder.iv_check.setVisibility(position == currentposition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    class ViewHolder {
        TextView poi_name, poi_place;
        ImageView iv_check;
    }
}
