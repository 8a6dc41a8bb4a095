/*
 * Holds a reply code, a message and a list of practice plan records, each with times, flags, a
 * weekday, a length, ids, a description and a plan time.
 */
package com.melveren.cloudpiano.bean;

import java.util.ArrayList;

/**
 * 用户练琴计划list
 */
public class PractivceRecordListBean {

	public int replyCode;

	public String replyMsg;

	public ArrayList<ResultDataBean> resultData;

	/**
	 * Inner class, so it needs an enclosing instance; resultData has no initializer and is null
	 * until assigned.
	 */
	public class ResultDataBean{
		public float completeTime;

		public String AgreedTime;

		public int isPlan;

		public String date;

		public int isComplete;

		public int week;

		public float length;

		public String id;

		public String desc;

		public String userId;

		public String planTime;

	}
}
