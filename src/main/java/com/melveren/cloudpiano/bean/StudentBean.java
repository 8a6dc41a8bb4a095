/*
 * Holds a reply code, a message and one payload of practice length, task id, completion, totals
 * and type; the payload is null until assigned.
 */
package com.melveren.cloudpiano.bean;

public class StudentBean {
	public int replyCode;
	public String replyMsg;
	public StudentData resultData;

	public class StudentData {
		public float length;
		public String taskId;
		public float complete;
		public float totalTime;
		public float totalComplete;
		public int type;
	}
}
