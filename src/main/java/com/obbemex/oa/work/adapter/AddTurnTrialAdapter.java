/*
 * Shows chosen users as avatar cells with delete icons, followed by an add cell while fewer than
 * ten users are chosen. Deleting removes the user from list directly and refreshes the grid.
 * Tapping the add cell clears MainActivity.checked and starts ContantsActivity. It passes along
 * the users of listnochoose and then those of list, each copied into a UserDepartmentList. With
 * type "1", the add picture is hidden once any user has been chosen.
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
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.view.RoundImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddTurnTrialAdapter extends BaseAdapter {

    /**
     * list is held by reference and changed in place by delete taps. listnochoose must be
     * non-null, since the add cell reads its size.
     */
    public List<User> list, listnochoose;
    public Activity activity;
    public String type;

    public AddTurnTrialAdapter(Activity activity1, ArrayList<User> list, String type, List<User> listnochoose) {
        this.list = list;
        activity = activity1;
        this.type = type;
        this.listnochoose = listnochoose;
    }

    @Override
    public int getCount() {
        // Example: 4 users give 5 cells, the last one being the add cell, and 10 users give 10
        // cells with no add cell.
        return list.size() < 10 ? list.size() + 1 : list.size();
    }

    @Override
    public User getItem(int position) {
        return position == list.size() ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View view = LayoutInflater.from(activity).inflate(R.layout.list_user_item, null);
        holder.iv_pic = (RoundImageView) view.findViewById(R.id.round_image);
        holder.iv_deletePic = (ImageView) view.findViewById(R.id.iv_deleteUser);
        holder.tv_name = (TextView) view.findViewById(R.id.tv_username);
        if (position == list.size()) {
            // With type "1", the add picture is hidden as soon as one user is in list, so only one
            // user can be chosen through it. Other types show it whenever the add cell exists.
            if (type.equals("1")) {

                if (list.size() > 0) {
                    holder.iv_pic.setVisibility(View.GONE);
                } else {
                    holder.iv_pic.setImageResource(R.drawable.add_pic_round);
                }
            } else {
                if (list.size() > 9) {
                    holder.iv_pic.setVisibility(View.GONE);
                } else {
                    holder.iv_pic.setImageResource(R.drawable.add_pic_round);
                }
            }

            holder.tv_name.setVisibility(View.GONE);

            holder.iv_deletePic.setVisibility(View.GONE);
        } else {
            holder.iv_deletePic.setVisibility(View.VISIBLE);

            holder.tv_name.setText(list.get(position).getD_user_name());
            ImageLoaderHelper.displayImagebyGlidetohead3(holder.iv_pic, list.get(position).getD_user_head_pic(), activity);

        }
        holder.iv_deletePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Removes by the position captured when this cell was built. notifyDataSetChanged
                // rebuilds every cell, so the captured positions match the list again.
                list.remove(position);
                notifyDataSetChanged();
            }

        });

        holder.iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the add cell reacts to picture taps. Avatar taps do nothing.
                if (position == list.size()) {

                    Intent intent = new Intent(activity, ContantsActivity.class);
                    intent.putExtra("title", "选择联系人");
                    intent.putExtra("type", "6");

                    // checked is static state on MainActivity and is emptied before the picker
                    // opens.
                    MainActivity.checked.clear();
                    List<UserDepartmentList> users = new ArrayList<UserDepartmentList>();

                    if (listnochoose.size() > 0) {
                        for (int j = 0; j < listnochoose.size(); j++) {
                            UserDepartmentList person = new UserDepartmentList();
                            person.setD_user_name(listnochoose.get(j).getD_user_name());
                            person.setUser_uuid(listnochoose.get(j).getUser_uuid());
                            person.setD_user_head_pic(listnochoose.get(j).getD_user_head_pic());
                            users.add(person);
                        }
                    }

                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            UserDepartmentList person = new UserDepartmentList();
                            person.setD_user_name(list.get(i).getD_user_name());
                            person.setUser_uuid(list.get(i).getUser_uuid());
                            person.setD_user_head_pic(list.get(i).getD_user_head_pic());
                            users.add(person);
                        }
                    }


                    // Users of listnochoose come first, then those of list, each with only name,
                    // uuid and head picture copied.
                    intent.putExtra("userdepart", (Serializable) users);
                    activity.startActivity(intent);
                }
            }

        });


        return view;
    }


    private class ViewHolder {
        ImageView iv_deletePic;
        RoundImageView iv_pic;
        TextView tv_name;
    }
}
