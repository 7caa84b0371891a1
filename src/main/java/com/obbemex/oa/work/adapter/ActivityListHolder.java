/*
 * Binds one activity item to a row, loading its picture through ImageLoaderHelper with Glide and
 * setting its title and address text. The Activity passed to the image loader is taken from the
 * context of the row views it inflates.
 */
package com.obbemex.oa.work.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.work.bean.ActivityBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One activity row of the activities list: its picture, title and place.
 */
public class ActivityListHolder extends ItemViewBinder<ActivityBean.ResultBean.ActivityListBean, ActivityListHolder.ViewHolder> {
    /**
     * Set from each newly inflated row's context; the cast assumes the list lives in an Activity.
     */
    Activity activity;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_activity_list, parent, false);
        activity = (Activity) root.getContext();
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ActivityBean.ResultBean.ActivityListBean item) {
        // The picture is loaded from the item's pic address through Glide, tied to that Activity.
        ImageLoaderHelper.displayImagebyGlide(holder.img_activity, item.getPic(), activity);
        holder.tv_activity_title.setText(item.getTitle());
        holder.tv_activity_address.setText(item.getAddress());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_activity;
        TextView tv_activity_title;
        TextView tv_activity_address;

        public ViewHolder(View itemView) {
            super(itemView);
            img_activity = (ImageView) itemView.findViewById(R.id.img_activity);
            tv_activity_title = (TextView) itemView.findViewById(R.id.tv_activity_title);
            tv_activity_address = (TextView) itemView.findViewById(R.id.tv_activity_address);
        }
    }
}
