/*
 * Shows a grid of selected users followed by one extra cell that works as an add button, and drops
 * that cell once ten users are present. getCount, getItem and getView all treat index list.size()
 * as the add cell, which is drawn with the add image and no name or delete badge. Tapping a user's
 * delete badge removes that user from the list shared with the caller and redraws the grid.
 * Tapping the add cell clears MainActivity.checked and opens a contact picker with copies of the
 * current users; which picker depends on the type given to setAdapterType.
 */
package com.obbemex.oa.work.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.base.MainActivity;
import com.obbemex.oa.bean.User;
import com.obbemex.oa.lianxiren.activity.ContantsActivity;
import com.obbemex.oa.lianxiren.bean.UserDepartmentList;
import com.obbemex.oa.message.activity.ChooseChatContantActivity;
import com.obbemex.oa.message.bean.GroupPerson;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.view.RoundImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddUserGridAdapter extends BaseAdapter {

    /**
     * Chooses what the add cell opens: "2" opens ContantsActivity, "3" opens
     * ChooseChatContantActivity, and any other value makes a tap on the add cell do nothing.
     */
    public String adaptertype = "";
    public List<User> list;
    public Activity activity;

    /**
     * Keeps a reference to the caller's list rather than a copy, so removals made here change the
     * caller's list too.
     */
    public AddUserGridAdapter(Activity activity, ArrayList<User> list) {
        this.list = list;
        this.activity = activity;
    }

    /**
     * Example: 3 users give 4 cells, the fourth being the add button; 10 or more users give
     * exactly that many cells and no add button.
     */
    @Override
    public int getCount() {
        //为了显示增加图片按钮
        return list.size() < 10 ? list.size()+1 : list.size();
    }

    @Override
    public User getItem(int position) {
        // Returns null for the add cell because no User stands behind it, so callers must check
        // the result before using it.
        return position == list.size() ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setAdapterType(String type){
        adaptertype = type  ;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // The row is inflated fresh on every call, so each listener set below captures the
        // position of this call.
        convertView = LayoutInflater.from(activity).inflate(R.layout.list_user_item, null);
        holder.iv_pic = (RoundImageView) convertView.findViewById(R.id.round_image);
        holder.iv_deletePic = (ImageView) convertView.findViewById(R.id.iv_deleteUser);
        holder.tv_name = (TextView) convertView.findViewById(R.id.tv_username);
        if (position == list.size()) {//最后一项为增加按钮
            if (list.size() > 9) {
                holder.iv_pic.setVisibility(View.GONE);
            } else {
                holder.iv_pic.setImageResource(R.drawable.add_pic_round);
            }
            holder.tv_name.setVisibility(View.GONE);
            holder.iv_deletePic.setVisibility(View.GONE);
        } else {//否则显示用户数据
            // User cells turn the delete badge back on and load the avatar from the user's
            // head-picture field.
            holder.iv_deletePic.setVisibility(View.VISIBLE);
            holder.tv_name.setText(list.get(position).getD_user_name());
            ImageLoaderHelper.displayImagebyGlidetohead3(holder.iv_pic,list.get(position).getD_user_head_pic(), activity);
        }
        //点击删除时移除用户 刷新界面
        holder.iv_deletePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing an entry shifts later users down one index; notifyDataSetChanged
                // redraws every row, so each listener picks up its new position.
                list.remove(position);
                notifyDataSetChanged();
            }
        });

        holder.iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adaptertype.equals("2")){
                    if (position == list.size()) {
                        Intent intent = new Intent(activity, ContantsActivity.class);
                        intent.putExtra("title", "选择联系人");
                        intent.putExtra("type", "5");
                        // The shared selection in MainActivity is emptied before launch, so only
                        // the users passed in the extra describe the current choice.
                        MainActivity.checked.clear();
                        // Each User is copied field by field (name, uuid, head picture) into a
                        // UserDepartmentList, which is the type sent under the "userdepart" extra.
                        List<UserDepartmentList> users = new ArrayList<>();
                        if (list.size() >0){
                            for (int i = 0;i< list.size();i++){
                                UserDepartmentList person =  new UserDepartmentList();
                                person.setD_user_name(list.get(i).getD_user_name());
                                person.setUser_uuid(list.get(i).getUser_uuid());
                                person.setD_user_head_pic(list.get(i).getD_user_head_pic());
                                users.add(person);
                            }
                        }
                        // ArrayList is Serializable, so the cast succeeds and the whole list
                        // travels inside the Intent.
                        intent.putExtra("userdepart", (Serializable) users);
                        activity.startActivity(intent);
                    }
                }else if (adaptertype.equals("3")){
                    if (position == list.size()) {
                        // Same flow as type "2", but the copies are GroupPerson objects sent under
                        // "groupusers", with picker type "4".
                        Intent intent = new Intent(activity, ChooseChatContantActivity.class);
                        intent.putExtra("type", "4");
                        MainActivity.checked.clear();
                        List<GroupPerson> users = new ArrayList<>();
                        if (list.size() >0){
                            for (int i = 0;i< list.size();i++){
                                GroupPerson person =  new GroupPerson();
                                person.setD_user_name(list.get(i).getD_user_name());
                                person.setUser_uuid(list.get(i).getUser_uuid());
                                person.setD_user_head_pic(list.get(i).getD_user_head_pic());
                                users.add(person);
                            }
                        }
                        intent.putExtra("groupusers", (Serializable) users);
                        activity.startActivity(intent);
                    }
                }

            }
        });

        return convertView;
    }

    private class ViewHolder {
        RoundImageView iv_pic;
        ImageView iv_deletePic;
        TextView tv_name;
    }
}
