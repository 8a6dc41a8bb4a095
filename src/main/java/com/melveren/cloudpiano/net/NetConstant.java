/*
 * Holds the server endpoint URLs, each made by appending a path to the base URL, next to the
 * integer request codes that callers pass with requests so NetHelper can tag the responses. All
 * fields are static and set once, in declaration order, when the class loads. baseUrl is read
 * first from RetrofitUtils, and ip and every endpoint are built from it, so assigning a new
 * baseUrl later leaves the other strings as they were. No field is final, so any caller can
 * reassign them. Codes are grouped loosely by feature, with the class endpoints in the 500 and
 * 1000–1118 ranges.
 */
package com.melveren.cloudpiano.net;

public class NetConstant {

    /**
     * This must stay above every field that concatenates it, because a static field cannot be read
     * by simple name in an initialiser placed before its declaration.
     */
    public static String baseUrl = RetrofitUtils.getBaseUrl();
    public static String ip = baseUrl.substring(0, baseUrl.indexOf('/', 8));

    public static String login = baseUrl + "login";

    /**
     * Each URL is paired with the int constant that follows it; callers pass that int as
     * requestCode, and it comes back in the response Bundle.
     */
    public static String enroll = baseUrl + "cpt/enroll/create"; //活动报名
    public static int ENROLL = 1;
    public static String sendCompetitionEnrollSmsCode = baseUrl + "message/sendCompetitionEnrollSmsCode";//获取验证码
    public static int SENDCOMPETITIONENROLLSMSCODE = 8;

    /**
     * Same URL as getStudentState below, with a different code (500 against 1100). NetHelper keys
     * its code map by URL, so a response for this URL reports the code of whichever of the two was
     * requested last.
     */
    public static String userState = baseUrl + "yuns/class/userState";//用户课程状态查询
    public static int USERSTATE = 500;
    public static String taskList = baseUrl + "yuns/class/taskList";//作业列表
    public static int TASKLIST = 501;
    public static String myTaskDetail = baseUrl + "yuns/class/myTaskDetail";//学生作业详情
    public static int MYTASKDETAIL = 502;
    public static String addTaskDetail = baseUrl + "yuns/class/addTaskDetail";//提交作业
    public static int ADDTASKDETAIL = 503;
    public static String addTask = baseUrl + "yuns/class/addTask";//发布作业
    public static int ADDTASK = 505;

    public static String findMyEnroll = baseUrl + "cpt/enrollItem/findMyEnrollItem"; //获取报名项目
    public static int FINDMYENROLL = 13;
    public static String findCompetitionWorks = baseUrl + "cpt/enrollItemWork/findPage"; //获取云活动作品列表
    public static int FINDCOMPETITIONWORKS = 14;
    public static String findDictList = baseUrl + "cpt/competitionType/findList";//数据字典
    public static int FINDDICList = 15;
    public static String getPianoSystemVersion = baseUrl + "ysystem/getPianoSystemVersion"; //获取更新版本
    /**
     * Code 16 follows the version-check URL; the save URL on the next line has no code constant of
     * its own.
     */
    public static int UPLOAD_WORK = 16;
    public static String save = baseUrl + "ea/exam/save"; //作品数据成绩
    public static String getWork = baseUrl + "wk/work/getWork";//获取作品log文件
    public static int GETWORK = 20;
    public static String findWork = baseUrl + "wk/work/findWork"; //进入回放查询数据
    public static int FINDWORK = 21;
    public static String onymousRewardWor = baseUrl + "wk/workGiftRewards/onymousRewardWork"; //赠送礼物
    public static int ONYMPUSREWARDWOR = 22;
    public static String findPersonRewardCount = baseUrl + "wk/workGiftRewards/findPersonRewardCount";//获取作品打赏数量
    public static int FINDPERSONREWARDCOUNT = 23;
    public static String findTransactRecord = baseUrl + "wlt/transactRecord/findTransactRecord";//获取钱包交易记录
    public static int FINDTRANSACTRECORD = 24;
    public static String getPersonWalletAccount = baseUrl + "wlt/account/getPersonWalletAccount";//获取伴钢币数量
    public static int GETPERSONWALLETACCOUNT = 25;
    public static String findCommentOrder = baseUrl + "coach/cmt/commentOrder/findCommentOrder";//查看我的指导的指导记录
    public static int FINDCOMMENTORDER = 26;
    public static String findTransactCount = baseUrl + "wlt/transactRecord/findTransactCount";//获取我的伴钢币支出收入统计
    public static int FINDTRANSACTCOUNT = 27;
    public static String findWalletRechargeProduct = baseUrl + "wlt/walletRechargeProduct/findWalletRechargeProduct";//获取伴钢币充值购买规则
    public static int FINDWALLETRECHARNGPRODUCT = 28;
    public static String makeRechargeOrder = baseUrl + "wlt/walletRechargeOrder/makeRechargeOrder";//生成伴钢币充值订单
    public static int MAKERECHARGEORDER = 29;
    public static String findWalletExchangeGoods = baseUrl + "wlt/walletExchageGoods/findWalletExchangeGoods";//获取钱包兑换商品
    public static int FINDWALLETEXCHANGGOODS = 30;
    public static String makeWalletExchageOrder = baseUrl + "wlt/walletExchageOrder/makeWalletExchageOrder";//进行钱包兑换
    public static int FINDWALLETEXCHANGORDER = 31;
    public static String findPersonRewards = baseUrl + "wk/workGiftRewards/findPersonRewards";//获取作品打赏列表
    public static int FINDPERSONREWARDS = 32;
    public static String findWorkOrder = baseUrl + "wk/order/workOrder/findWorkOrder";//查看我的参加课程记录
    public static int FINDWORKORDER = 33;
    public static String findWorkUserOrder = baseUrl + "wk/order/workUserOrder/findWorkUserOrder";//查看所有指导记录
    public static int FINDWORKUSERORDER = 34;
    public static String findCoachComment = baseUrl + "coach/cmt/comment/findCoachComment";//获取指导老师评论分页列表
    public static int FINDCOACHCOMMENT = 35;
    public static String findCoachCommentTeacher = baseUrl + "coach/cmt/coachCommentTeacher/findCoachCommentTeacher";//获取老师主页
    public static int FINDCOACHCMMENTEACHER = 36;
    public static String makeCoachCommentOrder = baseUrl + "coach/cmt/commentOrder/makeCoachCommentOrder";//用户点评老师
    public static int MAKECOACHCOMMENTORDER = 37;
    public static String makeCoachComment = baseUrl + "coach/cmt/comment/makeCoachComment";//发布老师点评
    public static int MAKECOACHCOMMENT = 38;
    public static String findWorkRewardCount = baseUrl + "wk/workGiftRewards/findWorkRewardCount";//获取作品打赏数量
    public static int FINDWORKREWARDCOUNT = 40;
    public static String findWorkGiftProduct = baseUrl + "wk/workGiftProduct/findWorkGiftProduct";//获取打赏商品
    public static int FINDWORGIFTPRODUCT = 41;
    public static String doOnymousWorksLike = baseUrl + "works/worksLike/doOnymousWorksLike";//点赞操作
    public static int DOONYMOUSWORKLILE = 42;
    public static String doOnymousWorkRewards = baseUrl + "wk/workRewards/doOnymousWorkRewards";//匿名赠送作品鲜花
    public static int DOINYMOUSWORKREWARDS = 43;
    public static String findGiftRewards = baseUrl + "wk/workGiftRewards/findGiftRewards";//获取打赏记录
    public static int FINDGIFTREWARDS = 45;
    public static String findWorkRewards = baseUrl + "wk/workRewards/findWorkRewards";//获取作品打赏列表
    public static int FINDWORKREWARDS = 46;

    /**
     * register, like login, save and logs, has no code constant paired with it.
     */
    public static String register = baseUrl + "yuns/user/register";//云钢琴注册账号
    public static String getMidiVideo = baseUrl + "yuns/midiVideo/getMidiVideo";//服务器曲库文件下载
    public static int GETMIDIVIDEO = 48;
    public static String getListPlays = baseUrl + "live/getListPlays";//直播间地址
    public static int GETLISTPLAYS = 49;
    public static String getPublishUrl = baseUrl + "live/getPublishUrl";//直播地址
    public static int GETPUBLISHURL = 50;
    public static String getLiveCats = baseUrl + "live/getLiveCats";//直播间分类列表
    public static int GETLIVECATS = 52;
    public static String getLiveRooms = baseUrl + "live/getLiveRooms";//分类直播列表
    public static int GETLIVEROOMS = 53;
    public static String liveVerify = baseUrl + "live/liveVerify";//验证流地址是否有效
    public static int LIVEVERIFY = 55;
    public static String getRoomDetail = baseUrl + "live/getRoomDetail";
    public static int GETROOMDETAIL = 56;
    public static String findDarenWork = baseUrl + "wk/work/findDarenWork"; //弹钢达人
    public static int FINDDARENWORK = 59;
    public static String findMasterWork = baseUrl + "works/getWorksTopicList"; //大师作品
    public static int FINDMASTERWORK = 60;
    public static String findBannerWork = baseUrl + "wk/work/findBannerWork"; //弹钢SHOW
    public static int FINDBANNERWORK = 61;

    //ykt
    public static String getClassState = baseUrl + "yuns/class/state";
    /**
     * Codes from 1000 up go with the yuns/class and yuser endpoints below; they are unique within
     * this range but leave gaps at 1006–1099, 1112 and 1114.
     */
    public static int GETCLASSSTATE = 1000;
    public static String getStudentList = baseUrl + "yuns/class/studentList";
    public static int GETSTUDENTLIST = 1001;
    public static String userSearch = baseUrl + "yuser/userList";
    public static int USERSEARCH = 1002;
    /**
     * ADDUSER, and GETOUTCLASS further down, are codes with no URL field of their own.
     */
    public static int ADDUSER = 1003;
    public static String verify = baseUrl + "yuns/class/verify";
    public static int VERIFY = 1004;
    public static String getCode = baseUrl + "yuser/userCode";
    public static int GETCODE = 1005;

    public static String getStudentState = baseUrl + "yuns/class/userState";
    public static int GETSTUDENTSTATE = 1100;
    public static String getMyClass = baseUrl + "yuns/class/myClass";
    public static int GETMYCLASS = 1101;
    public static String getEvaluating = baseUrl + "yuns/class/evaluating";
    public static int GETEVALUATING = 1102;
    public static String endClass = baseUrl + "yuns/class/endClass";
    public static int ENDCLASS = 1103;
    public static String addComments = baseUrl + "yuns/class/addComments";
    public static int ADDCOMMENTS = 1104;
    public static String addClass = baseUrl + "yuns/class/addClass";
    public static int ADDCLASS = 1105;
    public static String updateComments = baseUrl + "yuns/class/updateComments";
    public static int UPDATECOMMENTS = 1106;
    public static String deleteComments = baseUrl + "yuns/class/deleteComments";
    public static int DELETECOMMENTS = 1107;
    public static String comments = baseUrl + "yuns/class/comments";
    public static int COMMENTS = 1108;
    public static String addVideo = baseUrl + "yuns/class/addVideo";
    public static int ADDVIDEO = 1109;
    public static String token = baseUrl + "yuns/class/token";
    public static int TOKEN = 1110;
    public static int GETOUTCLASS = 1111;
    public static String addVideo2 = baseUrl + "yuns/class/addVideo2";
    public static int ADDVIDEO2 = 1113;

    public static String logs = baseUrl + "yuns/class/logs";
    public static String notice = baseUrl + "yuns/class/notice";
    public static int NOTICE = 1115;

    public static String getRecord = baseUrl + "yuns/class/record";
    public static int GETRECORD = 1116;
    public static String myClassDetail = baseUrl + "yuns/class/myClassDetail";
    public static int MYCLASSDETAIL = 1117;

    public static String taskRecord = baseUrl + "yuns/class/taskRecord";
    public static int TASKRECORD = 1118;

    /**
     * These reuse 14 and 15, the values of FINDCOMPETITIONWORKS and FINDDICList, so a receiver
     * that branches only on requestCode cannot tell those pairs apart.
     */
    public static int SEND_WXAPI = 14;
    public static int GET_USERINFO = 15;

    /**
     * NetHelper puts this in Message.what when a request is not sent because there is no
     * connectivity; being negative, it matches none of the request codes here.
     */
    public static int NET_FAILURE = -2;
    /**
     * RESULT_OK and STATUS_200 hold the same value, 200, the HTTP OK status.
     */
    public static int RESULT_OK = 200;
    public static int STATUS_200 = 200;


}
