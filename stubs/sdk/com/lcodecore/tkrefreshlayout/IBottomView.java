/* Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout.IBottomView): the view shown at the
 * bottom while loading more; startAnim when loading starts, reset when it ends. */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    void startAnim();

    void reset();
}
