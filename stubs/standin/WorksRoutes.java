/*
 * Part of the stand-in for the app's backend (see BackendServer): members' works (works-api/works/...): detail,
 * comments and replies, likes, collects, shares, reports, my works, my comments and collects, course homework,
 * releases; following an author (user-api/.../attr, cancelAttr); learning time (eduLearn/addLearn); and the Volley
 * lists of the production channel (user/getMoreUserInfo, works/getMoreMasterWork). Seed tables in works.json; the
 * works' MIDI files served as the music library's are.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Registers handlers for works, their comments, replies, likes, collects, shares, reports and
 * homework, learning records, an upload-token reply and two paged channel lists on a
 * BackendServer, after seeding its tables from works.json. Apart from the two channel routes, each
 * handler reads request parameters, looks rows up in the server's JSON tables through find, all
 * and matches, and answers through ok, refuse or page. The two channel routes instead return a
 * bare object whose list comes from slice. Write routes add or remove rows in the arrays that
 * table returns, and like, comment, collect and share routes also change the counters on the
 * matched work row in place. A row matches only when every named field is present, not JSON null
 * and equal by string value, so a missing or null parameter never matches.
 */
final class WorksRoutes {

    static void register(BackendServer backend) {
        backend.seed("works.json");
        MusicRoutes.registerFiles(backend, "works", "talentWorks");

        // 作品详情 (WorksDetailActivity): 作者信息、是否已赞/已关注/已收藏、点赞的人、作者的其他作品
        backend.on("works-api/works/getWorksDetail", request -> {
            JsonObject work = find(backend.table("works"), "id", request.param("worksId"));
            if (work == null) return BackendServer.refuse("1", "作品不存在");
            String userId = request.param("userId");
            String authorId = work.get("userId").getAsString();
            JsonObject detail = work.deepCopy();
            detail.addProperty("authorId", authorId);
            detail.add("authorName", work.get("niceng"));
            detail.add("authorHeadpic", work.get("headpic"));
            detail.addProperty("isLike", flag(backend.table("workLikes"), "likeUser", userId, "worksId", work));
            detail.addProperty("isCollection", flag(backend.table("workCollects"), "userId", userId, "worksId", work));
            detail.addProperty("isAttr", find(backend.table("follows"), "userId", userId, "aUserId", authorId) != null ? "1" : "0");
            detail.add("likeList", all(backend.table("workLikes"), "worksId", work.get("id").getAsString()));
            JsonArray others = new JsonArray();
            for (JsonElement e : backend.table("works")) {
                JsonObject other = e.getAsJsonObject();
                if (other != work && authorId.equals(other.get("userId").getAsString())) others.add(other);
            }
            detail.add("worksList", others);
            return BackendServer.ok(detail);
        });
        // 评论列表: JSON {worksId, userId, page}; 自己的评论可删 (isDelete "1"), 每条带前两条回复和回复数
        backend.on("works-api/works/getWorksCommentList", request -> {
            String userId = request.param("userId");
            JsonArray list = new JsonArray();
            for (JsonElement e : all(backend.table("workComments"), "worksId", request.param("worksId"))) {
                JsonObject comment = e.getAsJsonObject().deepCopy();
                JsonArray replies = all(backend.table("workCommentReplies"), "commentId", comment.get("id").getAsString());
                JsonArray firstTwo = new JsonArray();
                for (int i = 0; i < replies.size() && i < 2; i++) firstTwo.add(replies.get(i));
                comment.add("replyList", firstTwo);
                comment.addProperty("replyNum", replies.size());
                comment.addProperty("isDelete", comment.get("userId").getAsString().equals(userId) ? "1" : "0");
                list.add(comment);
            }
            return BackendServer.page(request, list);
        });
        // 发表评论: query userId, worksId, content; 含敏感词时 replyCode "1003"
        backend.on("works-api/works/doWorksComment", request -> {
            String content = request.param("content");
            JsonObject work = find(backend.table("works"), "id", request.param("worksId"));
            JsonObject user = AccountRoutes.user(backend, "id", request.param("userId"));
            if (work == null || user == null) return BackendServer.refuse("1", "参数错误");
            if (content == null || content.trim().isEmpty()) return BackendServer.refuse("1", "评论内容不能为空");
            for (JsonElement word : backend.table("sensitiveWords")) {
                if (content.contains(word.getAsString())) {
                    return BackendServer.refuse("1003", "您输入的内容包含敏感词，请重新输入");
                }
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("id", "cm" + (backend.table("workComments").size() + 1) + "_" + System.nanoTime());
            comment.add("worksId", work.get("id"));
            comment.add("userId", user.get("id"));
            comment.add("niceng", user.get("niceng"));
            comment.add("headpic", user.get("headpic"));
            comment.addProperty("plContent", content);
            comment.addProperty("plTime", now());
            comment.addProperty("auditStatus", 0);
            backend.table("workComments").add(comment);
            work.addProperty("commentAmount", work.get("commentAmount").getAsInt() + 1);
            return BackendServer.ok("");
        });
        // 回复评论: JSON {userId, commentId, plContent}
        backend.on("works-api/works/doWorksCommentReply", request -> {
            JsonObject comment = find(backend.table("workComments"), "id", request.param("commentId"));
            JsonObject user = AccountRoutes.user(backend, "id", request.param("userId"));
            if (comment == null || user == null) return BackendServer.refuse("1", "评论不存在");
            JsonObject reply = new JsonObject();
            reply.addProperty("id", "rp" + System.nanoTime());
            reply.add("commentId", comment.get("id"));
            reply.add("userId", user.get("id"));
            reply.add("niceng", user.get("niceng"));
            reply.add("headpic", user.get("headpic"));
            reply.addProperty("plContent", request.param("plContent"));
            reply.addProperty("createDate", now());
            backend.table("workCommentReplies").add(reply);
            return BackendServer.ok("");
        });
        // 一条评论的全部回复: JSON {commentId, userId, page}
        backend.on("works-api/works/getWorksCommentReplyList", request ->
                BackendServer.page(request, all(backend.table("workCommentReplies"), "commentId", request.param("commentId"))));
        // 删除自己的评论: query userId, commentId
        backend.on("works-api/works/delWorksComment", request -> {
            JsonObject comment = find(backend.table("workComments"), "id", request.param("commentId"),
                    "userId", request.param("userId"));
            if (comment == null) return BackendServer.refuse("1", "只能删除自己的评论");
            backend.table("workComments").remove(comment);
            JsonObject work = find(backend.table("works"), "id", comment.get("worksId").getAsString());
            if (work != null) work.addProperty("commentAmount", Math.max(0, work.get("commentAmount").getAsInt() - 1));
            return BackendServer.ok("");
        });
        // 点赞: query userId, worksId
        backend.on("works-api/works/doWorksLike", request -> {
            JsonObject work = find(backend.table("works"), "id", request.param("worksId"));
            JsonObject user = AccountRoutes.user(backend, "id", request.param("userId"));
            if (work == null || user == null) return BackendServer.refuse("1", "参数错误");
            if ("1".equals(flag(backend.table("workLikes"), "likeUser", request.param("userId"), "worksId", work))) {
                return BackendServer.refuse("1", "您已经赞过了");
            }
            JsonObject like = new JsonObject();
            like.addProperty("id", "lk" + System.nanoTime());
            like.add("worksId", work.get("id"));
            like.add("likeUser", user.get("id"));
            like.add("likeUserNiceng", user.get("niceng"));
            like.add("likeUserHeadpic", user.get("headpic"));
            like.addProperty("likeTime", now());
            backend.table("workLikes").add(like);
            work.addProperty("likeAmount", work.get("likeAmount").getAsInt() + 1);
            return BackendServer.ok("");
        });
        // 点赞的人 (LikeDetailsActivity): JSON {worksId, userId, page}
        backend.on("works-api/works/getWorksLikeList", request ->
                BackendServer.page(request, all(backend.table("workLikes"), "worksId", request.param("worksId"))));
        // 收藏: query userId, worksId
        backend.on("works-api/works/doWorksCollect", request -> {
            JsonObject work = find(backend.table("works"), "id", request.param("worksId"));
            if (work == null || AccountRoutes.user(backend, "id", request.param("userId")) == null) {
                return BackendServer.refuse("1", "参数错误");
            }
            if ("1".equals(flag(backend.table("workCollects"), "userId", request.param("userId"), "worksId", work))) {
                return BackendServer.refuse("1", "您已经收藏过了");
            }
            JsonObject collect = new JsonObject();
            collect.addProperty("userId", request.param("userId"));
            collect.add("worksId", work.get("id"));
            collect.addProperty("collectTime", now());
            backend.table("workCollects").add(collect);
            work.addProperty("collectionAmount", work.get("collectionAmount").getAsInt() + 1);
            return BackendServer.ok("");
        });
        // 分享后计数: query userId, worksId
        backend.on("works-api/works/doWorksShare", request -> {
            JsonObject work = find(backend.table("works"), "id", request.param("worksId"));
            if (work == null) return BackendServer.refuse("1", "作品不存在");
            work.addProperty("shareAmount", work.get("shareAmount").getAsInt() + 1);
            return BackendServer.ok("");
        });
        // 学习时长 (看作品的时长): JSON {bizType, bizId, duration, startTime, endTime, userId}
        backend.on("sys-api/blackmobile/eduLearn/addLearn", request -> {
            backend.table("learnRecords").add(request.json);
            return BackendServer.ok("");
        });
        // 举报类型: query category
        backend.on("sys-api/blackmobile/sysProblemType/getDropList", request ->
                BackendServer.ok(all(backend.table("reportTypes"), "category", request.param("category"))));
        // 举报作品: JSON {communityId, problemTypeId, reportDesc, reportMemberName}
        backend.on("works-api/mobile/worksMemberReport/addWorksMemberReport", request -> {
            String type = request.param("problemTypeId");
            if (type == null || type.isEmpty() || "null".equals(type)) return BackendServer.refuse("1", "请选择举报类型");
            backend.table("workReports").add(request.json);
            return BackendServer.ok("");
        });
        // 某人的作品 (WorksFragment 已上传, OtherWorkFragment): JSON {userId, page}, 作业 (bizType 3) 除外
        backend.on("works-api/works/getMyWorksList", request -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : all(backend.table("works"), "userId", request.param("userId"))) {
                JsonElement bizType = e.getAsJsonObject().get("bizType");
                if (bizType == null || !"3".equals(bizType.getAsString())) mine.add(e);
            }
            return BackendServer.page(request, mine);
        });
        // 我的评论 (UserCommentsActivity): JSON {userId, page}; 这个人评过的作品 (MyComment), 作品不在作品表的除外
        backend.on("works-api/works/getMyWorksCommentList", request -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : all(backend.table("workComments"), "userId", request.param("userId"))) {
                JsonObject comment = e.getAsJsonObject();
                JsonObject work = find(backend.table("works"), "id", comment.get("worksId").getAsString());
                if (work == null) continue;
                JsonObject item = new JsonObject();
                for (String field : new String[]{"id", "plTime", "plContent", "worksId"}) item.add(field, comment.get(field));
                item.add("plUser", comment.get("userId"));
                for (String field : new String[]{"title", "videoCover", "createTime", "playAmount"}) item.add(field, work.get(field));
                mine.add(item);
            }
            return BackendServer.page(request, mine);
        });
        // 我的收藏 (UserCollectActivity): JSON {userId, page}; 收藏的作品 (MyCollect)
        backend.on("works-api/works/getMyCollectList", request -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : all(backend.table("workCollects"), "userId", request.param("userId"))) {
                JsonObject collect = e.getAsJsonObject();
                JsonObject work = find(backend.table("works"), "id", collect.get("worksId").getAsString());
                if (work == null) continue;
                JsonObject item = new JsonObject();
                item.add("worksId", work.get("id"));
                item.add("title", work.get("title"));
                item.add("videoCover", work.get("videoCover"));
                item.add("collectTime", collect.get("collectTime"));
                mine.add(item);
            }
            return BackendServer.page(request, mine);
        });
        // 删除作品: query userId, worksId
        backend.on("works-api/works/deleteWorks", request -> {
            JsonObject work = find(backend.table("works"), "id", request.param("worksId"), "userId", request.param("userId"));
            if (work == null) return BackendServer.refuse("1", "只能删除自己的作品");
            backend.table("works").remove(work);
            return BackendServer.ok("");
        });
        // 发布作品 (作业: bizType 3, bizId 课程id): JSON, 存进作品表, 之后的列表里可见
        backend.on("works-api/works/releaseWorks", request -> {
            JsonObject user = AccountRoutes.user(backend, "id", request.param("userId"));
            if (user == null) return BackendServer.refuse("1", "非法操作");
            JsonObject work = new JsonObject();
            work.addProperty("id", "w" + System.nanoTime());
            work.add("userId", user.get("id"));
            work.add("niceng", user.get("niceng"));
            work.add("headpic", user.get("headpic"));
            for (String field : new String[]{"title", "content", "videoPath", "midiPath", "videoCover", "communitytypeId", "version"}) {
                work.addProperty(field, request.param(field) == null ? "" : request.param(field));
            }
            work.addProperty("createTime", now());
            for (String count : new String[]{"playAmount", "likeAmount", "commentAmount", "collectionAmount", "heatAmount", "shareAmount"}) {
                work.addProperty(count, 0);
            }
            work.addProperty("auditStatus", 1);
            work.addProperty("bizType", request.param("bizType") == null ? "" : request.param("bizType"));
            work.addProperty("bizId", request.param("bizId") == null ? "" : request.param("bizId"));
            backend.table("works").add(work);
            return BackendServer.ok("");
        });
        // 七牛上传凭证 (ShowNextActivity 发布本地作品): 这里没有七牛, 凭证不是七牛签发的, 七牛 SDK 在本机就拒绝上传
        backend.on("base-api/blackmobile/qiniu/getUploadToken", request -> {
            JsonObject token = new JsonObject();
            for (String kind : new String[]{"video", "image", "midi"}) {
                token.addProperty(kind + "Path", "works/" + kind + "/");
                token.addProperty(kind + "Token", "standin-" + kind + "-token");
                token.addProperty(kind + "VisitUrl", backend.baseUrl() + "files/");
            }
            return BackendServer.ok(token);
        });
        // 课后作业 (HomeWorkActivity): JSON {courseId, userId}: 示范、自己的作业、精选作业
        backend.on("works-api/works/getHomeworkList", request -> {
            JsonArray demo = new JsonArray();
            JsonArray mine = new JsonArray();
            JsonArray best = new JsonArray();
            for (JsonElement e : homework(backend, request.param("courseId"))) {
                JsonObject work = e.getAsJsonObject();
                String kind = work.has("homework") ? work.get("homework").getAsString() : "";
                if ("demo".equals(kind)) demo.add(work);
                else if ("best".equals(kind)) best.add(work);
                if (work.get("userId").getAsString().equals(request.param("userId"))) mine.add(work);
            }
            JsonObject data = new JsonObject();
            data.add("homeworkList", demo);
            data.add("myHomeworkList", mine);
            data.add("homeworkList2", best);
            return BackendServer.ok(data);
        });
        // 课程的全部精选作业 (BestHomeworkActivity): JSON {courseId, userId}
        backend.on("works-api/works/getHomeworkByCourseList", request -> {
            JsonArray best = new JsonArray();
            for (JsonElement e : homework(backend, request.param("courseId"))) {
                JsonObject work = e.getAsJsonObject();
                if (work.has("homework") && "best".equals(work.get("homework").getAsString())) best.add(work);
            }
            JsonObject data = new JsonObject();
            data.add("list", best);
            data.addProperty("total", best.size());
            return BackendServer.ok(data);
        });
        // 删除自己的作业: query id, userId
        backend.on("works-api/works/DelHomework", request -> {
            JsonObject work = find(backend.table("works"), "id", request.param("id"), "userId", request.param("userId"));
            if (work == null || !"3".equals(work.get("bizType").getAsString())) return BackendServer.refuse("1", "作业不存在");
            backend.table("works").remove(work);
            return BackendServer.ok("");
        });
        // 达人频道 (TalentFragment, Volley): {"list":[MUserWorkData]}, 按 page/rows (或 pages) 分页
        backend.on("user/getMoreUserInfo", request -> {
            JsonObject reply = new JsonObject();
            reply.add("list", slice(backend.table("talentWorks"), request, 10));
            return reply;
        });
        // 大师专区 (MaseterFragment, Volley): {"data":[MMasterData]}, 按 pages 分页
        backend.on("works/getMoreMasterWork", request -> {
            JsonObject reply = new JsonObject();
            reply.add("data", slice(backend.table("productionMasters"), request, 10));
            return reply;
        });
    }

    private static JsonArray homework(BackendServer backend, String courseId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : all(backend.table("works"), "bizType", "3")) {
            if (e.getAsJsonObject().get("bizId").getAsString().equals(courseId)) list.add(e);
        }
        return list;
    }

    private static JsonArray slice(JsonArray all, BackendServer.Request request, int defaultRows) {
        String page = request.param("page") != null ? request.param("page") : request.param("pages");
        String rows = request.param("rows");
        int pageNo = page == null || page.isEmpty() ? 1 : Integer.parseInt(page);
        int size = rows == null || rows.isEmpty() ? defaultRows : Integer.parseInt(rows);
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * size; i >= 0 && i < all.size() && i < pageNo * size; i++) list.add(all.get(i));
        return list;
    }

    /** "1" when table has a row with field == value whose worksId is the work's id, else "0". */
    private static String flag(JsonArray table, String field, String value, String workField, JsonObject work) {
        return find(table, field, value, workField, work.get("id").getAsString()) != null ? "1" : "0";
    }

    private static JsonObject find(JsonArray table, String... fieldsAndValues) {
        for (JsonElement e : table) {
            if (matches(e.getAsJsonObject(), fieldsAndValues)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray all(JsonArray table, String field, String value) {
        JsonArray list = new JsonArray();
        for (JsonElement e : table) {
            if (matches(e.getAsJsonObject(), field, value)) list.add(e);
        }
        return list;
    }

    private static boolean matches(JsonObject row, String... fieldsAndValues) {
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            String value = fieldsAndValues[i + 1];
            JsonElement field = row.get(fieldsAndValues[i]);
            if (value == null || field == null || field.isJsonNull() || !value.equals(field.getAsString())) return false;
        }
        return true;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private WorksRoutes() {
    }
}
