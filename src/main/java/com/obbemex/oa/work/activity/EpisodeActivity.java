/*
 * Shows a grid of episodes passed in through the intent and returns the chosen episode's uuid to
 * the caller. findViews first attaches an empty list so the grid is valid before any data arrives.
 * initData then reads the episode list and the current position from the intent, and setData swaps
 * in a new adapter built from them. A tap puts the tapped episode's uuid in the result under
 * "video_uuid", sets RESULT_OK and closes the screen.
 */
package com.obbemex.oa.work.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.view.MyGridView;
import com.obbemex.oa.work.adapter.EpisodeGridAdapter;
import com.obbemex.oa.work.bean.Video;

import java.util.ArrayList;
import java.util.List;

public class EpisodeActivity extends NewBaseActivity {

    MyGridView grid_episode;
    List<Video.ResultBean.VideoBean.EpisodeListBean> episode;
    EpisodeGridAdapter adapter;
    /**
     * Index handed to the adapter. It stays 0 when the intent has no "position" string.
     */
    int position = 0;
    TextView tv_episode;

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();

        commonTitleView.setTitle("选集");
    }

    @Override
    protected void findViews() {

        episode = new ArrayList<>();
        grid_episode = (MyGridView) findViewById(R.id.grid_episode);
        tv_episode = (TextView) findViewById(R.id.tv_episode_count);

        adapter = new EpisodeGridAdapter(instance, episode, position);
        grid_episode.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        grid_episode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                Intent intent = new Intent();
                intent.putExtra("video_uuid", episode.get(position).getUuid());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {

        episode = (List<Video.ResultBean.VideoBean.EpisodeListBean>) getIntent().getSerializableExtra("eposodes");

        String str = getIntent().getStringExtra("position");
        Log.e("fghjkll", "initData: " + str);

        if (!StringUtils.isEmpty(str)) {
            // The position arrives as a string, for example "3", and is parsed to the int 3. A
            // string that is not a number would make parseInt throw.
            position = Integer.parseInt(str);
        }

        if (episode != null)
            setData(episode, position);
    }

    private void setData(List<Video.ResultBean.VideoBean.EpisodeListBean> episode, int position) {

        // An empty list leaves the empty adapter from findViews in place and does not set the
        // count label. For example, five episodes produce a count label built around the number 5.
        if (episode != null && episode.size() > 0) {
            adapter = new EpisodeGridAdapter(instance, episode, position);
            grid_episode.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            tv_episode.setText("共" + episode.size() + "个");
        }

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_episode;
    }
}
