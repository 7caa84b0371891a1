/*
 * Shows the personal settings screen with two actions: switching department and logging out. Both
 * views route their clicks to this activity's onClick, which either opens ChangeDepartActivity or,
 * after a two-choice confirmation dialog, logs the user out and moves to the login screen.
 */
package com.obbemex.oa.mine.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.utils.ActivityUtils;
import com.obbemex.oa.utils.Dialog.DialogHelper;
import com.obbemex.oa.utils.Dialog.DialogListener;
import com.obbemex.oa.utils.JPushUtils;
import com.obbemex.oa.utils.RongYunConnectUtils;

public class UserSettingActivity extends NewBaseActivity {
    LinearLayout ll_change_depart;
    TextView tv_quit;

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("个人设置");
    }

    @Override
    protected void findViews() {
        ll_change_depart = (LinearLayout) findViewById(R.id.ll_change_depart);
        tv_quit = (TextView) findViewById(R.id.tv_quit);
        // Passing this works because the activity itself serves as the click listener; onClick
        // tells the two views apart by id.
        ll_change_depart.setOnClickListener(this);
        tv_quit.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_usersetting;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_quit:
                DialogHelper.showTwoChoiceDialog(instance, "退出登录", "确定要退出登录吗?", "取消", "确定", null, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        // The user's uuid is read for the RongYun logout before clearUser runs,
                        // and only when a user is present, so a missing user does not stop the
                        // rest of the logout steps.
                        if (NetBarConfig.getUser() != null) {
                            RongYunConnectUtils.RongLogout(NetBarConfig.getUser().getUser_uuid());
                        }
                        NotifyCenter.isLogout = true;
                        NetBarConfig.clearUser();
                        JPushUtils.setMsgSetAlias("");
                        ActivityUtils.switchToLogin(instance);
                        // Finishing after the switch removes the settings screen from the back
                        // stack.
                        instance.finish();
                    }
                });
                break;
            case R.id.ll_change_depart:
                ActivityUtils.switchTo(instance, ChangeDepartActivity.class);
                break;
            default:
                break;
        }
    }
}
