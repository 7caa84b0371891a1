/*
 * A list adapter that shows a video's comments, one item_videocomment row per entry, with avatar,
 * name, content and formatted time. Rows are recycled through a ViewHolder tag. Long-pressing a
 * comment's text opens a copy menu that writes the text to the clipboard through the activity.
 */
package com.obbemex.oa.work.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.RoundImageView;
import com.obbemex.oa.work.bean.Video;

import java.util.List;

public class VideoCommentAdapter  extends BaseAdapter{
    Activity activity;
    List<Video.ResultBean.VideoCommentListBean> comments;

    public VideoCommentAdapter(Activity activiy, List<Video.ResultBean.VideoCommentListBean> comments) {
        this.activity = activiy;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position stands in as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // For a new row, the layout is inflated and its views are cached in a ViewHolder;
        // otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_videocomment, null);
            holder.userhead = (RoundImageView) convertView.findViewById(R.id.img_message_user);
            holder.username = (TextView) convertView.findViewById(R.id.tv_name);
            holder.comment_content = (TextView) convertView.findViewById(R.id.tv_leave_content);
            holder.comment_time = (TextView) convertView.findViewById(R.id.tv_leave_time);
            // Tags the avatar view with this row's head picture URL under imageloader_id. The
            // recycled branch below sets it again, so the tag always names the row currently
            // bound, not the row the view was first made for.
            holder.userhead.setTag(R.id.imageloader_id,comments.get(position).getUser_head_pic());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.userhead.setTag(R.id.imageloader_id,comments.get(position).getUser_head_pic());
        }
        // Logs the position, the avatar tag, the user uuid and the head URL on each bind.
        Log.e("6766787678", "getView: "+position +"-----"+holder.userhead.getTag(R.id.imageloader_id)+"-----"+comments.get(position).getUser_uuid()+"-----"+comments.get(position).getUser_head_pic() );
        ImageLoaderHelper.displayImagebyGlidetohead2(holder.userhead,comments.get(position).getUser_head_pic(),activity);
        holder.username.setText(comments.get(position).getUser_name());
        holder.comment_content.setText(comments.get(position).getContent());
        // Set on every bind so the handler closes over this row's holder; the content text is read
        // only when it is pressed.
        holder.comment_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPopMenu(v,holder.comment_content);
                return true;
            }
        });
        // create_date is formatted through StringUtils.getStrTime for display.
        holder.comment_time.setText(StringUtils.getStrTime(comments.get(position).getCreate_date()));
        return convertView;
    }
    
    /**
     * Shows the copy_menu popup on the pressed view. comment_copy copies the trimmed text through
     * the activity's clipboard service and shows a toast, and returning true consumes any item.
     */
    private void showPopMenu(View view, final TextView textview){
        PopupMenu popupMenu = new PopupMenu(view.getContext(),view);
        popupMenu.getMenuInflater().inflate(R.menu.copy_menu,popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.comment_copy:
                        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE); 
                        cmb.setText(textview.getText().toString().trim());
                        ToastHelper.shortShow(activity,"复制成功");
                        break;
                    
                }
                return true;
            }
        });
            popupMenu.show();
    }
    
    /**
     * Cached child views of one comment row, kept as the row's tag.
     */
    class ViewHolder{
        RoundImageView userhead;
        TextView username;
        TextView comment_content;
        TextView comment_time;
    }
}
