/*
 * A row holder that inflates its own layout and lets bindView look up child views once, before
 * bindData runs for each position.
 */
package com.dream.base.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of a CommonRecyclerAdapter: bindView finds its views once, bindData fills them.
 */
public abstract class CommonHolder<T> extends RecyclerView.ViewHolder {

    public CommonHolder(View itemView) {
        super(itemView);
    }

    public CommonHolder(Context context, ViewGroup root, int layoutRes) {
        super(LayoutInflater.from(context).inflate(layoutRes, root, false));
        // bindView runs inside the superclass constructor, before a subclass's field initializers.
        // A field with an initial value in its declaration is reset after bindView sets it.
        bindView();
    }

    public void bindView() {
    }

    public abstract void bindData(T data);

    public Context getContext() {
        return itemView.getContext();
    }
}
