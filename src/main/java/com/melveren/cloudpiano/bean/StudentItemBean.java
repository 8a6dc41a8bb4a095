/*
 * Holds a reply code, a message and a paged payload of item details, each with flowers, times,
 * video URLs, a task, an id and comments.
 */
package com.melveren.cloudpiano.bean;

import java.util.ArrayList;

/**
 * 老师对学生督促和批评bean
 *
 */
public class StudentItemBean {
	public int replyCode;

	public String replyMsg;

	public StudentItemData resultData;

	/**
	 * totalPage and list arrive together in one payload; list is null until assigned.
	 */
	public class StudentItemData {
		public ArrayList<ItemDetail> list;
		public int totalPage;
	}

	public class ItemDetail {
		public int flower_num;
		public String time;
		public float completeTime;
		public ArrayList<VedioURL> url;
		public float totalTime;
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
