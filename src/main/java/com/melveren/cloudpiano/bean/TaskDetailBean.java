package com.melveren.cloudpiano.bean;

import java.util.ArrayList;

/**
 * 显示星期几的练习任务
 *
 */
public class TaskDetailBean {
	public int replyCode;// 结果码

	public String replyMsg;// 结果信息

	public ArrayList<TaskDetailData> resultData; // 数据体

	/**
	 * A non-static inner class; resultData stays null until assigned.
	 */
	public class TaskDetailData {
		public float length;// 时长
		public String startTime;// 上课时间
		public String date;// 日期
		public float planTime;// 计划练琴时长
		public int week;// 星期

		public float completeTime;// 实际练琴时长

		public String teacherId;// 老师id

		/**
		 * isClass is a String while isComplete and isPlan are ints, so each must be compared
		 * differently.
		 */
		public String isClass;// 是否上课
		public int isComplete;// 是否完成
		public int isPlan;// 是否有练琴计划
		public String id;// 记录id
		public String studentId;// 学生id
		public String AgreedTime;
	}

}
