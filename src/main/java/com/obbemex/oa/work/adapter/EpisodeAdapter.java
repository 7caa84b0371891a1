/*
 * Lists episode labels from a Video's episode list. The episode whose several value matches the
 * number passed at construction is marked selected. Each label carries its EpisodeListBean as a
 * view tag, so code holding the view can read which episode it shows through getTag.
 */
package com.obbemex.oa.work.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.work.bean.Video;

import java.util.List;

public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.ViewHolder> {
    Activity activity;
    List<Video.ResultBean.VideoBean.EpisodeListBean> episodeListBeanList;
    /**
     * The match is made on text, not on index. mposition is turned into a string and compared with
     * getSeveral, so an mposition of 3 selects the entry whose several is "3".
     */
    int mposition;

    public EpisodeAdapter(Activity activity, List<Video.ResultBean.VideoBean.EpisodeListBean> episodeListBeanList, int position) {
        this.activity = activity;
        this.episodeListBeanList = episodeListBeanList;
        this.mposition = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(activity, R.layout.item_episode, null);
        EpisodeAdapter.ViewHolder viewHolder = new EpisodeAdapter.ViewHolder(view);
        // This repeats the lookup already done in the ViewHolder constructor.
        viewHolder.tv_episode = (TextView) view.findViewById(R.id.tv_episode);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final EpisodeAdapter.ViewHolder holder, final int position) {
        holder.tv_episode.setText(episodeListBeanList.get(position).getSeveral());
        holder.tv_episode.setTag(episodeListBeanList.get(position));
        if ((mposition + "").equals(episodeListBeanList.get(position).getSeveral())) {
            // The selected flag is set in both branches, so a reused row drops the selection it
            // had for an earlier episode. The flag drives any selected-state colors or drawables
            // on the label.
            holder.tv_episode.setSelected(true);
        } else {
            holder.tv_episode.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return episodeListBeanList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_episode;

        public ViewHolder(View view) {
            super(view);
            tv_episode = (TextView) view.findViewById(R.id.tv_episode);
        }
    }
}
