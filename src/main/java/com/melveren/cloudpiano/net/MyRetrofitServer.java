/*
 * Declares the client's HTTP API as a Retrofit service interface, from which Retrofit builds a
 * proxy whose methods each make one request to a relative path under the base URL of the creating
 * Retrofit instance. The endpoints cover login and verification codes, upload tokens, works with
 * their comments, likes, shares and collections, following, messages, homework and practice
 * records, the music library, piano binding and version checks. Arguments travel either as @Query
 * values, which are URL-encoded into the query string even on POST, or as a caller-built @Body
 * RequestBody whose content type the caller chooses. Two endpoints return an RxJava Observable;
 * every other one returns a Retrofit Call.
 */
package com.melveren.cloudpiano.net;

import com.melveren.cloudpiano.bean.GsonAddressBean;
import com.melveren.cloudpiano.bean.GsonDarenBean;
import com.melveren.cloudpiano.bean.GsonGetAttrListBean;
import com.melveren.cloudpiano.bean.GsonGetGrantCourseListBean;
import com.melveren.cloudpiano.bean.GsonGetLibraryCatalogBean;
import com.melveren.cloudpiano.bean.GsonGetLibraryFileBean;
import com.melveren.cloudpiano.bean.GsonGetLibraryInfo;
import com.melveren.cloudpiano.bean.GsonGetMusicDetailBean;
import com.melveren.cloudpiano.bean.GsonGetMusicItemListBean;
import com.melveren.cloudpiano.bean.GsonGetPracticeByDayListBean;
import com.melveren.cloudpiano.bean.GsonGetWorksCommentListBean;
import com.melveren.cloudpiano.bean.GsonGetWorksCommentReplyListBean;
import com.melveren.cloudpiano.bean.GsonHomeWorkBean;
import com.melveren.cloudpiano.bean.GsonHomeWorkMoreBean;
import com.melveren.cloudpiano.bean.GsonJubaolistBean;
import com.melveren.cloudpiano.bean.GsonLoginBean;
import com.melveren.cloudpiano.bean.GsonMsgBean;
import com.melveren.cloudpiano.bean.GsonMusicLibraryListBean;
import com.melveren.cloudpiano.bean.GsonMyCollectBean;
import com.melveren.cloudpiano.bean.GsonMyCommentBean;
import com.melveren.cloudpiano.bean.GsonOpenClassBean;
import com.melveren.cloudpiano.bean.GsonPianoVersion;
import com.melveren.cloudpiano.bean.GsonSampleIntBean;
import com.melveren.cloudpiano.bean.GsonServicePhoneBean;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.GsonSongLikeListBean;
import com.melveren.cloudpiano.bean.GsonSongPlayListBean;
import com.melveren.cloudpiano.bean.GsonSongTopicBean;
import com.melveren.cloudpiano.bean.GsonSongTopicByTypeListBean;
import com.melveren.cloudpiano.bean.GsonSongTopicCommentListBean;
import com.melveren.cloudpiano.bean.GsonSongTopicDetailBean;
import com.melveren.cloudpiano.bean.GsonSongTopicLikeListBean;
import com.melveren.cloudpiano.bean.GsonTokenBean;
import com.melveren.cloudpiano.bean.GsonTokenUSER_img;
import com.melveren.cloudpiano.bean.GsonUserBean;
import com.melveren.cloudpiano.bean.GsonWorkListBean;
import com.melveren.cloudpiano.bean.GsonYSKTBean;
import com.melveren.cloudpiano.bean.GsonYyqfengleiBean;
import com.melveren.cloudpiano.bean.GsonaLoginBean;
import com.melveren.cloudpiano.bean.GsongetWorksDetailBean;
import com.melveren.cloudpiano.bean.MusicRoomBeanGson;
import com.melveren.cloudpiano.bean.PianoReportLockBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface MyRetrofitServer {


    /**
     * Both credentials go into the query string of a POST that has no body, and the reply is
     * parsed into GsonLoginBean. If either argument is null, that parameter is dropped rather than
     * sent empty. For example, a username of "a b" is sent as "username=a%20b".
     */
    @POST("user-api/blackmobile/user/login")
    Call<GsonLoginBean> postLogin(@Query("username") String username, @Query("password") String password);


    /**
     * 第三方登录自动注册并登录 aLogin
     *
     * @param username
     * @param scode
     * @param smId
     * @return
     */
    @POST("user-api/blackmobile/user/aLogin")
    Call<GsonaLoginBean> aLogin(@Query("username") String username, @Query("scode") String scode, @Query("smId") String smId);


    /**
     * 上传头像token获取
     *
     * @return
     */
    @POST("base-api/blackmobile/qiniu/getImageUploadToken")
    Call<GsonTokenUSER_img> postLogoToken();


    /**
     * 上传乐谱需要的token获取
     *
     * @return
     */
    @POST("base-api/blackmobile/qiniu/getUploadToken")
    Call<GsonTokenBean> postToken();

    /**
     * 保存视频/音频
     *
     * @param params
     * @return
     */
    @POST("works-api/works/releaseWorks")
    Call<GsonSimpleBean> releaseWorks(@Body RequestBody params);

    /**
     * 获取作品列表
     *
     * @param params
     * @return
     */
    @POST("works-api/works/getMyWorksList")
    Call<GsonWorkListBean> getMyWorksList(@Body RequestBody params);

    /**
     * 作品详情
     *
     * @param userId
     * @param worksId
     * @return
     */
    @POST("works-api/works/getWorksDetail")
    Call<GsongetWorksDetailBean> getWorksDetail(@Query("userId") String userId, @Query("worksId") String worksId);

    /**
     * 添加作品点评
     *
     * @param userId
     * @param worksId
     * @param content
     * @return
     */
    @POST("works-api/works/doWorksComment")
    Call<ResponseBody> doWorksComment(@Query("userId") String userId, @Query("worksId") String worksId, @Query("content") String content);

    /**
     * 添加重听
     *
     * @param userId
     * @param midiId
     * @return
     */
    @POST("works-api/works/addSongPlay")
    Call<GsonSimpleBean> addSongPlay(@Query("userId") String userId, @Query("midiId") String midiId);

    /**
     * 重听列表
     *
     * @param params
     * @return
     */
    @POST("works-api/works/getSongPlayList")
    Call<GsonSongPlayListBean> getSongPlayList(@Body RequestBody params);

    /**
     * 权限关注
     *
     * @param userId
     * @param aUserId
     * @return
     */
    @POST("user-api/blackmobile/user/attr")
    Call<GsonSimpleBean> attr(@Query("userId") String userId, @Query("aUserId") String aUserId);

    /**
     * 权限取消关注
     *
     * @param userId
     * @param aUserId
     * @return
     */
    @POST("user-api/blackmobile/user/cancelAttr")
    Call<GsonSimpleBean> cancelAttr(@Query("userId") String userId, @Query("aUserId") String aUserId);

    /**
     * 关注列表
     *
     * @param params
     * @return
     */
    @POST("user-api/blackmobile/user/getAttrList")
    Call<GsonGetAttrListBean> getAttrList(@Body RequestBody params);

    /**
     * 粉丝列表
     *
     * @param params
     * @return
     */
    @POST("user-api/blackmobile/user/getFansList")
    Call<GsonGetAttrListBean> getFansList(@Body RequestBody params);

    /**
     * 赞
     *
     * @param userId
     * @param worksId
     * @return
     */
    @POST("works-api/works/doWorksLike")
    Call<ResponseBody> getGood(@Query("userId") String userId, @Query("worksId") String worksId);

    /**
     * 转发
     *
     * @param userId
     * @param worksId
     * @return
     */
    @POST("works-api/works/doWorksShare")
    Call<GsonSimpleBean> doWorksShare(@Query("userId") String userId, @Query("worksId") String worksId);

    /**
     * 收藏
     *
     * @param userId
     * @param worksId
     * @return
     */
    @POST("works-api/works/doWorksCollect")
    Call<ResponseBody> doWorksCollect(@Query("userId") String userId, @Query("worksId") String worksId);

    /**
     * 我的收藏
     *
     * @param params
     * @return
     */
    @POST("works-api/works/getMyCollectList")
    Call<GsonMyCollectBean> getMyCollectList(@Body RequestBody params);

    /**
     * 我的评论
     *
     * @param params
     * @return
     */
    @POST("works-api/works/getMyWorksCommentList")
    Call<GsonMyCommentBean> getMyWorksCommentList(@Body RequestBody params);

    /**
     * 作品评论列表
     *
     * @param params
     * @return
     */
    @POST("works-api/works/getWorksCommentList")
    Call<GsonGetWorksCommentListBean> getWorksCommentList(@Body RequestBody params);

    /**
     * 作品评论回复
     *
     * @param params
     * @return
     */
    @POST("works-api/works/doWorksCommentReply")
    Call<GsonSimpleBean> doWorksCommentReply(@Body RequestBody params);

    /**
     * 作品评论回复列表
     *
     * @param params
     * @return
     */
    @POST("works-api/works/getWorksCommentReplyList")
    Call<GsonGetWorksCommentReplyListBean> getWorksCommentReplyList(@Body RequestBody params);

    /**
     * 删除重听
     *
     * @param userId
     * @param playId
     * @return
     */
    @POST("works-api/works/delSongPlay")
    Call<GsonSimpleBean> delSongPlay(@Query("userId") String userId, @Query("playId") String playId);

    /**
     * 删除评论
     *
     * @param userId
     * @param commentId
     * @return
     */
    @POST("works-api/works/delWorksComment")
    Call<GsonSimpleBean> delWorksComment(@Query("userId") String userId, @Query("commentId") String commentId);

    /**
     * 作品删除
     *
     * @param userId
     * @param worksId
     * @return
     */
    @POST("works-api/works/deleteWorks")
    Call<GsonSimpleBean> deleteWorks(@Query("userId") String userId, @Query("worksId") String worksId);

    /**
     * 用户个人信息修改
     *
     * @param params
     * @return
     */
    @POST("user-api/blackmobile/user/chgUserInfo")
    Call<GsonSimpleBean> chgUserInfo(@Body RequestBody params);

    /**
     * 用户昵称、头像修改
     *
     * @param params
     * @return
     */
    @POST("user-api/blackmobile/user/chgNichengOrHeadpic")
    Call<GsonSimpleBean> chgNichengOrHeadpic(@Body RequestBody params);

    /**
     * 获取账号验证码
     *
     * @param phonenum
     * @return
     */
    @POST("user-api/blackmobile/user/getAVerifiCode")
    Call<GsonSimpleBean> getAVerifiCode(@Query("phonenum") String phonenum);

    /**
     * 获取找回密码的验证码
     *
     * @param phonenum
     * @return
     */
    @POST("user-api/blackmobile/user/getFPVerifiCode")
    Call<GsonSimpleBean> getFPVerifiCode(@Query("phonenum") String phonenum);

    /**
     * 获取我的个人信息
     *
     * @param userId
     * @return
     */
    @POST("user-api/blackmobile/user/getMyInfo")
    Call<GsonUserBean> getMyInfo(@Query("userId") String userId);

    /**
     * 获取用户信息/他人
     *
     * @param userId
     * @param vuserId
     * @return
     */
    @POST("user-api/blackmobile/user/getVInfo")
    Call<GsonUserBean> getVInfo(@Query("userId") String userId, @Query("vuserId") String vuserId);

    /**
     * 忘记密码
     *
     * @param phonenum
     * @param password
     * @param smId
     * @param scode
     * @return
     */
    @POST("user-api/blackmobile/user/changePassword")
    Call<GsonSimpleBean> changePassword(@Query("phonenum") String phonenum, @Query("password") String password, @Query("smId") String smId, @Query("scode") String scode);

    /**
     * 音乐库列表
     *
     * @param params
     * @return
     */
    @POST("works-api/works/getMusicLibraryList")
    Call<GsonMusicLibraryListBean> getMusicLibraryList(@Body RequestBody params);

    /**
     * 音乐详情
     *
     * @param userId
     * @param midiId
     * @return
     */
    @POST("works-api/works/getMusicLibraryDetail")
    Call<GsonGetMusicDetailBean> getMusicDetail(@Query("userId") String userId, @Query("midiId") String midiId);

    /**
     * 获取作品中的钢琴动作
     *
     * @param userId
     * @param midiId
     * @return
     */
    @POST("works-api/works/getWorksMidiMusicitemList")
    Call<GsonGetMusicItemListBean> getWorksMidiMusicitemList(@Query("userId") String userId, @Query("midiId") String midiId);

    /**
     * 获取 音乐分类列表
     *
     * @param userId id
     * @return
     */
    @POST("works-api/works/getWorksMusicCommunitytypeList")
    Call<GsonYyqfengleiBean> getWorksMusicCommunitytypeList(@Query("userId") String userId);

    /**
     * 删除作业
     *
     * @param id
     * @param userId
     * @return
     */
    @POST("works-api/works/DelHomework")
    Call<GsonSimpleBean> delHomework(@Query("id") String id, @Query("userId") String userId);

    /**
     * 钢琴系统版本
     *
     * @return
     */
    @GET("sys-api/blackmobile/ysystem/getPianoSystemVersion")
    Call<GsonPianoVersion> getPianoSystemVersion();

    /**
     * 谱库介绍
     *
     * @param id
     * @return
     */
    @GET("music-api/blackmobile/library/getLibraryInfo")
    Call<GsonGetLibraryInfo> getLibraryInfo(@Query("id") String id);

    /**
     * 获取教材目录
     *
     * @param id
     * @return
     */
    @GET("music-api/blackmobile/library/getLibraryCatalog")
    Call<GsonGetLibraryCatalogBean> getLibraryCatalog(@Query("id") String id);

    /**
     * 谱库文件
     *
     * @param musicId
     * @return
     */
    @GET("music-api/blackmobile/library/getLibraryFile")
    Call<GsonGetLibraryFileBean> getLibraryFile(@Query("musicId") String musicId);

    /**
     * 下载最新版本文件
     *
     * @param url
     * @return
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadLatestFeature(@Url String url);

    /**
     * 下载任意文件
     *
     * @param url
     * @return
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String url);


    /**
     * 获取市场部电话
     *
     * @return
     */
    @POST("piano-api/blackmobile/mobilePianoLock/getPianoLockPhone")
    Observable<GsonServicePhoneBean> getPianoLockPhone();

    /**
     * 钢琴锁使用情况上报
     *
     * @param params
     * @return
     */
    @POST("shopp-api/blackmobile/fleeingGood/pianoReport")
    Observable<PianoReportLockBean> pianoReportLock(@Body RequestBody params);

    /**
     * 获取热门用户（达人）列表
     *
     * @param userId
     * @return
     */
    @POST("user-api/blackmobile/user/getHeatUserList")
    Call<GsonDarenBean> getHeatUserList(@Query("userId") String userId);

    /**
     * 添加学生
     */
    @Deprecated
    @POST("edu-api/edu/branchAddStudent")
    Call<GsonSimpleBean> branchAddStudent(@Query("userId") String userId, @Query("studentUserId") String studentUserId);

    /**
     * 同意加入分校
     */
    @Deprecated
    @POST("edu-api/edu/branchAddStudentAgree")
    Call<GsonSimpleBean> branchAddStudentAgree(@Query("userId") String userId, @Query("messageId") String messageId, @Query("bizId") String bizId);

    /**
     * 添加老师
     */
    @Deprecated
    @POST("edu-api/edu/branchAddTeacher")
    Call<GsonSimpleBean> branchAddTeacher(@Query("userId") String userId, @Query("teacherUserId") String teacherUserId);

    /**
     * 同意成为分校老师
     */
    @Deprecated
    @POST("edu-api/edu/branchAddTeacherAgree")
    Call<GsonSimpleBean> branchAddTeacherAgree(@Query("userId") String userId, @Query("messageId") String messageId, @Query("bizId") String bizId);

    /**
     * 老师添加学生
     */
    @Deprecated
    @POST("edu-api/edu/TeacherAddStudent")
    Call<GsonSimpleBean> teacherAddStudent(@Query("userId") String userId, @Query("teacherUserId") String teacherUserId, @Query("studentUserId") String studentUserId);

    /**
     * 同意学生加入机构
     */
    @Deprecated
    @POST("edu-api/edu/joinBranchAgree")
    Call<GsonSimpleBean> joinBranchAgree(@Query("userId") String userId, @Query("messageId") String messageId, @Query("bizId") String bizId);

    /**
     * 版本管理系统api
     *
     * @return
     */
    @POST("sys-api/blackmobile/sys/version?systemType=2")
    Call<ResponseBody> getVersion();


    /**
     * 获取应收课堂列表
     *
     * @param params
     * @return
     */
    @POST("works-api/mobile/edu/getGrantCourseList")
    Call<GsonGetGrantCourseListBean> getGrantCourseList(@Body RequestBody params);

    /**
     * 获取应收作业列表
     *
     * @param params
     * @return
     */
    @POST("works-api/works/getHomeworkList")
    Call<GsonHomeWorkBean> getHomework(@Body RequestBody params);

    /**
     * 根据日期获取作业练琴
     *
     * @param params
     * @return
     */
    @POST("piano-api/blackmobile/pianoNum/getPracticeByDayList")
    Call<GsonGetPracticeByDayListBean> getPracticeByDayList(@Body RequestBody params);

    /**
     * 获取更多作业练琴
     *
     * @param params
     * @return
     */
    @POST("piano-api/blackmobile/pianoNum/getPracticeByItemList")
    Call<GsonGetPracticeByDayListBean> getPracticeByItemList(@Body RequestBody params);

    /**
     * Route(/works/getWorksTopicDetail)
     *
     * @param id
     * @return
     */
    @POST("works-api/works/getWorksTopicDetail")
    Call<ResponseBody> postMasterDetail(@Query("id") String id);

    /**
     * Route(/works/getWorksTopicList)
     *
     * @param params
     * @return
     */
    @POST("works-api/works/getWorksTopicList")
    Call<ResponseBody> postMusicMaster(@Body RequestBody params);

    /**
     * 获取钢琴绑定状态
     *
     * @param userId
     * @return
     */
    @POST("piano-api/blackmobile/core/getPianoBindByUserId")
    Call<GsonSimpleBean> getIsBind(@Query("userId") String userId);


    /**
     * 绑定钢琴
     */
    @POST("piano-api/blackmobile/core/bindPiano")
    Call<GsonSimpleBean> bindPiano(@Body RequestBody params);

    /**
     * 云钢琴课堂
     */
    @POST("works-api/mobile/edu/getEduInfo")
    Call<GsonYSKTBean> postMusicClass(@Query("userId") String userId, @Query("lock") String lock);

    /**
     * 获取音乐室首页数据
     */
    @POST("works-api/works/index")
    Call<MusicRoomBeanGson> postMusicHome();

    /**
     * 添加音乐重听
     */
    @POST("works-api/works/addSongLike")
    Call<GsonSimpleBean> addSongLike(@Body RequestBody params);

    /**
     * 取消音乐重听
     */
    @POST("works-api/works/delSongLike")
    Call<GsonSimpleBean> delSongLike(@Query("userId") String userId, @Query("likeId") String likeId);

    /**
     * 重听列表
     */
    @POST("works-api/works/getSongLikeList")
    Call<GsonSongLikeListBean> getSongLikeList(@Body RequestBody params);

    /**
     * 添加日志
     */
    @POST("base-api/blackmobile/sys/addLog")
    Call<GsonSimpleBean> addLog(@Body RequestBody params);

    /**
     * 获取服务器地址
     */
    @POST("base-api/blackmobile/getTcpAddress")
    Call<GsonAddressBean> getTcpAddress();

    /**
     * 添加反馈
     */
    @POST("sys-api/blackmobile/eduLearn/addLearn")
    Call<GsonSimpleBean> addLearn(@Body RequestBody params);

    /**
     * 消息列表
     */
    @POST("sys-api/blackmobile/eduMessage/getMessageList")
    Call<GsonMsgBean> getMessageList(@Body RequestBody params);

    /**
     * 删除消息
     */
    @POST("sys-api/blackmobile/eduMessage/delMessage")
    Call<GsonSimpleBean> delMessage(@Query("userId") String userId, @Query("messageId") String messageId);

    /**
     * 设置消息已读
     */
    @POST("sys-api/blackmobile/eduMessage/updateMessageReadStatus")
    Call<GsonSimpleBean> updateMessageReadStatus(@Query("userId") String userId);

    /**
     * 获取未读消息数量
     */
    @POST("sys-api/blackmobile/eduMessage/getUnreadMessage")
    Call<GsonSampleIntBean> getUnreadMessage(@Query("userId") String userId);

    /**
     * 根据分类获取歌曲
     */
    @POST("works-api/works/getSongTopicByTypeList")
    Call<GsonSongTopicByTypeListBean> getSongTopicByTypeList(@Query("songtypeId") String songtypeId);

    /**
     * 获取主页的歌曲
     */
    @POST("works-api/works/getSongTopic")
    Call<GsonSongTopicBean> getSongTopic();

    /**
     * 获取用户动态列表
     */
    @POST("works-api/works/getUserDynamicList")
    Call<GsonWorkListBean> postCircleWorks(@Body RequestBody params);

    /**
     * 添加点评
     */
    @POST("works-api/works/addSongTopicComment")
    Call<GsonSimpleBean> addSongTopicComment(@Body RequestBody params);

    /**
     * 获取点评列表
     */
    @POST("works-api/works/getSongTopicCommentList")
    Call<GsonSongTopicCommentListBean> getSongTopicCommentList(@Body RequestBody params);

    /**
     * 获取点赞列表
     */
    @POST("works-api/works/getSongTopicLikeList")
    Call<GsonSongTopicLikeListBean> getSongTopicLikeList(@Body RequestBody params);


    /**
     * 获取云钢琴课堂详情
     */
    @POST("works-api/mobile/edu/getCourseInfo")
    Call<ResponseBody> postCourseInfo(@Query("classId") String classId, @Query("userId") String userId);

    /**
     * 获取直播验证信息
     */
    @Deprecated
    @GET("live/getLiveVerify")
    Call<ResponseBody> getLiveVerify(@Query("userid") String userid);

    /**
     * 网上练谱课堂单日课程
     */
    @POST("works-api/works/getHomeworkByCourseList")
    Call<GsonHomeWorkMoreBean> getHomeworkByCourseList(@Body RequestBody params);

    /**
     * 获取达人秀视频列表
     */
    @POST("works-api/works/getUserDynamicAttrList")
    Call<ResponseBody> getUserDynamicAttrList(@Body RequestBody params);

    /**
     * 获取钢琴动态作品详情
     */
    @POST("works-api/works/getSongTopicDetail")
    Call<GsonSongTopicDetailBean> getSongTopicDetail(@Query("userId") String userId, @Query("songTopicId") String songTopicId);
    /**
     * 获取作品点赞列表
     */
    @POST("works-api/works/getWorksLikeList")
    Call<ResponseBody> getWorksLikeList(@Body RequestBody params);
    /**
     * 上传举报信息
     */
    @POST("works-api/mobile/worksMemberReport/addWorksMemberReport")
    Call<GsonSimpleBean> addWorksMemberReport(@Body RequestBody params);

    /**
     * 根据解决方法获取举报列表信息
     * Description(常见问题举报列表)
     * Route(/sysProblemType/getDropList)
     *
     * @param category
     * @return
     */
    @GET("sys-api/blackmobile/sysProblemType/getDropList")
    Call<GsonJubaolistBean> getDropList(@Query("category") String category);

    /**
     * 开放课堂列表
     */
    @POST("works-api/works/getOpenClassList")
    Call<GsonOpenClassBean> getOpenClassList(@Body RequestBody params);

    /**
     * 开放课堂简介
     */
    @POST("works-api/works/getOpenClassBrief")
    Call<GsonSimpleBean> getOpenClassBrief(@Query("id") String id);

    /**
     * 解绑钢琴
     */
    @POST("piano-api/blackmobile/core/unBindBlackPiano")
    Call<GsonSimpleBean> unBindPiano(@Body RequestBody params);
}
