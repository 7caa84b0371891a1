/*
 * A plain RecyclerView adapter that lists UserList entries. It uses the same
 * item_departdetailleader layout and view ids as DepartDetailLeadersHolder: a Glide photo, name
 * and duty views hidden when empty, and an intro toggled by the see-more label. The list is held
 * by reference, so the item count and the bound data follow whatever list the caller passed in.
 */
package com.obbemex.oa.work.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.view.XCRoundRectImageView;
import com.obbemex.oa.work.bean.UserList;

import java.util.List;

public class DepartDetailUsersAdapter extends RecyclerView.Adapter<DepartDetailUsersAdapter.ViewHolder> {
    Activity activity;
    List<UserList> lists;

    public DepartDetailUsersAdapter(Activity activity, List<UserList> lists) {
        this.activity = activity;
        this.lists = lists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the layout_width and layout_height of the layout's
        // root, and the RecyclerView supplies default layout params instead.
        View view = View.inflate(activity, R.layout.item_departdetailleader, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each field is read from lists.get(position), so the row shows the entry at the position
        // being bound.
        ImageLoaderHelper.displayImagebyGlide(holder.detail_pic, lists.get(position).getPic(), activity);
        if (!StringUtils.isEmpty(lists.get(position).getUser_name())) {
            holder.user_name.setVisibility(View.VISIBLE);
            holder.user_name.setText(lists.get(position).getUser_name());
        } else {
            holder.user_name.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(lists.get(position).getDuties())) {
            holder.user_duty.setVisibility(View.VISIBLE);
            holder.user_duty.setText(lists.get(position).getDuties());
        } else {
            holder.user_duty.setVisibility(View.GONE);
        }
        // The intro is reset to hidden on every bind, so a reused holder never opens showing an
        // earlier entry's intro.
        holder.user_intro.setVisibility(View.GONE);
        holder.seemore.setText("更多介绍﹥");
        holder.seemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle works as in DepartDetailLeadersHolder. When expanding, it reads the
                // intro using the position captured at bind time, so a row bound at 2 reads
                // lists.get(2).
                if (holder.seemore.getText().equals("更多介绍﹥")) {
                    holder.user_intro.setVisibility(View.VISIBLE);
                    holder.user_intro.setText(lists.get(position).getIntro());
                    holder.seemore.setText("收回介绍﹥");
                } else if (holder.seemore.getText().equals("收回介绍﹥")) {
                    holder.user_intro.setVisibility(View.GONE);
                    holder.seemore.setText("更多介绍﹥");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return lists.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        XCRoundRectImageView detail_pic;
        TextView user_name;
        TextView user_duty;
        TextView seemore;
        TextView user_intro;

        public ViewHolder(View itemView) {
            super(itemView);
            detail_pic = (XCRoundRectImageView) itemView.findViewById(R.id.detail_leader_pic);
            user_name = (TextView) itemView.findViewById(R.id.leader_name);
            user_duty = (TextView) itemView.findViewById(R.id.leader_duty);
            seemore = (TextView) itemView.findViewById(R.id.see_more);
            user_intro = (TextView) itemView.findViewById(R.id.leader_intro);
        }
    }
}
