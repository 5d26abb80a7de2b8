/*
 * The stub server's answers to the app's start (see StubServer): token refresh, the student's
 * info, the launch ad and the ad guide.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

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

        // The student, looked up by its code; the login token the request carries stays the
        // student's login token when this server issued it for that student.
        server.route("/reg/api/V3/Student/userInfo", call -> {
            JSONObject student = store.student(call.param("studentCode"));
            if (student == null) {
                return Envelope.baseError(5, "学员不存在");
            }
            JSONObject reply = (JSONObject) student.clone();
            if (student == store.studentByLoginToken(call.header("utoken"))) {
                reply.put("loginToken", call.header("utoken"));
            }
            return Envelope.base(reply);
        });

        server.route("/reg/api/V4/Advertisement/LaunchPage", call -> {
            JSONObject ad = store.data.getJSONObject("launchAd");
            return ad == null ? Envelope.gsError("4", "找不到与请求匹配的广告") : Envelope.gs(ad);
        });

        // Versions of the app and of its H5/RN resource packages, for the app that asks (appId).
        server.route("/fatestone/version/moduleResource.do", call -> {
            JSONArray modules = new JSONArray();
            JSONArray all = store.data.getJSONArray("modules");
            for (int i = 0; i < all.size(); i++) {
                JSONObject module = all.getJSONObject(i);
                if (module.getString("appId").equals(call.param("appId"))) modules.add(module);
            }
            JSONObject body = new JSONObject();
            body.put("modules", modules);
            JSONObject reply = new JSONObject(true);
            reply.put("code", "0");
            reply.put("message", "");
            reply.put("status", 200);
            reply.put("body", body);
            return StubServer.Reply.json(reply);
        });

        // A module's package, at the address its version data names: a small zip that the stub
        // makes. An H5 package holds its pages from data.json's "h5Packages" (each a plain page
        // with its title and text); the app's has one entry naming the module and version, not a
        // real app.
        server.route("/download/*", call -> {
            JSONArray all = store.data.getJSONArray("modules");
            for (int i = 0; i < all.size(); i++) {
                JSONObject module = all.getJSONObject(i);
                if (("{base}" + call.path.substring(1)).equals(module.getString("url"))) {
                    JSONObject pages = store.data.getJSONObject("h5Packages").getJSONObject(module.getString("packageTag"));
                    Map<String, String> entries = new LinkedHashMap<>();
                    if (pages == null) {
                        entries.put("module.txt", module.getString("appId") + " " + module.getString("version") + "\n");
                        return StubServer.Reply.file("application/vnd.android.package-archive", zip(entries));
                    }
                    for (String name : pages.keySet()) {
                        entries.put(name, WebApi.page(pages.getJSONObject(name), ""));
                    }
                    return StubServer.Reply.file("application/zip", zip(entries));
                }
            }
            return new StubServer.Reply(404, "text/plain", "no such package: " + call.path);
        });

        // ad pictures: one colour each
        server.route("/ads/*", call -> StubServer.Reply.file("image/png",
                Images.png(360, 640, 0xF5A623 ^ (call.path.hashCode() & 0x3F3F3F))));

        server.route("/reg/api/V4/Advertisement/GuidePage", call -> {
            JSONObject guide = store.data.getJSONObject("adGuide");
            return guide == null ? Envelope.gsError("4", "找不到与请求匹配的广告") : Envelope.gs(guide);
        });
    }

    /** A zip file of text entries, by name. */
    private static byte[] zip(Map<String, String> entries) {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> entry : entries.entrySet()) {
                zip.putNextEntry(new java.util.zip.ZipEntry(entry.getKey()));
                zip.write(entry.getValue().getBytes(java.nio.charset.StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}
