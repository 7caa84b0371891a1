/*
 * Supplies a MultiType item binder that inflates the search row layout for each Search item. It
 * gives every row it creates the one click listener passed in at construction. Binding copies
 * nothing from the item, so each row shows the layout exactly as inflated.
 */
package com.obbemex.oa.luntan.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbemex.oa.R;

import me.drakeet.multitype.ItemViewBinder;

public class SearchViewBinder extends ItemViewBinder<Search, SearchViewBinder.ViewHolder> {

    /**
     * Attached once per newly created holder, not on each bind; a recycled row keeps the listener
     * already on its view.
     */
    private View.OnClickListener onClick;

    public SearchViewBinder(View.OnClickListener onClick) {
        this.onClick = onClick;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false so the RecyclerView adds the row itself; parent is passed so the
        // layout's own params apply.
        View root = inflater.inflate(R.layout.item_search, parent, false);
        root.setOnClickListener(onClick);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Search item) {
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
