/*
 * The stub server's answers to the app's start (see StubServer): token refresh, the student's
 * info, the launch ad and the ad guide.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

final class StartApi {

    private StartApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // Passport refresh: only a refresh token that this server issued is taken, and only once.
        server.route("/auth/Auth/RefreshToken", call -> {
            String[] tokens = store.refresh(call.header("prefreshtoken"));
            if (tokens == null) {
                return Envelope.authError("401", "登录已过期，请重新登录");
            }
            JSONObject token = new JSONObject();
            token.put("pToken", tokens[0]);
            token.put("pRefreshToken", tokens[1]);
            return Envelope.auth(token);
        });

        // The student, looked up by its code.
        server.route("/reg/api/V3/Student/userInfo", call -> {
            JSONObject student = store.student(call.param("studentCode"));
            if (student == null) {
                return Envelope.baseError(5, "学员不存在");
            }
            return Envelope.base(student);
        });

        server.route("/reg/api/V4/Advertisement/LaunchPage", call -> {
            JSONObject ad = store.data.getJSONObject("launchAd");
            return ad == null ? Envelope.gsError("4", "找不到与请求匹配的广告") : Envelope.gs(ad);
        });

        // ad pictures: one colour each
        server.route("/ads/*", call -> StubServer.Reply.file("image/png",
                Images.png(360, 640, 0xF5A623 ^ (call.path.hashCode() & 0x3F3F3F))));

        server.route("/reg/api/V4/Advertisement/GuidePage", call -> {
            JSONObject guide = store.data.getJSONObject("adGuide");
            return guide == null ? Envelope.gsError("4", "找不到与请求匹配的广告") : Envelope.gs(guide);
        });
    }
}
