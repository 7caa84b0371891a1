/*
 * Renders a sectioned friends list in which entries flagged `isIndex` "1" are letter headers and
 * all others are person rows. The two kinds use separate layouts and separate recycled views.
 * Person rows show a name and avatar with the checkbox hidden. Each row's divider is hidden when
 * it is the last row or sits just before a header.
 */
package com.obbemex.oa.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.message.bean.GroupPerson;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ChooseFriendsAdapter extends BaseAdapter {
    /**
     * Mixes header and person entries in display order; a header entry carries its label text in
     * `d_user_name`.
     */
    List<GroupPerson> list;
    Context mContext;
    public List<GroupPerson> friendsChoose;
    public int seatNum=0;
    boolean isRefresh = true;

    public ChooseFriendsAdapter(Context context , List<GroupPerson> list){
        this.list=list;
        mContext=context;
        // Each adapter starts with its own empty list.
        friendsChoose = new ArrayList<>();
    }

    @Override
    public int getViewTypeCount() {
        // Declaring two types makes ListView recycle a `convertView` only into a row of the same
        // type. This keeps the type-specific holder fields below non-null when reused.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        String isIndex = list.get(position).getIsIndex();
        // `"1".equals(...)` tolerates a null flag, so an entry without `isIndex` is treated as a
        // person row (type 1).
        return "1".equals(isIndex)?0:1;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final int viewType = getItemViewType(position);
        Holder holder=null;
        // Header holders only fill `indexTV`, and person holders only fill the person fields. This
        // relies on the per-type recycling above.
        if(convertView==null){
            holder=new Holder();
            if (viewType==0){
                convertView=View.inflate(mContext, R.layout.item_sort,null);
                holder.indexTV=(TextView)convertView.findViewById(R.id.indexTV);
            }else {
                convertView=View.inflate(mContext, R.layout.item_friend,null);
                holder.img_user_head=(RoundImageView)convertView.findViewById(R.id.img_user_head);
                holder.img_user_head.setTag(R.id.image_id, list.get(position).getUser_uuid());
                holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
                holder.view_line=convertView.findViewById(R.id.view_line);
                holder.cb_choose_friend=(CheckBox)convertView.findViewById(R.id.cb_choose);
            }
            convertView.setTag(holder);
        }else{
            holder=(Holder)convertView.getTag();
            if (viewType==0){
                Log.e("2222", "getView: " );
            }else {
                // Re-tags the recycled avatar with the current row's uuid so the comparison
                // further down matches this row.
                holder.img_user_head.setTag(R.id.image_id, list.get(position).getUser_uuid());
            }
        }
        if (viewType == 0){
            holder.indexTV.setTextColor(Color.parseColor("#999999"));
            // The header label is taken from the entry's name field, not from a separate index
            // field.
            holder.indexTV.setText(list.get(position).getD_user_name());
        }else {
            // Hidden on every person row, so this list is display-only.
            holder.cb_choose_friend.setVisibility(View.GONE);
            holder.tv_name.setText(list.get(position).getD_user_name());
            if (!StringUtils.isEmpty(list.get(position).getD_user_head_pic())) {
                if (holder.img_user_head.getTag(R.id.image_id) != null && holder.img_user_head.getTag(R.id.image_id).equals(list.get(position).getUser_uuid())) {
                    // Casts the stored context, so the adapter must be created with an `Activity`
                    // for rows that have a head picture.
                    ImageLoaderHelper.displayImagebyGlidetohead(holder.img_user_head, list.get(position).getD_user_head_pic(), (Activity) mContext);
                } else {
                    holder.img_user_head.setImageResource(R.drawable.userhead_login);
                }
            } else {
                holder.img_user_head.setImageResource(R.drawable.userhead_login);
            }

            // The last-row test runs first, so `position + 1` is only read when it is in range.
            // For example, with [A, Ann, Amy, B], Ann's divider shows and Amy's is hidden.
            if (position == list.size() - 1) {
                holder.view_line.setVisibility(View.GONE);
            } else if (getItemViewType(position + 1) == 0) {
                holder.view_line.setVisibility(View.GONE);
            } else {
                holder.view_line.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    class Holder {
        TextView indexTV;//头部字母索引

        TextView tv_name;//名字
        RoundImageView img_user_head;//头像
        View view_line;
        CheckBox cb_choose_friend;//单选button

    }
}
