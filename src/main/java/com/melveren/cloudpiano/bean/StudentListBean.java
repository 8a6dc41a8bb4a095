/*
 * Holds a reply code, a message and a paged list of students, each with a state, an id, a name, a
 * completion flag and a picture.
 */
package com.melveren.cloudpiano.bean;

import java.util.ArrayList;

/**
 * 对应学生列表bean
 *
 */
public class StudentListBean {
	public int replyCode;
	public String replyMsg;
	public StudentData resultData;

	public class StudentData {
		/**
		 * Starts as an empty list, so a new payload iterates zero times instead of failing on
		 * null.
		 */
		public ArrayList<StuderBean> list = new ArrayList<StudentListBean.StuderBean>();
		public int totalPage;
	}

	public class StuderBean {
		/* 状态 */
		public int type;
		public String id;
		public String nicheng;
		/* 是否完成 */
		public int isComplete;
		public String pic;
	}
}
