package com.melveren.cloudpiano.utils;

import com.melveren.cloudpiano.net.NetConstant;

/**
 * Volley 请求地址。与 NetConstant 一样以 NetConstant.baseUrl（以 "/" 结尾）为前缀，
 * 随其服务器设置变化；以 "=" 或 "?" 结尾的地址由调用者接上参数值。
 */
public class Url {

    /** 七牛上传凭证：{"message":"操作成功","token":...} */
    public static String getUpToken = NetConstant.baseUrl + "qiniu/getUpToken";
    /** 发布作品（JSON） */
    public static String createWork = NetConstant.baseUrl + "wk/work/createWork";
    /** 报名支付的微信支付结果通知地址 */
    public static String handleEnrollPayNotify = NetConstant.baseUrl + "cpt/enroll/handleEnrollPayNotify";

    /** 作品点赞 / 取消点赞：接 userId 值，再接 &worksId= */
    public static String URL_Work_Like = NetConstant.baseUrl + "works/like?userId=";
    /**
     * Takes the same parameters as URL_Work_Like: the userId value, then &worksId=.
     */
    public static String delUserLike = NetConstant.baseUrl + "works/delLike?userId=";
    /** 作品收藏 / 取消收藏：接 userId 值，再接 &worksId= */
    public static String URL_Work_collect = NetConstant.baseUrl + "works/collect?userId=";
    /**
     * Takes the same parameters as URL_Work_collect: the userId value, then &worksId=.
     */
    public static String delUserCollect = NetConstant.baseUrl + "works/delCollect?userId=";
    /** 发表评论：接 userId 值，再接 &worksId= &content= */
    public static String URL_Work_comments = NetConstant.baseUrl + "works/comment?userId=";
    /** 作品评论列表：接 worksId 值，再接 &page= */
    public static String getCommentInfo = NetConstant.baseUrl + "works/getCommentInfo?worksId=";

    /** 达人列表：接 &page= &rows= 或 &pages= */
    public static String getMoreUserInfo = NetConstant.baseUrl + "user/getMoreUserInfo?";
    /** 大师作品列表：接 &pages= */
    public static String getMoreMasterWork = NetConstant.baseUrl + "works/getMoreMasterWork?";

    /** 课程练习列表：接 userId 值，再接 &pages= */
    public static String getCVideoList = NetConstant.baseUrl + "yuns/class/getCVideoList?userId=";
}
