/*
 * Builds the tkrefreshlayout header as a centred row with a spinner and then the label. The
 * refresh layout shows the row through startAnim, which makes it visible, and hides it through
 * reset, which sets it to GONE.
 */
package com.obbemex.oa.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

/**
 * The pull-to-refresh header of the app's refresh layouts: a spinner and "正在刷新…".
 */
public class RefreshHeader extends LinearLayout implements IHeaderView {
    public RefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // This is 12dp in pixels. At density 2.0 it gives 24 px of padding on every side and a
        // 48×48 px spinner.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        addView(new ProgressBar(context), new LayoutParams(pad * 2, pad * 2));
        TextView text = new TextView(context);
        text.setText("正在刷新…");
        text.setPadding(pad, 0, 0, 0);
        addView(text);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void startAnim() {
        setVisibility(VISIBLE);
    }

    @Override
    public void reset() {
        setVisibility(GONE);
    }
}
