/*
 * Response for the practice-record query: resultData holds a single list of PracticeListBean
 * entries, read via getResultData().getList(), both levels null unless the response supplies them.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.PracticeListBean;
import java.util.List;

/**
 * 练琴记录接口的返回json
 */
public class GsonGetPracticeByDayListBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<PracticeListBean> list;

        public List<PracticeListBean> getList() {
            return list;
        }
    }
}
