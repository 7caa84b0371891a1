/*
 * Subclasses supply only loadData; inflating the shared layout and wiring the pull-down both
 * happen here, before their first load.
 */
package com.obbemex.oa.luntan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbemex.oa.R;

/**
 * A list page: a RecyclerView under pull-to-refresh. initView finds them (subclasses add their
 * adapter), then the first load runs; pulling down loads again.
 */
public abstract class BaseListFragment extends Fragment {
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false returns the layout unattached, since the fragment manager adds the returned view
        // to the container itself.
        return inflater.inflate(R.layout.fragment_base_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: loadData may use recyclerView and swipeRefreshLayout, and both stay
        // null until initView has assigned them.
        initView(view);
        loadData();
    }

    /**
     * An override that attaches an adapter must call super first, or both fields are still null
     * when it uses them.
     */
    protected void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    protected abstract void loadData();
}
