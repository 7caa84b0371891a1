/*
 * Binds PostEntity items to item_post rows, showing author, time, title and view, comment and like
 * counts. Counts pass through formatNum, which turns large numbers into short capped labels. Every
 * row shares the binder as its click listener, and the row's adapter position is stored as its tag
 * at bind time so the handler can find the PostEntity it belongs to.
 */
package com.obbemex.oa.luntan.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.utils.TextViewUtils;
import com.obbemex.oa.view.RoundImageView;

import me.drakeet.multitype.ItemViewBinder;

public class PostViewBinder extends ItemViewBinder<PostEntity, PostViewBinder.ViewHolder>
        implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // The tag was set in onBindViewHolder; the position indexes the adapter's item list.
        int position = (int) view.getTag();
        PostEntity postEntity = (PostEntity) getAdapter().getItems().get(position);


    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_post, parent, false);
        ViewHolder holder = new ViewHolder(root);
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PostEntity post) {
        final int position = getPosition(holder);
        // The position is kept on the view because one listener serves every row.
        holder.itemView.setTag(position);
        TextViewUtils.setText(holder.tvUserName, post.getCreateUser());
        TextViewUtils.setText(holder.tvPostTime, post.getCreateTime());
        TextViewUtils.setText(holder.tvContent, post.getTitle());
        TextViewUtils.setText(holder.tvViewCount, formatNum(post.getViewNum()));
        TextViewUtils.setText(holder.tvCommentCount, formatNum(post.getPlNum()));
        TextViewUtils.setText(holder.tvLikeCount, formatNum(post.getZanNum()));

    }

    /**
     * Thresholds are strict and checked from the largest down, so 10000 prints "10000", 10001
     * gives "1w+", 150000 gives "10w+" and exactly 1000000 still gives "10w+".
     */
    @NonNull
    private String formatNum(int viewNum) {
        if (viewNum > 1000000) {
            return "100w+";
        }else if (viewNum > 100000) {
            return "10w+";
        }else if (viewNum > 10000) {
            return "1w+";
        } else {
            return String.valueOf(viewNum);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private RoundImageView image;
        private TextView tvUserName;
        private TextView tvPostTime;
        private TextView tvContent;
        private TextView tvViewCount;
        private TextView tvCommentCount;
        private TextView tvLikeCount;

        /**
         * Views are looked up once per inflated row and reused on each bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvPostTime = itemView.findViewById(R.id.tv_post_time);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvViewCount = itemView.findViewById(R.id.tv_view_count);
            tvCommentCount = itemView.findViewById(R.id.tv_comment_count);
            tvLikeCount = itemView.findViewById(R.id.tv_like_count);
        }
    }
}
