/*
 * Binds SearchDeparts items for a MultiType list. Each row shows the department name. A tap passes
 * the bound item to the HolderClick given to the constructor.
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
import com.obbemex.oa.work.bean.SearchDeparts;

import me.drakeet.multitype.ItemViewBinder;

public class SearchDepartItemHolder extends ItemViewBinder<SearchDeparts, SearchDepartItemHolder.ViewHolder> {
    Activity activity;
    private HolderClick holderClick;
    public SearchDepartItemHolder(HolderClick click){
        this.holderClick=click;
    }
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root=inflater.inflate(R.layout.item_searchdepart,parent,false);
        // The cast needs the inflating context to be an Activity; any other context throws
        // ClassCastException.
        activity=(Activity)root.getContext();
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final SearchDeparts item) {
        // getPosition returns the holder's adapter position, which is stored as the item view's
        // tag on each bind.
        final int postion=getPosition(holder);
        holder.itemView.setTag(postion);
        holder.tv_depart_name.setText(item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands over the item captured at bind time, so the callback gets the department
                // this view currently shows.
                holderClick.HolderDepartClick(item);
            }
        });
    }
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_depart_name;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_depart_name=(TextView)itemView.findViewById(R.id.tv_depart_name);
        }
    }
    /**
     * Implemented by the screen that owns the list to react to a department tap.
     */
    public interface HolderClick {
        void HolderDepartClick(SearchDeparts item);
    }
}
