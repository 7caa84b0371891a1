/*
 * BaseAdapter for a grid of episodes. Each cell shows an episode's several value. The one cell
 * whose value equals the given number, written as a string, is marked selected.
 */
package com.obbemex.oa.work.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.work.bean.Video;

import java.util.List;

/**
 * The full grid of a series' episodes; the one whose number is position shows selected.
 */
public class EpisodeGridAdapter extends BaseAdapter {
    Activity activity;
    List<Video.ResultBean.VideoBean.EpisodeListBean> episodes;
    /**
     * The selected episode's number, compared as text with each episode's several value.
     */
    int position;

    public EpisodeGridAdapter(Activity activity, List<Video.ResultBean.VideoBean.EpisodeListBean> episodes, int position) {
        this.activity = activity;
        this.episodes = episodes;
        this.position = position;
    }

    @Override
    public int getCount() {
        return episodes.size();
    }

    @Override
    public Object getItem(int i) {
        return episodes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A new cell is inflated only when the grid has none to reuse.
            view = View.inflate(activity, R.layout.item_episode, null);
        }
        TextView tv_episode = (TextView) view.findViewById(R.id.tv_episode);
        tv_episode.setText(episodes.get(i).getSeveral());
        // With position 3, only the episode whose several is "3" is selected; every recycled cell
        // is reset.
        tv_episode.setSelected((position + "").equals(episodes.get(i).getSeveral()));
        return view;
    }
}
