/*
 * Response for the replies under one comment: resultData wraps a list of ReplyListBean items,
 * reached through getResultData().getList(), the same wrapper shape as the comment-list response.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.ReplyListBean;
import java.util.List;

/**
 * 评论回复列表接口的返回json
 */
public class GsonGetWorksCommentReplyListBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<ReplyListBean> list;

        public List<ReplyListBean> getList() {
            return list;
        }
    }
}
