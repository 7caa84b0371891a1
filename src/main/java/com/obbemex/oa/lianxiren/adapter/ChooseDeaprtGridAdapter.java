/*
 * Fills a grid with one cell per department in the list passed in by reference. Each cell inflates
 * item_choosed_depart once and keeps a holder in its tag, so a recycled cell only has its text
 * reset. getCount calls size() directly, so the list must not be null.
 */
package com.obbemex.oa.lianxiren.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obbemex.oa.R;
import com.obbemex.oa.lianxiren.bean.DepartmentList;

import java.util.List;

/**
 * The departments chosen so far on SetDepartActivity, one name per grid cell.
 */
public class ChooseDeaprtGridAdapter extends BaseAdapter {

    Activity activity;
    List<DepartmentList> choosed;

    public ChooseDeaprtGridAdapter(Activity instance, List<DepartmentList> data) {
        activity = instance;
        choosed = data;
    }

    @Override
    public int getCount() {
        return choosed.size();
    }

    @Override
    public Object getItem(int i) {
        return choosed.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            view = View.inflate(activity, R.layout.item_choosed_depart, null);
            // The holder is created once per inflated view and stored as its tag, so recycled
            // cells reuse it.
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Runs for both new and recycled cells, replacing whatever name the cell showed before.
        holder.tv_item_choosed_depart.setText(choosed.get(i).getD_name());
        return view;
    }
}
