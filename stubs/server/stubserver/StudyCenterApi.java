/*
 * The stub server's study centre (see StubServer): an online course's lesson page with its
 * before-class card, and the course's assistant teacher to add in WeChat, from data.json's
 * "studyCenterCourses"; the study centre's answers are {code, msg, data}.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

final class StudyCenterApi {

    private StudyCenterApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        server.route("/lol/learning/studentApp/user/course/detail", call -> {
            JSONObject course = course(store, call.param("courseId"));
            if (course == null) {
                return error("课程不存在");
            }
            JSONObject lesson = new JSONObject(true);
            lesson.put("courseName", course.getString("courseName"));
            lesson.put("coursePreparation", course.getJSONObject("coursePreparation"));
            return ok(lesson);
        });

        server.route("/lol/learning/studentApp/user/course/addTeacherWechat", call -> {
            JSONObject course = course(store, call.param("courseId"));
            if (course == null) {
                return error("课程不存在");
            }
            JSONObject teacher = course.getJSONObject("assistantTeacher");
            return teacher == null ? error("本课程暂无辅导老师") : ok(teacher);
        });
    }

    private static JSONObject course(Store store, String courseId) {
        JSONObject courses = store.data.getJSONObject("studyCenterCourses");
        return courses == null || courseId == null ? null : courses.getJSONObject(courseId);
    }

    private static StubServer.Reply ok(Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", "200");
        reply.put("msg", "");
        reply.put("data", data);
        return StubServer.Reply.json(reply);
    }

    private static StubServer.Reply error(String msg) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", "404");
        reply.put("msg", msg);
        return StubServer.Reply.json(reply);
    }
}
