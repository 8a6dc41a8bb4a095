/*
 * Reply holder with an int code, a message and a nested result carrying one task id as text.
 */
package com.melveren.cloudpiano.bean;

/**
 *  提交作业，返回的作业id
 */

public class AddTaskBean {

    public int replyCode;
    public String replyMsg;
    public ResultDataBean resultData;

    /**
     * Non-static inner class, so creating one directly needs an enclosing AddTaskBean instance.
     */
    public class ResultDataBean {

        public String taskId;
    }

}
