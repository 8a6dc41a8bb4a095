/*
 * Part of the stand-in for the app's backend (see BackendServer): account paths (user-api/blackmobile/user/...).
 */
package standin;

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
    }

    private AccountRoutes() {
    }
}
