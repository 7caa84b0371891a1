/*
 * Shows the posts of one forum section as swipeable tabs. show passes the section as a "level"
 * extra, and findViews reads it, sets the title and builds the pages. The first tab, "全部", stands
 * for the section itself and is followed by one tab per child level. Each tab holds a
 * ForumPartFragment given both the section and that tab's level, and the create button opens
 * CreatePostActNew.
 */
package com.obbemex.oa.luntan.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obbemex.oa.R;
import com.obbemex.oa.base.NewBaseFragmentActivity;
import com.obbemex.oa.luntan.adapter.MainPagerAdapter;
import com.obbemex.oa.luntan.entity.LevelEntity;
import com.obbemex.oa.luntan.entity.Result;
import com.obbemex.oa.luntan.fragment.ForumPartFragment;

import java.util.List;

public class TreePostActivity extends NewBaseFragmentActivity implements View.OnClickListener {
    ViewPager viewPager;
    TabLayout tabLayout;
    MainPagerAdapter mainPagerAdapter;
    LevelEntity levelEntity;

    public static void show(Activity activity, LevelEntity levelEntity) {
        Intent intent = new Intent(activity, TreePostActivity.class);
        intent.putExtra("level", levelEntity);
        activity.startActivity(intent);
    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();


    }

    @Override
    protected void findViews() {
        // The screen must be started with a "level" extra, because the title is read from it
        // immediately.
        levelEntity= (LevelEntity) getIntent().getSerializableExtra("level");
        commonTitleView.setTitle(levelEntity.getName());
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        findViewById(R.id.ib_create).setOnClickListener(this);
        // A limit of 100 keeps that many pages on each side alive, so swiping between tabs does
        // not recreate their fragments.
        viewPager.setOffscreenPageLimit(100);
        loadData();

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_tree_post;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.ib_create){
            Intent intent = new Intent(instance, CreatePostActNew.class);
            startActivity(intent);
        }
    }

    private void loadData() {

        Result<List<LevelEntity>> result=new Result<>();
        // Child levels are marked type "2", while the added "全部" tab is marked type "1".
        if (levelEntity.getChildren()!=null&&levelEntity.getChildren().size()>0){
            for (int i = 0; i <levelEntity.getChildren().size() ; i++) {
                levelEntity.getChildren().get(i).setType("2");
            }

        }
        // When there are no children, getData is null and initPages adds no tabs; for example,
        // children A and B give the tabs 全部, A and B.
        result.setData(levelEntity.getChildren());
        initPages(levelEntity.getUuid(),result);
    }

    private void initPages(String tagId, Result<List<LevelEntity>> result) {
        mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        if (result.getData() != null) {
            LevelEntity secondLevelEntity=new LevelEntity();
            secondLevelEntity.setUuid(tagId);
            secondLevelEntity.setType("1");
            secondLevelEntity.setName("全部");
            // Inserting at index 0 makes the whole-section entry the first tab.
            result.getData().add(0,secondLevelEntity);
            for (LevelEntity model : result.getData()) {
                ForumPartFragment postFragment = ForumPartFragment.newInstance(TreePostActivity.this.levelEntity,model);
                mainPagerAdapter.addFragment(model.getName(), postFragment);
            }
        }

        viewPager.setAdapter(mainPagerAdapter);
        // The adapter is set first so that TabLayout builds its tabs from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

    }
}
