/* Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout.IHeaderView): the view shown at the
 * top while refreshing; startAnim when a refresh starts, reset when it ends. */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    void startAnim();

    void reset();
}
