/*
 * Part of the stand-in for the app's backend (see BackendServer): the home tabs' pages (works-api/works/index for the
 * music hall, works-api/mobile/edu/getEduInfo for the music room, the music hub's works and talents), built from the
 * seed tables (home.json: the works, the app's versions; the music room from the user's practice records and piano
 * binding, PianoRoutes' and RoomRoutes' tables); the app's own update (its version and the package to
 * download) and the H5 pages the app opens (H5_HOST and baseUrl pages on this server).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class HomeRoutes {

    static void register(BackendServer backend) {
        backend.seed("home.json");
        // 音乐厅: 轮播图, 大师/达人推荐 (各取前 3/2 个), 新曲 (歌单 "2" 的曲目), 歌单
        backend.on("works-api/works/index", request -> {
            JsonObject home = new JsonObject();
            home.add("adList", backend.table("banners"));
            home.add("topicList1", first(backend.table("masters"), 3));
            home.add("topicList2", first(backend.table("talents"), 2));
            home.add("midiList", MusicRoutes.newSongs(backend));
            home.add("songTopicList", backend.table("songTopics"));
            return BackendServer.ok(home);
        });
        // 钢琴教室: 该用户 (query userId) 的练琴分钟数 (累计, 今天, 本周, 从其练琴记录) 与是否绑定了钢琴; 大师课, 公开课
        backend.on("works-api/mobile/edu/getEduInfo", request -> {
            JsonObject room = backend.table("eduInfo").get(0).getAsJsonObject().deepCopy();
            String userId = request.param("userId");
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            int learn = 0, current = 0, week = 0;
            for (JsonElement e : RewardRoutes.rows(backend.table("practiceRecords"), "userId", userId)) {
                String day = e.getAsJsonObject().get("statDate").getAsString();
                int minutes = e.getAsJsonObject().get("duration").getAsInt();
                learn += minutes;
                if (day.equals(today)) current += minutes;
                if (day.compareTo(RoomRoutes.dayOfThisWeek(0)) >= 0 && day.compareTo(RoomRoutes.dayOfThisWeek(6)) <= 0) week += minutes;
            }
            room.addProperty("learnTime", String.valueOf(learn));
            room.addProperty("currentTime", String.valueOf(current));
            room.addProperty("weekTime", String.valueOf(week));
            room.addProperty("isBind", RewardRoutes.rows(backend.table("pianoBinds"), "userId", userId).size() > 0 ? "1" : "0");
            room.add("grantList", backend.table("grants"));
            room.add("openClassList", backend.table("openClasses"));
            return BackendServer.ok(room);
        });
        // 音乐圈的作品类别 (全部/热门/关注之后的标签)
        backend.on("works-api/works/getWorksMusicCommunitytypeList", request -> BackendServer.ok(backend.table("workTypes")));
        // 音乐圈作品 (全部/热门/分类/搜索): JSON {keyword, isChoice, communitytypeId, userId, page}
        backend.on("works-api/works/getUserDynamicList", request -> {
            String keyword = request.param("keyword"), type = request.param("communitytypeId");
            boolean choice = "1".equals(request.param("isChoice"));
            JsonArray works = new JsonArray();
            for (JsonElement e : backend.table("works")) {
                JsonObject work = e.getAsJsonObject();
                if (homework(work)) continue;
                if (choice && (!work.has("isChoice") || work.get("isChoice").getAsInt() != 1)) continue;
                if (type != null && !type.isEmpty() && !(work.has("communitytypeId") && type.equals(work.get("communitytypeId").getAsString()))) continue;
                if (keyword != null && !keyword.isEmpty() && !work.get("title").getAsString().contains(keyword)) continue;
                works.add(work);
            }
            return BackendServer.page(request, works);
        });
        // 关注的人的作品: JSON {userId, page}
        backend.on("works-api/works/getUserDynamicAttrList", request -> {
            JsonArray works = new JsonArray();
            for (JsonElement e : backend.table("works")) {
                if (homework(e.getAsJsonObject())) continue;
                String author = e.getAsJsonObject().get("userId").getAsString();
                for (JsonElement f : backend.table("follows")) {
                    JsonObject follow = f.getAsJsonObject();
                    if (follow.get("userId").getAsString().equals(request.param("userId"))
                            && follow.get("aUserId").getAsString().equals(author)) {
                        works.add(e);
                        break;
                    }
                }
            }
            return BackendServer.page(request, works);
        });
        // 达人 (热门页头部): 达人值最高的用户
        backend.on("user-api/blackmobile/user/getHeatUserList", request -> {
            java.util.List<JsonObject> users = new java.util.ArrayList<>();
            for (JsonElement e : backend.table("users")) users.add(e.getAsJsonObject());
            // users signed up here have no heat yet
            java.util.function.ToIntFunction<JsonObject> heatOf = user -> user.has("heatAmount") ? Integer.parseInt(user.get("heatAmount").getAsString()) : 0;
            users.sort((a, b) -> heatOf.applyAsInt(b) - heatOf.applyAsInt(a));
            JsonArray heat = new JsonArray();
            for (JsonObject user : users.subList(0, Math.min(5, users.size()))) {
                if (heatOf.applyAsInt(user) > 0) {
                    heat.add(ProfileRoutes.info(backend, user, request.param("userId")));
                }
            }
            return BackendServer.ok(heat);
        });
        // App 的最新版本 (MineFragment.checkNew 按 versionOrder 比较): 安装包在本服务器上, md5 为其内容的 md5
        backend.on("sys-api/blackmobile/sys/version", request -> {
            JsonArray versions = backend.table("appVersions");
            JsonObject version = versions.get(versions.size() - 1).getAsJsonObject().deepCopy();
            String num = version.get("versionNum").getAsString();
            version.addProperty("versionAddress", "http://" + request.header("Host") + "/app/download?version=" + num);
            version.addProperty("md5", md5(apk(num)));
            return BackendServer.ok(version);
        });
        backend.on("app/download", request -> apk(request.param("version")));
        // H5 页面: APIManager.H5_HOST 下的协议页, NetConstant.baseUrl + "static/..." 的说明页
        backend.on("sys/instructions.html", request -> page("云钢琴用户协议"));
        backend.on("static/index.html", request -> page("产品使用说明"));
        backend.on("static/daren.html", request -> page("达人值说明"));
    }

    /** The package of a version, a small file standing in for the APK. */
    private static String apk(String versionNum) {
        return "CloudPiano " + versionNum + " package";
    }

    private static String md5(String content) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static String page(String title) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
    }

    private static JsonArray first(JsonArray all, int n) {
        JsonArray some = new JsonArray();
        for (int i = 0; i < all.size() && i < n; i++) some.add(all.get(i));
        return some;
    }

    /** Course homework (bizType 3): on its course's page, not in the music hub. */
    private static boolean homework(JsonObject work) {
        return work.has("bizType") && "3".equals(work.get("bizType").getAsString());
    }

    private HomeRoutes() {
    }
}
