/*
 * Holds a reply code, a reply message and a list of per-task practice totals, each with a
 * completion value, a time, a name and a task id.
 */
package com.melveren.cloudpiano.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PracticeroomBean implements Serializable{
	public int replyCode;	    	 
	public String replyMsg;
	/**
	 * Starts as an empty list, so getResultData() returns an empty list rather than null until the
	 * public field or setResultData replaces it.
	 */
	public List<ResultDataBean>resultData=new ArrayList<PracticeroomBean.ResultDataBean>() ;
	
	public void setReplyCode(int replyCode) {
		this.replyCode = replyCode;
	}

	public void setReplyMsg(String replyMsg) {
		this.replyMsg = replyMsg;
	}

	public int getReplyCode() {
		return replyCode;
	}

	public String getReplyMsg() {
		return replyMsg;
	}


	public List<ResultDataBean> getResultData() {
		return resultData;
	}

	public void setResultData(List<ResultDataBean> resultData) {
		this.resultData = resultData;
	}


	/**
	 * Non-static inner class, so creating one needs an enclosing PracticeroomBean instance.
	 */
	public class ResultDataBean implements Serializable {
		public float totalComplete;	    	 
		public float totalTime;	    	 
		public String name;	    	
		public String taskId;
		

		/**
		 * Takes an int and widens it into the float field, so a value set this way is whole; for
		 * example, 45 becomes 45.0f. setTotalTime works the same way.
		 */
		public void setTotalComplete(int totalComplete) {
			this.totalComplete = totalComplete;
		}
		
		public void setTotalTime(int totalTime) {
			this.totalTime = totalTime;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setTaskId(String taskId) {
			this.taskId = taskId;
		}

		public float getTotalComplete() {
			return totalComplete;
		}

		public float getTotalTime() {
			return totalTime;
		}

		public String getName() {
			return name;
		}

		public String getTaskId() {
			return taskId;
		}
	}
}
