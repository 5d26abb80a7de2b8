/*
 * The stub server's study answers (see StubServer): the signed-in student's class schedule,
 * classes and lessons, trial classes, learning records, class materials and handouts, free
 * lessons with their preview videos and the progress reported on them, and the campus list.
 * The student is the one whose login token (header utoken) this server issued. The student's
 * classes are those that the Study tab lists (main.students.CODE.classes, MainScreenApi) and the
 * trial classes (study.CODE.trialClasses), each a classCode of a record in the top-level
 * "classes" (CourseApi): its lessons are dated from today by the record's schedule.
 */
package stubserver;

import static stubserver.Api.intParam;
import static stubserver.Api.page;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

final class StudyApi {

    private StudyApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // the months' days that have a lesson: ["2026-10-07", ...]
        server.route("/student/api/StudentClass/ClassTimetable", call -> {
            JSONObject study = study(store, call);
            if (study == null) return notSignedIn();
            JSONObject student = store.studentByLoginToken(call.header("utoken"));
            YearMonth month = YearMonth.of(Integer.parseInt(call.param("year")), Integer.parseInt(call.param("month")));
            TreeSet<String> days = new TreeSet<>();
            for (JSONObject lesson : lessons(store, student)) {
                if (YearMonth.from(LocalDate.parse(lesson.getString("lessonDate"))).equals(month)) {
                    days.add(lesson.getString("lessonDate"));
                }
            }
            return Envelope.base(new JSONArray(new java.util.ArrayList<>(days)));
        });

        server.route("/student/api/StudentClass/LessonByDay", call -> {
            JSONObject study = study(store, call);
            if (study == null) return notSignedIn();
            JSONArray day = new JSONArray();
            for (JSONObject lesson : lessons(store, store.studentByLoginToken(call.header("utoken")))) {
                if (lesson.getString("lessonDate").equals(call.param("date"))) day.add(lesson);
            }
            day.sort((a, b) -> ((JSONObject) a).getString("lessonTime").compareTo(((JSONObject) b).getString("lessonTime")));
            return Envelope.base(day);
        });

        server.route("/student/api/V2/StudentClass/ClassDeatil", call -> {
            JSONObject study = study(store, call);
            if (study == null) return notSignedIn();
            JSONObject cls = classOf(store, call, call.param("classCode"));
            if (cls == null) return Envelope.baseError(404, "没有找到该班级");
            JSONObject detail = new JSONObject(true);
            detail.put("classCode", cls.getString("code"));
            detail.put("className", cls.getString("name"));
            detail.put("printTime", printTime(cls));
            detail.put("teacherName", CourseApi.teacherNames(cls));
            detail.put("areaName", cls.getString("areaName"));
            detail.put("classRoom", cls.getString("classRoom"));
            detail.put("learnCount", learned(lessonsOf(cls)));
            detail.put("lessonAllCount", lessonsOf(cls).size());
            return Envelope.base(detail);
        });

        server.route("/student/api/V2/StudentClass/LessonList", call -> {
            JSONObject study = study(store, call);
            if (study == null) return notSignedIn();
            JSONObject cls = classOf(store, call, call.param("classCode"));
            if (cls == null) return Envelope.baseError(404, "没有找到该班级");
            JSONObject list = new JSONObject(true);
            JSONArray lessons = new JSONArray();
            lessons.addAll(lessonsOf(cls));
            list.put("totalCount", lessons.size());
            list.put("lessons", lessons);
            return Envelope.base(list);
        });

        server.route("/student/api/StudentClass/GetValidExperienceClass", call -> trialClasses(store, call, true));
        server.route("/student/api/StudentClass/GetAllExperienceClass", call -> trialClasses(store, call, false));

        // one page of the learning records of a class
        server.route("/student/api/Report/GetLearningMessageList", call -> {
            JSONObject study = study(store, call);
            if (study == null) return notSignedIn();
            JSONArray records = study.getJSONObject("reports").getJSONArray(call.param("classCode"));
            JSONObject page = new JSONObject(true);
            page.put("items", page(records, call).getJSONArray("items"));
            return Envelope.base(page);
        });

        server.route("/student/api/StudentClass/EscortMaterialList", call -> {
            JSONObject study = study(store, call);
            if (study == null) return notSignedIn();
            JSONArray materials = study.getJSONObject("materials").getJSONArray(call.param("classCode"));
            return Envelope.base(materials == null ? new JSONArray() : materials);
        });

        // handouts of a class by kind: 1 课程讲义, 2 陪护资料, 3 课堂补充 (GSRemoteDataUtil list)
        server.route("/reg/api/Class/Handouts", call -> {
            JSONObject study = study(store, call);
            if (study == null) return Envelope.gsError("2", "登录已失效，请重新登录");
            JSONArray all = study.getJSONObject("handouts").getJSONArray(call.param("classCode"));
            JSONArray kind = new JSONArray();
            if (all != null) {
                for (int i = 0; i < all.size(); i++) {
                    JSONObject handout = all.getJSONObject(i);
                    if (handout.getString("kind").equals(call.param("type"))) kind.add(handout);
                }
            }
            return Envelope.gs(kind);
        });

        server.route("/student/api/V2/StudentClass/FreeLessonList", call -> {
            JSONObject study = study(store, call);
            if (study == null) return notSignedIn();
            JSONObject free = freeCourse(store, call, call.param("classId"));
            if (free == null) return Envelope.baseError(404, "没有找到该课程");
            JSONArray list = new JSONArray();
            for (int i = 0; i < free.getJSONArray("lessons").size(); i++) {
                JSONObject lesson = (JSONObject) free.getJSONArray("lessons").getJSONObject(i).clone();
                lesson.remove("tasks");
                list.add(lesson);
            }
            return Envelope.base(list);
        });

        server.route("/student/api/V2/StudentClass/FreeLessonDetail", call -> {
            JSONObject study = study(store, call);
            if (study == null) return notSignedIn();
            String lessonId = call.param("lessonId");
            for (JSONObject free : freeCourses(store, call)) {
                String classId = free.getString("id");
                JSONArray lessons = free.getJSONArray("lessons");
                for (int i = 0; i < lessons.size(); i++) {
                    JSONObject lesson = lessons.getJSONObject(i);
                    if (!lesson.getString("lessonId").equals(lessonId)) continue;
                    JSONObject detail = new JSONObject(true);
                    detail.put("classId", classId);
                    detail.put("lessonId", lesson.getIntValue("lessonId"));
                    detail.put("lessonNo", lesson.getIntValue("lessonNo"));
                    detail.put("lessonName", lesson.getString("lessonName"));
                    detail.put("taskDetails", lesson.getJSONArray("tasks"));
                    return Envelope.base(detail);
                }
            }
            return Envelope.baseError(404, "没有找到该课次");
        });

        // how far a free lesson's first video was watched: kept on the lesson's task
        server.route("/student/api/V2/StudentClass/SaveFreeLessonRecord", call -> {
            JSONObject study = study(store, call);
            if (study == null) return notSignedIn();
            JSONObject record = call.json();
            JSONObject task = freeTask(freeCourses(store, call), record.getString("LessonId"), record.getString("FileName"));
            if (task == null) return Envelope.baseError(404, "没有找到该课次");
            task.put("LastDuration", record.getIntValue("Duration"));
            task.put("IsEnd", record.getBooleanValue("End") || record.getBooleanValue("IsEnd"));
            return Envelope.base("保存成功");
        });

        // progress of a class lesson's preview videos
        server.route("/student/api/V2/StudentTasks/SubmitTaskDetail", call -> {
            JSONObject study = study(store, call);
            if (study == null) return notSignedIn();
            progress(study).add(call.json());
            return Envelope.base("提交成功");
        });
        server.route("/student/api/V2/StudentTasks/SubmitTaskDetails", call -> {
            JSONObject study = study(store, call);
            if (study == null) return notSignedIn();
            progress(study).add(call.json());
            return Envelope.base("提交成功");
        });

        // campuses by district (GSRemoteDataUtil list); anyone may look
        server.route("/reg/api/Area/Areas", call -> Envelope.gs(store.data.getJSONArray("campuses")));

        // one lesson of the student's class (the web pages' StudyH5ApiService)
        server.route("/student/api/StudentClass/LessonDetail", call -> {
            JSONObject study = study(store, call);
            if (study == null) return notSignedIn();
            JSONObject lesson = lessonOf(store, call, call.param("classCode"), call.param("lessonNo"));
            return lesson == null ? Envelope.baseError(404, "没有找到这节课") : Envelope.base(lesson);
        });

        // the tasks that the student reported for one lesson of a class (the web pages' StudyH5ApiService)
        server.route("/student/api/V2/StudentTasks/LessonTasks", call -> {
            JSONObject study = study(store, call);
            if (study == null) return notSignedIn();
            if (lessonOf(store, call, call.param("classCode"), call.param("lessonNo")) == null) return Envelope.baseError(404, "没有找到这节课");
            JSONArray tasks = new JSONArray();
            JSONArray progress = progress(study);
            for (int i = 0; i < progress.size(); i++) {
                JSONObject record = progress.getJSONObject(i);
                if (call.param("classCode").equals(record.getString("ClassCode"))
                        && call.param("lessonNo").equals(String.valueOf(record.getIntValue("LessonNo")))
                        && record.getJSONArray("TaskInfos") != null) {
                    tasks.addAll(record.getJSONArray("TaskInfos"));
                }
            }
            JSONObject answer = new JSONObject(true);
            answer.put("ClassCode", call.param("classCode"));
            answer.put("LessonNo", call.param("lessonNo"));
            answer.put("Tasks", tasks);
            return Envelope.base(answer);
        });

        // the materials of one lesson of a class (学习资料)
        server.route("/student/api/StudentClass/LearnData", call -> {
            JSONObject study = study(store, call);
            if (study == null) return notSignedIn();
            JSONObject byLesson = study.containsKey("learnData") ? study.getJSONObject("learnData").getJSONObject(call.param("classCode")) : null;
            JSONArray materials = byLesson == null ? null : byLesson.getJSONArray(call.param("lessonNo"));
            return Envelope.base(materials == null ? new JSONArray() : materials);
        });

        // one report card of the student's (学习报告); another student's card is not found
        server.route("/student/api/Certificate/GetCertificateInfoDetails", call -> {
            JSONObject study = study(store, call);
            if (study == null) return notSignedIn();
            JSONObject card = study.containsKey("certificates") ? study.getJSONObject("certificates").getJSONObject(call.param("cardCode")) : null;
            JSONObject cls = card == null ? null : classOf(store, call, card.getString("classCode"));
            if (cls == null) return Envelope.baseError(404, "未找到该学习报告");
            // what the card says: the student, the class and what the class's learning records add up to
            JSONObject student = store.studentByLoginToken(call.header("utoken"));
            JSONArray records = study.getJSONObject("reports").getJSONArray(cls.getString("code"));
            int attended = 0;
            int minutes = 0;
            for (int i = 0; records != null && i < records.size(); i++) {
                JSONObject record = records.getJSONObject(i);
                if (record.getIntValue("attendanceStatus") != 0) attended++;
                minutes += record.getIntValue("onlineTimeHours") * 60 + record.getIntValue("onlineTimeMinutes");
            }
            JSONObject info = new JSONObject(true);
            info.put("StuCode", student.getString("code"));
            info.put("StuName", student.getString("name"));
            info.put("HeadImg", card.getString("headImg"));
            info.put("ClassCode", cls.getString("code"));
            info.put("ClassName", cls.getString("name"));
            info.put("PeopleNum", cls.getIntValue("enrolled"));
            info.put("LessonNum", attended);
            info.put("TotalDuration", minutes);
            return Envelope.base(info);
        });

        // the after-class practice of a class: the mini program page that holds it
        server.route("/student/api/StudentClass/AllThinkData", call -> {
            JSONObject study = study(store, call);
            if (study == null) return notSignedIn();
            if (classOf(store, call, call.param("classCode")) == null) return Envelope.baseError(404, "未找到该班级");
            JSONObject practice = study.containsKey("thinkPractice") ? study.getJSONObject("thinkPractice").getJSONObject(call.param("classCode")) : null;
            return practice == null ? Envelope.baseError(404, "该班级暂无课后落实") : Envelope.base(practice);
        });

        // handout files: a one-page PDF made from the file's name; other files are plain bytes
        server.route("/files/*", call -> call.path.endsWith(".pdf")
                ? StubServer.Reply.file("application/pdf", pdf(call.path.substring(call.path.lastIndexOf('/') + 1)))
                : StubServer.Reply.file("video/mp4", call.path.getBytes(StandardCharsets.UTF_8)));
    }

    private static StubServer.Reply notSignedIn() {
        return Envelope.baseError(401, "登录已失效，请重新登录");
    }

    /**
     * The study data of the student whose login token came with the call, or null when the token
     * is not one this server issued or the call names another student.
     */
    static JSONObject study(Store store, StubServer.Call call) {
        JSONObject student = store.studentByLoginToken(call.header("utoken"));
        if (student == null) return null;
        String code = call.param("studentCode");
        if (code != null && !code.isEmpty() && !code.equals(student.getString("code"))) return null;
        JSONObject study = store.data.getJSONObject("study").getJSONObject(student.getString("code"));
        if (study == null) {
            study = JSON_EMPTY();
            store.data.getJSONObject("study").put(student.getString("code"), study);
        }
        return study;
    }

    private static JSONObject JSON_EMPTY() {
        JSONObject study = new JSONObject(true);
        for (String key : new String[]{"reports", "materials", "handouts"}) study.put(key, new JSONObject());
        study.put("trialClasses", new JSONArray());
        return study;
    }

    /** The lesson (by number) of one of the student's classes, or null. */
    private static JSONObject lessonOf(Store store, StubServer.Call call, String classCode, String lessonNo) {
        JSONObject cls = classOf(store, call, classCode);
        if (cls == null || lessonNo == null) return null;
        for (JSONObject lesson : lessonsOf(cls)) {
            if (String.valueOf(lesson.getIntValue("lessonNo")).equals(lessonNo)) return lesson;
        }
        return null;
    }

    /**
     * The record (top-level "classes") of the signed-in student's class or trial class with this
     * code, or null when it is not one of the student's.
     */
    static JSONObject classOf(Store store, StubServer.Call call, String classCode) {
        JSONObject student = store.studentByLoginToken(call.header("utoken"));
        return student == null || enrolment(store, student, classCode) == null ? null : CourseApi.findClass(store, classCode);
    }

    /** The student's place in a class or trial class with this code ({classCode, cardCode, ...}), or null. */
    static JSONObject enrolment(Store store, JSONObject student, String classCode) {
        List<JSONObject> all = enrolments(store, student);
        JSONObject study = store.data.getJSONObject("study").getJSONObject(student.getString("code"));
        JSONArray trials = study == null ? null : study.getJSONArray("trialClasses");
        for (int i = 0; trials != null && i < trials.size(); i++) all.add(trials.getJSONObject(i));
        for (JSONObject each : all) {
            if (each.getString("classCode").equals(classCode)) return each;
        }
        return null;
    }

    /** The classes the student is in, as the Study tab lists them (main.students.CODE.classes). */
    static List<JSONObject> enrolments(Store store, JSONObject student) {
        List<JSONObject> list = new ArrayList<>();
        JSONObject data = store.data.getJSONObject("main").getJSONObject("students").getJSONObject(student.getString("code"));
        JSONArray classes = data == null ? null : data.getJSONArray("classes");
        for (int i = 0; classes != null && i < classes.size(); i++) list.add(classes.getJSONObject(i));
        return list;
    }

    /** Every lesson of every class of the student's, dated from today. */
    static List<JSONObject> lessons(Store store, JSONObject student) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject mine : enrolments(store, student)) {
            JSONObject cls = CourseApi.findClass(store, mine.getString("classCode"));
            if (cls != null) all.addAll(lessonsOf(cls));
        }
        return all;
    }

    /**
     * The lessons of a class: lessonNum of them, the first firstLessonInDays from today, then one
     * every everyDays, at lessonTime, named by lessonNames.
     */
    static List<JSONObject> lessonsOf(JSONObject cls) {
        List<JSONObject> lessons = new ArrayList<>();
        LocalDate first = LocalDate.now().plusDays(cls.getIntValue("firstLessonInDays"));
        JSONArray names = cls.getJSONArray("lessonNames");
        for (int n = 1; n <= cls.getIntValue("lessonNum"); n++) {
            JSONObject lesson = new JSONObject(true);
            lesson.put("classCode", cls.getString("code"));
            lesson.put("className", cls.getString("name"));
            lesson.put("lessonNo", n);
            lesson.put("lessonName", names != null && names.size() >= n ? names.getString(n - 1) : "第" + n + "讲");
            lesson.put("lessonDate", first.plusDays((long) (n - 1) * cls.getIntValue("everyDays")).toString());
            lesson.put("lessonTime", cls.getString("lessonTime"));
            lesson.put("teacherName", CourseApi.teacherNames(cls));
            lesson.put("classRoom", cls.getString("classRoom"));
            lesson.put("wayOfTeaching", cls.getString("wayOfTeaching"));
            lessons.add(lesson);
        }
        return lessons;
    }

    /** How many of the lessons were before today. */
    static int learned(List<JSONObject> lessons) {
        int n = 0;
        for (JSONObject lesson : lessons) {
            if (LocalDate.parse(lesson.getString("lessonDate")).isBefore(LocalDate.now())) n++;
        }
        return n;
    }

    /** The first lesson from today on, or null when all are over. */
    static JSONObject nextLesson(List<JSONObject> lessons) {
        for (JSONObject lesson : lessons) {
            if (!LocalDate.parse(lesson.getString("lessonDate")).isBefore(LocalDate.now())) return lesson;
        }
        return null;
    }

    /** When a class meets: "每周三 09:00-11:00", or the day of a one-lesson class: "10月12日 14:00-15:30". */
    static String printTime(JSONObject cls) {
        LocalDate first = LocalDate.parse(lessonsOf(cls).get(0).getString("lessonDate"));
        if (cls.getIntValue("lessonNum") == 1) return day(first) + " " + cls.getString("lessonTime");
        return (cls.getIntValue("everyDays") == 7 ? "每" + weekday(first) : "每" + cls.getIntValue("everyDays") + "天") + " " + cls.getString("lessonTime");
    }

    static String weekday(LocalDate date) {
        return "周" + "一二三四五六日".charAt(date.getDayOfWeek().getValue() - 1);
    }

    static String day(LocalDate date) {
        return date.getMonthValue() + "月" + date.getDayOfMonth() + "日";
    }

    private static StubServer.Reply trialClasses(Store store, StubServer.Call call, boolean onlyValid) {
        JSONObject study = study(store, call);
        if (study == null) return notSignedIn();
        JSONArray chosen = new JSONArray();
        for (JSONObject trial : trials(store, study)) {
            if (!onlyValid || trial.getBooleanValue("valid")) chosen.add(trial);
        }
        JSONObject list = new JSONObject(true);
        int pageSize = intParam(call, "pageSize", 20);
        list.put("totalPageCount", Math.max(1, (chosen.size() + pageSize - 1) / pageSize));
        list.put("items", page(chosen, call).getJSONArray("items"));
        return Envelope.base(list);
    }

    /** The student's trial classes as the lists show them: running (valid) until the trial lesson is over. */
    static List<JSONObject> trials(Store store, JSONObject study) {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray all = study.getJSONArray("trialClasses");
        for (int i = 0; all != null && i < all.size(); i++) {
            JSONObject mine = all.getJSONObject(i);
            JSONObject cls = CourseApi.findClass(store, mine.getString("classCode"));
            if (cls == null) continue;
            boolean valid = nextLesson(lessonsOf(cls)) != null;
            JSONObject row = new JSONObject(true);
            row.put("id", cls.getString("code"));
            row.put("classCode", cls.getString("code"));
            row.put("cardCode", mine.getString("cardCode"));
            row.put("name", cls.getString("name"));
            row.put("className", cls.getString("name"));
            row.put("printTime", printTime(cls));
            row.put("classStatusName", valid ? "体验中" : "已结束");
            row.put("valid", valid);
            rows.add(row);
        }
        return rows;
    }

    /** The signed-in student's free courses (main.students.CODE.freeCourses), with their lessons. */
    private static List<JSONObject> freeCourses(Store store, StubServer.Call call) {
        List<JSONObject> list = new ArrayList<>();
        JSONObject student = store.studentByLoginToken(call.header("utoken"));
        JSONObject data = student == null ? null : store.data.getJSONObject("main").getJSONObject("students").getJSONObject(student.getString("code"));
        JSONArray all = data == null ? null : data.getJSONArray("freeCourses");
        for (int i = 0; all != null && i < all.size(); i++) {
            if (all.getJSONObject(i).containsKey("lessons")) list.add(all.getJSONObject(i));
        }
        return list;
    }

    private static JSONObject freeCourse(Store store, StubServer.Call call, String id) {
        for (JSONObject free : freeCourses(store, call)) {
            if (free.getString("id").equals(id)) return free;
        }
        return null;
    }

    private static JSONObject freeTask(List<JSONObject> freeCourses, String lessonId, String taskName) {
        for (JSONObject free : freeCourses) {
            JSONArray lessons = free.getJSONArray("lessons");
            for (int i = 0; i < lessons.size(); i++) {
                JSONObject lesson = lessons.getJSONObject(i);
                if (!lesson.getString("lessonId").equals(lessonId)) continue;
                JSONArray tasks = lesson.getJSONArray("tasks");
                for (int t = 0; t < tasks.size(); t++) {
                    if (tasks.getJSONObject(t).getString("TaskName").equals(taskName)) return tasks.getJSONObject(t);
                }
            }
        }
        return null;
    }

    /** The video progress reports received for the student, in order. */
    static JSONArray progress(JSONObject study) {
        JSONArray progress = study.getJSONArray("taskProgress");
        if (progress == null) {
            progress = new JSONArray();
            study.put("taskProgress", progress);
        }
        return progress;
    }

    /** A one-page PDF whose page shows the text. */
    static byte[] pdf(String text) {
        String stream = "BT /F1 18 Tf 72 720 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
