/*
 * Part of the stand-in for the app's backend (see BackendServer): the piano's paths — firmware versions and the
 * firmware files they point at, binding a piano to a user, the lock's service phone, the relay address the piano
 * is told about. Tables in piano.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;

final class PianoRoutes {

    static void register(BackendServer backend) {
        backend.seed("piano.json");

        // 钢琴固件版本 (MainActivity, UpdatePianoUtils): not an envelope; the files' addresses point at this server
        backend.on("sys-api/blackmobile/ysystem/getPianoSystemVersion", request -> {
            JsonObject versions = backend.table("pianoVersion").get(0).getAsJsonObject().deepCopy();
            for (String key : new String[]{"pianoVersion", "newPianoVersion", "boardVersion"}) {
                JsonObject version = versions.getAsJsonObject(key);
                version.addProperty("versionAddress", backend.baseUrl() + version.get("versionAddress").getAsString());
            }
            return versions;
        });

        // the firmware files, served as they are: every byte value 0..255 (content keeps them as ISO-8859-1 text)
        for (JsonElement element : backend.table("pianoFirmware")) {
            JsonObject file = element.getAsJsonObject();
            String name = file.get("name").getAsString();
            byte[] content = firmware(name, file.get("size").getAsInt());
            file.addProperty("content", new String(content, StandardCharsets.ISO_8859_1));
            backend.on("firmware/" + name, request -> content);
        }

        // 是否已绑定钢琴: resultData "1" bound, "0" not
        backend.on("piano-api/blackmobile/core/getPianoBindByUserId", request ->
                BackendServer.ok(find(backend.table("pianoBinds"), "userId", request.param("userId")) != null ? "1" : "0"));

        // 绑定钢琴 {userId, deviceNum}: a piano bound to another user is refused
        backend.on("piano-api/blackmobile/core/bindPiano", request -> {
            String userId = request.param("userId");
            String deviceNum = request.param("deviceNum");
            if (userId == null || userId.isEmpty() || deviceNum == null || deviceNum.isEmpty()) {
                return BackendServer.refuse("1", "参数错误");
            }
            JsonObject bound = find(backend.table("pianoBinds"), "deviceNum", deviceNum);
            if (bound != null && !userId.equals(bound.get("userId").getAsString())) {
                return BackendServer.refuse("1", "该钢琴已被其他用户绑定");
            }
            remove(backend.table("pianoBinds"), "userId", userId);
            JsonObject bind = new JsonObject();
            bind.addProperty("userId", userId);
            bind.addProperty("deviceNum", deviceNum);
            backend.table("pianoBinds").add(bind);
            return BackendServer.ok(null);
        });

        // 解绑钢琴 {userId}
        backend.on("piano-api/blackmobile/core/unBindBlackPiano", request -> {
            remove(backend.table("pianoBinds"), "userId", request.param("userId"));
            return BackendServer.ok(null);
        });

        // 钢琴锁定时的联系电话
        backend.on("piano-api/blackmobile/mobilePianoLock/getPianoLockPhone", request ->
                BackendServer.ok(backend.table("pianoLockPhone").get(0).getAsJsonObject().get("phone").getAsString()));

        // 服务器 TCP 地址 (MainActivity tells the piano: +SEVRA=ip\rport\r)
        backend.on("base-api/blackmobile/getTcpAddress", request ->
                BackendServer.ok(backend.table("tcpAddress").get(0)));
    }

    /** A firmware file's bytes: each run of 256 holds every byte value, in an order of the name's; the same for the same name and size. */
    static byte[] firmware(String name, int size) {
        byte[] bytes = new byte[size];
        int step = name.hashCode() | 1; // odd, so i * step runs through all 256 values
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (name.hashCode() + i * step);
        }
        return bytes;
    }

    private static JsonObject find(JsonArray table, String field, String value) {
        for (JsonElement element : table) {
            JsonObject row = element.getAsJsonObject();
            if (row.has(field) && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static void remove(JsonArray table, String field, String value) {
        for (Iterator<JsonElement> it = table.iterator(); it.hasNext(); ) {
            JsonObject row = it.next().getAsJsonObject();
            if (row.has(field) && row.get(field).getAsString().equals(value)) {
                it.remove();
            }
        }
    }

    private PianoRoutes() {
    }
}
