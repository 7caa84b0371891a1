/*
 * Renders each LevelEntity as a titled cell and opens TreePostActivity for the tapped one. A
 * single click listener, the binder itself, serves every row. Each bind stores the row's adapter
 * position as the item view's tag, and the click handler reads it back to find the entity in the
 * adapter's item list.
 */
package com.obbemex.oa.luntan.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.luntan.activity.TreePostActivity;
import com.obbemex.oa.luntan.entity.LevelEntity;
import com.obbemex.oa.utils.TextViewUtils;

import me.drakeet.multitype.ItemViewBinder;

public class ChildrenLevelViewBinder extends ItemViewBinder<LevelEntity, ChildrenLevelViewBinder.ViewHolder>
        implements View.OnClickListener {


    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_children_level, parent, false);
        ViewHolder holder = new ViewHolder(root);
        // Every row shares this binder as its listener, so rows are told apart by the position tag
        // set in onBindViewHolder.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LevelEntity item) {
        final int position = getPosition(holder);
        holder.itemView.setTag(position);
        TextViewUtils.setText(holder.tvTitle, item.getName());
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        LevelEntity levelEntity = (LevelEntity) getAdapter().getItems().get(position);
        // The cast needs the row's context to be an Activity; e.g. a tag of 2 opens the tree
        // screen for items.get(2).
        TreePostActivity.show((Activity) v.getContext(), levelEntity);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
