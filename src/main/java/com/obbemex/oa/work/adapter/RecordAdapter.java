/*
 * Shows a list of video play records, each with a cover, name and title. Tapping a row or its play
 * button opens VideoDetail2Activity with the record's video uuid and type "1". When type is "1",
 * each row also shows a checkbox. Ticking or clearing it adds or removes the record's play-record
 * uuid in PlayRecordActivity's static choosed collection. It then calls PlayRecordActivity's
 * static helpers to update the select-all and delete views. The box's checked state is restored
 * from each record's isSeleted flag when the row is bound.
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
import com.obbemex.oa.work.activity.PlayRecordActivity;
import com.obbemex.oa.work.activity.VideoDetail2Activity;
import com.obbemex.oa.work.bean.Record;

import java.util.List;

/**
 * 播放记录适配器
 */
public class RecordAdapter extends BaseAdapter{
    Activity activity;
    List<Record>list;
    String type;
    /**
     * type "0" hides the checkbox column and type "1" shows it. Any other value leaves a recycled
     * row's visibility as it was.
     */
    public RecordAdapter(Activity activity,List<Record>list,String type){
        this.activity=activity;
        this.list=list;
        this.type=type;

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
        // The list position itself serves as the row id.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A row view is inflated only once. Its child views are cached in a ViewHolder stored as
        // the view's tag, and a recycled view reuses them.
        if(view==null){
            holder=new ViewHolder();
            view=View.inflate(activity, R.layout.item_record,null);
            holder.img_record=(ImageView)view.findViewById(R.id.img_record);
            holder.tv_record_name=(TextView)view.findViewById(R.id.record_name);
            holder.tv_record_descrip=(TextView)view.findViewById(R.id.record_descrip);
            holder.tv_play_now=(TextView)view.findViewById(R.id.play_now);
            holder.ll_choose=(LinearLayout)view.findViewById(R.id.ll_choose);
            holder.tv_choose=(CheckBox)view.findViewById(R.id.tv_choose);
            // The tag is set when a row view is first inflated and again on every bind, so a
            // recycled view holds the video uuid of the row it currently shows.
            holder.tv_choose.setTag(list.get(i).getVideo_uuid());
            view.setTag(holder);
        }
        else {
            holder=(ViewHolder)view.getTag();
        }
        holder.tv_choose.setTag(list.get(i).getVideo_uuid());
        // A record with an empty cover gets the default image. This also replaces a cover left
        // over from the row that last used this recycled view.
        if(!StringUtils.isEmpty(list.get(i).getVideo_cover())){
            ImageLoaderHelper.displayImagebyGlide(holder.img_record, list.get(i).getVideo_cover(), activity);
        }
        else{
            holder.img_record.setImageResource(R.drawable.default_img);
        }

        holder.tv_record_name.setText(list.get(i).getName());
        holder.tv_record_descrip.setText(list.get(i).getTitle());
        // Both click listeners are set again on every bind so they capture the current position i,
        // not the position of the row the view last showed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(activity, VideoDetail2Activity.class);
                intent.putExtra("video_uuid",list.get(i).getVideo_uuid());
                intent.putExtra("type","1");
                activity.startActivity(intent);
            }
        });
        holder.tv_play_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(activity, VideoDetail2Activity.class);
                intent.putExtra("video_uuid",list.get(i).getVideo_uuid());
                intent.putExtra("type","1");
                activity.startActivity(intent);
            }
        });
        // For "1", the tag was just set to this row's video uuid, so the comparison matches and
        // the box is checked. For "0" the box is cleared. Any other value keeps the checked state
        // of the recycled view.
        if(list.get(i).getIsSeleted().equals("1")){
            if(holder.tv_choose.getTag().equals(list.get(i).getVideo_uuid())){
                holder.tv_choose.setChecked(true);
            }
            else {
                holder.tv_choose.setChecked(false);
            }
        }
        else if(list.get(i).getIsSeleted().equals("0")){
            holder.tv_choose.setChecked(false);
        }

        holder.tv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read inside onClick, isChecked already gives the state after this click has
                // toggled the box.
                boolean is=holder.tv_choose.isChecked();
                if(is){
                    // The selection collects play-record uuids, not video uuids.
                    PlayRecordActivity.choosed.add(list.get(i).getVideo_play_record_uuid());
                }
                else {
                    PlayRecordActivity.choosed.remove(list.get(i).getVideo_play_record_uuid());
                }
                PlayRecordActivity.changeallselect(PlayRecordActivity.tv_choose_all);
                PlayRecordActivity.refresh(PlayRecordActivity.tv_delete);
            }
        });
        if(type.equals("0")){
            holder.ll_choose.setVisibility(View.GONE);
        }
        else if(type.equals("1")){
            if(list.size()>0){
                holder.ll_choose.setVisibility(View.VISIBLE);

            }
            else {
                holder.ll_choose.setVisibility(View.GONE);
            }

        }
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
