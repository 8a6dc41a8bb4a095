/*
 * Music-library response: resultData wraps a list of SelectionData items, reached through
 * getResultData().getList(), and both levels remain null if the response leaves them out.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.SelectionData;
import java.util.List;

/**
 * 曲库列表接口的返回json
 */
public class GsonMusicLibraryListBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<SelectionData> list;

        public List<SelectionData> getList() {
            return list;
        }
    }
}
