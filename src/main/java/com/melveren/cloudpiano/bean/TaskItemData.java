package com.melveren.cloudpiano.bean;

/**
 * A top-level class, so it can be created without any enclosing response bean.
 */
public class TaskItemData {
	/** 星期 */
	public int week;

	/** 上课时间 */
	public String startTime;

	/** 日期 */
	public String date;

	/** 时长 */
	public float length;
}
