package com.melveren.cloudpiano.net;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * NetHelper(loopj) 请求结果, 由 BaseActivity/BaseFragment 的 httpHandler 填好交给 handleHttpMessage.
 * replyCode 即 HTTP 状态码 (成功为 NetConstant.RESULT_OK), 接口自身的 replyCode 在 getJsonObject() 里
 */
public class BaseBean {
    private int requestCode;
    private boolean isSuccess;
    /**
     * setStatusCode and setReplyCode both write this field. Whichever runs last wins, so the HTTP
     * status and a reply code cannot be kept apart here.
     */
    private int replyCode;
    private String replyMsg;
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    private String content;

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    /**
     * HTTP 状态码, 与 replyCode 同一个值
     */
    public void setStatusCode(int statusCode) {
        this.replyCode = statusCode;
    }

    public int getReplyCode() {
        return replyCode;
    }

    public void setReplyCode(int replyCode) {
        this.replyCode = replyCode;
    }

    public String getReplyMsg() {
        return replyMsg;
    }

    public void setReplyMsg(String replyMsg) {
        this.replyMsg = replyMsg;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
