/*
 * Binds SearchTitle items for a MultiType search list as plain header rows showing only the title
 * text. These rows have no click handling.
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
import com.obbemex.oa.work.bean.SearchTitle;

import me.drakeet.multitype.ItemViewBinder;

public class SearchUserDepartTitleHolder extends ItemViewBinder<SearchTitle, SearchUserDepartTitleHolder.ViewHolder> {
    Activity activity;
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root=inflater.inflate(R.layout.item_searchusertitle,parent,false);
        // The cast needs the inflating context to be an Activity; any other context throws
        // ClassCastException.
        activity=(Activity)root.getContext();
        ViewHolder viewHolder=new ViewHolder(root);
        return viewHolder;
    }
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchTitle item) {
        // The adapter position is stored as the item view's tag on every bind.
        final int postion=getPosition(holder);
        holder.itemView.setTag(postion);
        holder.tv_items.setText(item.getTitle());
    }
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_items;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_items=(TextView)itemView.findViewById(R.id.tv_items);
        }
    }
}
