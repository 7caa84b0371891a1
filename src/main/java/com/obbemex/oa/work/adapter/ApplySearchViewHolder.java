/*
 * Supplies rows for Search items in a multitype list: each row is inflated from item_applysearch
 * and wired to the click listener given to the constructor.
 */
package com.obbemex.oa.work.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbemex.oa.R;
import com.obbemex.oa.luntan.adapter.Search;

import me.drakeet.multitype.ItemViewBinder;

public class ApplySearchViewHolder extends ItemViewBinder<Search, ApplySearchViewHolder.ViewHolder> {
    /**
     * One listener is shared by every row; it receives the row view, and no item or position tag
     * is attached to it.
     */
    private View.OnClickListener onClick;
    public ApplySearchViewHolder(View.OnClickListener onClick) {
        this.onClick = onClick;
    }
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_applysearch, parent, false);
        root.setOnClickListener(onClick);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Search item) {
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

}
