/*
 * Part of the stand-in for the app's backend (see BackendServer): the home tabs' pages (works-api/works/index for the
 * music hall, works-api/mobile/edu/getEduInfo for the music room), built from the seed tables.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class HomeRoutes {

    static void register(BackendServer backend) {
        // 音乐厅: 轮播图, 大师/达人推荐 (各取前 3/2 个), 新曲, 歌单
        backend.on("works-api/works/index", request -> {
            JsonObject home = new JsonObject();
            home.add("adList", backend.table("banners"));
            home.add("topicList1", first(backend.table("masters"), 3));
            home.add("topicList2", first(backend.table("talents"), 2));
            home.add("midiList", backend.table("songs"));
            home.add("songTopicList", backend.table("songTopics"));
            return BackendServer.ok(home);
        });
        // 钢琴教室: 练琴时长, 大师课, 公开课, 是否绑定钢琴
        backend.on("works-api/mobile/edu/getEduInfo", request -> {
            JsonObject room = backend.table("eduInfo").get(0).getAsJsonObject().deepCopy();
            room.add("grantList", backend.table("grants"));
            room.add("openClassList", backend.table("openClasses"));
            return BackendServer.ok(room);
        });
        // 音乐圈的作品类别 (全部/热门/关注之后的标签)
        backend.on("works-api/works/getWorksMusicCommunitytypeList", request -> BackendServer.ok(backend.table("workTypes")));
    }

    private static JsonArray first(JsonArray all, int n) {
        JsonArray some = new JsonArray();
        for (int i = 0; i < all.size() && i < n; i++) some.add(all.get(i));
        return some;
    }

    private HomeRoutes() {
    }
}
