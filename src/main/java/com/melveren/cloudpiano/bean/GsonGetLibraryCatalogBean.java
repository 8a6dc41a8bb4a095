/*
 * Response for the group-class catalog: resultData wraps one list of child catalog entries, read
 * through getResultData().getGetLibraryCatalogSons(), and each level stays null unless the
 * response fills it.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 集体课目录接口的返回json
 */
public class GsonGetLibraryCatalogBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<GetLibraryCatalogSonsBean> getLibraryCatalogSons;

        public List<GetLibraryCatalogSonsBean> getGetLibraryCatalogSons() {
            return getLibraryCatalogSons;
        }
    }
}
