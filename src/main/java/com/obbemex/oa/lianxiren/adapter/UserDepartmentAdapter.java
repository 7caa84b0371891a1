/*
 * Lists a department's users; each row shows the avatar, the name and, when present, the duties.
 * It inflates the same item_department layout as DepartmentAdapter and reuses rows through a
 * ViewHolder in the view tag. Avatars load through ImageLoaderHelper, tied to their row by the
 * user_uuid tag on the head view.
 */
package com.obbemex.oa.lianxiren.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.lianxiren.bean.UserDepartmentList;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.view.RoundImageView;

import java.util.List;

public class UserDepartmentAdapter extends BaseAdapter {

    Activity activity;
    List<UserDepartmentList> users;

    public UserDepartmentAdapter(Activity instance, List<UserDepartmentList> data) {
        activity = instance;
        users = data;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(activity, R.layout.item_department, null);
            viewHolder.user_head = (RoundImageView) view.findViewById(R.id.img_user_head);
            viewHolder.tv_user_name = (TextView) view.findViewById(R.id.tv_username);
            viewHolder.tv_user_post = (TextView) view.findViewById(R.id.tv_userpost);
            // The head view is tagged with this row's user_uuid on every bind, so a recycled view
            // carries the uuid of the user it now shows.
            viewHolder.user_head.setTag(R.id.imageloader_id,users.get(i).getUser_uuid());
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            viewHolder.user_head.setTag(R.id.imageloader_id,users.get(i).getUser_uuid());
        }
        // An avatar is loaded only when a picture URL is present and the head view's tag holds
        // this row's user_uuid. Every other case resets the view to the default head image, so a
        // reused row does not keep the previous user's picture.
        if (!StringUtils.isEmpty(users.get(i).getD_user_head_pic())) {
            if (viewHolder.user_head.getTag(R.id.imageloader_id) != null
                    && viewHolder.user_head.getTag(R.id.imageloader_id).equals(users.get(i).getUser_uuid())) {
                ImageLoaderHelper.displayImagebyGlidetohead(viewHolder.user_head, users.get(i).getD_user_head_pic(), activity);
            } else {
                viewHolder.user_head.setImageResource(R.drawable.userhead_login);
            }
        } else {
            viewHolder.user_head.setImageResource(R.drawable.userhead_login);
        }
        viewHolder.tv_user_name.setText(users.get(i).getD_user_name());
        // Duties are shown when non-empty and set to GONE otherwise. GONE also removes the line's
        // space, and a reused row drops text left over from the user it showed before.
        if (!StringUtils.isEmpty(users.get(i).getD_duties())) {
            viewHolder.tv_user_post.setVisibility(View.VISIBLE);
            viewHolder.tv_user_post.setText(users.get(i).getD_duties());
        } else {
            viewHolder.tv_user_post.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        RoundImageView user_head;
        TextView tv_user_name;
        TextView tv_user_post;
    }


}
