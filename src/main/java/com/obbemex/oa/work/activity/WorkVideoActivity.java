/*
 * Screen with one tab per video class. findViews attaches an empty pager adapter to the tabs.
 * initData then posts the user's department, and each class in the reply becomes a tab named after
 * it holding a VideoFragment for that class's uuid. The title bar's two icons open the video
 * search and a popup that leads to the play records or the offline downloads.
 */
package com.obbemex.oa.work.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dream.base.widget.CommonTitleView;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.luntan.adapter.MainPagerAdapter;
import com.obbemex.oa.utils.ActivityUtils;
import com.obbemex.oa.utils.Dialog.DialogHelper;
import com.obbemex.oa.utils.Dialog.DialogListener;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.work.fragemnt.VideoFragment;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;

/**
 * The work desk's video entry: one tab per video class (each a VideoFragment), the video search,
 * and a "more" popup leading to the play records and the offline cache.
 */
public class WorkVideoActivity extends NewBaseActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    MainPagerAdapter pagerAdapter;

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("视频");
        // The first listener is for the search icon and the second for the "more" icon.
        commonTitleView.setRightTwoIcon(R.drawable.title_search, R.drawable.video_more, new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.switchTo(instance, VideoSearchActivity.class);
            }
        }, new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View view) {
                // The popup's first choice opens the play records and its second opens the
                // downloads.
                DialogHelper.showVideoMore(instance, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        ActivityUtils.switchTo(instance, PlayRecordActivity.class);
                    }
                }, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        ActivityUtils.switchTo(instance, DownloadActivity.class);
                    }
                });
            }
        });
    }

    @Override
    protected void findViews() {
        tabLayout = (TabLayout) findViewById(R.id.tab_video);
        viewPager = (ViewPager) findViewById(R.id.vp_video);
        // The adapter starts empty; tabs only appear once the class list arrives.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The tabs take their titles from the pager adapter, so they follow whatever addFragment
        // registers.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {
        HashMap<String, String> parameter = new HashMap<>();
        // The video classes are requested for the signed-in user's department.
        parameter.put("depart_lev0_uuid", NetBarConfig.getUser().getD_uuid());
        StringRequest request = new StringRequest(1, Url.video_class.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                // A reply that does not parse is ignored without a message.
                if (responseResult == null) {
                    return;
                }
                if (!"0".equals(responseResult.getCode())) {
                    ToastHelper.shortShow(instance, responseResult.getMsg());
                    return;
                }
                try {
                    JSONArray classes = responseResult.getResult().getJSONArray("videoClassList");
                    // Each class adds one fragment, in the server's order; a missing name or uuid
                    // becomes an empty string through optString.
                    for (int i = 0; i < classes.length(); i++) {
                        pagerAdapter.addFragment(classes.getJSONObject(i).optString("name"),
                                VideoFragment.getInstance(classes.getJSONObject(i).optString("uuid")));
                    }
                    // Needed so the pager and the tabs pick up the fragments added after
                    // setupWithViewPager.
                    pagerAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A network failure shows nothing and leaves the tabs empty.
            @Override
            public void onFailure(HttpError e) {
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_work_video;
    }
}
