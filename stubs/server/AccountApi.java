/* Part of the local server (see LocalServer): accounts: register, login, verification codes, password reset, logout, settings feedback, update check. */
package server;

import org.json.JSONObject;

final class AccountApi {

    private AccountApi() {
    }

    static void register(LocalServer server) {
        server.on("/do_login/", r -> {
            JSONObject user = server.users.get(String.valueOf(r.get("telephone_num")));
            if (user == null) {
                return LocalServer.reply(4, "该手机号尚未注册");
            }
            if (!user.getString("password").equals(r.get("password"))) {
                return LocalServer.reply(2, "密码错误");
            }
            server.openSession(user.getString("telephone_num"));
            return LocalServer.ok(LocalServer.publicInfo(user));
        });
        server.on("/get_user_info/", r -> {
            JSONObject user = server.currentUser(r);
            return user == null ? LocalServer.reply(1, "请先登录") : LocalServer.ok(LocalServer.publicInfo(user));
        });
    }
}
