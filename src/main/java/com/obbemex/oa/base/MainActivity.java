package com.obbemex.oa.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.base.widget.BottomBar;
import com.obbemex.oa.base.widget.MainTitleView;
import com.obbemex.oa.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: five tabs (message, contacts, work, forum, mine) under their title bars.
 * checked holds the people picked on the contact pickers.
 */
public class MainActivity extends NewBaseFragmentActivity {

    public static MainActivity mainActivity;
    public static List<User> checked = new ArrayList<>();

    private MainTitleView mainTitleView;
    private BottomBar bottomBar;
    private TextView tv_unread;
    private final Fragment[] tabs = new Fragment[5];
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mainActivity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected void findViews() {
        mainTitleView = (MainTitleView) findViewById(R.id.main_title);
        bottomBar = (BottomBar) findViewById(R.id.bottom_bar);
        tv_unread = (TextView) findViewById(R.id.tv_unread);
        bottomBar.setOnTabSelectListener(new BottomBar.OnTabSelectListener() {
            @Override
            public void onTabSelected(int index) {
                showTab(index);
            }
        });
    }

    @Override
    protected void initData() {
        User user = NetBarConfig.getUser();
        MainTitleView.contant_right.setVisibility(user != null && "1".equals(user.getD_is_admin()) ? View.VISIBLE : View.GONE);
        showTab(0);
        setCount();
    }

    @Override
    protected void onDestroy() {
        if (mainActivity == this) {
            mainActivity = null;
        }
        super.onDestroy();
    }

    private void showTab(int index) {
        if (index == current) {
            return;
        }
        mainTitleView.setTitle(index);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(tabs[current]);
        }
        if (tabs[index] == null) {
            tabs[index] = newTab(index);
            transaction.add(R.id.main_content, tabs[index], "tab" + index);
        } else {
            transaction.show(tabs[index]);
        }
        transaction.commitAllowingStateLoss();
        current = index;
    }

    private Fragment newTab(int index) {
        return new Fragment();
    }

    /**
     * Shows the number of unread messages on the message tab.
     */
    public void setCount() {
        int count = 0;
        tv_unread.setText(count > 99 ? "99+" : String.valueOf(count));
        tv_unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
