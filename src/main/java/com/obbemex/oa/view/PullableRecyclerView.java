package com.obbemex.oa.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.obbemex.oa.view.scrollview_pull.Pullable;

/**
 * A RecyclerView inside a PullToRefreshLayout: it may be pulled down when scrolled to its top and
 * pulled up when scrolled to its end.
 */
public class PullableRecyclerView extends RecyclerView implements Pullable {

    public PullableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        return !canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp() {
        return !canScrollVertically(1);
    }
}
