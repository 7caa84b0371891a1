/*
 * Feeds a list widget with one row per VideoCarefulList entry, inflating item_video rows and
 * filling a name, a title and a cover image. The list is stored, not copied, so changes to it show
 * once the caller notifies the adapter.
 */
package com.obbemex.oa.work.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.work.bean.VideoCarefulList;

import java.util.List;

public class VideoAdapter extends BaseAdapter {

    Activity activity;
    List<VideoCarefulList> lists;

    public VideoAdapter(Activity activiy, List<VideoCarefulList> lists) {
        this.activity = activiy;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids follow position rather than the entry
        // itself.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its child
        // views are cached in a ViewHolder tag; later reuse then skips the findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_video, null);
            holder = new ViewHolder();
            holder.img_cover = (ImageView) convertView.findViewById(R.id.img_cover);
            holder.tv_video_name = (TextView) convertView.findViewById(R.id.tv_video_name);
            holder.tv_video_descrip = (TextView) convertView.findViewById(R.id.tv_video_descrip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_video_name.setText(lists.get(position).getName());
        holder.tv_video_descrip.setText(lists.get(position).getTitle());
        // An empty cover string falls back to default_img. The else branch matters because a
        // recycled row would otherwise keep the previous row's cover.
        if (!StringUtils.isEmpty(lists.get(position).getVideo_cover())) {
            ImageLoaderHelper.displayImagebyGlide(holder.img_cover, lists.get(position).getVideo_cover(), activity);
        } else {
            holder.img_cover.setImageResource(R.drawable.default_img);
        }

        return convertView;
    }

    /**
     * Holds the three child views of one item_video row and is stored as that row's tag.
     */
    class ViewHolder {
        ImageView img_cover;
        TextView tv_video_name;
        TextView tv_video_descrip;
    }


}
