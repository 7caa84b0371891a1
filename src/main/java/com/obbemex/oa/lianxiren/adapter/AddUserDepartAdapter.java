/*
 * Shows department names in a list view. getCount reports zero rows for a null list, so getView is
 * never called in that case. A row inflates item_adduser_depart only when there is no recycled
 * view to reuse. Changes to the shared list appear once the adapter is notified.
 */
package com.obbemex.oa.lianxiren.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.lianxiren.bean.DepartmentList;

import java.util.List;

/**
 * The departments a person belongs to, one name per row. The list is held by reference.
 */
public class AddUserDepartAdapter extends BaseAdapter {

    Activity activity;
    List<DepartmentList> departs;

    public AddUserDepartAdapter(Activity instance, List<DepartmentList> data) {
        activity = instance;
        departs = data;
    }

    @Override
    public int getCount() {
        return departs == null ? 0 : departs.size();
    }

    @Override
    public Object getItem(int i) {
        return departs.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids change whenever the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view already holds the layout, so only a null one is inflated; the name
        // lookup and setText still run every time.
        if (view == null) {
            view = View.inflate(activity, R.layout.item_adduser_depart, null);
        }
        ((TextView) view.findViewById(R.id.tv_depart_name)).setText(departs.get(i).getD_name());
        return view;
    }
}
