/*
 * Drives the study pages against the stub server, each test starting from the main page of student
 * S1001, whom signIn starts first. Pages are reached as the study tab reaches them, through
 * SignedInStudent.open with a route and its extras, or by starting an activity directly.
 * Assertions then read list rows, routes taken (AppTests.wentTo, lastRouteIntent), started intents
 * and the requests the server logged. classDays rebuilds from today's date the schedule that the
 * assertions expect, layout gives a RecyclerView room for all its rows, and text reads one view of
 * a laid-out row.
 */
package com.soldador.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static soldador.com.jion.AppTests.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldador.study.ui.handout.PDFActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/** The study pages that the study tab opens, as a signed-in student uses them. */
@RunWith(RobolectricTestRunner.class)
public class StudyPagesTest extends StubServerTest {

    @Before
    public void signIn() throws Exception {
        // Runs before each test, so every page opens on top of the signed-in main page.
        SignedInStudent.start(server, "13800000001", "S1001");
    }

    @Test
    public void schedule_showsTodaysLessons_andTheMonthsClassDays() throws Exception {
        Activity page = SignedInStudent.open("/study/studyCourseSchedule", null);
        RecyclerView lessons = page.findViewById(R.id.rv_lessons);
        // Waits on the adapter's count, not on views: rows get holders only after the measure and
        // layout below.
        waitFor("today's lessons", () -> lessons.getAdapter().getItemCount() > 0);
        lessons.measure(0, 0);
        lessons.layout(0, 0, 1080, 2000);
        // the maths class began three weeks ago, one lesson a week: today is its 4th lesson
        assertEquals(1, lessons.getAdapter().getItemCount());
        assertEquals("第4讲 分数的意义", text(lessons, 0, R.id.tv_lesson_name));
        assertEquals("五年级数学秋季尖端班", text(lessons, 0, R.id.tv_lesson_class));

        RecyclerView days = page.findViewById(R.id.rv_class_days);
        waitFor("the class days", () -> days.getAdapter().getItemCount() > 0);
        List<String> expected = new ArrayList<>();
        LocalDate today = LocalDate.now();
        // Only this month's days, written as the day list shows them: day 5 becomes 05日, day 12
        // stays 12日; their order is the ascending order of classDays.
        for (LocalDate d : classDays()) if (d.getYear() == today.getYear() && d.getMonth() == today.getMonth()) expected.add(d.getDayOfMonth() < 10 ? "0" + d.getDayOfMonth() + "日" : d.getDayOfMonth() + "日");
        // Maths and English days never fall on one date, so the page's day count equals this
        // list's size.
        assertEquals(expected.size(), days.getAdapter().getItemCount());

        // an English day in this month lists the English lesson only
        days.measure(0, 0);
        // 5000 pixels wide so holders exist for days far along the list, not only the first few.
        days.layout(0, 0, 5000, 200);
        // English days fall at today-18 + 7n, so today+3 is the 4th English lesson (n=3).
        LocalDate english = today.plusDays(3);
        // Skipped when today+3 falls in the next month, since that day is not in this month's
        // list.
        if (english.getMonth() == today.getMonth()) {
            // The index in expected equals the adapter position because both follow the same
            // ascending order.
            int index = expected.indexOf(english.getDayOfMonth() < 10 ? "0" + english.getDayOfMonth() + "日" : english.getDayOfMonth() + "日");
            days.findViewHolderForAdapterPosition(index).itemView.performClick();
            // Polls until the lesson list changes from the maths lesson to the English one.
            waitFor("the English lesson", () -> "五年级英语在线班".equals(text(lessons, 0, R.id.tv_lesson_class)));
            assertEquals("第4讲 Food", text(lessons, 0, R.id.tv_lesson_name));
        }
    }

    @Test
    public void trialLessons_runningAndAll_andAClassOpensItsDetail() throws Exception {
        Activity page = SignedInStudent.open("/study/trialLesson", null);
        RecyclerView list = page.findViewById(R.id.rv_trial_classes);
        // The running tab is shown first and holds one trial class; the all tab also lists the
        // ended one.
        waitFor("the running trial classes", () -> list.getAdapter().getItemCount() == 1);
        layout(list);
        assertEquals("六年级数学体验课", text(list, 0, R.id.tv_trial_name));

        page.findViewById(R.id.tv_tab_all).performClick();
        waitFor("all trial classes", () -> list.getAdapter().getItemCount() == 2);
        layout(list);
        assertEquals("已结束", text(list, 1, R.id.tv_trial_status));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(AppTests.wentTo("/study/studyCourseDetail"));
        // The route carries the class code the detail page loads.
        assertEquals("T2501", AppTests.lastRouteIntent.getStringExtra("classCode"));
        // wentTo only checks the route taken; the page itself is then started from the recorded
        // intent.
        Activity detail = AppTests.open(AppTests.lastRouteIntent);
        waitFor("the trial class", () -> "五年级语文体验课".equals(((TextView) detail.findViewById(R.id.tv_course_name)).getText().toString()));
        RecyclerView lesson = detail.findViewById(R.id.rv_course_lessons);
        waitFor("its lesson", () -> lesson.getAdapter().getItemCount() == 1);
        assertEquals("寓言故事阅读", text(lesson, 0, R.id.tv_lesson_name));
    }

    @Test
    public void courseDetail_classLessonsAndMaterials_openTheirPages() throws Exception {
        Activity page = SignedInStudent.open("/study/studyCourseDetail",
                p -> p.withString("classCode", "K5M01").withString("cardCode", "CARD01"));
        waitFor("the class", () -> "五年级数学秋季尖端班".equals(((TextView) page.findViewById(R.id.tv_course_name)).getText().toString()));
        // Three lessons taken of fifteen, matching the fifteen rows the list waits for next.
        assertEquals("已上3讲/共15讲", ((TextView) page.findViewById(R.id.tv_course_progress)).getText().toString());
        RecyclerView lessons = page.findViewById(R.id.rv_course_lessons);
        waitFor("the lessons", () -> lessons.getAdapter().getItemCount() == 15);

        // handouts and a video: the two kinds get their own tabs
        RecyclerView materials = page.findViewById(R.id.rv_course_materials);
        waitFor("the materials", () -> materials.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_material_tabs).getVisibility());
        // Before any tab is pressed the list holds the two handouts.
        assertEquals(2, materials.getAdapter().getItemCount());
        layout(materials);
        materials.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A handout starts the reader page directly, not by route, so its intent is taken from the
        // started-activity queue; the URL joins the server's base with the file path.
        Intent pdf = AppTests.nextStartedActivity();
        assertEquals(PDFActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(server.baseUrl() + "files/K5M01/lesson1.pdf", pdf.getStringExtra("data"));

        page.findViewById(R.id.tv_tab_video).performClick();
        // No wait: the tab switch is expected to refill the list at once, and layout runs again so
        // holders match the single video row.
        assertEquals(1, materials.getAdapter().getItemCount());
        layout(materials);
        materials.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(AppTests.wentTo("/study/videoPlay"));

        page.findViewById(R.id.tv_course_report).performClick();
        assertTrue(AppTests.wentTo("/study/report"));
        // The report route gets this page's class code.
        assertEquals("K5M01", AppTests.lastRouteIntent.getStringExtra("classCode"));
    }

    @Test
    public void studyReport_listsEachLessonsRecord_andOpensTheLessonReport() throws Exception {
        Activity page = SignedInStudent.open("/study/report", p -> p.withString("classCode", "K5M01").withString("cardCode", "CARD01"));
        RecyclerView list = page.findViewById(R.id.rvStudyReport);
        waitFor("the records", () -> list.getAdapter().getItemCount() == 3);
        layout(list);
        assertEquals("1h55min", text(list, 0, R.id.tvOnlineTime));
        assertEquals("12枚", text(list, 0, R.id.tvGold));
        assertEquals("迟到25min", text(list, 1, R.id.tvAttendanceType));
        assertEquals("旷课", text(list, 2, R.id.tvAttendanceType));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A record opens a web page through the base web route.
        assertTrue(AppTests.wentTo("/base/GSWeb"));
    }

    @Test
    public void handouts_byKind_andAPdfOpensInTheReader() throws Exception {
        Activity page = SignedInStudent.open("/study/handoutList", p -> p.withString("type", "1").withString("classCode", "K5M01"));
        // type 1 gives the handouts title; type 2 below gives the escort title.
        assertEquals("课程讲义", ((TextView) page.findViewById(R.id.tv_title_text)).getText().toString());
        RecyclerView list = page.findViewById(R.id.recy_view);
        waitFor("the handouts", () -> list.getAdapter().getItemCount() == 2);
        layout(list);
        // The click target is con_ll inside the row, not the row itself.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.con_ll).performClick();
        Intent pdf = AppTests.nextStartedActivity();
        assertEquals(PDFActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("第1讲 分数乘法", pdf.getStringExtra("title"));
        assertTrue(pdf.getBooleanExtra("canShare", false));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.con_ll).performClick();
        // Row 1 opens the web route instead of the reader.
        assertTrue(AppTests.wentTo("/base/GSWeb"));

        Activity escort = SignedInStudent.open("/study/handoutList", p -> p.withString("type", "2").withString("classCode", "K5M01"));
        assertEquals("陪护资料", ((TextView) escort.findViewById(R.id.tv_title_text)).getText().toString());
        RecyclerView escortList = escort.findViewById(R.id.recy_view);
        waitFor("the escort material", () -> escortList.getAdapter().getItemCount() == 1);
    }

    @Test
    public void campuses_byDistrict() throws Exception {
        Activity page = SignedInStudent.open("/study/schoolList", null);
        RecyclerView schools = page.findViewById(R.id.recy_view);
        waitFor("the campuses", () -> schools.getAdapter().getItemCount() == 3);
        page.findViewById(R.id.tv_area).performClick();
        RecyclerView districts = page.findViewById(R.id.rl_regionalism);
        assertEquals(3, districts.getAdapter().getItemCount());
        layout(districts);
        // Choosing district row 2 leaves one campus and puts the district's name on the area
        // button.
        districts.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_item_name).performClick();
        assertEquals(1, schools.getAdapter().getItemCount());
        assertEquals("朝阳区", ((TextView) page.findViewById(R.id.tv_area)).getText().toString());
    }

    @Test
    public void freeLesson_opensThePreviewVideos_andLeavingSavesTheRecord() throws Exception {
        Activity page = SignedInStudent.open("/study/giveLessonDetail",
                p -> p.withString("classId", "F2601").withString("courseName", "思维拓展赠课").withString("courseTime", "10月"));
        RecyclerView lessons = page.findViewById(R.id.rv_give_lessons);
        waitFor("the lessons", () -> lessons.getAdapter().getItemCount() == 2);
        layout(lessons);
        lessons.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent[] started = new Intent[1];
        // Polled until the lesson click has started a page.
        waitFor("the preview page", () -> (started[0] = AppTests.nextStartedActivity()) != null);
        assertTrue(started[0].getBooleanExtra("isFreeLesson", false));
        assertEquals(9101, started[0].getIntExtra("lessonId", 0));

        Activity preview = AppTests.open(started[0]);
        assertEquals("第 1 讲 : 趣味数独", ((TextView) preview.findViewById(R.id.tvVideoTitle)).getText().toString());
        RecyclerView videos = preview.findViewById(R.id.rvVideoList);
        assertEquals(2, videos.getAdapter().getItemCount());

        // Leaving must save the record on the server, so the wait on the request log comes before
        // the one on finishing.
        preview.onBackPressed();
        waitFor("the record saved", () -> server.requests().contains("POST /student/api/V2/StudentClass/SaveFreeLessonRecord"));
        waitFor("the page closed", preview::isFinishing);
    }

    @Test
    public void anotherStudentsSchedule_isRefused() throws Exception {
        Activity page = SignedInStudent.open("/study/studyCourseSchedule", null);
        RecyclerView lessons = page.findViewById(R.id.rv_lessons);
        // The first open shows the page loads for the signed-in student, so the empty result below
        // comes from the changed code alone.
        waitFor("today's lessons", () -> lessons.getAdapter().getItemCount() > 0);
        // the same page asking with a student code that is not the signed-in one
        com.soldador.base.entity.GSStudentInfo other = new com.soldador.base.entity.GSStudentInfo();
        other.setCode("S2001");
        // Only the code changes; the token stays the signed-in student's, so the request pairs a
        // valid token with another student.
        other.setLoginToken(com.soldador.base.global.Variables.getGsStudentInfo().getLoginToken());
        com.soldador.base.global.Variables.setGsStudentInfo(other);
        Activity again = SignedInStudent.open("/study/studyCourseSchedule", null);
        TextView empty = again.findViewById(R.id.tv_schedule_empty);
        // The refusal shows the empty view and leaves the list with no rows.
        waitFor("the refusal", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.rv_lessons)).getAdapter().getItemCount());
    }

    @Test
    public void routeGuide_locationOff_showsTheTip_andSwitchesTheWays() throws Exception {
        // the student allowed the app's location before, but location services are off
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Both providers off means no position can be found although the permission is granted.
        android.location.LocationManager location = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.location.LocationManager.class);
        org.robolectric.Shadows.shadowOf(location).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        org.robolectric.Shadows.shadowOf(location).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, false);
        // The first area of the first campus in the stub data, passed as JSON in the page's data
        // extra.
        String campus = server.store.data.getJSONArray("campuses").getJSONObject(0).getJSONArray("areas").getJSONObject(0).toJSONString();
        Activity page = SignedInStudent.open("/study/navigation", p -> p.withString("data", campus));
        // Gives the page time to check location before the tip is read.
        AppTests.idle(500);
        assertEquals(View.VISIBLE, page.findViewById(R.id.con_no_gps).getVisibility());
        // no position known: no route is searched, and walking stays the chosen way
        assertEquals("步行", ((TextView) page.findViewById(R.id.tv_run)).getText().toString());
        page.findViewById(R.id.ll_bus).performClick();
        // Bus shows its banner; choosing walking hides it again.
        assertEquals(View.VISIBLE, page.findViewById(R.id.banner_bus).getVisibility());
        page.findViewById(R.id.ll_run).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.banner_bus).getVisibility());
    }

    @Test
    public void pdfHandout_isDownloadedAndOpened() throws Exception {
        // a phone with room on its storage
        org.robolectric.shadows.ShadowStatFs.registerStats(org.robolectric.RuntimeEnvironment.getApplication().getExternalCacheDir(), 1_000_000, 500_000, 500_000);
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PDFActivity.class)
                .putExtra("data", server.baseUrl() + "files/K5M01/lesson1.pdf")
                .putExtra("title", "第1讲 分数乘法")
                .putExtra("canShare", true);
        Activity page = AppTests.open(open);
        assertEquals("第1讲 分数乘法", ((TextView) page.findViewById(R.id.tv_title_text)).getText().toString());
        // canShare true shows the title's right-hand icon.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_title_right).getVisibility());
        // pdf/ under the external cache dir, named like the URL's last segment.
        java.io.File file = new java.io.File(page.getExternalCacheDir(), "pdf/lesson1.pdf");
        // A logged request alone does not mean the file is written, so both are checked.
        waitFor("the download", () -> server.requests().contains("GET /files/K5M01/lesson1.pdf") && file.length() > 0);
        AppTests.idle(500);
        // ISO-8859-1 maps each byte to one char, so any bytes decode and the check reads the first
        // four bytes as the PDF header %PDF.
        assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    }

    @Test
    public void answerPictures_openAtTheChosenOne() throws Exception {
        ArrayList<String> pictures = new ArrayList<>();
        for (int i = 1; i <= 3; i++) pictures.add(server.baseUrl() + "ads/answer" + i + ".png");
        Activity from = com.soldador.base.utils.ActivityCollector.getAppManager().currentActivity();
        com.soldador.study.ui.homework.AnswerPreviewActivity.Companion.show(from, 1, pictures);
        Activity page = AppTests.open(AppTests.nextStartedActivity());
        // The title counts from 1: index 1 of three shows as 2/3.
        assertEquals("2/3", ((TextView) page.findViewById(R.id.stv_title)).getText().toString());
        androidx.viewpager.widget.ViewPager pager = page.findViewById(R.id.vp_photo);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    private static List<LocalDate> classDays() {
        List<LocalDate> days = new ArrayList<>();
        LocalDate today = LocalDate.now();
        // Maths: 15 weekly days from today-21, so the 4th (n=3) is today.
        for (int n = 0; n < 15; n++) days.add(today.plusDays(-21 + 7L * n));
        // English: 12 weekly days from today-18. Offsets -21 and -18 differ by 3 modulo 7, so no
        // date occurs in both series.
        for (int n = 0; n < 12; n++) days.add(today.plusDays(-18 + 7L * n));
        // Natural LocalDate order, oldest first.
        days.sort(null);
        return days;
    }

    private static void layout(RecyclerView list) {
        // EXACTLY specs force 1080x5000 whatever the list's own layout params, so every row of
        // these short lists gets a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
    }

    private static String text(RecyclerView list, int position, int id) {
        // Laid out again on every call so holders reflect the adapter's latest data, such as after
        // a tab or day change.
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // null when no holder exists at the position; callers that compare with equals then see
        // false and keep waiting.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
