/*
 * A callback that reports the position of a group that has just been expanded.
 */
package com.obbemex.oa.work.adapter;

public interface OnGroupExpandedListener {
    void onGroupExpanded(int groupPosition);
}
