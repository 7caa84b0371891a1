/* Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout): wraps one
 * scrolling child. Pulling down while the child is at its top starts a refresh (when enabled); pulling
 * up while it is at its end starts a load of more (when enabled): the header or bottom view shows and
 * the listener hears onRefresh / onLoadMore, until finishRefreshing / finishLoadmore. */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Lays the header and bottom views over the content without moving it, and hides them at once when
 * finished; TwinklingRefreshLayout drags the content along with the finger and animates back.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private IHeaderView header;
    private IBottomView bottom;
    private boolean enableRefresh = true, enableLoadmore = true, refreshing, loading;
    private RefreshListenerAdapter listener;
    private View content;
    private float downY;

    public TwinklingRefreshLayout(Context context) {
        super(context);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) content = getChildAt(0);
    }

    public void setHeaderView(IHeaderView view) {
        if (header != null) removeView(header.getView());
        header = view;
        addOverlay(view.getView(), Gravity.TOP);
    }

    public void setBottomView(IBottomView view) {
        if (bottom != null) removeView(bottom.getView());
        bottom = view;
        addOverlay(view.getView(), Gravity.BOTTOM);
    }

    private void addOverlay(View v, int gravity) {
        if (content == null && getChildCount() > 0) content = getChildAt(0);
        v.setVisibility(GONE);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void finishRefreshing() {
        refreshing = false;
        if (header != null) {
            header.reset();
            header.getView().setVisibility(GONE);
        }
    }

    public void finishLoadmore() {
        loading = false;
        if (bottom != null) {
            bottom.reset();
            bottom.getView().setVisibility(GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !loading) pulled(e.getY() - downY);
        return super.dispatchTouchEvent(e);
    }

    private void pulled(float dy) {
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Starts a refresh or load as soon as one move passes the touch slop, with the finger
        // still down; TwinklingRefreshLayout waits for the release and needs the pull to reach the
        // header's height.
        if (dy > slop && enableRefresh && (content == null || !content.canScrollVertically(-1))) {
            refreshing = true;
            if (header != null) {
                header.getView().setVisibility(VISIBLE);
                header.startAnim();
            }
            if (listener != null) listener.onRefresh(this);
        } else if (dy < -slop && enableLoadmore && (content == null || !content.canScrollVertically(1))) {
            loading = true;
            if (bottom != null) {
                bottom.getView().setVisibility(VISIBLE);
                bottom.startAnim();
            }
            if (listener != null) listener.onLoadMore(this);
        }
    }
}
