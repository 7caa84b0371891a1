/*
 * Supplies comment rows for a ListView, one CommentList per row, from a list held by reference.
 * getView inflates item_comment only when no recycled view is offered, caches the child views in a
 * ViewHolder stored as the view's tag, then fills avatar, name, content and relative time. A long
 * press on the content opens a copy menu through showPopMenu, which writes the trimmed text to the
 * clipboard.
 */
package com.obbemex.oa.luntan.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.luntan.entity.CommentList;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.RoundImageView;

import java.util.List;

/**
 * 评论adapter(文章详情)
 */

public class GgCommentAdapter extends BaseAdapter {

    /**
     * Used for inflation, image loading, the clipboard service and toasts.
     */
    public NewBaseActivity activity;
    /**
     * Read on every call, so it must not be null; changes show only after the owner calls
     * notifyDataSetChanged.
     */
    public List<CommentList> comments;

    public GgCommentAdapter(NewBaseActivity activity, List<CommentList> comments) {
        this.activity = activity;
        this.comments = comments;
    }


    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay with a comment when rows are inserted
        // or removed.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup Group) {
        ViewHolder viewHolder;
        final CommentList comment = comments.get(i);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_comment, Group, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
            // The comment's avatar URL is stored under imageloader_id in both branches, so a
            // recycled view carries the URL of the row now being bound.
            viewHolder.img_message_user.setTag(R.id.imageloader_id,comment.getComment_user_head_pic());
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.img_message_user.setTag(R.id.imageloader_id,comment.getComment_user_head_pic());

        }
        // A final copy is needed because the anonymous long-click listener captures it.
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.tv_delete_message.setVisibility(View.GONE);
        ImageLoaderHelper.displayImagebyGlidetohead2(viewHolder.img_message_user,comment.getComment_user_head_pic(), activity);
        viewHolder.tv_name.setText(comment.getComment_user_name());
        viewHolder.tv_leave_content.setText(comment.getContent());
        // The listener is set again on every bind and reads the text view's content only when the
        // copy item is chosen.
        viewHolder.tv_leave_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showPopMenu(view, finalViewHolder.tv_leave_content);
                // Returning true consumes the long press.
                return true;
            }
        });
        // Each branch, logged in with a matching uuid, logged in with another, or logged out,
        // leaves the delete label GONE.
        if (NotifyCenter.isLogin) {
            if (TextUtils.equals(NetBarConfig.getUser().getUser_uuid(),comment.getComment_user_uuid())) {
                viewHolder.tv_delete_message.setVisibility(View.GONE);
            } else {
                viewHolder.tv_delete_message.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tv_delete_message.setVisibility(View.GONE);
        }
        viewHolder.tv_leave_time.setText(StringUtils.setShowTime(comment.getCreate_time()));
        return convertView;
    }

    class ViewHolder {

        private RoundImageView img_message_user;
        private TextView tv_name;
        private TextView tv_leave_time;
        private TextView tv_leave_content;
        private TextView tv_delete_message;

        public ViewHolder(View view) {
            img_message_user = (RoundImageView) view.findViewById(R.id.img_message_user);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_leave_time = (TextView) view.findViewById(R.id.tv_leave_time);
            tv_leave_content = (TextView) view.findViewById(R.id.tv_leave_content);
            tv_delete_message = (TextView) view.findViewById(R.id.tv_delete_message);
        }

    }

    /**
     * Builds a popup from copy_menu anchored on the pressed view; choosing comment_copy puts the
     * trimmed text of tv_leave_content on the clipboard and shows a short toast, while any other
     * item does nothing. Both paths return true, marking the click handled.
     */
    private void showPopMenu(View view, final TextView tv_leave_content) {
        //1. 构造一个popupmenu
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        //2. 解析布局
        popupMenu.getMenuInflater().inflate(R.menu.copy_menu, popupMenu.getMenu());
        //3. 响应菜单具体的item的设置
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.comment_copy:
                        //获取剪贴板管理器
                        ClipboardManager cmb = (ClipboardManager)
                                activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(tv_leave_content.getText().toString().trim());
                        ToastHelper.shortShow(activity, "复制成功");
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        //4. 显示菜单
        popupMenu.show();
    }


}
