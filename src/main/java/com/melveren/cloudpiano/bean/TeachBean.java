/*
 * Holds a reply code, a message and one item detail with flowers, times, video URLs, a class
 * number, a task, an id and comments.
 */
package com.melveren.cloudpiano.bean;

import java.util.ArrayList;

public class TeachBean {
    public int replyCode;
    public String replyMsg;

    public ItemDetail resultData;

    /**
     * Inner classes, so each needs an enclosing TeachBean instance; the lists inside are null
     * until assigned.
     */
    public class ItemDetail {
        public int flower_num;
        public String time;
        public float completeTime;
        public float addTime;

        public ArrayList<VedioURL> url;
        public String classNum;
        public String task;
        public String id;
        public ArrayList<Comment> comments;
    }

    public class Comment {
        public String comments;
        public String time;
    }

}
