/*
 * Binds a caller-owned list of groups into rows of picture and name. getView reuses a row with its
 * ViewHolder from the tag, so the two view lookups run once per inflated row, and it falls back to
 * the bundled department picture when a group has none.
 */
package com.obbemex.oa.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.message.bean.Group;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.view.RoundImageView;

import java.util.List;

/**
 * Group chats found by a search: picture and name.
 */
public class GroupSearchAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<Group> groups;

    public GroupSearchAdapter(Activity activity, List<Group> groups) {
        this.activity = activity;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so it isn't stable when the search results change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_search_result, null);
            holder = new ViewHolder();
            holder.head = (RoundImageView) convertView.findViewById(R.id.round_image);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Group group = groups.get(position);
        holder.tv_name.setText(group.getGroup_name());
        // Setting the default or starting a load on every bind replaces the picture a reused row
        // showed for an earlier group.
        if (StringUtils.isEmpty(group.getGroup_head_pic())) {
            holder.head.setImageResource(R.drawable.default_depart_pic);
        } else {
            ImageLoaderHelper.displayImagebyGlidetohead(holder.head, group.getGroup_head_pic(), activity);
        }
        return convertView;
    }

    /**
     * This class is inner, not static, so each holder keeps a reference to its adapter.
     */
    class ViewHolder {
        RoundImageView head;
        TextView tv_name;
    }
}
