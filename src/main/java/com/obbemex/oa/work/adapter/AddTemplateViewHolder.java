/*
 * Binds AddTemplate items in a multitype RecyclerView list to a fixed layout, and a tap anywhere
 * on the row runs the click listener given at construction. Binding does nothing, so every such
 * row looks the same and the listener receives the row view, not the item.
 */
package com.obbemex.oa.work.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbemex.oa.R;
import com.obbemex.oa.work.bean.AddTemplate;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Description:添加模版条目的视图绑定
 */
public class AddTemplateViewHolder extends ItemViewBinder<AddTemplate, AddTemplateViewHolder.ViewHolder> {
    private View.OnClickListener onClick;

    public AddTemplateViewHolder(View.OnClickListener onClick) {
        this.onClick = onClick;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_addtemplate, parent, false);
        // The listener is attached once when the view is created, so recycled rows keep it.
        root.setOnClickListener(onClick);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AddTemplate item) {

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
