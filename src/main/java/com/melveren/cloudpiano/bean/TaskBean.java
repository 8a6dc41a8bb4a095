/*
 * Holds a reply code, a message and a list of TaskItemData that starts empty rather than null.
 */
package com.melveren.cloudpiano.bean;

import java.util.ArrayList;

public class TaskBean {
	public int replyCode;

	public String replyMsg;

	public ArrayList<TaskItemData> resultData = new ArrayList<TaskItemData>();
}
