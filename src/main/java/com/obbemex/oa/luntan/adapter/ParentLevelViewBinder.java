/*
 * Renders each parent LevelEntity as a title above a nested four-column grid of its children, each
 * child drawn by ChildrenLevelViewBinder. The nested adapter is created the first time a holder is
 * bound and reused whenever that holder is rebound to another item.
 */
package com.obbemex.oa.luntan.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.luntan.entity.LevelEntity;
import com.obbemex.oa.utils.TextViewUtils;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class ParentLevelViewBinder extends ItemViewBinder<LevelEntity, ParentLevelViewBinder.ViewHolder> {

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_parent_level, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LevelEntity item) {
        TextViewUtils.setText(holder.tvTitle, item.getName());

        MultiTypeAdapter adapter;
        // An existing adapter means this holder was set up before, so only its items are swapped.
        if (holder.recyclerView.getAdapter() != null) {
            adapter = (MultiTypeAdapter) holder.recyclerView.getAdapter();
        } else {
            adapter = new MultiTypeAdapter();
            adapter.register(LevelEntity.class, new ChildrenLevelViewBinder());
            holder.recyclerView.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 4));
            holder.recyclerView.setAdapter(adapter);
        }

        // A missing child list is replaced on the item itself with an empty one, so the nested
        // adapter gets a list and shows no cells.
        if (item.getChildren() == null)
            item.setChildren(new ArrayList<LevelEntity>());
        adapter.setItems(item.getChildren());
        // A full refresh is needed because the whole item list was replaced.
        adapter.notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        RecyclerView recyclerView;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }
}
