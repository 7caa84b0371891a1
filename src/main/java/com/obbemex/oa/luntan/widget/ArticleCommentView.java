/*
 * Keeps the header, placeholder and comment parts in one inflated layout and lets setData decide
 * which of them show, so one view type serves every kind of row. Callers create it in code, bind
 * it with setData and set the line under it with isShowDivider.
 */
package com.obbemex.oa.luntan.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.luntan.entity.CommentList;
import com.obbemex.oa.luntan.entity.CommentWrap;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.StringUtils;

/**
 * One row under a post: the "评论" header (divider row), the no-comment placeholder (empty row),
 * or a comment with its author's picture, name, time and text.
 */
public class ArticleCommentView extends FrameLayout {
    private final TextView header;
    private final TextView empty;
    private final View comment;
    private final ImageView head;
    private final TextView name;
    private final TextView time;
    private final TextView content;
    private final View divider;

    public ArticleCommentView(Context context) {
        super(context);
        // attachToRoot true puts the layout's views inside this FrameLayout, so the findViewById
        // calls below search its own children.
        LayoutInflater.from(context).inflate(R.layout.view_article_comment, this, true);
        header = (TextView) findViewById(R.id.tv_comment_header);
        empty = (TextView) findViewById(R.id.tv_comment_none);
        comment = findViewById(R.id.ll_comment);
        head = (ImageView) findViewById(R.id.iv_comment_head);
        name = (TextView) findViewById(R.id.tv_comment_name);
        time = (TextView) findViewById(R.id.tv_comment_time);
        content = (TextView) findViewById(R.id.tv_comment_content);
        divider = findViewById(R.id.v_comment_divider);
    }

    /**
     * Each part's visibility is set on every call, so a recycled row never keeps a section from
     * its last use. The flags are independent, so a wrapper with both flags and a comment would
     * show all three parts.
     */
    public void setData(CommentWrap wrap) {
        CommentList item = wrap.getArticleComment();
        header.setVisibility(wrap.isDividerView() ? VISIBLE : GONE);
        empty.setVisibility(wrap.isEmptyView() ? VISIBLE : GONE);
        comment.setVisibility(item != null ? VISIBLE : GONE);
        if (item != null) {
            ImageLoaderHelper.displayImage(head, item.getComment_user_head_pic());
            name.setText(item.getComment_user_name());
            time.setText(StringUtils.setShowTime(item.getCreate_time()));
            content.setText(item.getContent());
        }
    }

    /**
     * The divider keeps whatever state it was last given, so a recycled row needs this call on
     * every bind.
     */
    public void isShowDivider(boolean show) {
        divider.setVisibility(show ? VISIBLE : GONE);
    }
}
