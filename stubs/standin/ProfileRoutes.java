/*
 * Part of the stand-in for the app's backend (see BackendServer): users' profiles as others see them, their works,
 * following and fans (user-api/blackmobile/user/..., works-api/works/getMyWorksList), and the teacher/branch "add"
 * requests (edu-api/edu/...). Other members (profile.json) join the users table; follows are kept as posted.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Registers request handlers on the backend that read and change shared in-memory JSON tables.
 * register loads profile.json, copies its members rows into users, then binds each path to a
 * lambda. Follows are rows pairing userId with aUserId. follow() finds a pair by linear scan, so
 * attr adds a row only when none matches, and cancelAttr removes the matching one. info copies a
 * user without passWord and recounts follows, fans and non-homework works on every call. people
 * pages the users on one side of vuserId's follows, and invite appends a message row whose id
 * comes from a static counter starting at m101.
 */
final class ProfileRoutes {
    private static int nextMessage = 101;

    static void register(BackendServer backend) {
        backend.seed("profile.json");
        for (JsonElement member : backend.table("members")) backend.table("users").add(member);

        // 他人主页的资料: vuserId 的资料, isAttr 为 userId 是否已关注他
        backend.on("user-api/blackmobile/user/getVInfo", request -> {
            JsonObject user = AccountRoutes.user(backend, "id", request.param("vuserId"));
            if (user == null) return BackendServer.refuse("1", "用户不存在");
            return BackendServer.ok(info(backend, user, request.param("userId")));
        });
        // 关注 / 取消关注: userId 关注 aUserId
        backend.on("user-api/blackmobile/user/attr", request -> {
            String userId = request.param("userId"), aUserId = request.param("aUserId");
            if (AccountRoutes.user(backend, "id", userId) == null || AccountRoutes.user(backend, "id", aUserId) == null) {
                return BackendServer.refuse("1", "用户不存在");
            }
            if (follow(backend, userId, aUserId) == null) {
                JsonObject follow = new JsonObject();
                follow.addProperty("userId", userId);
                follow.addProperty("aUserId", aUserId);
                backend.table("follows").add(follow);
            }
            return BackendServer.ok("");
        });
        backend.on("user-api/blackmobile/user/cancelAttr", request -> {
            JsonObject follow = follow(backend, request.param("userId"), request.param("aUserId"));
            if (follow == null) return BackendServer.refuse("1", "尚未关注");
            backend.table("follows").remove(follow);
            return BackendServer.ok("");
        });
        // vuserId 关注的人 / vuserId 的粉丝: JSON {userId, vuserId, page}, GuanzhuBean 的 isAttr 为 userId 是否已关注
        backend.on("user-api/blackmobile/user/getAttrList", request -> people(backend, request, "userId", "aUserId"));
        backend.on("user-api/blackmobile/user/getFansList", request -> people(backend, request, "aUserId", "userId"));
        // 老师添加学生 / 机构添加学生 / 机构添加老师: 对方收到一条消息 (类型 2/3 为机构的邀请)
        backend.on("edu-api/edu/TeacherAddStudent", request -> invite(backend, request.param("studentUserId"), "2",
                request.param("userId"), "邀请你成为他的学生"));
        backend.on("edu-api/edu/branchAddStudent", request -> invite(backend, request.param("studentUserId"), "2",
                request.param("userId"), "邀请你以学生身份加入机构"));
        backend.on("edu-api/edu/branchAddTeacher", request -> invite(backend, request.param("teacherUserId"), "3",
                request.param("userId"), "邀请你以老师身份加入机构"));
    }

    /** A user's profile as viewerId sees it: counts from the follows and works kept, isAttr "1" when viewer follows. */
    static JsonObject info(BackendServer backend, JsonObject user, String viewerId) {
        JsonObject info = user.deepCopy();
        info.remove("passWord");
        String id = user.get("id").getAsString();
        int attr = 0, fans = 0, works = 0;
        for (JsonElement e : backend.table("follows")) {
            JsonObject follow = e.getAsJsonObject();
            if (follow.get("userId").getAsString().equals(id)) attr++;
            if (follow.get("aUserId").getAsString().equals(id)) fans++;
        }
        for (JsonElement e : backend.table("works")) {
            JsonObject work = e.getAsJsonObject();
            // as the works list has them: homework (bizType 3) left out
            if (work.get("userId").getAsString().equals(id) && !(work.has("bizType") && "3".equals(work.get("bizType").getAsString()))) works++;
        }
        info.addProperty("attrNum", String.valueOf(attr));
        info.addProperty("fansNum", String.valueOf(fans));
        info.addProperty("worksNum", String.valueOf(works));
        info.addProperty("isAttr", viewerId != null && follow(backend, viewerId, id) != null ? "1" : "0");
        return info;
    }

    private static JsonObject follow(BackendServer backend, String userId, String aUserId) {
        for (JsonElement e : backend.table("follows")) {
            JsonObject follow = e.getAsJsonObject();
            if (follow.get("userId").getAsString().equals(userId) && follow.get("aUserId").getAsString().equals(aUserId)) {
                return follow;
            }
        }
        return null;
    }

    /** The people on the other side of vuserId's follows (by: vuserId's side, other: theirs), paged. */
    private static JsonObject people(BackendServer backend, BackendServer.Request request, String by, String other) {
        String me = request.param("userId");
        JsonArray list = new JsonArray();
        for (JsonElement e : backend.table("follows")) {
            JsonObject follow = e.getAsJsonObject();
            if (!follow.get(by).getAsString().equals(request.param("vuserId"))) continue;
            JsonObject user = AccountRoutes.user(backend, "id", follow.get(other).getAsString());
            if (user == null) continue;
            JsonObject person = new JsonObject();
            person.add("userId", user.get("id"));
            person.add("niceng", user.get("niceng"));
            person.add("headpic", user.get("headpic"));
            person.add("signature", user.get("signature"));
            person.addProperty("isAttr", follow(backend, me, user.get("id").getAsString()) != null ? "1" : "0");
            list.add(person);
        }
        return BackendServer.page(request, list);
    }

    private static JsonObject invite(BackendServer backend, String to, String bizType, String from, String text) {
        JsonObject sender = AccountRoutes.user(backend, "id", from);
        if (sender == null || AccountRoutes.user(backend, "id", to) == null) {
            return BackendServer.refuse("1", "用户不存在");
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", "m" + (nextMessage++));
        message.addProperty("userId", to);
        message.addProperty("bizType", bizType);
        message.addProperty("bizId", from);
        message.addProperty("bizId2", "");
        message.addProperty("content", sender.get("niceng").getAsString() + " " + text);
        message.addProperty("sendDate", "2020-06-10 10:00:00");
        message.addProperty("sendHeadpic", sender.get("headpic").getAsString());
        message.addProperty("sendBy", from);
        message.addProperty("status", 0);
        message.addProperty("read", false);
        backend.table("messages").add(message);
        return BackendServer.ok("");
    }

    private ProfileRoutes() {
    }
}
