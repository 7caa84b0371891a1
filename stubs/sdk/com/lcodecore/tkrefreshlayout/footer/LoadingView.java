/* Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout.footer.LoadingView): a bottom view
 * with a spinner and "加载中…". */
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IBottomView;

public class LoadingView extends LinearLayout implements IBottomView {
    public LoadingView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(0xFFF5F5F5);
        addView(new ProgressBar(context), new LayoutParams(pad * 2, pad * 2));
        TextView text = new TextView(context);
        text.setText("加载中…");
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
