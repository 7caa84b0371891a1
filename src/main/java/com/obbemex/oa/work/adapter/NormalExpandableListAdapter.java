/*
 * Feeds an ExpandableListView from two parallel arrays, where the String at index i labels group i
 * and row childData[i] holds that group's departments, each shown by its name. Group and child
 * views are inflated from their layouts only when the list has no recycled view to pass back, and
 * are relabelled on every call. When the list expands a group, the base class handling runs first,
 * and then the optional listener receives the group position.
 */
package com.obbemex.oa.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.work.bean.DepartmentBean.ResultBean.DepartmentListBean.ChildDepart;

/**
 * The headquarters picker: a group per headquarters name, its departments (childData at the same
 * index) as children. Tells the OnGroupExpandedListener when a group opens.
 */
public class NormalExpandableListAdapter extends BaseExpandableListAdapter {
    private final String[] groupData;
    /**
     * Needs a row for every entry of groupData. getChildrenCount indexes this by group position,
     * so a shorter array throws ArrayIndexOutOfBoundsException and a null row throws
     * NullPointerException.
     */
    private final ChildDepart[][] childData;
    /**
     * Optional and replaceable at any time. While it is null, expansions are simply not reported.
     */
    private OnGroupExpandedListener onGroupExpandedListener;

    public NormalExpandableListAdapter(String[] groupData, ChildDepart[][] childData) {
        this.groupData = groupData;
        this.childData = childData;
    }

    public void setOnGroupExpandedListener(OnGroupExpandedListener onGroupExpandedListener) {
        this.onGroupExpandedListener = onGroupExpandedListener;
    }

    @Override
    public int getGroupCount() {
        return groupData.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childData[groupPosition].length;
    }

    @Override
    public String getGroup(int groupPosition) {
        return groupData[groupPosition];
    }

    @Override
    public ChildDepart getChild(int groupPosition, int childPosition) {
        return childData[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The position itself is the id, so group 2 gets id 2.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child position alone, so child 0 of group 1 and child 0 of group 3 both
        // get id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the ExpandableListView adds the returned row itself.
            // The parent is still passed so the layout's own layout parameters apply.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_group)).setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Same inflate-or-reuse step as for groups. Every child row is relabelled below,
            // because a recycled row still shows its previous department's name.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_child, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_child)).setText(getChild(groupPosition, childPosition).getName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // The base class handling runs before the listener, so the listener sees the group after
        // the adapter has recorded the expansion.
        super.onGroupExpanded(groupPosition);
        // Without this null check, an adapter created without a listener would crash on the first
        // expansion.
        if (onGroupExpandedListener != null) {
            onGroupExpandedListener.onGroupExpanded(groupPosition);
        }
    }
}
