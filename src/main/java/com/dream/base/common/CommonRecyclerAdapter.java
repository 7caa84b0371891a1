/*
 * Backs a RecyclerView with dataList: the item count is its size, holder creation goes to
 * setViewHolder, and each position's item goes to that holder's bindData.
 */
package com.dream.base.common;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over dataList; subclasses make the holder for each view type.
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<CommonHolder<T>> {

    /**
     * Subclasses that change this list must notify the adapter themselves. Positions index it
     * directly, so an out-of-range position throws.
     */
    protected List<T> dataList = new ArrayList<>();

    public abstract CommonHolder<T> setViewHolder(ViewGroup parent, int viewType);

    @Override
    public CommonHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return setViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CommonHolder<T> holder, int position) {
        holder.bindData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
