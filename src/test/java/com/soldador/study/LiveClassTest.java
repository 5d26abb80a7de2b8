/*
 * These tests follow the study service's entry points into the live classroom, the wrong-question
 * book, replays, special courses and the live-lessons pages. Each reaches the service through the
 * router manager, calls one entry point, and then checks where it went: the room map that the live
 * engine helper last received, the intent of the next started activity, or the last route intent.
 * For intents that name an address rather than a page, shown resolves the page from the manifest,
 * starts it, and returns the text it displays. The lesson helper builds one lesson that the replay
 * and special-course tests share.
 */
package com.soldador.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soldador.com.jion.AppTests.waitFor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.callerex.feibo.VCHelper;
import com.soldador.base.entity.AiXueXiEntity;
import com.soldador.base.inter.AiXueXiService;
import com.soldador.base.inter.TolService;
import com.soldador.main.R;
import com.soldador.main.studentapp.main.MainActivity;
import com.soldador.routerservice.AxxRouterManager;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/** The study tab's doors into the live classroom and the study pages, through its service. */
@RunWith(RobolectricTestRunner.class)
public class LiveClassTest extends StubServerTest {

    @Before
    public void signIn() throws Exception {
        SignedInStudent.start(server, "13800000001", "S1001");
    }

    @Test
    public void enteringTodaysLesson_handsItsRoomAndTheStudentToTheLiveEngine() throws Exception {
        // The last route intent is the main page that sign-in reached; opening it gives the page
        // with the study tab.
        MainActivity main = AppTests.open(AppTests.lastRouteIntent);
        main.findViewById(R.id.ll_tab_study).performClick();
        View live = main.findViewById(R.id.cl_livingWindow);
        // The live window appears only once today's lesson has loaded, so the test waits before
        // granting permissions and entering.
        waitFor("today's lesson", () -> live.getVisibility() == View.VISIBLE);
        // the student allowed camera, microphone, storage and Bluetooth before
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_CONNECT);
        main.findViewById(R.id.btn_enterLiving).performClick();

        // The engine helper keeps the last room handed to it; the wait ends when it is this
        // lesson's room.
        waitFor("the live room", () -> VCHelper.getLastRoom() != null && "K5M01-4".equals(VCHelper.getLastRoom().get("roomId")));
        Map<String, Object> room = VCHelper.getLastRoom();
        assertEquals("1001", room.get("userId"));
        // Only the signature's form is checked: 64 lowercase hexadecimal characters.
        assertTrue(String.valueOf(room.get("userSig")).matches("[0-9a-f]{64}"));
        assertEquals("分数的意义", room.get("lessonName"));
        assertEquals("林小雨", room.get("nickname"));
        // The client type is compared as the string "2"; compare the live-lessons room below,
        // where the subject id arrives as the number 2.
        assertEquals("2", room.get("clientType"));
        // After the hand-off the student is told the live classroom is unavailable.
        assertEquals("直播课堂暂不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongQuestionBook_opensItsPageForTheStudent() {
        AiXueXiService service = AxxRouterManager.Companion.getInstance().getService(AiXueXiService.class);
        service.jumpToWrongBook("StudyFragment");

        // The wrong book is opened by an address, an axx view intent whose query carries the page
        // name and a JSON parameter.
        Intent page = AppTests.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        Uri uri = page.getData();
        assertEquals("axx", uri.getScheme());
        assertEquals("wrongBook", uri.getQueryParameter("url"));
        JSONObject param = JSON.parseObject(uri.getQueryParameter("param"));
        assertEquals("1001", param.getString("studentId"));
        assertEquals("StudyFragment", param.getString("from"));
        // A package is set on the intent, so the page is chosen from this app's manifest.
        assertTrue(page.getPackage() != null);
        // The page that the address resolves to shows the full address it was started with.
        assertEquals(uri.toString(), shown(page));
    }

    @Test
    public void aTeacherOnlineReplay_opensTheReplayPageWithItsLesson() {
        AiXueXiService service = AxxRouterManager.Companion.getInstance().getService(AiXueXiService.class);
        service.teacherOnlinePlayback(lesson());

        // The replay page displays its address, so parsing that text gives back the host and query
        // to check.
        Uri shown = Uri.parse(shown(AppTests.nextStartedActivity()));
        assertEquals("playBack", shown.getHost());
        assertEquals("K5M01", shown.getQueryParameter("classId"));
        assertEquals("L3", shown.getQueryParameter("jcId"));
        assertEquals("teacherOnline", shown.getQueryParameter("playType"));
    }

    @Test
    public void aSpecialCourse_opensItsPlayerWithTheLesson() {
        AiXueXiService service = AxxRouterManager.Companion.getInstance().getService(AiXueXiService.class);
        service.jumpToSpecialCourse(lesson());

        Uri shown = Uri.parse(shown(AppTests.nextStartedActivity()));
        assertEquals("proseminar", shown.getHost());
        assertEquals("1001", shown.getQueryParameter("studentId"));
        assertEquals("K5M01", shown.getQueryParameter("classId"));
        assertEquals("L3", shown.getQueryParameter("lessonId"));
    }

    @Test
    public void aLiveLessonsCoursePage_opensWithTheCourseAndLecture() throws Exception {
        tol().jumpCourseDetail("TOL88", "2", "LE5", "LP7", "1");

        assertTrue(AppTests.wentTo("/scenter/courseDetailedPage"));
        String shown = text(AppTests.open(AppTests.lastRouteIntent));
        // Each shown value ends with a newline, so "courseId=TOL88\n" would not be satisfied by a
        // longer id such as TOL880.
        assertTrue(shown, shown.contains("courseId=TOL88\n"));
        assertTrue(shown, shown.contains("gsId=G1001\n"));
        assertTrue(shown, shown.contains("lectureId=LE5\n"));
        assertTrue(shown, shown.contains("lecturePackageId=LP7\n"));
    }

    @Test
    public void aLiveLessonsRoom_handsTheLessonToTheLiveEngine() {
        tol().jumpAiLivingRoom(false, "TOL88", "D12", "LE5", "2", "LP7");

        // Read without waiting, so the room is handed to the engine within the call itself.
        Map<String, Object> room = VCHelper.getLastRoom();
        assertNotNull(room);
        assertEquals("TOL88", room.get("courseId"));
        assertEquals("D12", room.get("diyLessonId"));
        // An Integer 2: the subject id passed in as "2" arrives as a number.
        assertEquals(2, room.get("subjectId"));
        assertEquals("LP7", room.get("lecturePackageId"));
    }

    @Test
    public void aLiveLessonsReport_listsTheRecordsOfThatClass() throws Exception {
        tol().jumpStudyReport("K5M01", "D12");

        assertTrue(AppTests.wentTo("/study/report"));
        Activity report = AppTests.open(AppTests.lastRouteIntent);
        RecyclerView list = report.findViewById(com.soldador.study.R.id.rvStudyReport);
        // The stub server's records for class K5M01 number three; the adapter fills after the
        // load, hence the wait.
        AppTests.waitFor("the records", () -> list.getAdapter().getItemCount() == 3);
    }

    private static TolService tol() {
        return AxxRouterManager.Companion.getInstance().getService(TolService.class);
    }

    private static AiXueXiEntity lesson() {
        AiXueXiEntity lesson = new AiXueXiEntity();
        lesson.setClassId("K5M01");
        lesson.setLessonId("L3");
        lesson.setUrl("https://video.example/replay/L3.m3u8");
        lesson.setTitle("第3讲");
        return lesson;
    }

    /** Starts the page that the manifest gives the address to, as the system does, and returns what it shows. */
    private static String shown(Intent address) {
        // With no flags this finds the activity whose manifest intent filter matches the address,
        // or null when none does.
        ResolveInfo page = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(address, 0);
        assertNotNull("no page for " + address.getData(), page);
        try {
            // Builds the named activity with the same intent and runs it through setup, as a
            // system start would.
            return text(Robolectric.buildActivity(Class.forName(page.activityInfo.name).asSubclass(Activity.class), address).setup().get());
        } catch (ClassNotFoundException e) {
            // A missing class means the manifest names a page the app lacks, so the test fails
            // with that cause.
            throw new AssertionError(e);
        }
    }

    private static String text(Activity page) {
        ViewGroup content = page.findViewById(android.R.id.content);
        // Relies on the page's content being a single TextView as its first child.
        return ((TextView) content.getChildAt(0)).getText().toString();
    }
}
