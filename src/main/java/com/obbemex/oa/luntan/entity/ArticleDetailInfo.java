package com.obbemex.oa.luntan.entity;

import java.util.List;

/**
 * The result of comment_list: one page of comments and the post with its praise count and the
 * reader's own praise state.
 */
public class ArticleDetailInfo {
    private List<CommentList> commentList;
    private Post post;

    public List<CommentList> getCommentList() {
        return commentList;
    }

    public Post getPost() {
        return post;
    }
}
