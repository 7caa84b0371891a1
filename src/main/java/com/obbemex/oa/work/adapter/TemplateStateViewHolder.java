/*
 * Binds TemplateState section headers in a MultiType list, showing the enabled label for state "1"
 * and the disabled label for state "2".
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
import com.obbemex.oa.work.bean.TemplateState;

import me.drakeet.multitype.ItemViewBinder;

public class TemplateStateViewHolder extends ItemViewBinder<TemplateState, TemplateStateViewHolder.ViewHolder> {

    Activity activity;
    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_templatestate, parent, false);
        // The cast requires an Activity context.
        activity = (Activity) view.getContext();
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TemplateState item) {
        final int position = getPosition(holder);
        // Stores the adapter position as the row's tag.
        holder.itemView.setTag(position);
        // The state is compared as a string. Any value other than "1" or "2" sets no text, and a
        // null state throws NullPointerException.
        if (item.getState().equals("1")){
            holder.tv_state.setText("已启用");
        }else if (item.getState().equals("2")){
            holder.tv_state.setText("已停用");
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_state;
        public ViewHolder(View view) {
            super(view);
            tv_state=(TextView)view.findViewById(R.id.tv_state);

        }
    }
}
