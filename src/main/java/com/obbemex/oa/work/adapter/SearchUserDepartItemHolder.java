/*
 * Binds SearchUsers items for a MultiType list. Each row shows the user's name, department names
 * and head picture in a RoundImageView. The picture is loaded through ImageLoaderHelper, using the
 * activity taken from the inflated view. A tap on the row passes the bound item to the
 * ViewHolderClick given to the constructor.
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
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.view.RoundImageView;
import com.obbemex.oa.work.bean.SearchUsers;

import me.drakeet.multitype.ItemViewBinder;

public class SearchUserDepartItemHolder extends ItemViewBinder<SearchUsers, SearchUserDepartItemHolder.ViewHolder> {
    Activity activity;
    public SearchUserDepartItemHolder(ViewHolderClick viewHolderClick){
        this.viewHolderClick=viewHolderClick;

    }
    private ViewHolderClick viewHolderClick;
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root=inflater.inflate(R.layout.item_searchuser,parent,false);
        // Saved here for the image load in onBindViewHolder, so a holder must be created before it
        // is bound. The cast throws ClassCastException if the context is not an Activity.
        activity=(Activity)root.getContext();
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final SearchUsers item) {
        // The adapter position is stored as the item view's tag on every bind.
        final int postion=getPosition(holder);
        holder.itemView.setTag(postion);
        holder.tv_search_username.setText(item.getUser_name());
        holder.tv_search_departname.setText(item.getDepartment_names());
        // Every bind reloads the head picture, so a recycled row does not keep the last user's
        // image.
        ImageLoaderHelper.displayImagebyGlidetohead(holder.search_user_head,item.getUser_head_pic(),activity);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Passes the item captured at bind time to the owner's callback.
               viewHolderClick.HolderItemClick(item);
            }

        });
    }
    static class ViewHolder extends RecyclerView.ViewHolder {
        RoundImageView search_user_head;
        TextView tv_search_username;
        TextView tv_search_departname;
        /**
         * Looks up the three child views once and reuses them on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            search_user_head=(RoundImageView)itemView.findViewById(R.id.search_user_icon);
            tv_search_username=(TextView)itemView.findViewById(R.id.tv_user_name);
            tv_search_departname=(TextView)itemView.findViewById(R.id.tv_depart_name);
        }
    }
    /**
     * Implemented by the screen that owns the list to react to a user tap.
     */
    public interface ViewHolderClick{
        void HolderItemClick(SearchUsers item);
    }
}
