/*
 * Holds one server reply: a reply code and a message as strings, plus a ResultData whose list
 * carries the payload items of type T.
 */
package com.melveren.cloudpiano.net;

public class Result<T> {
    public String replyCode;
    public String replyMsg;
    public ResultData<T> resultData;

    @Override
    public String toString() {
        return "Result{" +
                "replyCode='" + replyCode + '\'' +
                ", replyMsg='" + replyMsg + '\'' +
                ", resultData=" + resultData +
                '}';
    }
}
