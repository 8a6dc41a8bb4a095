/*
 * Reply with a code and a message whose result holds a list of comments, each with an id, text,
 * time and class id.
 */
package com.melveren.cloudpiano.bean;

import java.util.ArrayList;

/**
 * 评论
 */
public class CommentBean {

    public int replyCode;
    public String replyMsg;
    public CommentData resultData;

    /**
     * Both inner classes are non-static, so constructing one directly needs an enclosing
     * CommentBean.
     */
    public class CommentData {

        public ArrayList<Comment> list;
    }

    public class Comment {

        public String id;
        public String comments;
        public String time;
        public String classId;

    }
}
