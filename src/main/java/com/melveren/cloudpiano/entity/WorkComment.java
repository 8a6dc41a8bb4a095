/*
 * Wraps the CommentData entries held under "comments"; the list is null until it is set.
 */
package com.melveren.cloudpiano.entity;

import java.util.List;

/**
 * 作品评论列表 (fastjson 解析)
 */
public class WorkComment {
    private List<CommentData> comments;

    public List<CommentData> getComments() {
        return comments;
    }

    public void setComments(List<CommentData> comments) {
        this.comments = comments;
    }
}
