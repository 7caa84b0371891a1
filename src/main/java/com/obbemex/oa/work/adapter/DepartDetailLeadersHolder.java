/*
 * Shows one Leaders item per row. The photo is loaded through ImageLoaderHelper with Glide, the
 * name and duty views are hidden when their text is empty, and the intro starts hidden and opens
 * or closes when the see-more label is tapped. The open or closed state lives only in the see-more
 * label's text, which each bind resets, so a rebound row always starts collapsed.
 */
package com.obbemex.oa.work.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.view.XCRoundRectImageView;
import com.obbemex.oa.work.bean.Leaders;

import me.drakeet.multitype.ItemViewBinder;

public class DepartDetailLeadersHolder extends ItemViewBinder<Leaders, DepartDetailLeadersHolder.ViewHolder> {
    /**
     * This is taken from the inflated view's context in onCreateViewHolder. It stays null until
     * the first row is created and then holds the context of the last row created. The cast
     * requires the list to be hosted in an Activity.
     */
    Activity activity;

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_departdetailleader, parent, false);
        activity = (Activity) root.getContext();
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final Leaders item) {
        ImageLoaderHelper.displayImagebyGlide(holder.detail_pic, item.getPic(), activity);
        if (!StringUtils.isEmpty(item.getUser_name())) {
            holder.leader_name.setVisibility(View.VISIBLE);
            holder.leader_name.setText(item.getUser_name());
        } else {
            holder.leader_name.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(item.getDuties())) {
            holder.leader_duty.setVisibility(View.VISIBLE);
            holder.leader_duty.setText(item.getDuties());
        } else {
            holder.leader_duty.setVisibility(View.GONE);
        }
        // The intro is hidden again on every bind because holders are reused. Without this, a row
        // recycled while expanded would show the previous item's intro.
        holder.leader_intro.setVisibility(View.GONE);
        holder.seemore.setText("更多介绍﹥");
        holder.seemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label's current text is the state. The expand label shows the intro and
                // switches to the collapse label, the collapse label hides it again, and any other
                // text does nothing.
                if (holder.seemore.getText().equals("更多介绍﹥")) {
                    holder.leader_intro.setVisibility(View.VISIBLE);
                    // The intro text is written only when expanding, read from the item captured
                    // at bind time.
                    holder.leader_intro.setText(item.getIntro());
                    holder.seemore.setText("收回介绍﹥");
                } else if (holder.seemore.getText().equals("收回介绍﹥")) {
                    holder.leader_intro.setVisibility(View.GONE);
                    holder.seemore.setText("更多介绍﹥");
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        XCRoundRectImageView detail_pic;
        TextView leader_name;
        TextView leader_duty;
        TextView seemore;
        TextView leader_intro;

        public ViewHolder(View itemView) {
            super(itemView);
            detail_pic = (XCRoundRectImageView) itemView.findViewById(R.id.detail_leader_pic);
            leader_name = (TextView) itemView.findViewById(R.id.leader_name);
            leader_duty = (TextView) itemView.findViewById(R.id.leader_duty);
            seemore = (TextView) itemView.findViewById(R.id.see_more);
            leader_intro = (TextView) itemView.findViewById(R.id.leader_intro);
        }
    }

}
