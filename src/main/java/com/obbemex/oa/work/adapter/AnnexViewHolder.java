/*
 * Binds one Annex section of a form as a titled grid whose content depends on the item's type
 * string. Type "1" gives a photo attachment grid, "2" an approver grid and "3" a copy-recipient
 * grid. Each bind builds a new adapter over one of three static lists and stores it in a public
 * field, replacing the one from the previous bind. Because the lists are static, the chosen photos
 * and users outlive both the binding and this binder, and deletions made by the user adapters
 * write straight into paths2 and paths3.
 */
package com.obbemex.oa.work.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.obbemex.oa.R;
import com.obbemex.oa.bean.User;
import com.obbemex.oa.view.MyGridView;
import com.obbemex.oa.work.bean.Annex;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

public class AnnexViewHolder extends ItemViewBinder<Annex, AnnexViewHolder.ViewHolder> {

    public  AddGridAdapter imageAdapetr1;
    public  AddUserGridAdapter imageAdapetr2;
    public  AddUserGridAdapter imageAdapetr3;

    /**
     * These lists are static and shared by every instance, so anything that adds to or clears them
     * changes what the next bind shows.
     */
    public static ArrayList<PhotoInfo> paths1 = new ArrayList<>();
    public static ArrayList<User> paths2 = new ArrayList<>();
    public static ArrayList<User> paths3 = new ArrayList<>();

    Activity activity;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_annex, parent, false);
        // The activity comes from the inflated view's context and is passed to each adapter built
        // in onBindViewHolder.
        activity = (Activity) view.getContext();
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Annex item) {
        int position = getPosition(holder);
        holder.itemView.setTag(position);
        // A type other than "1", "2" or "3" leaves the title and grid as an earlier binding of
        // this view left them.
        if (item.getType().equals("1")){
            holder.tv_annex.setText("说明附件");
            imageAdapetr1 = new AddGridAdapter(activity, paths1);
            // Passes the section type through to the adapter; for the user adapters this decides
            // which picker the add cell opens.
            imageAdapetr1.setAdapterType(item.getType());
            holder.grid_annex.setAdapter(imageAdapetr1);
            imageAdapetr1.notifyDataSetChanged();
        }else if (item.getType().equals("2")){
            holder.tv_annex.setText("审批人");
            imageAdapetr2 = new AddUserGridAdapter(activity, paths2);
            imageAdapetr2.setAdapterType(item.getType());
            holder.grid_annex.setAdapter(imageAdapetr2);
            imageAdapetr2.notifyDataSetChanged();
        }else if (item.getType().equals("3")){
            holder.tv_annex.setText("抄送人");
            imageAdapetr3 = new AddUserGridAdapter(activity, paths3);
            imageAdapetr3.setAdapterType(item.getType());
            holder.grid_annex.setAdapter(imageAdapetr3);
            imageAdapetr3.notifyDataSetChanged();
        }

    }

    static class ViewHolder  extends RecyclerView.ViewHolder {
        private TextView tv_annex;
        private MyGridView grid_annex;


        public ViewHolder(View itemView) {
            super(itemView);
            grid_annex = itemView.findViewById(R.id.grid_annex);
            tv_annex = itemView.findViewById(R.id.tv_annex);
        }
    }
}
