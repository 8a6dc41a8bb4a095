/*
 * Part of the stand-in for the app's backend (see BackendServer): account paths (user-api/blackmobile/user/...).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

final class AccountRoutes {

    static void register(BackendServer backend) {
        // 短信验证码: resultData 是 smId (CodeLoginActivity 登录时带回)
        backend.on("user-api/blackmobile/user/getAVerifiCode", request -> {
            String phone = request.param("phonenum");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return BackendServer.refuse("1", "手机号格式不正确");
            }
            JsonObject code = new JsonObject();
            code.addProperty("phonenum", phone);
            code.addProperty("smId", UUID.randomUUID().toString());
            code.addProperty("scode", "1234");
            backend.table("verifyCodes").add(code);
            return BackendServer.ok(code.get("smId").getAsString());
        });
        // 找回密码的验证码: 同上, 手机号须已注册
        backend.on("user-api/blackmobile/user/getFPVerifiCode", request -> {
            if (user(backend, "userName", request.param("phonenum")) == null) {
                return BackendServer.refuse("1", "该手机号未注册");
            }
            JsonObject code = new JsonObject();
            code.addProperty("phonenum", request.param("phonenum"));
            code.addProperty("smId", UUID.randomUUID().toString());
            code.addProperty("scode", "1234");
            backend.table("verifyCodes").add(code);
            return BackendServer.ok(code.get("smId").getAsString());
        });
        // 验证码登录 (CodeLoginActivity): 未注册的手机号自动注册
        backend.on("user-api/blackmobile/user/aLogin", request -> {
            String phone = request.param("username");
            if (!codeMatches(backend, phone, request.param("smId"), request.param("scode"))) {
                return BackendServer.refuse("1", "验证码错误");
            }
            JsonObject user = user(backend, "userName", phone);
            if (user == null) user = signUp(backend, phone, "", "");
            JsonObject login = new JsonObject();
            login.add("userId", user.get("id"));
            login.add("headpic", user.get("headpic"));
            login.add("niceng", user.get("niceng"));
            login.add("password", user.get("passWord"));
            login.add("userType", user.get("userType"));
            return BackendServer.ok(login);
        });
        // 密码登录 (LoginActivity): password 为 md5(密码+手机号)
        backend.on("user-api/blackmobile/user/login", request -> {
            JsonObject user = user(backend, "userName", request.param("username"));
            if (user == null || !user.get("passWord").getAsString().equals(request.param("password"))) {
                return BackendServer.refuse("1", "账号或密码错误");
            }
            JsonObject login = new JsonObject();
            login.add("userId", user.get("id"));
            login.add("userType", user.get("userType"));
            return BackendServer.ok(login);
        });
        // 重置密码 (ResetPassword)
        backend.on("user-api/blackmobile/user/changePassword", request -> {
            String phone = request.param("phonenum");
            JsonObject user = user(backend, "userName", phone);
            if (user == null || !codeMatches(backend, phone, request.param("smId"), request.param("scode"))) {
                return BackendServer.refuse("1", "验证码错误");
            }
            user.addProperty("passWord", request.param("password"));
            return BackendServer.ok("");
        });
        // 我的资料 (UserInfoData 的字段, 不带密码; 关注/粉丝/作品数按现有数据)
        backend.on("user-api/blackmobile/user/getMyInfo", request -> {
            JsonObject user = user(backend, "id", request.param("userId"));
            if (user == null) {
                return BackendServer.refuse("1", "用户不存在");
            }
            return BackendServer.ok(ProfileRoutes.info(backend, user, null));
        });
        // 设置昵称、头像 (SetHeadActivity): JSON {userId, niceng, headpic}
        backend.on("user-api/blackmobile/user/chgNichengOrHeadpic", request -> {
            JsonObject user = user(backend, "id", request.param("userId"));
            if (user == null) {
                return BackendServer.refuse("1", "用户不存在");
            }
            if (request.param("niceng") != null) user.addProperty("niceng", request.param("niceng"));
            if (request.param("headpic") != null) user.addProperty("headpic", request.param("headpic"));
            return BackendServer.ok("");
        });
    }

    /** A new user for a phone number that has none yet (a first SMS login, a competition sign-up). */
    static JsonObject signUp(BackendServer backend, String phone, String headpic, String niceng) {
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(10001 + backend.table("users").size()));
        user.addProperty("userName", phone);
        user.addProperty("phoneNumber", phone);
        user.addProperty("passWord", "");
        user.addProperty("userType", "3");
        user.addProperty("headpic", headpic);
        user.addProperty("niceng", niceng);
        backend.table("users").add(user);
        return user;
    }

    static JsonObject user(BackendServer backend, String field, String value) {
        for (JsonElement e : backend.table("users")) {
            JsonObject user = e.getAsJsonObject();
            if (value != null && user.has(field) && value.equals(user.get(field).getAsString())) return user;
        }
        return null;
    }

    private static boolean codeMatches(BackendServer backend, String phone, String smId, String scode) {
        for (JsonElement e : backend.table("verifyCodes")) {
            JsonObject code = e.getAsJsonObject();
            if (code.get("smId").getAsString().equals(smId) && code.get("phonenum").getAsString().equals(phone)
                    && code.get("scode").getAsString().equals(scode)) return true;
        }
        return false;
    }

    private AccountRoutes() {
    }
}
