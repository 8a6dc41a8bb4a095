/*
 * Server reply fields that isNetRequestOk in BaseActivty checks for success.
 */
package com.almevel.framework.base;

public class BaseResult {
    /**
     * Message text from the reply; nothing in these files reads it.
     */
    public String replyMsg;
    /**
     * Reply status; the string "0" counts as success in BaseActivty.isNetRequestOk.
     */
    public String replyCode;
}
