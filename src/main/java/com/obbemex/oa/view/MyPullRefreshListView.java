/*
 * PullToRefreshListView subclass. Every constructor calls setLable right after the superclass
 * constructor, so the custom loading labels and typeface are in place as soon as the list is
 * built, whichever constructor is used.
 */
package com.obbemex.oa.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyPullRefreshListView extends PullToRefreshListView {

	public MyPullRefreshListView(Context context) {
		super(context);
		setLable();
	}

	public MyPullRefreshListView(Context context, AttributeSet s) {
		super(context, s);
		setLable();
	}

	public MyPullRefreshListView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
		setLable();
	}

	public MyPullRefreshListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle animStyle) {
		super(context, mode, animStyle);
		setLable();
	}

	public void setLable() {
		// getLoadingLayoutProxy(true, true) covers both the start and the end loading layouts. The
		// pull, refreshing and release labels and the sans-serif typeface therefore apply when
		// pulling from either edge.
		ILoadingLayout startLabels = getLoadingLayoutProxy(true, true);
		startLabels.setPullLabel("下拉刷新");
		startLabels.setRefreshingLabel("正在刷新...");
		startLabels.setReleaseLabel("松开刷新");
		startLabels.setTextTypeface(Typeface.SANS_SERIF);
	}
}
