/*
 * Shows a list it keeps by reference, so the owner's edits appear after notifyDataSetChanged.
 * getView inflates a row only when there is none to reuse and otherwise takes its Holder from the
 * tag, then binds name and picture.
 */
package com.obbemex.oa.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obbemex.oa.R;
import com.obbemex.oa.bean.User;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.StringUtils;

import java.util.List;

/**
 * The row of people chosen so far on the contact picker: head and name of each.
 */
public class ChooseContantGridAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<User> users;

    public ChooseContantGridAdapter(Activity activity, List<User> users) {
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
        // Positions serve as ids, so an id doesn't follow a user when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_add_groupuser, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        User user = users.get(position);
        holder.tv_name.setText(user.getD_user_name());
        // One branch or the other runs on every bind, so a reused row never keeps the previous
        // user's picture; an empty URL gets the bundled default instead of a load.
        if (StringUtils.isEmpty(user.getD_user_head_pic())) {
            holder.headpic.setImageResource(R.drawable.userhead_login);
        } else {
            ImageLoaderHelper.displayImagebyGlidetohead(holder.headpic, user.getD_user_head_pic(), activity);
        }
        return convertView;
    }
}
