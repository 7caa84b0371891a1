/*
 * Binds Commit items into a multitype list. Each row inflates item_commit and attaches the click
 * listener given to the constructor to its root view, so one listener handles taps on every row.
 * Binding writes nothing into the row, so every row looks the same whatever the Commit holds.
 */
package com.obbemex.oa.work.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbemex.oa.R;
import com.obbemex.oa.work.bean.Commit;

import me.drakeet.multitype.ItemViewBinder;

public class CommitViewHolder extends ItemViewBinder<Commit, CommitViewHolder.ViewHolder> {
    private View.OnClickListener onClick;

    public CommitViewHolder(View.OnClickListener onClick) {
        this.onClick = onClick;
    }

    @Override
    @NonNull
    protected CommitViewHolder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_commit, parent, false);
        // The listener is attached when the view is created, not when it is bound. A recycled row
        // therefore keeps it without being set again.
        root.setOnClickListener(onClick);

        return new CommitViewHolder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull CommitViewHolder.ViewHolder holder, @NonNull Commit cutOffRule) {

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
