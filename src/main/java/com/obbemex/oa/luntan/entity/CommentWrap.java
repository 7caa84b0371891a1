/*
 * Wraps one row of a comment list: either a real comment, or a placeholder flagged as empty or as
 * a divider. The flag constructor leaves the comment null, and the comment constructor leaves both
 * flags false.
 */
package com.obbemex.oa.luntan.entity;

public class CommentWrap {
    private boolean isEmptyView;//是否是空
    private boolean isDividerView;//是否是分割线
    /**
     * Null for placeholder rows built by the two-flag constructor, so it should be read only after
     * both flags are false.
     */
    private CommentList articleComment;

    public CommentWrap(boolean isEmptyView, boolean isDividerView) {
        this.isEmptyView = isEmptyView;
        this.isDividerView = isDividerView;
    }

    public CommentWrap(CommentList articleComment) {
        this.articleComment = articleComment;
    }

    public boolean isEmptyView() {
        return isEmptyView;
    }

    public void setEmptyView(boolean emptyView) {
        isEmptyView = emptyView;
    }

    public boolean isDividerView() {
        return isDividerView;
    }

    public void setDividerView(boolean dividerView) {
        isDividerView = dividerView;
    }

    public CommentList getArticleComment() {
        return articleComment;
    }

    public void setArticleComment(CommentList articleComment) {
        this.articleComment = articleComment;
    }
}
