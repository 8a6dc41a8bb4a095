/*
 * Login response: resultData carries userId, headpic, niceng, password and userType for the
 * signed-in user, every field kept as a string.
 */
package com.melveren.cloudpiano.bean;

/**
 * 验证码登录接口的返回json
 */
public class GsonaLoginBean extends GsonBaseBean {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private String userId;
        private String headpic;
        private String niceng;
        private String password;
        /**
         * A string, not a number, so compare it as text.
         */
        private String userType;

        public String getUserId() {
            return userId;
        }

        public String getHeadpic() {
            return headpic;
        }

        public String getNiceng() {
            return niceng;
        }

        public String getPassword() {
            return password;
        }

        public String getUserType() {
            return userType;
        }
    }
}
