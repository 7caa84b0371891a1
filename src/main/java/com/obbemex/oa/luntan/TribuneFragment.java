/*
 * Builds the forum screen: a three-page pager bound to a tab strip, a create button, and a "more"
 * button that opens a popup menu. The create button and the popup's post item both start
 * CreatePostActNew, and the other popup item starts MyPostAct. The same click and menu listeners
 * are this fragment, which tells events apart by view or item id.
 */
package com.obbemex.oa.luntan;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dream.base.BaseFragment;
import com.obbemex.oa.R;
import com.obbemex.oa.luntan.activity.CreatePostActNew;
import com.obbemex.oa.luntan.activity.MyPostAct;
import com.obbemex.oa.luntan.adapter.MainPagerAdapter;
import com.obbemex.oa.luntan.fragment.ForumFragment;
import com.obbemex.oa.luntan.fragment.ForumTreeFragment;

public class TribuneFragment extends BaseFragment  implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    private TextView btnTitlebarLeft;
    private RelativeLayout rl_title;
    private ImageButton ibCreate;
    private ImageButton btn_more;
    /**
     * Created on the first tap of the more button and reused after that, so the listener is set
     * and the menu inflated only once.
     */
    PopupMenu popupMenu;
    private ViewPager view_pager;
    private TabLayout tab_layout;


    @Override
    protected int setViewLayout() {
        return R.layout.fragment_luntan;
    }
    @Override
    protected void initViews() {

    }
    @Override
    protected void findViews(View view) {
        btnTitlebarLeft=(TextView) view.findViewById(R.id.btnTitlebarLeft);
        tab_layout=(TabLayout) view.findViewById(R.id.tab_layout);
        btn_more=(ImageButton) view.findViewById(R.id.btn_more);
        rl_title=(RelativeLayout) view.findViewById(R.id.rl_title);

        view_pager=(ViewPager) view.findViewById(R.id.view_pager);
        ibCreate =(ImageButton) view.findViewById(R.id.ib_create);
        ibCreate.setOnClickListener(this);

        // Uses the child fragment manager because the pages are fragments nested inside this
        // fragment.
        MainPagerAdapter pagerAdapter= new MainPagerAdapter(getChildFragmentManager());
        // The order of the addFragment calls sets the tab order. The two ForumFragment pages
        // differ only in the string passed to newInstance, and the tree fragment sits between
        // them.
        pagerAdapter.addFragment("最新",ForumFragment.newInstance("times"));
        pagerAdapter.addFragment("版块",ForumTreeFragment.newInstance());
        pagerAdapter.addFragment("推荐",ForumFragment.newInstance("recommend"));
        view_pager.setAdapter(pagerAdapter);
        // A limit of 10 is above the three pages, so every page stays alive once it is created and
        // keeps its state across tab switches.
        view_pager.setOffscreenPageLimit(10);
        // Builds the tabs from the pager's adapter and keeps tab selection and swiping in step.
        tab_layout.setupWithViewPager(view_pager);
        btn_more.setOnClickListener(this);
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true only for the two handled ids. Any other item returns false, so the click is
        // not reported as consumed.
        boolean res=false;
        if (item.getItemId()==R.id.menu_my_post){//我的帖子
            res=true;
            Intent intent = new Intent(instance, MyPostAct.class);
            startActivity(intent);
        }else if (item.getItemId()==R.id.menu_to_post){//发帖
            res=true;
            Intent intent = new Intent(instance, CreatePostActNew.class);
            startActivity(intent);
        }
        return res;
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_create){
            Intent intent = new Intent(instance, CreatePostActNew.class);
            startActivity(intent);
        }else if (v.getId() == R.id.btn_more){
            // Anchors the menu to the view that was tapped, which is the more button, the first
            // time it is clicked.
            if (popupMenu==null){
                popupMenu=new PopupMenu(getActivity(),v);
                popupMenu.setOnMenuItemClickListener(this);
                popupMenu.inflate(R.menu.forum_popup);//加载菜单到PopupMenu上面
            }
            popupMenu.show();//显示菜单
        }
    }
}
