/*
 * Lists group members, each with a name, an avatar and a checkbox for choosing members. Ticked
 * members are kept in `friendsChoose`, which restores each checkbox whenever a row is bound. Each
 * checkbox click updates that list and tells the hosting `CutGroupPersonActivity` to add or remove
 * the member by calling `refreshAddGrid` or `refreshRemoveGrid`.
 */
package com.obbemex.oa.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.message.activity.CutGroupPersonActivity;
import com.obbemex.oa.message.bean.GroupPerson;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class CutGroupPersonAdapter extends BaseAdapter {
    List<GroupPerson> list;
    Context mContext;
    /**
     * Public list of ticked members. Membership, `contains` and `remove` go through
     * `GroupPerson.equals`.
     */
    public List<GroupPerson> friendsChoose;
    public int seatNum=0;
    boolean isRefresh = true;

    public CutGroupPersonAdapter(Context context , List<GroupPerson> list){
        this.list=list;
        mContext=context;
        friendsChoose = new ArrayList<>();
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

        getItemViewType(position);
        Holder holder=null;
        if(convertView==null){
            holder=new Holder();

            convertView=View.inflate(mContext, R.layout.item_friend,null);
            holder.img_user_head=(RoundImageView)convertView.findViewById(R.id.img_user_head);
            holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
            holder.view_line=convertView.findViewById(R.id.view_line);
            holder.cb_choose_friend=(CheckBox)convertView.findViewById(R.id.cb_choose);
            convertView.setTag(holder);
        }else{
            holder=(Holder)convertView.getTag();

        }
        // The tick is restored from friendsChoose on every bind, so a recycled row shows only its
        // own member's state.
        holder.cb_choose_friend.setChecked(friendsChoose.contains(list.get(position)));
        holder.tv_name.setText(list.get(position).getD_user_name());
        // Placeholder set first so a recycled row never shows the previous member's avatar while
        // the new one loads.
        holder.img_user_head.setImageResource(R.drawable.userhead_login);
        ImageLoaderHelper.displayHeaderImage(mContext, false, "",
                holder.img_user_head, list.get(position).getD_user_head_pic());

        // `getItemViewType` is not overridden, so `BaseAdapter` returns 0 for every row. The
        // middle branch therefore never applies, and only the last row loses its divider.
        if (position == list.size() - 1) {
            holder.view_line.setVisibility(View.GONE);
        } else if (getItemViewType(position + 1) != getItemViewType(position)) {
            holder.view_line.setVisibility(View.GONE);
        } else {
            holder.view_line.setVisibility(View.VISIBLE);
        }
        final Holder finalHolder = holder;
        // `onClick` fires after the CheckBox has toggled, so `isChecked()` reports the state the
        // user just chose.
        holder.cb_choose_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean is = finalHolder.cb_choose_friend.isChecked();
                if (is){
                    // Updates the local list before notifying the activity, which must be a
                    // `CutGroupPersonActivity` because of the cast.
                    friendsChoose.add(list.get(position));
                    CutGroupPersonActivity holder = (CutGroupPersonActivity) mContext;
                    holder.refreshAddGrid(list.get(position));
                }else {
                    friendsChoose.remove(list.get(position));
                    CutGroupPersonActivity holder = (CutGroupPersonActivity) mContext;
                    holder.refreshRemoveGrid(list.get(position).getUser_uuid());
                }
            }
        });


        return convertView;
    }

    /**
     * Inside this adapter, this nested `Holder` hides the package-level `Holder` class of the same
     * name.
     */
    class Holder {
        TextView indexTV;//头部字母索引

        TextView tv_name;//名字
        TextView tv_status;//在线状态
        RoundImageView img_user_head;//头像
        View view_line;
        CheckBox cb_choose_friend;//单选button

    }
}
