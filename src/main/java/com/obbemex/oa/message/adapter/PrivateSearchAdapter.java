/*
 * Feeds a list view with one row per Search_user from the list given at construction, which the
 * adapter keeps by reference and never changes. getView inflates item_search_result only when no
 * recycled row is offered, keeps that row's three views in a ViewHolder stored as its tag, and
 * then binds name, department and head picture for the position. A user with no head picture
 * address gets the default head drawable at once; any other address goes to Glide with that same
 * drawable as placeholder and error image.
 */
package com.obbemex.oa.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.message.bean.Search_user;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.TextViewUtils;
import com.obbemex.oa.view.RoundImageView;

import java.util.List;

/**
 * Colleagues found by a search: head, name and department.
 */
public class PrivateSearchAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<Search_user> users;

    public PrivateSearchAdapter(Activity activity, List<Search_user> users) {
        this.activity = activity;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position; nothing from Search_user is used as an id.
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
            holder.tv_depart = (TextView) convertView.findViewById(R.id.tv_depart);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its ViewHolder as tag, so findViewById is not run
            // again.
            holder = (ViewHolder) convertView.getTag();
        }
        // Every view is set on every call because a recycled row still shows the previous user's
        // values.
        Search_user user = users.get(position);
        holder.tv_name.setText(user.getD_user_name());
        TextViewUtils.setText(holder.tv_depart, user.getD_name());
        if (StringUtils.isEmpty(user.getD_user_head_pic())) {
            // Setting the default head here also replaces a picture left over from the row's
            // previous user.
            holder.head.setImageResource(R.drawable.userhead_login);
        } else {
            ImageLoaderHelper.displayImagebyGlidetohead(holder.head, user.getD_user_head_pic(), activity);
        }
        return convertView;
    }

    class ViewHolder {
        RoundImageView head;
        TextView tv_name, tv_depart;
    }
}
