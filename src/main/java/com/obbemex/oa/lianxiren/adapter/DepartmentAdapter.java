/*
 * Shows departments as plain rows. Each row gets the fixed department picture, the department name
 * and a right arrow, and the post line is hidden. Row views are reused through a ViewHolder kept
 * in the view's tag, so the four child views are looked up only once per inflated row.
 */
package com.obbemex.oa.lianxiren.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.lianxiren.bean.DepartmentList;
import com.obbemex.oa.view.RoundImageView;

import java.util.List;

public class DepartmentAdapter extends BaseAdapter {

    Activity activity;
    List<DepartmentList> departs;

    public DepartmentAdapter(Activity instance, List<DepartmentList> data) {
        activity = instance;
        departs = data;
    }

    @Override
    public int getCount() {
        return departs.size();
    }

    @Override
    public Object getItem(int i) {
        return departs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(activity, R.layout.item_department, null);
            viewHolder.user_head = (RoundImageView) view.findViewById(R.id.img_user_head);
            viewHolder.tv_user_name = (TextView) view.findViewById(R.id.tv_username);
            viewHolder.tv_user_post = (TextView) view.findViewById(R.id.tv_userpost);
            viewHolder.iv_right = (ImageView) view.findViewById(R.id.right_iv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Every field is set on each bind, so a reused row never keeps values from the row it
        // showed before.
        viewHolder.user_head.setImageResource(R.drawable.default_depart_pic);
        viewHolder.tv_user_name.setText(departs.get(i).getD_name());
        viewHolder.tv_user_post.setVisibility(View.GONE);
        viewHolder.iv_right.setVisibility(View.VISIBLE);
        return view;
    }

    class ViewHolder {
        RoundImageView user_head;
        TextView tv_user_name;
        TextView tv_user_post;
        ImageView iv_right;
    }


}
