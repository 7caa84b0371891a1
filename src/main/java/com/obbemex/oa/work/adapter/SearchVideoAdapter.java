/*
 * Shows video search results in the item_record row layout, each with a cover image, name and
 * title. Only the play button is wired. It opens VideoDetail2Activity with the video's uuid and
 * then finishes the current activity. The layout's checkbox and its container are looked up but
 * never changed here, so they keep the layout's own state.
 */
package com.obbemex.oa.work.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.work.activity.VideoDetail2Activity;
import com.obbemex.oa.work.bean.VideoCarefulList;

import java.util.List;

public class SearchVideoAdapter extends BaseAdapter{
    Activity activity;
    List<VideoCarefulList>list;
    public SearchVideoAdapter(Activity activity,List<VideoCarefulList>list){
        this.activity=activity;
        this.list=list;

    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Inflates a row and caches its child views in a ViewHolder tag on first use; recycled
        // views reuse that holder.
        if(view==null){
            holder=new ViewHolder();
            view=View.inflate(activity, R.layout.item_record,null);
            holder.img_record=(ImageView)view.findViewById(R.id.img_record);
            holder.tv_record_name=(TextView)view.findViewById(R.id.record_name);
            holder.tv_record_descrip=(TextView)view.findViewById(R.id.record_descrip);
            holder.tv_play_now=(TextView)view.findViewById(R.id.play_now);
            holder.ll_choose=(LinearLayout)view.findViewById(R.id.ll_choose);
            holder.tv_choose=(CheckBox)view.findViewById(R.id.tv_choose);
            // Set only when the view is first inflated, so after recycling the tag still holds the
            // uuid of that first row.
            holder.tv_choose.setTag(list.get(i).getUuid());
            view.setTag(holder);
        }
        else {
            holder=(ViewHolder)view.getTag();
        }
        // An empty cover falls back to the default image, which also clears a cover left over from
        // a recycled row.
        if(!StringUtils.isEmpty(list.get(i).getVideo_cover())){
            ImageLoaderHelper.displayImagebyGlide(holder.img_record, list.get(i).getVideo_cover(), activity);
        }
        else{
            holder.img_record.setImageResource(R.drawable.default_img);
        }


        holder.tv_record_name.setText(list.get(i).getName());
        holder.tv_record_descrip.setText(list.get(i).getTitle());
        // Set again on each bind so the listener captures the current position i.
        holder.tv_play_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(activity, VideoDetail2Activity.class);
                intent.putExtra("video_uuid",list.get(i).getUuid());
                activity.startActivity(intent);
                // Closes the current activity right after the detail screen is started.
                activity.finish();
            }
        });
        return view;
    }
    /**
     * Caches the child views of one item_record row.
     */
    class ViewHolder{
        ImageView img_record;
        TextView tv_record_name;
        TextView tv_record_descrip;
        TextView tv_play_now;
        LinearLayout ll_choose;
        CheckBox tv_choose;
    }
}
