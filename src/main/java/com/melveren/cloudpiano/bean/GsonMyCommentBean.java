/*
 * Comment-list response for the current user: resultData wraps a list of MyComment entries, read
 * through getResultData().getList(), null at either level if absent.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.MyComment;
import java.util.List;

/**
 * 我的评论列表接口的返回json
 */
public class GsonMyCommentBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<MyComment> list;

        public List<MyComment> getList() {
            return list;
        }
    }
}
