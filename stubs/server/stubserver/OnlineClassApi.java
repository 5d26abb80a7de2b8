/*
 * The stub server's answers to the online-class modules (see StubServer): the large-class
 * lesson preview (its address for the student's passport, and the page itself) and the live
 * class's English evaluation (the recording stored, then scored), from data.json's "lcPreviews"
 * and "evaluateDiamonds".
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class OnlineClassApi {

    private OnlineClassApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // The preview's address: a passport token this server did not issue (or an outdated one)
        // gets the passport's "token renewed" code 1006.
        server.route("/lcHomework/api/preview/url", call -> {
            if (store.phoneOfPToken(call.param("ptoken")) == null) {
                return lcError("1006", "登录信息已更新，请重试");
            }
            String lessonId = call.param("diyLessonId");
            JSONObject lesson = lesson(store, lessonId);
            if (lesson == null || !lesson.getString("courseId").equals(call.param("courseId"))) {
                return lcError("404", "预习内容不存在");
            }
            JSONObject body = new JSONObject();
            body.put("url", "{base}lcHomework/preview/" + lessonId + ".html?classId=" + call.param("classId"));
            JSONObject reply = new JSONObject(true);
            reply.put("errorCode", "");
            reply.put("message", "");
            reply.put("status", 1);
            reply.put("body", body);
            return StubServer.Reply.json(reply);
        });

        server.route("/lcHomework/preview/*", call -> {
            String name = call.path.substring("/lcHomework/preview/".length());
            JSONObject lesson = lesson(store, name.replace(".html", ""));
            if (lesson == null) {
                return new StubServer.Reply(404, "text/html; charset=utf-8", "<html><body>404</body></html>");
            }
            return StubServer.Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + lesson.getString("title") + "</title></head><body><h1>" + lesson.getString("title")
                    + "</h1><p>" + lesson.getString("text") + "</p></body></html>");
        });

        // The group storage keeps a recording under its own address ("" when none was given).
        server.route("/newgrouplive/api/voice/store", call -> {
            String voiceUrl = call.param("voiceUrl");
            String name = voiceUrl == null ? "" : voiceUrl.substring(voiceUrl.lastIndexOf('/') + 1);
            return group(name.isEmpty() ? "" : "{base}voice/" + name);
        });

        // The AI score is the engine's overall score; the diamonds follow data.json's steps.
        server.route("/newgrouplive/api/evaluate/score", call -> {
            JSONObject evaluation;
            try {
                evaluation = JSON.parseObject(call.param("voiceData"));
            } catch (RuntimeException e) {
                evaluation = null;
            }
            if (evaluation == null || evaluation.getString("recordUrl") == null) {
                return groupError("3", "缺少录音");
            }
            JSONObject result = evaluation.getJSONObject("voiceData") == null ? null
                    : evaluation.getJSONObject("voiceData").getJSONObject("result");
            int score = result == null ? 0 : (int) result.getDoubleValue("overall");
            int diamonds = 0;
            JSONArray steps = store.data.getJSONArray("evaluateDiamonds");
            for (int i = 0; i < steps.size(); i++) {
                JSONObject step = steps.getJSONObject(i);
                if (score >= step.getIntValue("minScore")) {
                    diamonds = Math.max(diamonds, step.getIntValue("diamonds"));
                }
            }
            JSONObject body = new JSONObject(true);
            body.put("score", score);
            body.put("diamond", diamonds);
            return group(body);
        });
    }

    private static JSONObject lesson(Store store, String lessonId) {
        JSONObject lessons = store.data.getJSONObject("lcPreviews");
        return lessons == null || lessonId == null ? null : lessons.getJSONObject(lessonId);
    }

    /** LCGroupJsonCallback's envelope refused: errorCode, message, status 0. */
    private static StubServer.Reply lcError(String errorCode, String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("errorCode", errorCode);
        reply.put("message", message);
        reply.put("status", 0);
        return StubServer.Reply.json(reply);
    }

    /** NewGroupJsonCallback's envelope: code "01" and the body. */
    private static StubServer.Reply group(Object body) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", "01");
        reply.put("msg", "正常");
        reply.put("body", body);
        return StubServer.Reply.json(reply);
    }

    private static StubServer.Reply groupError(String failCode, String failMsg) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", "02");
        reply.put("msg", "失败");
        reply.put("failCode", failCode);
        reply.put("failMsg", failMsg);
        return StubServer.Reply.json(reply);
    }
}
