/*
 * replyCode is a String here, not an int, and the payload holds three int counts and a long time.
 */
package com.melveren.cloudpiano.bean;

/**
 * 学员状态码bean
 *
 */
public class StudentStateBean {
	public String replyCode;
	public String replyMsg;
	public StudentStateData resultData;

	public class StudentStateData {
		public int ongoing;
		public long time;
		public int no;
		public int yes;
	}
}
