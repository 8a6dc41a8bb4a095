/*
 * Reply with a code and a message whose result carries an int type, two platform URLs, and reward,
 * completion and time texts.
 */
package com.melveren.cloudpiano.bean;

/**
 *  评价结构
 */
public class EvaluatBean {

    public int replyCode;
    public String replyMsg;
    public Evaluat resultData;

    public class Evaluat {
        public int type;
        public String androidUrl;
        public String iosUrl;
        public String rewards;
        public String complete;
        public String timeSpecific;

    }
}
