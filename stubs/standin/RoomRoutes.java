/*
 * Part of the stand-in for the app's backend (see BackendServer): the music room's lessons, notes and homework
 * (yuns/class/..., loopj form posts through MHttpUtils), the user's QR code (yuser/userCode; its image yuser/qrcode),
 * a day's practice records (piano-api/.../getPracticeByDayList), the practice courses
 * (Volley) and their MIDI files, the upload token (Volley), the famous teachers' course and its lessons
 * (edu/getCourseInfo), the open classes (getOpenClassList, getOpenClassBrief) and live streaming (live/..., loopj and
 * Retrofit). Seed tables in room.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Seeds room.json, then registers the music-room, QR, practice, course and live paths. Each
 * handler reads or edits rows of shared JSON tables through find, which returns the first match,
 * and all, which returns the rows whose non-null field equals a non-null value. New lesson, task
 * and room ids are the table size plus one; note ids come from a static counter. A lesson's id
 * links its notes, videos and task, and tasks link their per-date details, which addTaskDetail
 * overwrites for a repeated date. Live streaming needs a liveRights row with status "1", which
 * liveVerify submissions do not create.
 */
final class RoomRoutes {
    private static final AtomicInteger NOTE_IDS = new AtomicInteger();

    static void register(BackendServer backend) {
        backend.seed("room.json");

        // ---- 上课 (TeachingActivity) ----
        // 开始上课: 老师给学生开一节课, resultData.id 是课程 id
        backend.on("yuns/class/addClass", request -> {
            JsonObject lesson = new JsonObject();
            lesson.addProperty("id", "k" + (backend.table("roomClasses").size() + 1));
            lesson.addProperty("teacherId", request.param("teacherId"));
            lesson.addProperty("studentId", request.param("studentId"));
            lesson.addProperty("flower_num", 0);
            lesson.addProperty("time", now("yyyy-MM-dd HH:mm"));
            lesson.addProperty("status", "1");
            lesson.add("url", new JsonArray());
            backend.table("roomClasses").add(lesson);
            JsonObject data = new JsonObject();
            data.add("id", lesson.get("id"));
            return BackendServer.ok(data);
        });
        // 课程详情 (TeachBean.ItemDetail): 星数、视频、作业 id、课堂笔记
        backend.on("yuns/class/myClassDetail", request -> {
            JsonObject lesson = find(backend.table("roomClasses"), "id", request.param("classId"));
            if (lesson == null) return BackendServer.refuse("1", "课程不存在");
            JsonObject detail = lesson.deepCopy();
            JsonArray comments = new JsonArray();
            for (JsonObject comment : all(backend.table("roomComments"), "classId", lesson.get("id").getAsString())) {
                JsonObject item = new JsonObject();
                item.add("comments", comment.get("comments"));
                item.add("time", comment.get("time"));
                comments.add(item);
            }
            detail.add("comments", comments);
            return BackendServer.ok(detail);
        });
        // 课上录的视频
        backend.on("yuns/class/addVideo", request -> {
            JsonObject lesson = find(backend.table("roomClasses"), "id", request.param("id"));
            if (lesson == null) return BackendServer.refuse("1", "课程不存在");
            JsonObject url = new JsonObject();
            url.addProperty("video", request.param("video"));
            url.addProperty("videoCover", request.param("videoCover"));
            url.addProperty("midiUrl", request.param("midiUrl"));
            lesson.getAsJsonArray("url").add(url);
            return BackendServer.ok("");
        });
        // 结束上课: num 是这节课得的星数
        backend.on("yuns/class/endClass", request -> {
            JsonObject lesson = find(backend.table("roomClasses"), "id", request.param("classId"));
            if (lesson == null) return BackendServer.refuse("1", "课程不存在");
            lesson.addProperty("flower_num", Integer.parseInt(request.param("num")));
            lesson.addProperty("status", "2");
            return BackendServer.ok("");
        });

        // ---- 课堂笔记 (CommentActivity) ----
        backend.on("yuns/class/comments", request -> {
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonObject comment : all(backend.table("roomComments"), "classId", request.param("classId"))) list.add(comment);
            data.add("list", list);
            return BackendServer.ok(data);
        });
        backend.on("yuns/class/addComments", request -> {
            String text = request.param("comments");
            if (text == null || text.trim().isEmpty()) return BackendServer.refuse("1", "笔记不能为空");
            JsonObject comment = new JsonObject();
            comment.addProperty("id", "n" + NOTE_IDS.incrementAndGet());
            comment.addProperty("classId", request.param("classId"));
            comment.addProperty("comments", text);
            comment.addProperty("createDate", now("yyyy-MM-dd HH:mm:ss"));
            comment.addProperty("time", now("HH:mm"));
            backend.table("roomComments").add(comment);
            return BackendServer.ok(comment);
        });
        backend.on("yuns/class/updateComments", request -> {
            JsonObject comment = find(backend.table("roomComments"), "id", request.param("id"));
            if (comment == null) return BackendServer.refuse("1", "笔记不存在");
            comment.addProperty("comments", request.param("comments"));
            return BackendServer.ok("");
        });
        backend.on("yuns/class/deleteComments", request -> {
            JsonObject comment = find(backend.table("roomComments"), "id", request.param("id"));
            if (comment == null) return BackendServer.refuse("1", "笔记不存在");
            backend.table("roomComments").remove(comment);
            return BackendServer.ok("");
        });

        // ---- 作业卡 (TaskCardActivity) ----
        // 一个学生本周每天的练琴任务 (TaskItemData): 种子数据按星期几 (0 = 星期日) 落在本周, 再加上布置过的作业
        backend.on("yuns/class/taskRecord", request -> {
            String userId = request.param("id");
            JsonArray records = new JsonArray();
            for (JsonObject seeded : all(backend.table("roomTaskRecords"), "userId", userId)) {
                JsonObject record = seeded.deepCopy();
                record.remove("userId");
                record.addProperty("date", dayOfThisWeek(seeded.get("week").getAsInt()));
                records.add(record);
            }
            for (JsonObject task : all(backend.table("roomTasks"), "userId", userId)) {
                for (JsonObject detail : all(backend.table("roomTaskDetails"), "taskId", task.get("taskId").getAsString())) {
                    records.add(detail.deepCopy());
                }
            }
            return BackendServer.ok(records);
        });
        // 布置作业: 学生自己 (id, type) 或课上 (classId, 作业给这节课的学生); resultData.taskId
        backend.on("yuns/class/addTask", request -> {
            String userId = request.param("id");
            JsonObject lesson = null;
            if (request.param("classId") != null) {
                lesson = find(backend.table("roomClasses"), "id", request.param("classId"));
                if (lesson == null) return BackendServer.refuse("1", "课程不存在");
                userId = lesson.get("studentId").getAsString();
            }
            JsonObject task = new JsonObject();
            task.addProperty("taskId", "t" + (backend.table("roomTasks").size() + 1));
            task.addProperty("userId", userId);
            backend.table("roomTasks").add(task);
            if (lesson != null) lesson.add("task", task.get("taskId"));
            JsonObject data = new JsonObject();
            data.add("taskId", task.get("taskId"));
            return BackendServer.ok(data);
        });
        // 某天的作业 (时长 length 分钟, 开始时间); 同一天再设一次就改掉原来的
        backend.on("yuns/class/addTaskDetail", request -> {
            String taskId = request.param("taskId");
            if (find(backend.table("roomTasks"), "taskId", taskId) == null) return BackendServer.refuse("1", "作业不存在");
            JsonObject detail = null;
            for (JsonObject d : all(backend.table("roomTaskDetails"), "taskId", taskId)) {
                if (d.get("date").getAsString().equals(request.param("date"))) detail = d;
            }
            if (detail == null) {
                detail = new JsonObject();
                detail.addProperty("taskId", taskId);
                detail.addProperty("date", request.param("date"));
                backend.table("roomTaskDetails").add(detail);
            }
            detail.addProperty("length", Float.parseFloat(request.param("length")));
            detail.addProperty("startTime", request.param("beginTime"));
            return BackendServer.ok("");
        });

        // ---- 我的二维码 (ScanActivity): resultData.code 是二维码图片的地址, 码的内容是 "yunshanggangqin_<用户 id>" ----
        backend.on("yuser/userCode", request -> {
            if (AccountRoutes.user(backend, "id", request.param("id")) == null) return BackendServer.refuse("1", "用户不存在");
            JsonObject data = new JsonObject();
            data.addProperty("code", backend.baseUrl() + "yuser/qrcode?content=yunshanggangqin_" + request.param("id"));
            return BackendServer.ok(data);
        });
        // 二维码图片: content 的 QR 码 (PNG, ZXing 画的)
        backend.on("yuser/qrcode", request -> {
            BitMatrix code = new QRCodeWriter().encode(request.param("content"), BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < code.getWidth(); x++) {
                for (int y = 0; y < code.getHeight(); y++) image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
            }
            return MusicRoutes.png(image);
        });

        // ---- 某一天的练琴记录 (LianQinDetailActivity 的 PracticeRecordAdapter): JSON {userId, statDate} ----
        backend.on("piano-api/blackmobile/pianoNum/getPracticeByDayList", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject record : all(backend.table("practiceRecords"), "userId", request.param("userId"))) {
                if (record.get("statDate").getAsString().equals(request.param("statDate"))) list.add(record);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return BackendServer.ok(data);
        });

        // ---- 课程练习 (PractiseActivity, Volley): fastjson 读 {"data":[PracticeData]} ----
        backend.on("yuns/class/getCVideoList", request -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : backend.table("practiceCourses")) {
                JsonObject course = e.getAsJsonObject().deepCopy();
                course.addProperty("cvideo", backend.baseUrl() + course.get("cvideo").getAsString());
                course.addProperty("cmidi", backend.baseUrl() + course.get("cmidi").getAsString());
                data.add(course);
            }
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return reply;
        });
        // 课程的 MIDI: 行里的音符做成的 .mid (与 MusicRoutes 的乐曲一样)
        MusicRoutes.registerFiles(backend, "practiceCourses");

        // ---- 名师课堂 (PlayPianoClassActivity): query classId, userId; 课程名、简介、老师、课时 (单元标题 isTitle) ----
        backend.on("works-api/mobile/edu/getCourseInfo", request -> {
            JsonObject course = find(backend.table("courses"), "id", request.param("classId"));
            if (course == null) return BackendServer.refuse("1", "课程不存在");
            JsonObject info = course.deepCopy();
            for (JsonElement e : info.getAsJsonArray("classList")) {
                JsonObject lesson = e.getAsJsonObject();
                for (String field : new String[]{"explainVideo", "explainMidi", "jobCover"}) {
                    if (lesson.has(field)) lesson.addProperty(field, backend.baseUrl() + lesson.get(field).getAsString());
                }
            }
            return BackendServer.ok(info);
        });
        // ---- 公开课 (PublicClassActivity): JSON {page, userId, tag}, 分页; 一节公开课的简介 (MusicClassDetailActivity): query id ----
        backend.on("works-api/works/getOpenClassList", request -> BackendServer.page(request, backend.table("openClasses")));
        backend.on("works-api/works/getOpenClassBrief", request -> {
            JsonObject openClass = find(backend.table("openClasses"), "id", request.param("id"));
            if (openClass == null) return BackendServer.refuse("1", "公开课不存在");
            return BackendServer.ok(openClass.get("brief").getAsString());
        });

        // ---- 直播 (DemoLiveActivity, OpenLiveBroActivity, ToExamineActivity, NewsFragment) ----
        // 直播权益和资格: status "1" 有权益且审核通过, "-1" 未审核/审核中. 只有测试自己能在 liveRights 里记下通过
        backend.on("live/getLiveVerify", request -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("code", "0");
            if (verified(backend, request.param("userid"))) {
                reply.addProperty("status", "1");
                reply.addProperty("message", "审核通过");
            } else {
                reply.addProperty("status", "-1");
                reply.addProperty("message", "未通过直播资格审核");
            }
            return reply;
        });
        // 提交实名审核 (姓名、身份证号、正反面照片): 记下, 等待审核
        backend.on("live/liveVerify", request -> {
            JsonObject reply = new JsonObject();
            String[] fields = {"name", "cardnum", "cardimg1", "cardimg2", "userid"};
            JsonObject verification = new JsonObject();
            for (String field : fields) {
                String value = request.param(field);
                if (value == null || value.isEmpty()) {
                    reply.addProperty("code", 1);
                    reply.addProperty("message", "资料不全");
                    return reply;
                }
                verification.addProperty(field, value);
            }
            verification.addProperty("status", "0");
            backend.table("liveVerifications").add(verification);
            reply.addProperty("code", 0);
            reply.addProperty("message", "提交成功");
            return reply;
        });
        backend.on("live/getLiveCats", request -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 0);
            reply.add("datas", backend.table("liveCats"));
            return reply;
        });
        // 开一个直播间, data.publishurl 是推流地址 (只给审核通过的用户)
        backend.on("live/getPublishUrl", request -> {
            JsonObject reply = new JsonObject();
            if (!verified(backend, request.param("userId"))) {
                reply.addProperty("code", 1);
                reply.addProperty("message", "未通过直播资格审核");
                return reply;
            }
            JsonObject room = new JsonObject();
            String id = "r" + (backend.table("liveRooms").size() + 1);
            room.addProperty("id", id);
            for (String field : new String[]{"title", "description", "categoryId", "userId"}) {
                room.addProperty(field, request.param(field));
            }
            room.addProperty("publishurl", "rtmp://127.0.0.1:1935/live/" + id);
            room.addProperty("playurl", "rtmp://127.0.0.1:1935/live/" + id);
            backend.table("liveRooms").add(room);
            reply.addProperty("code", 0);
            reply.add("data", room);
            return reply;
        });
        // 直播间列表 (某个分类, 不给分类则全部)
        backend.on("live/getLiveRooms", request -> {
            String categoryId = request.param("categoryId");
            JsonArray rooms = new JsonArray();
            for (JsonElement e : backend.table("liveRooms")) {
                JsonObject room = e.getAsJsonObject();
                if (categoryId == null || categoryId.equals(room.get("categoryId").getAsString())) rooms.add(room);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 0);
            reply.add("datas", rooms);
            return reply;
        });
    }

    private static boolean verified(BackendServer backend, String userId) {
        JsonObject rights = find(backend.table("liveRights"), "userid", userId);
        return rights != null && "1".equals(rights.get("status").getAsString());
    }

    /** This week's day (0 = Sunday), as yyyy-MM-dd: the week the app's DateUtil shows. */
    static String dayOfThisWeek(int week) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        calendar.add(Calendar.DAY_OF_WEEK, week);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    private static JsonObject find(JsonArray table, String field, String value) {
        List<JsonObject> found = all(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The rows whose field has the value. */
    private static List<JsonObject> all(JsonArray table, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : table) {
            JsonObject row = e.getAsJsonObject();
            if (value != null && row.has(field) && !row.get(field).isJsonNull() && value.equals(row.get(field).getAsString())) {
                found.add(row);
            }
        }
        return found;
    }

    private RoomRoutes() {
    }
}
