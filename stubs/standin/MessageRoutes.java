/*
 * Part of the stand-in for the app's backend (see BackendServer): the user's messages
 * (sys-api/blackmobile/eduMessage/..., and the edu-api "agree" answers to them).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Registers handlers for one user's messages, each working on the backend's shared "messages"
 * table filtered by userId: an unread count, a paged list, marking all read, deleting one message,
 * and three agree paths that set its status to 1. An unknown messageId gives refusal code "1".
 */
final class MessageRoutes {

    static void register(BackendServer backend) {
        // 未读条数 (UserMessageService 每分钟一次): resultData 是 int
        backend.on("sys-api/blackmobile/eduMessage/getUnreadMessage", request -> {
            int unread = 0;
            for (JsonObject message : of(backend, request.param("userId"))) {
                if (!message.get("read").getAsBoolean()) unread++;
            }
            return BackendServer.ok(unread);
        });
        // 消息列表 (NewMessageActivity): JSON {userId, page}, resultData.{list,total} of MessageBean
        backend.on("sys-api/blackmobile/eduMessage/getMessageList", request -> {
            JsonArray all = new JsonArray();
            for (JsonObject message : of(backend, request.param("userId"))) all.add(message);
            return BackendServer.page(request, all);
        });
        backend.on("sys-api/blackmobile/eduMessage/updateMessageReadStatus", request -> {
            for (JsonObject message : of(backend, request.param("userId"))) message.addProperty("read", true);
            return BackendServer.ok("");
        });
        backend.on("sys-api/blackmobile/eduMessage/delMessage", request -> {
            JsonObject message = find(backend, request.param("userId"), request.param("messageId"));
            if (message == null) return BackendServer.refuse("1", "消息不存在");
            backend.table("messages").remove(message);
            JsonObject reply = BackendServer.ok("");
            reply.addProperty("replyMsg", "删除成功");
            return reply;
        });
        // 同意加入机构 / 机构添加学生 / 机构添加老师 (消息类型 1 / 2 / 3): 消息记为已同意
        for (String path : new String[]{"edu-api/edu/joinBranchAgree", "edu-api/edu/branchAddStudentAgree",
                "edu-api/edu/branchAddTeacherAgree"}) {
            backend.on(path, request -> {
                JsonObject message = find(backend, request.param("userId"), request.param("messageId"));
                if (message == null) return BackendServer.refuse("1", "消息不存在");
                message.addProperty("status", 1);
                return BackendServer.ok("");
            });
        }
    }

    private static java.util.List<JsonObject> of(BackendServer backend, String userId) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : backend.table("messages")) {
            JsonObject message = e.getAsJsonObject();
            if (message.get("userId").getAsString().equals(userId)) list.add(message);
        }
        return list;
    }

    private static JsonObject find(BackendServer backend, String userId, String messageId) {
        for (JsonObject message : of(backend, userId)) {
            if (message.get("id").getAsString().equals(messageId)) return message;
        }
        return null;
    }

    private MessageRoutes() {
    }
}
