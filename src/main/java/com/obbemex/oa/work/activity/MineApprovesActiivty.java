/*
 * Shows the user's approvals on two swipeable pages, each an ApproveFragment created with "1" or
 * "2". The tabs tv_undeal (page 0) and tv_deal (page 1) stay in step with the pager both ways.
 * Clicking a tab selects its page, and swiping runs the page listener to mark the matching tab.
 * The search bar opens ApproveSearchActivity.
 */
package com.obbemex.oa.work.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.widget.GFViewPager;

import com.obbemex.oa.R;
import com.obbemex.oa.base.NewBaseFragmentActivity;
import com.obbemex.oa.message.adapter.F_ViewPageAdapter;
import com.obbemex.oa.work.fragemnt.ApproveFragment;

import java.util.ArrayList;
import java.util.List;

public class MineApprovesActiivty extends NewBaseFragmentActivity implements View.OnClickListener{

    TextView tv_deal,tv_undeal;
    public GFViewPager main_container;
    List<String> titles=new ArrayList<>();
    List<Fragment> fragments;
    RelativeLayout rl_search;
    public int currentIndex=0;
    @Override
    protected void initData() {

    }
    ViewPager.OnPageChangeListener pagechangelistener=new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Only positions 0 and 1 exist here; any other position would leave both tabs as they
            // were.
            if(position==0){
                tv_undeal.setSelected(true);
                tv_deal.setSelected(false);
            }else if(position==1){
                tv_undeal.setSelected(false);
                tv_deal.setSelected(true);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("我审批的");

    }

    @Override
    protected void findViews() {
        rl_search=(RelativeLayout)findViewById(R.id.nav_ll_search);
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Extras "type" = "0" and "flag" = "1" are passed as strings for the search screen
                // to read.
                Intent intent = new Intent(instance, ApproveSearchActivity.class);
                intent.putExtra("type", "0");
                intent.putExtra("flag","1");
                startActivity(intent);
            }
        });
        fragments=new ArrayList<>();
        // List order is page order: "1" is page 0, paired with tv_undeal, and "2" is page 1,
        // paired with tv_deal.
        fragments.add(ApproveFragment.getInstance("1"));
        fragments.add(ApproveFragment.getInstance("2"));

        main_container=(GFViewPager)findViewById(R.id.main_container);
        tv_deal=(TextView)findViewById(R.id.tv_deal);
        tv_undeal=(TextView)findViewById(R.id.tv_undeal);
        tv_deal.setOnClickListener(this);
        tv_undeal.setOnClickListener(this);

        F_ViewPageAdapter adapter=new F_ViewPageAdapter(getSupportFragmentManager(),fragments);
        main_container.setAdapter(adapter);
        main_container.setCurrentItem(0);
        // Set by hand because the page listener is attached only afterwards, so the
        // setCurrentItem(0) above never reaches it.
        tv_undeal.setSelected(true);
        main_container.setOnPageChangeListener(pagechangelistener);
    }

    @Override
    public void onClick(View v) {
        // Lets the base class handle the click first; the switch then adds the tab behaviour.
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_undeal:
                // The page listener would set the same state when the page changes; setting it
                // here also covers a click on the tab already shown.
                tv_deal.setSelected(false);
                tv_undeal.setSelected(true);
                main_container.setCurrentItem(0);
                break;
            case R.id.tv_deal:
                tv_deal.setSelected(true);
                tv_undeal.setSelected(false);
                main_container.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_mineapproves;
    }


}
