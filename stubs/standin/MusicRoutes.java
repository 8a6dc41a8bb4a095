/*
 * Part of the stand-in for the app's backend (see BackendServer): the music library (song lists, playlists, likes,
 * plays, playlist comments, scores; playlist "2" is the music hall's new songs), the group-class library, the
 * masters' pages and master courses, and the small files they point at: MIDI files made at run time with the JDK's
 * javax.sound.midi (a few notes each, from the "notes" of their row) and blank PNG images for covers and score
 * pages. Paths in music.json are relative ("music/midi/m1.mid"); replies carry them as full URLs on this server.
 * The works' MIDI files (works.json, competition.json) are made and served the same way (registerFiles).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

/**
 * Seeds music.json, serves a generated MIDI or PNG for each ".mid" or ".png" path in the named
 * tables, then registers handlers that read and change the shared in-memory tables through
 * string-field lookups (find returns the first match, or null). Liking toggles: a second call with
 * the same user, bizId and bizType removes the row. A replay removes that user's earlier row for
 * the song and appends a new one, and the play list is read backward, so the most recent play
 * comes first. Relative paths are prefixed with the server's base URL, while empty paths and paths
 * starting with "http" pass through unchanged.
 */
final class MusicRoutes {
    private static final String[] URL_FIELDS = {"cover", "coverMin", "coverMax", "midiPath", "filePath", "videoPath", "cmidi"};

    static void register(BackendServer backend) {
        backend.seed("music.json");
        registerFiles(backend, "musicLibrary", "musicScores", "musicTopics", "musicLessonFiles", "musicVideos");

        // 推荐音乐: 分类 (第一组是曲库分类, 之后是歌单分类), 每组前 3 个歌单
        backend.on("works-api/works/getSongTopic", request -> {
            JsonArray sections = new JsonArray();
            for (JsonElement e : backend.table("musicSongTypes")) {
                JsonObject type = e.getAsJsonObject();
                JsonArray topics = new JsonArray();
                for (JsonObject topic : topicsOf(backend, type.get("id").getAsString())) {
                    if (topics.size() < 3) topics.add(topicTile(backend, topic));
                }
                JsonObject section = new JsonObject();
                section.add("id", type.get("id"));
                section.add("name", type.get("name"));
                section.add("songTopicList", topics);
                sections.add(section);
            }
            return BackendServer.ok(sections);
        });
        // 某一分类的全部歌单
        backend.on("works-api/works/getSongTopicByTypeList", request -> {
            JsonArray topics = new JsonArray();
            for (JsonObject topic : topicsOf(backend, request.param("songtypeId"))) topics.add(topicTile(backend, topic));
            return BackendServer.ok(topics);
        });
        // 歌单详情: 歌曲, 播放/点评/收藏数, 当前用户是否收藏
        backend.on("works-api/works/getSongTopicDetail", request -> {
            JsonObject topic = find(backend.table("musicTopics"), "id", request.param("songTopicId"));
            if (topic == null) return BackendServer.refuse("1", "歌单不存在");
            String userId = request.param("userId");
            JsonObject detail = new JsonObject();
            detail.add("name", topic.get("name"));
            detail.addProperty("cover", url(backend, topic.get("cover").getAsString()));
            detail.add("brief", topic.get("brief"));
            detail.add("playNum", topic.get("playNum"));
            detail.addProperty("commentNum", String.valueOf(all(backend.table("musicComments"), "bizId", topic.get("id").getAsString()).size()));
            detail.addProperty("collectNum", likesOf(backend, topic.get("id").getAsString(), "2"));
            detail.addProperty("iscollect", liked(backend, userId, topic.get("id").getAsString(), "2") ? "1" : "0");
            JsonArray songList = new JsonArray();
            for (JsonElement id : topic.getAsJsonArray("songs")) {
                JsonObject song = find(backend.table("musicLibrary"), "id", id.getAsString());
                JsonObject item = new JsonObject();
                item.add("midiId", song.get("id"));
                item.add("worksName", song.get("worksName"));
                item.add("authorName", song.get("authorName"));
                item.addProperty("cover", url(backend, song.get("coverMax").getAsString()));
                item.addProperty("midiPath", url(backend, song.get("midiPath").getAsString()));
                item.add("music", song.get("music"));
                item.addProperty("iscollect", liked(backend, userId, song.get("id").getAsString(), "1") ? "1" : "0");
                songList.add(item);
            }
            detail.add("songList", songList);
            return BackendServer.ok(detail);
        });
        // 曲库: 按类型 (midiType 0/1 古典, 2 现代, 4 流行) 或关键字, 分页
        backend.on("works-api/works/getMusicLibraryList", request -> {
            String midiType = request.param("midiType");
            if ("0".equals(midiType)) midiType = "1";
            String keyword = request.param("keyword");
            JsonArray list = new JsonArray();
            for (JsonElement e : backend.table("musicLibrary")) {
                JsonObject song = e.getAsJsonObject();
                if (midiType != null && !midiType.isEmpty() && !midiType.equals(song.get("midiType").getAsString())) continue;
                if (keyword != null && !keyword.isEmpty() && !song.get("worksName").getAsString().contains(keyword)
                        && !song.get("authorName").getAsString().contains(keyword)) continue;
                list.add(selection(backend, song, request.param("userId")));
            }
            return BackendServer.page(request, list);
        });
        // 曲目详情 (播放页)
        backend.on("works-api/works/getMusicLibraryDetail", request -> {
            JsonObject song = find(backend.table("musicLibrary"), "id", request.param("midiId"));
            if (song == null) return BackendServer.refuse("1", "曲目不存在");
            JsonObject detail = new JsonObject();
            detail.add("id", song.get("id"));
            detail.addProperty("coverMax", url(backend, song.get("coverMax").getAsString()));
            detail.add("worksName", song.get("worksName"));
            detail.addProperty("playAmount", song.get("playAmount").getAsInt());
            detail.addProperty("midiPath", url(backend, song.get("midiPath").getAsString()));
            detail.add("authorName", song.get("authorName"));
            detail.add("brief", song.get("brief"));
            detail.addProperty("iscollect", liked(backend, request.param("userId"), song.get("id").getAsString(), "1") ? 1 : 0);
            return BackendServer.ok(detail);
        });
        // 曲谱页
        backend.on("works-api/works/getWorksMidiMusicitemList", request -> {
            JsonArray pages = new JsonArray();
            for (JsonObject score : all(backend.table("musicScores"), "midiId", request.param("midiId"))) {
                JsonObject page = new JsonObject();
                page.addProperty("cover", url(backend, score.get("cover").getAsString()));
                pages.add(page);
            }
            return BackendServer.ok(pages);
        });

        // 收藏 (bizType 1 曲目, 2 歌单): 再点一次取消
        backend.on("works-api/works/addSongLike", request -> {
            String userId = request.param("userId");
            String bizId = request.param("bizId");
            String bizType = request.param("bizType");
            if (empty(userId) || empty(bizId) || empty(bizType)) return BackendServer.refuse("1001", "参数错误");
            JsonArray likes = backend.table("musicLikes");
            for (JsonElement e : likes) {
                JsonObject like = e.getAsJsonObject();
                if (like.get("userId").getAsString().equals(userId) && like.get("bizId").getAsString().equals(bizId)
                        && like.get("bizType").getAsString().equals(bizType)) {
                    likes.remove(like);
                    return message("取消收藏");
                }
            }
            JsonObject like = new JsonObject();
            like.addProperty("id", "like" + (likes.size() + 1) + "-" + System.nanoTime());
            like.addProperty("userId", userId);
            like.addProperty("bizId", bizId);
            like.addProperty("bizType", bizType);
            likes.add(like);
            return message("收藏成功");
        });
        // 我喜欢的曲目
        backend.on("works-api/works/getSongLikeList", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject like : likesBy(backend, request.param("userId"), "1")) {
                JsonObject song = find(backend.table("musicLibrary"), "id", like.get("bizId").getAsString());
                if (song == null) continue;
                JsonObject item = new JsonObject();
                item.add("id", like.get("id"));
                item.add("bizId", song.get("id"));
                item.add("name", song.get("worksName"));
                item.add("authorName", song.get("authorName"));
                item.addProperty("cover", url(backend, song.get("coverMax").getAsString()));
                item.addProperty("midiPath", url(backend, song.get("midiPath").getAsString()));
                list.add(item);
            }
            return BackendServer.page(request, list);
        });
        // 我收藏的歌单
        backend.on("works-api/works/getSongTopicLikeList", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject like : likesBy(backend, request.param("userId"), "2")) {
                JsonObject topic = find(backend.table("musicTopics"), "id", like.get("bizId").getAsString());
                if (topic != null) list.add(topicTile(backend, topic));
            }
            return BackendServer.page(request, list);
        });

        // 播放记录: 每首歌一条, 最近播放的在前
        backend.on("works-api/works/addSongPlay", request -> {
            String userId = request.param("userId");
            JsonObject song = find(backend.table("musicLibrary"), "id", request.param("midiId"));
            if (empty(userId) || song == null) return BackendServer.refuse("1001", "参数错误");
            song.addProperty("playAmount", song.get("playAmount").getAsInt() + 1);
            JsonArray plays = backend.table("musicPlays");
            for (JsonElement e : plays) {
                JsonObject play = e.getAsJsonObject();
                if (play.get("userId").getAsString().equals(userId) && play.get("midiId").equals(song.get("id"))) {
                    plays.remove(play);
                    break;
                }
            }
            JsonObject play = new JsonObject();
            play.addProperty("id", "play-" + System.nanoTime());
            play.addProperty("userId", userId);
            play.add("midiId", song.get("id"));
            plays.add(play);
            return BackendServer.ok("");
        });
        backend.on("works-api/works/getSongPlayList", request -> {
            List<JsonObject> mine = all(backend.table("musicPlays"), "userId", request.param("userId"));
            JsonArray list = new JsonArray();
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject song = find(backend.table("musicLibrary"), "id", mine.get(i).get("midiId").getAsString());
                JsonObject item = new JsonObject();
                item.add("id", mine.get(i).get("id"));
                item.add("midiId", song.get("id"));
                item.add("name", song.get("worksName"));
                item.add("authorName", song.get("authorName"));
                item.addProperty("cover", url(backend, song.get("coverMax").getAsString()));
                item.addProperty("midiPath", url(backend, song.get("midiPath").getAsString()));
                item.add("music", song.get("music"));
                list.add(item);
            }
            return BackendServer.page(request, list);
        });
        backend.on("works-api/works/delSongPlay", request -> {
            for (JsonObject play : all(backend.table("musicPlays"), "userId", request.param("userId"))) {
                if (play.get("id").getAsString().equals(request.param("playId"))) {
                    backend.table("musicPlays").remove(play);
                    return message("删除成功");
                }
            }
            return BackendServer.refuse("1", "记录不存在");
        });

        // 歌单点评
        backend.on("works-api/works/getSongTopicCommentList", request ->
                BackendServer.page(request, array(all(backend.table("musicComments"), "bizId", request.param("bizId")))));
        backend.on("works-api/works/addSongTopicComment", request -> {
            JsonObject user = find(backend.table("users"), "id", request.param("userId"));
            String comment = request.param("comment");
            if (user == null || empty(request.param("bizId"))) return BackendServer.refuse("1001", "参数错误");
            if (empty(comment)) return BackendServer.refuse("1", "点评内容不能为空");
            JsonObject item = new JsonObject();
            item.addProperty("bizId", request.param("bizId"));
            item.add("userId", user.get("id"));
            item.add("niceng", user.get("niceng"));
            item.add("headpic", user.get("headpic"));
            item.addProperty("comment", comment);
            item.addProperty("createDate", "2020-06-10 12:00:00");
            item.addProperty("auditStatus", 1);
            backend.table("musicComments").add(item);
            return BackendServer.ok("");
        });

        // 集体课曲库: 简介, 目录 (单元与课), 一课的曲目文件
        backend.on("music-api/blackmobile/library/getLibraryInfo", request -> {
            JsonObject library = find(backend.table("musicClassLibraries"), "id", request.param("id"));
            if (library == null) return BackendServer.refuse("1", "曲库不存在");
            JsonObject info = library.deepCopy();
            info.remove("catalog");
            return BackendServer.ok(info);
        });
        backend.on("music-api/blackmobile/library/getLibraryCatalog", request -> {
            JsonObject library = find(backend.table("musicClassLibraries"), "id", request.param("id"));
            if (library == null) return BackendServer.refuse("1", "曲库不存在");
            JsonObject catalog = new JsonObject();
            catalog.add("getLibraryCatalogSons", library.get("catalog"));
            return BackendServer.ok(catalog);
        });
        backend.on("music-api/blackmobile/library/getLibraryFile", request -> {
            JsonArray files = new JsonArray();
            for (JsonObject file : all(backend.table("musicLessonFiles"), "musicId", request.param("musicId"))) {
                JsonObject item = new JsonObject();
                item.add("id", file.get("id"));
                item.add("name", file.get("name"));
                item.addProperty("filePath", url(backend, file.get("filePath").getAsString()));
                files.add(item);
            }
            return BackendServer.ok(files);
        });

        // 大师 (type 1) / 达人 (type 2) 专题, 分页; 专题页: 专题与其作品
        backend.on("works-api/works/getWorksTopicList", request ->
                BackendServer.page(request, backend.table("1".equals(request.param("type")) ? "masters" : "talents")));
        backend.on("works-api/works/getWorksTopicDetail", request -> {
            JsonObject topic = find(backend.table("masters"), "id", request.param("id"));
            if (topic == null) topic = find(backend.table("talents"), "id", request.param("id"));
            if (topic == null) return BackendServer.refuse("1", "专题不存在");
            JsonObject detail = new JsonObject();
            detail.add("worksTopic", topic);
            detail.add("userDynamicList", array(all(backend.table("masterWorks"), "topicId", topic.get("id").getAsString())));
            return BackendServer.ok(detail);
        });
        // 大师课列表 (钢琴教室的大师课), 分页
        backend.on("works-api/mobile/edu/getGrantCourseList", request -> BackendServer.page(request, backend.table("grants")));
    }

    // every path in these tables (the works' too: "{base}works/..." there) is served: .mid made from the row's notes,
    // .png a small image
    static void registerFiles(BackendServer backend, String... tables) {
        for (String name : tables) {
            for (JsonElement e : backend.table(name)) {
                JsonObject row = e.getAsJsonObject();
                for (String field : URL_FIELDS) {
                    if (!row.has(field)) continue;
                    String path = row.get(field).getAsString().replace(BackendServer.BASE, "");
                    if (path.endsWith(".mid")) {
                        byte[] midi = midi(row.getAsJsonArray("notes"));
                        backend.on(path, request -> midi);
                    } else if (path.endsWith(".png")) {
                        byte[] png = png(path);
                        backend.on(path, request -> png);
                    }
                }
            }
        }
    }

    /**
     * A type-0 MIDI file: the notes one after another, an eighth note apart (250 ms at the default 120 BPM), the last
     * one held until the song's end at 3 s.
     */
    static byte[] midi(JsonArray notes) {
        try {
            Sequence sequence = new Sequence(Sequence.PPQ, 96);
            Track track = sequence.createTrack();
            for (int i = 0; i < notes.size(); i++) {
                int note = notes.get(i).getAsInt();
                long tick = i * 48L;
                track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, note, 90), tick));
                track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, note, 0), i == notes.size() - 1 ? 576 : tick + 40));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            MidiSystem.write(sequence, 0, out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png(String path) {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(path.hashCode() & 0xFFFFFF);
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) image.setRGB(x, y, color.getRGB());
        return png(image);
    }

    static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String url(BackendServer backend, String path) {
        return path.isEmpty() || path.startsWith("http") ? path : backend.baseUrl() + path;
    }

    // a song as SelectionData reads it
    private static JsonObject selection(BackendServer backend, JsonObject song, String userId) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"id", "worksName", "authorName", "music", "playAmount"}) item.add(field, song.get(field));
        for (String field : new String[]{"coverMin", "coverMax", "midiPath"}) item.addProperty(field, url(backend, song.get(field).getAsString()));
        item.addProperty("iscollect", liked(backend, userId, song.get("id").getAsString(), "1") ? "1" : "0");
        return item;
    }

    /** The music hall's new songs (works-api/works/index's midiList): playlist "2"'s songs, as MidiBean reads them. */
    static JsonArray newSongs(BackendServer backend) {
        JsonArray songs = new JsonArray();
        for (JsonElement id : find(backend.table("musicTopics"), "id", "2").getAsJsonArray("songs")) {
            JsonObject song = find(backend.table("musicLibrary"), "id", id.getAsString());
            JsonObject item = selection(backend, song, null);
            item.add("brief", song.get("brief"));
            songs.add(item);
        }
        return songs;
    }

    // a playlist tile as WorksSongTopicBean reads it
    private static JsonObject topicTile(BackendServer backend, JsonObject topic) {
        JsonObject tile = new JsonObject();
        for (String field : new String[]{"id", "name", "playNum", "bizId"}) tile.add(field, topic.get(field));
        tile.addProperty("cover", url(backend, topic.get("cover").getAsString()));
        return tile;
    }

    private static List<JsonObject> topicsOf(BackendServer backend, String songtypeId) {
        return all(backend.table("musicTopics"), "songtypeId", songtypeId);
    }

    private static boolean liked(BackendServer backend, String userId, String bizId, String bizType) {
        for (JsonObject like : likesBy(backend, userId, bizType)) {
            if (like.get("bizId").getAsString().equals(bizId)) return true;
        }
        return false;
    }

    private static List<JsonObject> likesBy(BackendServer backend, String userId, String bizType) {
        List<JsonObject> likes = new ArrayList<>();
        for (JsonObject like : all(backend.table("musicLikes"), "userId", userId)) {
            if (like.get("bizType").getAsString().equals(bizType)) likes.add(like);
        }
        return likes;
    }

    private static int likesOf(BackendServer backend, String bizId, String bizType) {
        int n = 0;
        for (JsonObject like : all(backend.table("musicLikes"), "bizId", bizId)) {
            if (like.get("bizType").getAsString().equals(bizType)) n++;
        }
        return n;
    }

    private static JsonObject find(JsonArray table, String field, String value) {
        List<JsonObject> rows = all(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static List<JsonObject> all(JsonArray table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table) {
            JsonObject row = e.getAsJsonObject();
            if (value != null && row.has(field) && row.get(field).getAsString().equals(value)) rows.add(row);
        }
        return rows;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) array.add(row);
        return array;
    }

    private static JsonObject message(String replyMsg) {
        JsonObject reply = BackendServer.ok("");
        reply.addProperty("replyMsg", replyMsg);
        return reply;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private MusicRoutes() {
    }
}
