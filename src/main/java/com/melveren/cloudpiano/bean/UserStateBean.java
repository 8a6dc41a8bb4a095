/*
 * Mirrors a reply made of a status code, a message and a nested progress record.
 */
package com.melveren.cloudpiano.bean;

public class UserStateBean {

    /**
     * replyCode : 200
     * replyMsg : 成功
     * resultData : {"complete":3238,"length":19171,"taskId":"108","totalComplete":"3327523","totalTime":"3327525"}
     */

    public int replyCode;
    public String replyMsg;
    public ResultDataBean resultData;


    /**
     * A non-static inner class, so each instance is bound to an enclosing UserStateBean.
     */
    public class ResultDataBean {
        /**
         * complete : 3238.0
         * length : 19171.0
         * taskId : 108
         * totalComplete : 3327523
         * totalTime : 3327525
         */

        public float complete;
        /**
         * Whole numbers land in floats, exact only up to 16,777,216; the sample totals near 3.3
         * million still fit.
         */
        public float length;
        public String taskId;
        public float totalComplete;
        public float totalTime;


    }
}
