/*
 * Gives tab fragments one creation path. The host activity is kept in instance on attach;
 * onCreateView inflates the subclass layout, lets findViews look up views in it, then calls
 * initViews.
 */
package com.dream.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base tab: inflates setViewLayout, then runs findViews and initViews.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity instance;
    protected String TAG = getClass().getSimpleName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not an Activity.
        instance = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(setViewLayout(), container, false);
        findViews(view);
        initViews();
        return view;
    }

    protected abstract int setViewLayout();

    protected abstract void findViews(View view);

    protected abstract void initViews();
}
