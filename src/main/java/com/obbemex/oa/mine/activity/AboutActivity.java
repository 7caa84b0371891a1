/*
 * Shows the static activity_about layout under a title bar titled "About", with nothing to bind or
 * load.
 */
package com.obbemex.oa.mine.activity;

import com.obbemex.oa.R;
import com.obbemex.oa.base.NewBaseActivity;

public class AboutActivity extends NewBaseActivity {

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("关于");
    }
}
