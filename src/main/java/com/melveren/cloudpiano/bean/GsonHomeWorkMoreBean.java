/*
 * Wraps a list of HomeworkBean entries inside resultData; read it via getResultData().getList(),
 * where either step is null if the response omits it.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 网上练谱课堂单日课程(全部优秀作业)接口的返回json
 */
public class GsonHomeWorkMoreBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<HomeworkBean> list;

        public List<HomeworkBean> getList() {
            return list;
        }
    }
}
