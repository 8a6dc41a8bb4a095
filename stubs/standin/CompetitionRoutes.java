/*
 * Part of the stand-in for the app's backend (see BackendServer): the competition area, from competition.json.
 * Competition works (wk/work/..., the ranking wk/order/workOrder/findWorkOrder, likes), their comments, likes and
 * collects on the Volley paths of utils.Url (works/...?userId=..., replies {"message":...}), the upload token
 * (qiniu/getUpToken: the stand-in has no Qiniu account, so its token is one the Qiniu SDK refuses before sending
 * anything), paid teacher reviews (coach/cmt/...), the competition sign-up (message/..., cpt/...; the enrolment stays
 * unpaid: payment is WeChat's, which isn't reached from here), the wallet (wlt/...: a recharge order stays unpaid) and
 * the friend requests of the message centre (yuns/class/verify). Gifts and tips are RewardRoutes'.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class CompetitionRoutes {

    static void register(BackendServer backend) {
        backend.seed("competition.json");
        MusicRoutes.registerFiles(backend, "competitionWorks");

        // ---- works ----
        // 作品详情 (MusicWorkDetalisActivity, TeacherCommentActivity): JSON {workId, loginUserId}, resultData 是 MUserWorkData,
        // 收藏数 (collectionAmount) 数自收藏表
        backend.on("wk/work/getWork", request -> {
            JsonObject work = work(backend, request.param("workId"));
            if (work == null) return BackendServer.refuse("1", "作品不存在");
            JsonObject reply = work.deepCopy();
            reply.addProperty("collectionAmount", String.valueOf(RewardRoutes.rows(backend.table("workCollects"), "worksId", work.get("id").getAsString()).size()));
            return BackendServer.ok(reply);
        });
        // 我的作品 (MyWorkFragment 参赛作品 workType 2, MusicClubFragment 音乐圈作品 workType 1): JSON {workType, authorId, page}
        backend.on("wk/work/findWork", request -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : RewardRoutes.rows(backend.table("competitionWorks"), "authorId", request.param("authorId"))) {
                if (e.getAsJsonObject().get("workType").getAsString().equals(request.param("workType"))) mine.add(e);
            }
            return BackendServer.page(request, mine);
        });
        // 弹钢达人 (DarenWorkActivity): JSON {page}, resultData.list of MusicCircleBean
        backend.on("wk/work/findDarenWork", request ->
                BackendServer.page(request, RewardRoutes.rows(backend.table("competitionWorks"), "daren", "1")));
        // 作品排行与搜索 (WorkRankingFragment, WorkSeachActivity): JSON {pageSize, pageNo, keyWord}, resultData.works of
        // WorkRankingBean: 参赛作品按所得金豆排名, 每个带三种礼物 (giftKinds) 的数量
        backend.on("wk/order/workOrder/findWorkOrder", request -> {
            List<JsonObject> ranked = new ArrayList<>();
            for (JsonElement e : RewardRoutes.rows(backend.table("competitionWorks"), "workType", "2")) ranked.add(e.getAsJsonObject());
            ranked.sort((a, b) -> b.get("rewardsBeanAmount").getAsInt() - a.get("rewardsBeanAmount").getAsInt());
            String keyWord = request.param("keyWord");
            JsonArray works = new JsonArray();
            for (int i = 0; i < ranked.size(); i++) {
                JsonObject work = ranked.get(i);
                if (keyWord != null && !keyWord.isEmpty() && !work.get("title").getAsString().contains(keyWord)
                        && !work.get("authorName").getAsString().contains(keyWord)) continue;
                JsonObject row = new JsonObject();
                row.add("id", work.get("id"));
                row.add("title", work.get("title"));
                row.add("authorName", work.get("authorName"));
                row.add("videoCover", work.get("videoCover"));
                row.addProperty("orderNumber", String.valueOf(i + 1));
                JsonArray items = new JsonArray();
                JsonArray gifts = RewardRoutes.rows(backend.table("workGifts"), "workId", work.get("id").getAsString());
                for (JsonElement kind : backend.table("giftKinds")) {
                    JsonObject item = new JsonObject();
                    item.add("workGiftName", kind.getAsJsonObject().get("giftName"));
                    item.add("workGiftImage", kind.getAsJsonObject().get("giftImage"));
                    item.addProperty("amount", "0");
                    for (JsonElement g : RewardRoutes.rows(gifts, "giftId", kind.getAsJsonObject().get("giftId").getAsString())) {
                        item.add("amount", g.getAsJsonObject().get("number"));
                    }
                    items.add(item);
                }
                row.add("orderItems", items);
                works.add(row);
            }
            JsonObject page = BackendServer.page(request, works).getAsJsonObject("resultData");
            JsonObject data = new JsonObject();
            data.add("works", page.get("list"));
            data.add("total", page.get("total"));
            return BackendServer.ok(data);
        });
        // 点赞 (MusicWorkDetalisActivity): JSON {likesUserId, workId}, resultData.likeAmount; 每人每个作品每天一次
        backend.on("works/worksLike/doOnymousWorksLike", request -> {
            JsonObject work = work(backend, request.param("workId"));
            if (work == null) return BackendServer.refuse("1", "作品不存在");
            if (!mark(backend.table("workDayLikes"), request.param("likesUserId"), request.param("workId"))) {
                return BackendServer.refuse("1", "今日已点赞");
            }
            work.addProperty("likeAmount", String.valueOf(work.get("likeAmount").getAsInt() + 1));
            JsonObject like = new JsonObject();
            like.add("likeAmount", work.get("likeAmount"));
            return BackendServer.ok(like);
        });
        // 上传凭证 (Volley, RecordCompleteActivity 等): {"message":"操作成功","token":...}. 不是七牛的凭证, 七牛 SDK
        // 在 put 时当作无效凭证直接回调 (ResponseInfo invalid token), 不发出任何请求
        backend.on("qiniu/getUpToken", request -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("message", "操作成功");
            reply.addProperty("token", "standin-upload-token");
            return reply;
        });
        // 发布参赛作品 (RecordCompleteActivity): JSON {enrollItem:{id}, musicCommunity:{userId,title,pianoId,content,
        // videoCover,videoPath,midiPath,type,videoKey}}
        backend.on("wk/work/createWork", request -> {
            JsonObject community = request.json.getAsJsonObject().getAsJsonObject("musicCommunity");
            JsonObject author = RewardRoutes.user(backend, community.get("userId").getAsString());
            JsonObject work = new JsonObject();
            work.addProperty("id", "cw" + UUID.randomUUID().toString().substring(0, 8));
            work.addProperty("workType", "2");
            work.addProperty("daren", "0");
            work.addProperty("enrollItemId", request.json.getAsJsonObject().getAsJsonObject("enrollItem").get("id").getAsString());
            work.add("authorId", author.get("id"));
            work.add("authorName", author.get("niceng"));
            work.add("authorHeadpic", author.get("headpic"));
            for (String field : new String[]{"title", "content", "videoCover", "videoPath", "midiPath", "pianoId", "videoKey"}) {
                work.add(field, community.get(field));
            }
            work.addProperty("clientType", "");
            work.addProperty("playAmount", "0");
            work.addProperty("likeAmount", "0");
            work.addProperty("commentAmount", "0");
            work.addProperty("createTime", RewardRoutes.now());
            work.addProperty("rewardsBeanAmount", "0");
            work.addProperty("orderNumber", 0);
            work.addProperty("competitionGroupName", "");
            work.addProperty("competitionTypeName", "");
            backend.table("competitionWorks").add(work);
            return BackendServer.ok(work);
        });

        // ---- comments, likes and collects (Volley: parameters in the query, replies {"message":...}) ----
        backend.on("works/comment", request -> {
            JsonObject work = work(backend, request.param("worksId"));
            String content = request.param("content");
            if (work == null || content == null || content.trim().isEmpty()) return message("评论失败");
            JsonObject author = RewardRoutes.user(backend, request.param("userId"));
            JsonObject comment = new JsonObject();
            comment.addProperty("id", UUID.randomUUID().toString());
            comment.addProperty("worksId", request.param("worksId"));
            comment.addProperty("userId", request.param("userId"));
            comment.add("niceng", author.get("niceng"));
            comment.add("headpic", author.get("headpic"));
            comment.addProperty("plContent", content);
            comment.addProperty("plTime", String.valueOf(System.currentTimeMillis()));
            backend.table("workComments").add(comment);
            work.addProperty("commentAmount", String.valueOf(work.get("commentAmount").getAsInt() + 1));
            return message("评论成功");
        });
        // 评论列表: {"comments":[CommentData]}, 新的在前
        backend.on("works/getCommentInfo", request -> {
            JsonArray all = RewardRoutes.rows(backend.table("workComments"), "worksId", request.param("worksId"));
            JsonArray comments = new JsonArray();
            for (int i = all.size() - 1; i >= 0; i--) comments.add(all.get(i));
            JsonObject reply = new JsonObject();
            reply.add("comments", comments);
            return reply;
        });
        backend.on("works/like", request -> {
            if (work(backend, request.param("worksId")) == null) return message("点赞失败");
            return mark(backend.table("workLikes"), request.param("userId"), request.param("worksId")) ? message("点赞成功") : message("已点赞");
        });
        backend.on("works/delLike", request ->
                unmark(backend.table("workLikes"), request.param("userId"), request.param("worksId")) ? message("取消点赞成功") : message("未点赞"));
        backend.on("works/collect", request -> {
            if (work(backend, request.param("worksId")) == null) return message("收藏失败");
            return mark(backend.table("workCollects"), request.param("userId"), request.param("worksId")) ? message("收藏成功") : message("已收藏");
        });
        backend.on("works/delCollect", request ->
                unmark(backend.table("workCollects"), request.param("userId"), request.param("worksId")) ? message("取消收藏成功") : message("未收藏"));

        // ---- paid teacher review ----
        // 可选的点评老师 (TeacherCommentsActivity): JSON {page}, resultData.list of TeacherCommentBean
        backend.on("coach/cmt/coachCommentTeacher/findCoachCommentTeacher", request ->
                BackendServer.page(request, backend.table("coachTeachers")));
        // 请老师点评 (PleaseTeacherActivity): JSON {teacherId, workId, question}; 点评自己的作品, 老师的价钱 (costBean) 从
        // 作者的钱包扣, 不够时拒绝
        backend.on("coach/cmt/commentOrder/makeCoachCommentOrder", request -> {
            JsonArray teachers = RewardRoutes.rows(backend.table("coachTeachers"), "id", request.param("teacherId"));
            JsonObject work = work(backend, request.param("workId"));
            if (teachers.size() == 0 || work == null) return BackendServer.refuse("1", "参数错误");
            JsonObject teacher = teachers.get(0).getAsJsonObject();
            if (!RewardRoutes.pay(backend, work.get("authorId").getAsString(), teacher.get("costBean").getAsInt(), "老师点评",
                    teacher.get("teacherName").getAsString())) {
                return BackendServer.refuse("1", "金豆不足，请先充值");
            }
            JsonObject order = new JsonObject();
            order.addProperty("id", "co" + UUID.randomUUID().toString().substring(0, 8));
            order.addProperty("workId", request.param("workId"));
            order.addProperty("teacherId", request.param("teacherId"));
            order.add("teacherNiceng", teacher.get("teacherName"));
            order.add("teacherHeadpic", teacher.get("teacherHeadpic"));
            order.addProperty("question", request.param("question"));
            order.addProperty("createDate", RewardRoutes.now());
            order.addProperty("lastCommentType", "1");
            order.addProperty("lastCommentContent", request.param("question"));
            backend.table("commentOrders").add(order);
            return BackendServer.ok(order);
        });
        // 作品的老师指导 (MusicWorkDetalisActivity): JSON {page, workId}, resultData.list of MyWorkTeacherCommBean
        backend.on("coach/cmt/commentOrder/findCommentOrder", request ->
                BackendServer.page(request, RewardRoutes.rows(backend.table("commentOrders"), "workId", request.param("workId"))));
        // 一次点评的往来 (TeacherCommentActivity): JSON {page, coachCommentOrderId}, resultData.list of MyCommentBean
        backend.on("coach/cmt/comment/findCoachComment", request ->
                BackendServer.page(request, RewardRoutes.rows(backend.table("coachComments"), "coachCommentOrderId", request.param("coachCommentOrderId"))));
        // 点评或回复 (TeacherCommentActivity): JSON {userId, type (1 文字 / 2 语音地址), content, coachCommentOrderId}
        backend.on("coach/cmt/comment/makeCoachComment", request -> {
            JsonArray orders = RewardRoutes.rows(backend.table("commentOrders"), "id", request.param("coachCommentOrderId"));
            if (orders.size() == 0) return BackendServer.refuse("1", "点评订单不存在");
            JsonObject user = RewardRoutes.user(backend, request.param("userId"));
            JsonObject comment = new JsonObject();
            comment.addProperty("id", UUID.randomUUID().toString());
            comment.addProperty("coachCommentOrderId", request.param("coachCommentOrderId"));
            comment.addProperty("type", request.param("type"));
            comment.addProperty("content", request.param("content"));
            comment.addProperty("commentTime", RewardRoutes.now());
            comment.add("userHeadpic", user.get("headpic"));
            comment.add("userNiceng", user.get("niceng"));
            backend.table("coachComments").add(comment);
            orders.get(0).getAsJsonObject().addProperty("lastCommentType", request.param("type"));
            orders.get(0).getAsJsonObject().addProperty("lastCommentContent", request.param("content"));
            return BackendServer.ok("");
        });

        // ---- competition sign-up ----
        // 报名验证码 (RegistrationInformationActivity): JSON {phone}; 验证码记录在回复的顶层 (id, scode, ...)
        backend.on("message/sendCompetitionEnrollSmsCode", request -> {
            String phone = request.param("phone");
            if (phone == null || !phone.matches("1\\d{10}")) return BackendServer.refuse("1", "手机号格式不正确");
            JsonObject code = new JsonObject();
            code.addProperty("id", UUID.randomUUID().toString());
            code.addProperty("createDate", RewardRoutes.now());
            code.addProperty("updateDate", RewardRoutes.now());
            code.addProperty("ftime", "300");
            // Unlike an SMS verification endpoint, nothing is sent to the phone here. Every
            // request stores the same fixed scode, and the whole code record, scode included, is
            // returned at the top level of the reply. cpt/enroll/create therefore accepts that
            // value together with the returned id.
            code.addProperty("scode", "6688");
            code.addProperty("smtype", "competitionEnroll");
            code.addProperty("phone", phone);
            backend.table("enrollSmsCodes").add(code);
            JsonObject reply = BackendServer.ok(null);
            for (String field : code.keySet()) reply.add(field, code.get(field));
            return reply;
        });
        // 参赛类别与组别 (ChangeGroupDialog): resultData 是 DicListBean 数组
        backend.on("cpt/competitionType/findList", request -> BackendServer.ok(backend.table("competitionTypes")));
        // 报名 (RegistrationInformationActivity): 验证码须对; 费用按所选组别计; 报名未支付 (payStatus 0); 手机号登录
        // (没有该用户时注册); 回复顶层 enroll {…, payMoney, orderCode, user}
        backend.on("cpt/enroll/create", request -> {
            JsonObject body = request.json.getAsJsonObject();
            String phone = request.param("phoneNumber");
            boolean codeOk = false;
            for (JsonElement e : RewardRoutes.rows(backend.table("enrollSmsCodes"), "id", request.param("vCodeId"))) {
                JsonObject code = e.getAsJsonObject();
                codeOk = code.get("phone").getAsString().equals(phone) && code.get("scode").getAsString().equals(request.param("vCode"));
            }
            if (!codeOk) return BackendServer.refuse("1", "验证码错误");
            double payMoney = 0;
            StringBuilder groups = new StringBuilder();
            for (JsonElement item : body.getAsJsonArray("enrollItemList")) {
                String groupId = item.getAsJsonObject().getAsJsonObject("competitionGroup").get("id").getAsString();
                for (JsonElement type : backend.table("competitionTypes")) {
                    for (JsonElement group : type.getAsJsonObject().getAsJsonArray("competitionGroupList")) {
                        if (group.getAsJsonObject().get("id").getAsString().equals(groupId)) {
                            payMoney += group.getAsJsonObject().get("payMoney").getAsDouble();
                            groups.append(groups.length() == 0 ? "" : ",").append(groupId);
                        }
                    }
                }
            }
            if (groups.length() == 0) return BackendServer.refuse("1", "请选择参赛组别");
            JsonObject user = null;
            for (JsonElement e : RewardRoutes.rows(backend.table("users"), "userName", phone)) user = e.getAsJsonObject();
            if (user == null) user = AccountRoutes.signUp(backend, phone, request.param("headpic"), request.param("realName"));
            JsonObject enroll = new JsonObject();
            enroll.addProperty("id", UUID.randomUUID().toString());
            enroll.add("userId", user.get("id"));
            for (String field : new String[]{"headpic", "realName", "age", "idNumber", "phoneNumber", "adviser", "orgName"}) {
                enroll.addProperty(field, request.param(field));
            }
            enroll.addProperty("groupIds", groups.toString());
            enroll.addProperty("enrollNumber", String.format("CP%05d", backend.table("enrolls").size() + 1));
            enroll.addProperty("payMoney", payMoney);
            enroll.addProperty("orderCode", "EO" + System.currentTimeMillis());
            enroll.addProperty("payStatus", "0");
            enroll.add("user", user);
            backend.table("enrolls").add(enroll);
            JsonObject reply = BackendServer.ok(null);
            reply.add("enroll", enroll);
            return reply;
        });
        // 我的报名 (ParticipantSuccessActivity): JSON {id}; 回复是报名的顶层数组
        backend.on("cpt/enrollItem/findMyEnrollItem", request ->
                RewardRoutes.rows(backend.table("enrolls"), "userId", request.param("id")));

        // ---- wallet ----
        // 金豆数量 (MyWalletActivity): JSON {userId}, resultData.beanAmount
        backend.on("wlt/account/getPersonWalletAccount", request -> BackendServer.ok(wallet(backend, request.param("userId"))));
        // 交易记录 (MyWalletActivity): JSON {page, userId}, resultData.list of DerailedListBean
        backend.on("wlt/transactRecord/findTransactRecord", request ->
                BackendServer.page(request, RewardRoutes.rows(backend.table("transactRecords"), "userId", request.param("userId"))));
        // 充值规则 (BuyGoldenActivity): resultData 是 {id, beanAmount, price} 数组
        backend.on("wlt/walletRechargeProduct/findWalletRechargeProduct", request -> BackendServer.ok(backend.table("rechargeProducts")));
        // 充值订单 (BuyGoldenActivity): JSON {userId, productId}; 订单未支付 (支付不在这里), 钱包不变
        backend.on("wlt/walletRechargeOrder/makeRechargeOrder", request -> {
            JsonArray products = RewardRoutes.rows(backend.table("rechargeProducts"), "id", request.param("productId"));
            if (products.size() == 0) return BackendServer.refuse("1", "充值规则不存在");
            JsonObject order = new JsonObject();
            order.addProperty("orderCode", "RO" + System.currentTimeMillis());
            order.addProperty("userId", request.param("userId"));
            order.add("beanAmount", products.get(0).getAsJsonObject().get("beanAmount"));
            order.add("payMoney", products.get(0).getAsJsonObject().get("price"));
            order.addProperty("payStatus", "0");
            backend.table("rechargeOrders").add(order);
            return BackendServer.ok(order);
        });

        // ---- message centre ----
        // 好友添加 (MyNewsActivity): 表单 {id, type 1 同意 / 2 拒绝}
        backend.on("yuns/class/verify", request -> {
            JsonObject verify = new JsonObject();
            verify.addProperty("id", request.param("id"));
            verify.addProperty("type", request.param("type"));
            backend.table("friendVerifies").add(verify);
            JsonObject reply = BackendServer.ok("");
            reply.addProperty("replyMsg", "1".equals(request.param("type")) ? "已同意" : "已拒绝");
            return reply;
        });
    }

    /** The competitionWorks row of an id, or null. */
    static JsonObject work(BackendServer backend, String id) {
        JsonArray rows = RewardRoutes.rows(backend.table("competitionWorks"), "id", id);
        return rows.size() == 0 ? null : rows.get(0).getAsJsonObject();
    }

    /** A user's wallet row (an empty one made when the user has none). */
    static JsonObject wallet(BackendServer backend, String userId) {
        JsonArray rows = RewardRoutes.rows(backend.table("wallets"), "userId", userId);
        if (rows.size() > 0) return rows.get(0).getAsJsonObject();
        JsonObject wallet = new JsonObject();
        wallet.addProperty("userId", String.valueOf(userId));
        wallet.addProperty("beanAmount", 0);
        backend.table("wallets").add(wallet);
        return wallet;
    }

    private static JsonObject message(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("message", message);
        return reply;
    }

    /** Records that a user marked a work (like, collect); false when already marked. */
    private static boolean mark(JsonArray marks, String userId, String workId) {
        for (JsonElement e : RewardRoutes.rows(marks, "userId", userId)) {
            if (e.getAsJsonObject().get("worksId").getAsString().equals(workId)) return false;
        }
        JsonObject mark = new JsonObject();
        mark.addProperty("userId", userId);
        mark.addProperty("worksId", workId);
        marks.add(mark);
        return true;
    }

    private static boolean unmark(JsonArray marks, String userId, String workId) {
        for (JsonElement e : RewardRoutes.rows(marks, "userId", userId)) {
            if (e.getAsJsonObject().get("worksId").getAsString().equals(workId)) return marks.remove(e);
        }
        return false;
    }

    private CompetitionRoutes() {
    }
}
