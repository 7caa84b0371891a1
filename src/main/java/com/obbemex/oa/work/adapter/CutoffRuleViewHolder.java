/*
 * Binds CutOffRule items into a multitype list. Each row's delete text view gets the shared click
 * listener and is tagged with the row's adapter position, so the listener can read the tag to
 * learn which row was tapped. The binder also keeps the most recently bound CutOffRule in a field.
 */
package com.obbemex.oa.work.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.work.bean.CutOffRule;

import me.drakeet.multitype.ItemViewBinder;

public class CutoffRuleViewHolder extends ItemViewBinder<CutOffRule, CutoffRuleViewHolder.ViewHolder> {
    private View.OnClickListener onClick;

    public CutoffRuleViewHolder(View.OnClickListener onClick) {
        this.onClick = onClick;
    }

    @Override
    @NonNull
    protected CutoffRuleViewHolder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_cutoffrule, parent, false);
        return new CutoffRuleViewHolder.ViewHolder(root);
    }

    /**
     * This is overwritten on every bind, so it holds the last item bound, not the item of any
     * particular row.
     */
    CutOffRule cutOffRule;

    @Override
    protected void onBindViewHolder(@NonNull CutoffRuleViewHolder.ViewHolder holder, @NonNull CutOffRule cutOffRule) {
        // The listener is set at bind time, so it is applied again each time a holder is reused.
        holder.tv_deletetemplate.setOnClickListener(onClick);
        // getPosition comes from ItemViewBinder and returns the holder's adapter position. It is
        // stored as the tag, so the third row is tagged 2 and the listener can read that back
        // through getTag.
        int position = getPosition(holder);
        this.cutOffRule = cutOffRule;
        holder.tv_deletetemplate.setTag(position);
        Log.e("000999888766", "onBindViewHolder: "+holder.tv_deletetemplate.getTag());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_deletetemplate;

        ViewHolder(View itemView) {
            super(itemView);
            tv_deletetemplate = itemView.findViewById(R.id.tv_delete_template);
        }
    }
}
