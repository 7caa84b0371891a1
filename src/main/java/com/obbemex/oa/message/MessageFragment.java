/*
 * The layout comes from setViewLayout. findViews wires the two fixed rows to this fragment's
 * onClick, which opens their screens, and initViews places RongIM's conversation list into a child
 * container.
 */
package com.obbemex.oa.message;

import android.view.View;

import com.dream.base.BaseFragment;
import com.obbemex.oa.R;
import com.obbemex.oa.message.activity.LittlesecretaryActivity;
import com.obbemex.oa.utils.ActivityUtils;
import com.obbemex.oa.work.activity.MineApproveMessageActivity;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * The message tab: the system notices (小秘书) and approval notices (审批) rows above the
 * conversation list.
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int setViewLayout() {
        return R.layout.fragment_message;
    }

    @Override
    protected void findViews(View view) {
        // Both rows share one listener, and onClick tells them apart by view id.
        view.findViewById(R.id.ll_secretary).setOnClickListener(this);
        view.findViewById(R.id.ll_approve).setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        // The check keeps a second list from being stacked on the first when the view is built
        // again while the child fragment manager still holds the old one, as after a restore.
        if (getChildFragmentManager().findFragmentById(R.id.fl_conversation) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.fl_conversation, new ConversationListFragment()).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_secretary:
                ActivityUtils.switchTo(instance, LittlesecretaryActivity.class);
                break;
            case R.id.ll_approve:
                ActivityUtils.switchTo(instance, MineApproveMessageActivity.class);
                break;
        }
    }
}
