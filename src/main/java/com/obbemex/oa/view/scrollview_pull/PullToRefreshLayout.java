package com.obbemex.oa.view.scrollview_pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps one Pullable view (its first child that is one), with a head line over its top and a foot
 * line over its bottom, shown while pulling. Pulling down while the view can pull down, and
 * letting go after a pull of at least 40 dp, refreshes: the head line says so and the listener
 * hears onRefresh until refreshFinish. Pulling up the same way while it can pull up
 * loads more: onLoadMore until loadmoreFinish. A result (SUCCEED or FAIL) shows for a second.
 */
public class PullToRefreshLayout extends FrameLayout {

    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener listener;
    private TextView head;
    private TextView foot;
    private float downY;
    private boolean couldPullDown, couldPullUp, busy;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        head = line();
        foot = line();
        addView(head, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(foot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView line() {
        TextView line = new TextView(getContext());
        line.setGravity(Gravity.CENTER);
        line.setBackgroundColor(0xFFF2F3F5);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        line.setPadding(0, padding, 0, padding);
        line.setVisibility(GONE);
        return line;
    }

    private Pullable content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Pullable) {
                return (Pullable) getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        Pullable content = content();
        if (content != null && !busy && head != null) {
            float dy = e.getY() - downY;
            float far = 40 * getResources().getDisplayMetrics().density;
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = e.getY();
                    couldPullDown = content.canPullDown();
                    couldPullUp = content.canPullUp();
                    break;
                case MotionEvent.ACTION_MOVE:
                    show(head, couldPullDown && dy > 0, dy >= far ? "释放立即刷新" : "下拉刷新");
                    show(foot, couldPullUp && dy < 0, -dy >= far ? "释放立即加载" : "上拉加载更多");
                    break;
                case MotionEvent.ACTION_UP:
                    if (couldPullDown && dy >= far) {
                        busy = true;
                        show(head, true, "正在刷新...");
                        if (listener != null) {
                            listener.onRefresh(this);
                        }
                    } else if (couldPullUp && -dy >= far) {
                        busy = true;
                        show(foot, true, "正在加载...");
                        if (listener != null) {
                            listener.onLoadMore(this);
                        }
                    } else {
                        show(head, false, null);
                        show(foot, false, null);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    show(head, false, null);
                    show(foot, false, null);
                    break;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    private static void show(TextView line, boolean visible, String text) {
        line.setVisibility(visible ? VISIBLE : GONE);
        if (text != null) {
            line.setText(text);
        }
    }

    /** Ends a refresh: SUCCEED (0) or FAIL (1). */
    public void refreshFinish(int refreshResult) {
        finish(head, refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
    }

    /** Ends a load of more: SUCCEED (0) or FAIL (1). */
    public void loadmoreFinish(int refreshResult) {
        finish(foot, refreshResult == SUCCEED ? "加载成功" : "加载失败");
    }

    /** A result shows only where a refresh or load was under way (not after a first load). */
    private void finish(final TextView line, String text) {
        boolean underWay = busy && line != null && line.getVisibility() == VISIBLE;
        busy = false;
        if (!underWay) {
            return;
        }
        show(line, true, text);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!busy) {
                    line.setVisibility(GONE);
                }
            }
        }, 1000);
    }
}
