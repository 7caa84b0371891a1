/*
 * Shows a grid of group members, followed by an add cell and, when GroupInfoActivity.isCreated is
 * true, a remove cell after it. getCount reserves one or two slots past the member list, and
 * getView maps the last positions to those action cells and every earlier position to a member.
 * Tapping a member opens OtherInfoActivity for that user's uuid. The add cell clears
 * MainActivity.checked and opens ChooseChatContantActivity with the current members and type "1".
 * The remove cell opens CutGroupPersonActivity for GroupInfoActivity.targetGroupId. Both methods
 * read the static isCreated flag on every call, so the layout follows whatever it holds when the
 * grid is drawn.
 */
package com.obbemex.oa.message.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.base.MainActivity;
import com.obbemex.oa.lianxiren.activity.OtherInfoActivity;
import com.obbemex.oa.message.activity.ChooseChatContantActivity;
import com.obbemex.oa.message.activity.CutGroupPersonActivity;
import com.obbemex.oa.message.activity.GroupInfoActivity;
import com.obbemex.oa.message.bean.GroupPerson;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.view.RoundImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddGroupUserAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Replaced by the constructor argument, so the adapter reads the caller's list and shows its
     * changes after a data-set refresh.
     */
    private List<GroupPerson> users = new ArrayList<>();
    private String gType = "";
    public AddGroupUserAdapter(Activity activity, List<GroupPerson> users) {
        this.activity = activity;
        this.users = users;
    }

    @Override
    public int getCount() {
        // One extra cell for the add button, plus one for the remove button when isCreated
        if (GroupInfoActivity.isCreated){
            // Example: with 4 members and isCreated, the count is 6. Positions 0 to 3 are members,
            // 4 is the add cell and 5 is the remove cell.
            return users.size() + 2;
        }else {
            return users.size() + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_add_groupuser, null);
            viewHolder.roundImageView = (RoundImageView) convertView.findViewById(R.id.round_image);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Reset the image and name first, because a recycled cell still holds the image and name
        // of whatever it showed before.
        viewHolder.roundImageView.setImageResource(R.drawable.default_depart_pic);
        viewHolder.tv_name.setText("");
        // The remove cell is tested first: when isCreated is true it takes the last position,
        // which pushes the add cell back one place.
        if (position==getCount()-1&&GroupInfoActivity.isCreated){
            viewHolder.roundImageView.setImageResource(R.drawable.group_cut);
            viewHolder.roundImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity,CutGroupPersonActivity.class);
                    intent.putExtra("group_uuid",GroupInfoActivity.targetGroupId);
                    activity.startActivity(intent);
                }
            });
        }else if(GroupInfoActivity.isCreated&&position == getCount()-2
                ||!GroupInfoActivity.isCreated&&position == getCount()-1){
            // The add cell is second to last when isCreated is true and last otherwise. Any
            // position before it indexes users directly.
            viewHolder.roundImageView.setImageResource(R.drawable.group_add);
            viewHolder.roundImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the shared selection lets the chooser start with nothing picked.
                    // The current members travel separately as "groupusers".
                    MainActivity.checked.clear();
                    Intent intent = new Intent(activity, ChooseChatContantActivity.class);
                        // The cast needs the list given to the constructor to be Serializable, as
                        // ArrayList is.
                        intent.putExtra("groupusers", (Serializable) users);
                        intent.putExtra("type", "1");
                        activity.startActivity(intent);

                }
            });
        }  else {
                if (StringUtils.isEmpty(users.get(position).getD_user_head_pic())) {
                    viewHolder.roundImageView.setImageResource(R.drawable.userhead_login);
                } else {
                    ImageLoaderHelper.displayImagebyGlidetohead(viewHolder.roundImageView,users.get(position).getD_user_head_pic(),activity);
                }
            // Names longer than three characters are cut to their first three plus "...", so
            // "Alexa" shows as "Ale...".
            if (users.get(position).getD_user_name().length()>3){
                viewHolder.tv_name.setText(users.get(position).getD_user_name().substring(0,3) + "...");
            }else {
                viewHolder.tv_name.setText(users.get(position).getD_user_name());
            }

                // Every branch sets its own listener, so a recycled cell never keeps the action of
                // the cell it showed before.
                viewHolder.roundImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, OtherInfoActivity.class);
                        intent.putExtra("other_user_uuid",users.get(position).getUser_uuid());
                        activity.startActivity(intent);
                    }
                });
        }

        return convertView;
    }

    class ViewHolder {
        RoundImageView roundImageView;
        TextView tv_name;
    }
}
