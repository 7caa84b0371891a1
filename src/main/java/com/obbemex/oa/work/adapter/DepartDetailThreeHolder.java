/*
 * Renders a ThreeDepartBean row as a horizontal strip of sub-department titles. Each bind builds a
 * new DepartdetailThreeTitleAdapter over the item's departments. Title taps arrive with their
 * position and department uuid and are forwarded to the DepartDetailTitleClick given through the
 * constructor or the setter.
 */
package com.obbemex.oa.work.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbemex.oa.R;
import com.obbemex.oa.view.ScrollRecyclerView;
import com.obbemex.oa.work.bean.ThreeDepartBean;
import com.obbemex.oa.work.bean.ThreeDepartment;

import me.drakeet.multitype.ItemViewBinder;

public class DepartDetailThreeHolder extends ItemViewBinder<ThreeDepartBean, DepartDetailThreeHolder.ViewHolder> {
    Activity activity;
    public static DepartDetailUsersAdapter usersadapter;
    /**
     * This is replaced on every bind, so it refers to the adapter of the most recently bound row.
     */
    DepartdetailThreeTitleAdapter adapter;
    public static ThreeDepartment current_bean;
    /**
     * The callback is read inside the click handler at tap time. Replacing it through the setter
     * after binding therefore also takes effect for rows already on screen.
     */
    private DepartDetailTitleClick departdetailTitleClick;

    public DepartDetailThreeHolder(DepartDetailTitleClick departdetailTitleClick) {
        this.departdetailTitleClick = departdetailTitleClick;
    }

    public void setdepartdetailTitleClickInterface(DepartDetailTitleClick departdetailTitleClickClick) {
        this.departdetailTitleClick = departdetailTitleClickClick;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_departdetailthree, parent, false);
        activity = (Activity) root.getContext();
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final ThreeDepartBean item) {
        // A fresh LinearLayoutManager is built on each bind because a layout manager can be
        // attached to only one RecyclerView; reusing one would make setLayoutManager throw.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new DepartdetailThreeTitleAdapter(activity, item.getDepartments());
        holder.recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Setting the listener after setAdapter is enough, because the title adapter reads it only
        // when a title is tapped.
        adapter.setRecycleItemClickInterface(new DepartdetailThreeTitleAdapter.RecycleViewHolderClick() {
            @Override
            public void recycleviewItemClick(int position, String department_uuid) {
                departdetailTitleClick.departdetailTitleClick(position, department_uuid);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ScrollRecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            recyclerView = (ScrollRecyclerView) itemView.findViewById(R.id.list_three_department);
        }
    }

    public interface DepartDetailTitleClick {
        void departdetailTitleClick(int position, String department_uuid);
    }

}
