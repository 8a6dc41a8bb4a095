/*
 * Holds a reply code and message plus a payload that wraps a list of found users, each with
 * account, profile and login fields.
 */
package com.melveren.cloudpiano.bean;

import java.util.ArrayList;

/**
 * 搜索学员列表
 *
 */
public class SearchStudentListBean {
	public int replyCode;
	public String replyMsg;
	public RsultData resultData;

	public class RsultData {
		/**
		 * The list starts empty, so a payload object with no users assigned iterates zero times
		 * rather than failing on null.
		 */
		public ArrayList<SearchStuderBean> user = new ArrayList<SearchStuderBean>();
	}

	public class SearchStuderBean {
		public String id;
		public String user_number;
		public String username;
		public String email_num;
		public String password;
		public String phone_number;
		public String niceng;
		public String register_type;
		public String third_uid;
		public String headpic;
		public String signature;
		public String sex;
		public String age;
		public String province;
		public String city;
		public int user_type;
		public String birthday;
		public String status;
		/**
		 * create_time is a long while login_time is a String, so the two need different handling
		 * when compared or shown.
		 */
		public long create_time;
		public String login_time;
		public String code;
	}
}
