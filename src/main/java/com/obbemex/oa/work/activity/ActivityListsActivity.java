package com.obbemex.oa.work.activity;

import com.obbemex.oa.R;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.work.fragemnt.ActiivtyFragment;

/**
 * The activities (events) list: hosts an ActiivtyFragment over every activity class. region and
 * province_id narrow the list for every tab; empty means everywhere.
 */
public class ActivityListsActivity extends NewBaseActivity {
    public static String region = "";
    public static String province_id = "";

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("活动");
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_activitylists;
    }

    @Override
    protected void findViews() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_activity, ActiivtyFragment.getInstance("")).commit();
    }

    @Override
    protected void initData() {
    }
}
