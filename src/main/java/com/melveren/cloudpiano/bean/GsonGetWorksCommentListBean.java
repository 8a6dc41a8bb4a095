/*
 * Response for a work's comment list: resultData wraps a list of CommentData items, reached
 * through getResultData().getList(); both levels are null unless the response supplies them.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.CommentData;
import java.util.List;

/**
 * 作品评论列表接口的返回json
 */
public class GsonGetWorksCommentListBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<CommentData> list;

        public List<CommentData> getList() {
            return list;
        }
    }
}
