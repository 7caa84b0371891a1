/*
 * Binds a DepartmentUsersBean row. It shows the group's intro text and fills a nested vertical
 * RecyclerView with the group's user list through a new DepartDetailUsersAdapter on every bind.
 * The Activity is captured from an inflated row's context and handed to the inner adapter for
 * inflation and image loading.
 */
package com.obbemex.oa.work.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.work.bean.Departmentusers;

import me.drakeet.multitype.ItemViewBinder;

public class DepartDetailUsersHolder extends ItemViewBinder<Departmentusers.ResultBean.DepartmentUsersBean, DepartDetailUsersHolder.ViewHolder> {
    Activity activity;
    /**
     * This is replaced on every bind, so it holds only the adapter of the last bound row.
     */
    DepartDetailUsersAdapter adapter;

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_departdetailusers, parent, false);
        // The cast requires the list to be hosted in an Activity. Each created row overwrites the
        // field with its own context.
        activity = (Activity) root.getContext();
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Departmentusers.ResultBean.DepartmentUsersBean item) {
        holder.tv_user_intro.setText(item.getIntro());
        adapter = new DepartDetailUsersAdapter(activity, item.getUserList());
        // A new layout manager is made on each bind because one can be attached to only a single
        // RecyclerView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.recycle_users.setLayoutManager(linearLayoutManager);
        holder.recycle_users.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_user_intro;
        RecyclerView recycle_users;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_user_intro = (TextView) itemView.findViewById(R.id.tv_users_intro_detail);
            recycle_users = (RecyclerView) itemView.findViewById(R.id.recycle_users);

        }
    }
}
