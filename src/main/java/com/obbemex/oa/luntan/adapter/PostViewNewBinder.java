/*
 * Binds Post items to the same item_post layout and opens PostDetailAct2 when a row is tapped.
 * onBindViewHolder stores the row's adapter position as the view's tag; onClick reads it back,
 * looks up the Post and passes its uuid as "id" and its comment count as "plnum" to the detail
 * screen. Counts are shown as the Post returns them, and the author's avatar is loaded with
 * ImageLoaderHelper.
 */
package com.obbemex.oa.luntan.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.luntan.activity.PostDetailAct2;
import com.obbemex.oa.luntan.entity.Post;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.TextViewUtils;
import com.obbemex.oa.view.RoundImageView;

import me.drakeet.multitype.ItemViewBinder;

public class PostViewNewBinder extends ItemViewBinder<Post, PostViewNewBinder.ViewHolder>
        implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        // The extra keys must match the ones PostDetailAct2 reads.
        Intent intent = new Intent(view.getContext(), PostDetailAct2.class);
        Post postEntity = (Post) getAdapter().getItems().get(position);
        intent.putExtra("id", postEntity.getUuid());
        intent.putExtra("plnum", postEntity.getPl_num());
        view.getContext().startActivity(intent);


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
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Post post) {
        final int position = getPosition(holder);
        // One listener serves every row, so the position is kept on the view.
        holder.itemView.setTag(position);
        TextViewUtils.setText(holder.tvUserName, post.getUser_name());
        TextViewUtils.setText(holder.tvPostTime, StringUtils.getStrTime(post.getCreate_time()));
        TextViewUtils.setText(holder.tvContent, post.getTitle());
        // The view, comment and like counts are set without formatNum.
        TextViewUtils.setText(holder.tvViewCount, post.getView_num());
        TextViewUtils.setText(holder.tvCommentCount, post.getPl_num());
        TextViewUtils.setText(holder.tvLikeCount, post.getZan_num());
        ImageLoaderHelper.displayImage(holder.image,post.getUser_head_pic());
    }

    /**
     * Maps counts above 10000, 100000 and 1000000 to "1w+", "10w+" and "100w+"; the comparisons
     * are strict, so 100000 gives "1w+" and smaller values print as digits.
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
         * Child views are found once per inflated row and reused on every bind.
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
