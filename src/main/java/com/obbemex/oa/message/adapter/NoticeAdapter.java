/*
 * Binds a caller-owned list of system notices into rows of title and push time, reusing inflated
 * rows through a ViewHolder kept in the tag.
 */
package com.obbemex.oa.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.message.bean.Sys_notices;

import java.util.List;

/**
 * System notices: title and push time of each.
 */
public class NoticeAdapter extends BaseAdapter {
    /**
     * Used only as the context for inflating rows.
     */
    private final Activity activity;
    private final List<Sys_notices> notices;

    public NoticeAdapter(Activity activity, List<Sys_notices> notices) {
        this.activity = activity;
        this.notices = notices;
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the row root's layout params are ignored.
            convertView = View.inflate(activity, R.layout.item_notice, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every bind, so a reused row never shows an earlier notice; the
        // push time appears as the notice object returns it, unformatted.
        holder.tv_title.setText(notices.get(position).getIfm_title());
        holder.tv_date.setText(notices.get(position).getIfm_push_time());
        return convertView;
    }

    class ViewHolder {
        TextView tv_title, tv_date;
    }
}
