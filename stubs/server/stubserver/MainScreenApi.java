/*
 * The stub server's answers to the main screen (see StubServer): the home page (subjects, the
 * recommend page, class types and their filters, diagnosis papers, cart count), the study page
 * (the student's classes, filters, today's lessons, reports, live classroom), the Mine page
 * (counts, member level, diamonds) and the message lists. Student data is answered only to the
 * student whose login token the request carries (header utoken); read state and deletions of
 * messages are kept for the server's life.
 */
package stubserver;

import static stubserver.Api.caller;
import static stubserver.Api.empty;
import static stubserver.Api.first;
import static stubserver.Api.intParam;
import static stubserver.Api.page;
import static stubserver.Api.select;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class MainScreenApi {

    private static final String EXPIRED = "登录已过期，请重新登录";

    private MainScreenApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // The app's options: the grades on offer and switches.
        server.route("/reg/api/30/app/configs", call -> Envelope.base(main(store).getJSONObject("options")));

        // ---- home page ----

        server.route("/reg/api/30/Class/Subjects", call -> {
            JSONObject subjects = main(store).getJSONObject("subjects");
            JSONArray ofGrade = subjects.getJSONArray(call.param("grade") == null ? "" : call.param("grade"));
            return Envelope.base(ofGrade != null ? ofGrade : subjects.getJSONArray("*"));
        });

        server.route("/reg/api/30/App/Index", call -> Envelope.base(main(store).getJSONObject("index")));

        // The recommended classes (main.recommends: codes of the top-level "classes") of a grade.
        server.route("/reg/api/30/Class/Recommends", call -> {
            JSONArray rows = new JSONArray();
            for (String code : main(store).getJSONArray("recommends").toJavaList(String.class)) {
                JSONObject c = CourseApi.findClass(store, code);
                if (c == null || !c.getString("grade").equals(call.param("grade"))) continue;
                JSONObject row = new JSONObject(true);
                for (String key : new String[]{"code", "name", "grade", "semester", "wayOfTeaching", "price", "originalPrice", "teachers"}) {
                    row.put(key, c.get(key));
                }
                String address = c.getString("address");
                row.put("areaName", address.isEmpty() ? c.getString("areaName") : CourseApi.district(address) + "-" + c.getString("areaName"));
                rows.add(row);
            }
            return Envelope.base(rows);
        });

        // Class types of a grade, narrowed by subject, long or short (termType), term, way of
        // teaching and places; a page of them.
        server.route("/reg/api/30/Class/ClassTypes", call -> {
            List<JSONObject> types = select(main(store).getJSONArray("classTypes"), t -> matches(t, call));
            if (call.param("termType") != null) {
                String longTerm = "1".equals(call.param("termType")) ? "1" : "0";
                types.removeIf(t -> !longTerm.equals(t.getString("longTermType")));
            }
            return Envelope.base(page(types, call));
        });

        // The long-term (main line) class types of a grade.
        server.route("/reg/api/30/Class/ZhuxianAggregations", call ->
                Envelope.base(page(select(main(store).getJSONArray("classTypes"),
                        t -> t.getString("grade").equals(call.param("grade")) && "1".equals(t.getString("longTermType"))), call)));

        // The choices that the class types of a grade and subject offer: their terms, ways of
        // teaching and the regions with their places.
        server.route("/reg/api/30/Class/ClassTypeAggregationFilter", call -> {
            JSONObject main = main(store);
            List<JSONObject> types = select(main.getJSONArray("classTypes"), t -> t.getString("grade").equals(call.param("grade"))
                    && (empty(call.param("subject")) || t.getString("subject").equals(call.param("subject"))));
            Set<String> terms = new LinkedHashSet<>();
            Set<String> ways = new LinkedHashSet<>();
            Set<String> places = new LinkedHashSet<>();
            for (JSONObject t : types) {
                terms.add(t.getString("year") + "/" + t.getString("semester"));
                ways.add(t.getString("wayOfTeaching"));
                places.addAll(t.getJSONArray("places").toJavaList(String.class));
            }
            JSONObject filter = new JSONObject(true);
            filter.put("periods", select(main.getJSONArray("terms"), p -> terms.contains(p.getString("year") + "/" + p.getString("semester"))));
            filter.put("wayOfTeachings", select(main.getJSONArray("ways"), w -> ways.contains(w.getString("value"))));
            JSONArray regions = new JSONArray();
            for (JSONObject region : select(main.getJSONArray("regions"), r -> true)) {
                List<JSONObject> offered = select(region.getJSONArray("areas"),
                        a -> empty(a.getString("code")) || places.contains(a.getString("code")));
                if (offered.size() > 1 || "不限地点".equals(region.getString("regionalism"))) {
                    JSONObject copy = new JSONObject(true);
                    copy.put("regionalism", region.getString("regionalism"));
                    copy.put("areas", offered);
                    regions.add(copy);
                }
            }
            filter.put("areas", regions);
            return Envelope.base(filter);
        });

        // Diagnosis papers of a grade and subject.
        server.route("/topicexam/api/V2/Papers/GetPapersList", call -> Envelope.base(page(select(main(store).getJSONArray("papers"),
                p -> p.getString("grade").equals(call.param("grade"))
                        && (empty(call.param("subject")) || p.getString("subject").equals(call.param("subject")))), call)));

        server.route("/reg/api/V3/WebOrder/ShoppingCartItemsCount", call -> {
            JSONObject me = caller(store, call, call.param("studentCode"));
            if (me == null) return Envelope.baseError(2, EXPIRED);
            JSONObject count = new JSONObject();
            count.put("Count", String.valueOf(CourseApi.state(store).cart(me.getString("code")).size()));
            return Envelope.base(count);
        });

        // The teaching ways that an app sells and teaches (the study page leads elsewhere when
        // this app teaches none).
        server.route("/bxstu/api/courseDist/v1/detail", call -> {
            JSONObject types = main(store).getJSONObject("sellTypes").getJSONObject(call.param("id"));
            return types == null ? Envelope.gsError("4", "没有这个应用") : Envelope.gs(types);
        });

        // Any path under /img/ gets a generated 120 by 80 PNG rather than a stored picture, and
        // the path's hash varies the low six bits of each channel of a fixed green.
        server.route("/img/*", call -> StubServer.Reply.file("image/png",
                Images.png(120, 80, 0x4DCA10 ^ (call.path.hashCode() & 0x3F3F3F))));

        // ---- study page ----

        server.route("/student/api/V2/StudentClass/XuekeAndWayTeachering", call -> {
            JSONObject me = caller(store, call, call.param("studentCode"));
            if (me == null) return Envelope.baseError(2, EXPIRED);
            int status = intParam(call, "classStatus", 1);
            JSONObject filters = new JSONObject(true);
            JSONArray subjects = new JSONArray();
            JSONArray ways = new JSONArray();
            Set<Integer> seenSubjects = new LinkedHashSet<>();
            Set<Integer> seenWays = new LinkedHashSet<>();
            for (JSONObject c : classesOf(store, me, status)) {
                if (seenSubjects.add(c.getIntValue("subjectId"))) subjects.add(item(c.getIntValue("subjectId"), c.getString("subjectName")));
                if (seenWays.add(c.getIntValue("wayId"))) ways.add(item(c.getIntValue("wayId"), c.getString("wayName")));
            }
            filters.put("XueKeList", subjects);
            filters.put("WayOfTeachingList", ways);
            filters.put("HasFreeCourse", !select(data(store, me).getJSONArray("freeCourses"), f -> f.getIntValue("classStatus") == status).isEmpty());
            return Envelope.base(filters);
        });

        // The student's classes of a status; subject 0 and teaching -1 mean any.
        server.route("/student/api/V2/StudentClass/ClassList", call -> {
            JSONObject me = caller(store, call, call.param("studentCode"));
            if (me == null) return Envelope.baseError(2, EXPIRED);
            int subject = intParam(call, "subject", 0);
            int way = intParam(call, "wayOfTeaching", -1);
            List<JSONObject> classes = classesOf(store, me, intParam(call, "classStatus", 1));
            classes.removeIf(c -> subject != 0 && c.getIntValue("subjectId") != subject || way != -1 && c.getIntValue("wayId") != way);
            return Envelope.base(page(classes, call));
        });

        server.route("/student/api/V2/StudentClass/FreeCoursesList", call -> {
            JSONObject me = caller(store, call, call.param("studentCode"));
            if (me == null) return Envelope.baseError(2, EXPIRED);
            int status = intParam(call, "classStatus", 1);
            int subject = intParam(call, "subject", 0);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject free : select(data(store, me).getJSONArray("freeCourses"),
                    f -> f.getIntValue("classStatus") == status && (subject == 0 || f.getIntValue("subjectId") == subject))) {
                JSONObject row = (JSONObject) free.clone();
                row.remove("lessons");
                rows.add(row);
            }
            return Envelope.base(page(rows, call));
        });

        // Today's lessons of the student's current classes (their lessons dated today), with their state now,
        // and the trial-lesson hint.
        server.route("/student/api/StudentClass/OnlineLessons", call -> {
            JSONObject me = caller(store, call, call.param("studentCode"));
            if (me == null) return Envelope.baseError(2, EXPIRED);
            // Lesson state and countdown come from this machine's clock against the stored lesson
            // dates and times, so a lesson appears here only when its stored date is today.
            LocalDateTime now = LocalDateTime.now();
            JSONArray today = new JSONArray();
            boolean online = false;
            for (JSONObject c : classesOf(store, me, 1)) {
                online |= c.getIntValue("wayId") == 3;
                JSONObject cls = CourseApi.findClass(store, c.getString("classCode"));
                for (JSONObject lesson : select(new JSONArray(new ArrayList<>(StudyApi.lessonsOf(cls))),
                        l -> LocalDate.parse(l.getString("lessonDate")).equals(LocalDate.now()))) {
                    LocalDateTime begin = LocalDate.now().atTime(LocalTime.parse(lesson.getString("lessonTime").split("-")[0]));
                    LocalDateTime end = LocalDate.now().atTime(LocalTime.parse(lesson.getString("lessonTime").split("-")[1]));
                    JSONObject entry = new JSONObject(true);
                    entry.put("LessonNo", lesson.getIntValue("lessonNo"));
                    entry.put("LessonName", lesson.getString("lessonName"));
                    entry.put("ClassCode", c.getString("classCode"));
                    entry.put("LessonBeginDate", begin.toString());
                    entry.put("LessonEndDate", end.toString());
                    entry.put("NowDateTime", now.truncatedTo(ChronoUnit.SECONDS).toString());
                    entry.put("LessonStartStatus", now.isBefore(begin) ? 1 : now.isBefore(end) ? 2 : 3);
                    entry.put("TeachingType", c.getIntValue("wayId") == 3 ? 1 : 2);
                    entry.put("TimeDown", Math.max(0, ChronoUnit.SECONDS.between(now, begin)));
                    entry.put("LiveChannel", cls.getIntValue("liveChannel"));
                    // a live (TOL) class's course and lecture, from its record
                    for (String key : TOL) entry.put(Character.toUpperCase(key.charAt(0)) + key.substring(1), cls.getString(key));
                    today.add(entry);
                }
            }
            JSONObject study = store.data.getJSONObject("study").getJSONObject(me.getString("code"));
            long trials = study == null ? 0 : StudyApi.trials(store, study).stream().filter(t -> t.getBooleanValue("valid")).count();
            JSONObject status = new JSONObject(true);
            status.put("HasOnlieClass", online);
            status.put("HasExperienceClass", trials > 0);
            status.put("ExperienceTips", trials > 0 ? "你有" + trials + "节体验课待上" : "");
            status.put("TodayLessons", today);
            return Envelope.base(status);
        });

        server.route("/student/api/Certificate/GetCertificateInfo", call -> {
            JSONObject me = caller(store, call, call.param("stuCode"));
            if (me == null) return Envelope.baseError(2, EXPIRED);
            // the newest report: of the class that main.students.CODE.report names
            JSONObject newest = data(store, me).getJSONObject("report");
            JSONObject c = newest == null ? null : classOf(store, me, newest.getString("classCode"));
            JSONObject report = new JSONObject(true);
            report.put("hasReport", c != null);
            if (c != null) {
                report.put("ClassName", c.getString("className"));
                report.put("ClassCode", c.getString("classCode"));
                report.put("CardCode", c.getString("cardCode"));
            }
            return Envelope.base(report);
        });

        // The live picture of a class whose lesson is on now.
        server.route("/student/api/V2/StudentClass/MonitorClass", call -> {
            JSONObject me = caller(store, call, call.param("studentCode"));
            if (me == null) return Envelope.baseError(2, EXPIRED);
            JSONObject c = classOf(store, me, call.param("classCode"));
            if (c == null) return Envelope.baseError(5, "没有找到这个班级");
            if (!c.getBooleanValue("monitorClass") || !c.getBooleanValue("lessonBegin") || c.getString("media") == null) {
                return Envelope.baseError(5, "当前不在上课时间，暂时无法查看课堂实况");
            }
            JSONObject room = new JSONObject();
            room.put("mediaUrl", c.getString("media"));
            return Envelope.base(room);
        });

        server.route("/student/api/StudentClass/GetJiuYiSdkArgs", call -> {
            JSONObject me = caller(store, call, call.param("studentCode"));
            if (me == null) return Envelope.baseError(2, EXPIRED);
            JSONObject c = classOf(store, me, call.param("classCode"));
            JSONObject cls = c == null ? null : CourseApi.findClass(store, c.getString("classCode"));
            JSONObject lesson = cls == null ? null : first(select(new JSONArray(new ArrayList<>(StudyApi.lessonsOf(cls))),
                    l -> String.valueOf(l.getIntValue("lessonNo")).equals(call.param("lessonNo"))));
            if (lesson == null) return Envelope.baseError(5, "没有找到这节课");
            // the lesson's room, and the student's signature for it (keyed with the server's live-room key)
            String roomId = cls.getString("code") + "-" + lesson.getIntValue("lessonNo");
            String userId = me.getString("studentId");
            JSONObject args = new JSONObject(true);
            args.put("liveChannel", String.valueOf(cls.getIntValue("liveChannel")));
            args.put("roomId", roomId);
            args.put("userId", userId);
            args.put("userSig", userSig(store.data.getString("liveRoomKey"), userId, roomId));
            args.put("className", cls.getString("name"));
            args.put("lessonName", lesson.getString("lessonName"));
            return Envelope.base(args);
        });

        // ---- Mine page ----

        server.route("/reg/api/V4/Student/StatusInfo", call -> {
            JSONObject me = caller(store, call, call.param("studentCode"));
            if (me == null) return Envelope.baseError(2, EXPIRED);
            JSONObject data = data(store, me);
            JSONObject info = new JSONObject(true);
            info.put("needToCompleteRefundAccount", data.getBooleanValue("needToCompleteRefundAccount"));
            info.put("refundStateChanged", data.getBooleanValue("refundStateChanged"));
            info.put("cartItemCount", String.valueOf(CourseApi.state(store).cart(me.getString("code")).size()));
            info.put("promoteState", count(ServicesApi.unrenewed(store, me)));
            info.put("payingOrderState", count(CourseApi.state(store).unpaid(me.getString("code"))));
            info.put("verifyState", me.getString("verifyState"));
            info.put("account", data.getJSONObject("account"));
            info.put("coin", AccountApi.coinInfo(AccountApi.account(store, me.getString("code"))));
            info.put("coupon", data.getJSONObject("coupon"));
            info.put("evaluation", data.getJSONObject("evaluation"));
            info.put("upgradeState", data.getJSONObject("upgrade"));
            return Envelope.base(info);
        });

        server.route("/reg/api/Member/Info", call -> {
            JSONObject me = caller(store, call, call.param("studentCode"));
            if (me == null) return Envelope.baseError(2, EXPIRED);
            JSONObject vip = new JSONObject();
            vip.put("level", data(store, me).getString("memberLevel"));
            return Envelope.base(vip);
        });

        server.route("/student/api/StudentCenter/GetNumberOfDiamond", call -> {
            JSONObject me = caller(store, call, null);
            if (me == null || !me.getString("userId").equals(call.param("userId"))) return Envelope.baseError(2, EXPIRED);
            return Envelope.base(data(store, me).getString("diamonds"));
        });

        // ---- messages ----

        server.route("/reg/api/V4/SelfService/UnreadMsgCount", call -> {
            JSONObject me = caller(store, call, call.param("studentCode"));
            if (me == null) return Envelope.baseError(2, EXPIRED);
            String kind = call.param("kind");
            return Envelope.base(select(data(store, me).getJSONArray("messages"),
                    m -> String.valueOf(m.getIntValue("kind")).equals(kind) && !m.getBooleanValue("read") && !m.getBooleanValue("removed")).size());
        });

        // A page of one kind of message, newest first.
        server.route("/reg/api/V4/SelfService/GetSystemMessageList", call -> {
            JSONObject me = caller(store, call, call.param("studentCode"));
            if (me == null) return Envelope.gsError("2", EXPIRED);
            String kind = call.param("kind");
            List<JSONObject> messages = select(data(store, me).getJSONArray("messages"),
                    m -> String.valueOf(m.getIntValue("kind")).equals(kind) && !m.getBooleanValue("removed"));
            messages.sort(Comparator.comparing((JSONObject m) -> m.getString("date")).reversed());
            JSONObject page = page(messages, call);
            JSONArray items = new JSONArray();
            for (Object each : page.getJSONArray("items")) {
                JSONObject item = (JSONObject) ((JSONObject) each).clone();
                item.remove("kind");
                item.remove("removed");
                items.add(item);
            }
            page.put("items", items);
            page.remove("totalItemCount");
            return Envelope.gs(page);
        });

        server.route("/reg/api/V4/SelfService/BatchRead", call -> changeMessages(store, call, "MsgIds", "read"));
        server.route("/reg/api/V4/SelfService/Remove", call -> changeMessages(store, call, "MsgId", "removed"));
        server.route("/reg/api/V4/SelfService/BatchRemove", call -> changeMessages(store, call, "MsgIds", "removed"));
    }

    /** Sets a flag on the caller's messages whose ids the body names (one id or a list). */
    private static StubServer.Reply changeMessages(Store store, StubServer.Call call, String key, String flag) {
        JSONObject me = caller(store, call, null);
        JSONObject body = call.json();
        if (me == null) return Envelope.gsError("2", EXPIRED);
        if (body == null || body.get(key) == null) return Envelope.gsError("5", "缺少消息");
        List<String> ids = body.get(key) instanceof JSONArray ? body.getJSONArray(key).toJavaList(String.class)
                : Arrays.asList(body.getString(key));
        int changed = 0;
        for (JSONObject message : select(data(store, me).getJSONArray("messages"), m -> ids.contains(m.getString("id")))) {
            message.put(flag, true);
            changed++;
        }
        // Ids that match no message are ignored, and the call is refused only when none match; the
        // count answered includes messages that already had the flag.
        return changed == 0 ? Envelope.gsError("5", "消息不存在") : Envelope.gs(changed);
    }

    private static JSONObject main(Store store) {
        return store.data.getJSONObject("main");
    }

    /** The main-screen data of a student (empty lists when there is none). */
    static JSONObject data(Store store, JSONObject student) {
        // A student with no main-screen record gets empty lists stored on first read, so even
        // read-only endpoints add that entry to the Store for the server's life.
        JSONObject data = main(store).getJSONObject("students").getJSONObject(student.getString("code"));
        if (data == null) {
            data = new JSONObject();
            for (String list : new String[]{"cart", "classes", "freeCourses", "messages"}) data.put(list, new JSONArray());
            main(store).getJSONObject("students").put(student.getString("code"), data);
        }
        return data;
    }

    /** The student's classes of a status, as the Study tab shows them. */
    private static List<JSONObject> classesOf(Store store, JSONObject me, int status) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject mine : StudyApi.enrolments(store, me)) {
            JSONObject row = row(store, mine);
            if (row != null && row.getIntValue("classStatus") == status) rows.add(row);
        }
        return rows;
    }

    private static JSONObject classOf(Store store, JSONObject me, String classCode) {
        JSONObject mine = first(select(data(store, me).getJSONArray("classes"), c -> c.getString("classCode").equals(classCode)));
        return mine == null ? null : row(store, mine);
    }

    /**
     * A class of the student's as the Study tab shows it: the class's record (top-level "classes")
     * and its lessons dated from today, with the student's card and settings in it (a status of
     * its own when the student left or changed the class: 2 or 3).
     */
    private static JSONObject row(Store store, JSONObject mine) {
        JSONObject c = CourseApi.findClass(store, mine.getString("classCode"));
        if (c == null) return null;
        List<JSONObject> lessons = StudyApi.lessonsOf(c);
        JSONObject next = StudyApi.nextLesson(lessons);
        // A stored classStatus (2 or 3 for a left or changed class) wins; otherwise the status is
        // 1 while nextLesson finds a lesson and 4 (ended) when it finds none.
        int status = mine.containsKey("classStatus") ? mine.getIntValue("classStatus") : next == null ? 4 : 1;
        JSONObject row = new JSONObject(true);
        row.put("id", mine.getString("cardCode"));
        row.put("classCode", c.getString("code"));
        row.put("cardCode", mine.getString("cardCode"));
        row.put("className", c.getString("name"));
        row.put("name", c.getString("name"));
        row.put("subjectId", Integer.parseInt(CourseApi.subjectCode(store, c)));
        row.put("subjectName", c.getString("subject"));
        row.put("wayId", c.getIntValue("wayOfTeaching"));
        row.put("wayName", CourseApi.WAYS.get(c.getString("wayOfTeaching")));
        row.put("semester", c.getString("semester"));
        row.put("wayOfTeaching", c.getString("wayOfTeaching"));
        row.put("classStatus", status);
        row.put("classStatusName", STATUSES.get(status));
        row.put("end", status == 4);
        row.put("areaName", c.getString("areaName"));
        row.put("classRoom", c.getString("classRoom"));
        row.put("shortPrintTime", StudyApi.printTime(c).replaceFirst("^每周", "周"));
        row.put("learnCount", StudyApi.learned(lessons));
        row.put("lessonAllCount", lessons.size());
        if (next != null) {
            LocalDate day = LocalDate.parse(next.getString("lessonDate"));
            long inDays = ChronoUnit.DAYS.between(LocalDate.now(), day);
            row.put("dateType", inDays == 0 ? 1 : inDays == 1 ? 2 : 0);
            row.put("nextLessonTime", (inDays > 1 ? StudyApi.day(day) + " " : "") + next.getString("lessonTime"));
            row.put("nextClassCode", c.getString("code"));
            row.put("nextLessonNo", String.valueOf(next.getIntValue("lessonNo")));
            String[] time = next.getString("lessonTime").split("-");
            LocalDateTime now = LocalDateTime.now();
            row.put("lessonBegin", inDays == 0 && !now.isBefore(day.atTime(LocalTime.parse(time[0]))) && now.isBefore(day.atTime(LocalTime.parse(time[1]))));
        }
        row.put("monitorClass", mine.getBooleanValue("monitorClass"));
        // a live (TOL) class opens its course on the live platform (coursePlatformType "1")
        row.put("coursePlatformType", c.getString("coursePlatformType"));
        for (String key : TOL) row.put(key, c.getString(key));
        for (String key : new String[]{"QRCodeUrl", "qrType", "weChatCode", "media"}) {
            if (mine.containsKey(key)) row.put(key, mine.getString(key));
        }
        JSONArray teachers = new JSONArray();
        for (int i = 0; i < c.getJSONArray("teachers").size(); i++) {
            JSONObject t = c.getJSONArray("teachers").getJSONObject(i);
            JSONObject teacher = new JSONObject(true);
            teacher.put("Name", t.getString("Name"));
            teacher.put("Role", "0".equals(t.getString("Kind")) ? "主讲" : "辅导");
            teacher.put("Avatar", t.getString("Avatar"));
            teacher.put("Code", t.getString("Code"));
            teachers.add(teacher);
        }
        row.put("teachers", teachers);
        return row;
    }

    /** What a live (TOL) class's record says of its course and lecture, for its rows and today's lessons. */
    private static final String[] TOL = {"liveId", "courseTypeFlag", "lectureId", "lecturePackageId", "lectureType"};

    private static final java.util.Map<Integer, String> STATUSES = java.util.Map.of(1, "学习中", 2, "已转班", 3, "已退班", 4, "已结课");

    /** A live room's signature for a user: HMAC-SHA256 of "userId:roomId" under the server's key, in hex. */
    static String userSig(String key, String userId, String roomId) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(key.getBytes(java.nio.charset.StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal((userId + ":" + roomId).getBytes(java.nio.charset.StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether a class type fits the request's grade, subject, term, way and places. */
    private static boolean matches(JSONObject type, StubServer.Call call) {
        if (!empty(call.param("grade")) && !type.getString("grade").equals(call.param("grade"))) return false;
        if (!empty(call.param("subject")) && !type.getString("subject").equals(call.param("subject"))) return false;
        if (!empty(call.param("year")) && !type.getString("year").equals(call.param("year"))) return false;
        if (!empty(call.param("semester")) && !type.getString("semester").equals(call.param("semester"))) return false;
        if (!empty(call.param("wayOfTeaching")) && !type.getString("wayOfTeaching").equals(call.param("wayOfTeaching"))) return false;
        if (!empty(call.param("areaCodes"))) {
            List<String> places = type.getJSONArray("places").toJavaList(String.class);
            return Arrays.stream(call.param("areaCodes").split("&")).anyMatch(places::contains);
        }
        return true;
    }

    private static JSONObject item(int id, String name) {
        JSONObject item = new JSONObject(true);
        item.put("Id", id);
        item.put("Name", name);
        return item;
    }

    private static JSONObject count(int n) {
        JSONObject state = new JSONObject();
        state.put("count", String.valueOf(n));
        return state;
    }

}
