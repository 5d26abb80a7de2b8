/*
 * Checks the Study tab of the main screen for signed-in students, using the server's store for
 * classes, lessons, reports and sell types. studyTab signs a student in by phone and student code,
 * taps the tab and hands back the StudyFragment. Each test then waits on its course RecyclerView,
 * reading row texts through MainScreens.texts, and follows clicks into the routes they fire. Popup
 * lists are driven by binding a view holder from their adapter and clicking it, and dialogs are
 * read as Robolectric's latest shown dialog. Some tests edit the store before signing in, which
 * changes what the app receives.
 */
package com.soldador.main.studentapp.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soldador.com.jion.AppTests.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.soldador.base.ui.GuideDownXsmFragment;
import com.soldador.main.R;
import com.soldador.main.studentapp.ServiceSteps;
import com.soldador.main.studentapp.main.MainActivity;
import com.soldador.main.studentapp.main.MainScreens;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/** The Study tab: the student's classes and lessons from the server. */
@RunWith(RobolectricTestRunner.class)
public class StudyTabTest extends StubServerTest {

    @Test
    public void study_showsTheCurrentClasses_todaysLesson_trialLessons_andTheNewReport() throws Exception {
        StudyFragment study = studyTab("13800000001", "S1001");
        RecyclerView classes = study.requireView().findViewById(R.id.rv_courseList);
        // Waiting on both the count and a text keeps the checks below from running before the rows
        // are bound.
        waitFor("the current classes", () -> classes.getAdapter().getItemCount() == 2
                && MainScreens.texts(classes).contains("面授 秋 五年级数学秋季尖端班"));
        List<String> rows = MainScreens.texts(classes);
        assertTrue(rows.toString(), rows.contains("直播 秋 五年级英语在线班"));
        // Both texts are looked for among all row texts, so the check does not tie them to one
        // row.
        assertTrue("next lesson today, in its room", rows.contains("今天 09:00-11:00") && rows.contains("301教室"));

        View live = study.requireView().findViewById(R.id.cl_livingWindow);
        // The live window stays hidden until today's lesson is known.
        waitFor("today's live lesson", () -> live.getVisibility() == View.VISIBLE);
        assertEquals("第 4 讲 分数的意义", ((TextView) study.requireView().findViewById(R.id.tv_livingName)).getText().toString());
        assertEquals("你有1节体验课待上", ((TextView) study.requireView().findViewById(R.id.tv_trialTitle)).getText().toString());

        // The report pop-up comes up on its own after the tab loads. The latest dialog Robolectric
        // tracked is the one read.
        waitFor("the report pop-up", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog report = ShadowDialog.getLatestDialog();
        assertEquals("四年级数学春季班", ((TextView) report.findViewById(R.id.tvReportCourseName)).getText().toString());
        // the report that the pop-up offers: that class's learning records
        report.findViewById(R.id.btnSawDetail).performClick();
        waitFor("the report page", () -> AppTests.wentTo("/study/report"));
        Activity records = AppTests.open(AppTests.lastRouteIntent);
        RecyclerView list = records.findViewById(R.id.rvStudyReport);
        // The report page loads that class's two records.
        waitFor("the class's records", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aClassOfTheTab_opensItsDetail() throws Exception {
        StudyFragment study = studyTab("13800000001", "S1001");
        RecyclerView classes = study.requireView().findViewById(R.id.rv_courseList);
        // Also waiting for two child views makes getChildAt(0) a laid-out row that can take a
        // click.
        waitFor("the current classes", () -> classes.getAdapter().getItemCount() == 2 && classes.getChildCount() == 2);
        classes.getChildAt(0).performClick();
        waitFor("the class's detail", () -> AppTests.wentTo("/study/studyCourseDetail"));
        Activity detail = AppTests.open(AppTests.lastRouteIntent);
        // the detail's progress and lessons: StudyPagesTest.courseDetail_classLessonsAndMaterials_openTheirPages
        waitFor("the class", () -> "五年级数学秋季尖端班".equals(((TextView) detail.findViewById(R.id.tv_course_name)).getText().toString()));
    }

    @Test
    public void theLiveClass_opensItsCourseOnTheLivePlatform_fromItsRow_andOnItsDayFromEnterClassroom() throws Exception {
        // three days on: the English class's lesson day (its lessons began 18 days ago, a week apart)
        JSONArray records = server.store.data.getJSONArray("classes");
        // Only records that carry firstLessonInDays are shifted. Lowering each by 3 puts the
        // English class 18 + 3 = 21 days, three full weeks, after its first lesson, so today is
        // its fourth lesson, which 第 4 讲 below expects.
        for (int i = 0; i < records.size(); i++) {
            JSONObject record = records.getJSONObject(i);
            if (record.containsKey("firstLessonInDays")) record.put("firstLessonInDays", record.getIntValue("firstLessonInDays") - 3);
        }
        // This text is expected to be the whole content of the live course page. Getting the same
        // text from both entry points shows they pass the same course.
        String course = "courseId=TOL5E01\ncourseTypeFlag=1\ngsId=G1001\nlectureId=LE5E01\nlecturePackageId=LP5E01\nlectureType=2\n";
        StudyFragment study = studyTab("13800000001", "S1001");
        RecyclerView classes = study.requireView().findViewById(R.id.rv_courseList);
        waitFor("the current classes", () -> classes.getAdapter().getItemCount() == 2 && classes.getChildCount() == 2);
        // Row 1 is the English live class, the one that opens on the live platform.
        assertTrue(MainScreens.texts(classes.getChildAt(1)).contains("直播 秋 五年级英语在线班"));
        classes.getChildAt(1).performClick();
        waitFor("the live course page", () -> AppTests.wentTo("/scenter/courseDetailedPage"));
        assertEquals(List.of(course), MainScreens.texts(AppTests.open(AppTests.lastRouteIntent).findViewById(android.R.id.content)));

        View live = study.requireView().findViewById(R.id.cl_livingWindow);
        waitFor("today's lesson", () -> live.getVisibility() == View.VISIBLE);
        assertEquals("第 4 讲 Food", ((TextView) study.requireView().findViewById(R.id.tv_livingName)).getText().toString());
        // The enter-classroom button is expected to open the same course page as the row.
        study.requireView().findViewById(R.id.btn_enterLiving).performClick();
        waitFor("the live course page", () -> AppTests.wentTo("/scenter/courseDetailedPage"));
        assertEquals(List.of(course), MainScreens.texts(AppTests.open(AppTests.lastRouteIntent).findViewById(android.R.id.content)));
    }

    @Test
    public void aFreeCourseOfTheTab_opensItsLessons() throws Exception {
        StudyFragment study = studyTab("13800000001", "S1001");
        RecyclerView classes = study.requireView().findViewById(R.id.rv_courseList);
        View courseType = study.requireView().findViewById(R.id.tv_courseType);
        waitFor("the classes and the free-course choice", () -> classes.getAdapter().getItemCount() == 2 && courseType.getVisibility() == View.VISIBLE);
        courseType.performClick();
        // getLatestPopupWindow gives the popup that the course-type view just opened.
        RecyclerView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_popupView);
        // Instead of waiting for the popup list's layout, a holder of view type 0 is created and
        // bound to position 1. Clicking its item runs the adapter's own click handling for that
        // choice.
        RecyclerView.ViewHolder free = choices.getAdapter().createViewHolder(choices, 0);
        choices.getAdapter().bindViewHolder(free, 1);
        free.itemView.performClick();
        // Picking the free course swaps the list to a single row.
        waitFor("the free course", () -> classes.getAdapter().getItemCount() == 1 && classes.getChildCount() == 1);
        classes.getChildAt(0).performClick();
        waitFor("its page", () -> AppTests.wentTo("/study/giveLessonDetail"));
        Activity page = AppTests.open(AppTests.lastRouteIntent);
        RecyclerView lessons = page.findViewById(R.id.rv_give_lessons);
        waitFor("its lessons", () -> lessons.getAdapter().getItemCount() == 2);
    }

    @Test
    public void addTeacherWeChat_showsTheCodeWithItsDoors_andTheHelpOpensItsPage() throws Exception {
        StudyFragment study = studyTab("13800000001", "S1001");
        RecyclerView classes = study.requireView().findViewById(R.id.rv_courseList);
        // The control is searched for inside the whole list, so the wait covers the rows still
        // being bound.
        waitFor("the class with its teacher's WeChat", () -> classes.findViewById(R.id.tv_addTeacherWeChat) != null);
        classes.findViewById(R.id.tv_addTeacherWeChat).performClick();

        Dialog code = ServiceSteps.dialog(R.id.tv_questionTips, null);
        assertEquals("添加授课老师", ((TextView) code.findViewById(R.id.tv_weChatTitle)).getText().toString());
        TextView weChat = code.findViewById(R.id.tv_copyWeChatNum);
        TextView help = code.findViewById(R.id.tv_questionTips);
        // Heights and widths stay 0 until layout, so the code image's height is awaited before any
        // widths are checked.
        waitFor("the dialog laid out", () -> code.findViewById(R.id.iv_teacherQrCode).getHeight() > 0);
        // isShown together with a nonzero width and text means the control is really on screen,
        // not only set VISIBLE.
        assertTrue("the WeChat door is shown", weChat.isShown() && weChat.getText().length() > 0 && weChat.getWidth() > 0);
        assertTrue("the help door is shown", help.isShown() && help.getText().length() > 0 && help.getWidth() > 0);
        ServiceSteps.press(help);
        assertTrue(AppTests.wentTo("/base/GSWeb"));
    }

    @Test
    public void endedClasses_andTheSubjectFilter_askTheServerAgain() throws Exception {
        StudyFragment study = studyTab("13800000001", "S1001");
        RecyclerView classes = study.requireView().findViewById(R.id.rv_courseList);
        waitFor("the current classes", () -> classes.getAdapter().getItemCount() == 2);

        // Switching to ended classes asks the server again and leaves one class.
        study.requireView().findViewById(R.id.tv_classEnd).performClick();
        waitFor("the ended class", () -> classes.getAdapter().getItemCount() == 1
                && MainScreens.texts(classes).contains("面授 春 四年级数学春季班"));
        assertTrue(MainScreens.texts(classes).contains("已结课"));
        study.requireView().findViewById(R.id.tv_subject).performClick();
        RecyclerView endedChoices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_popupView);
        // The subject choices follow the list shown: 全部 and 数学 for the one ended class.
        waitFor("全部, 数学 of the ended class", () -> endedChoices.getAdapter().getItemCount() == 2);

        study.requireView().findViewById(R.id.tv_learning).performClick();
        waitFor("the current classes again", () -> classes.getAdapter().getItemCount() == 2);
        study.requireView().findViewById(R.id.tv_subject).performClick();
        PopupWindow subjects = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(subjects.isShowing());
        RecyclerView choices = subjects.getContentView().findViewById(R.id.rv_popupView);
        waitFor("全部, 数学, 英语", () -> choices.getAdapter().getItemCount() == 3);
        // Position 2 is bound and checked to be 英语 before the click, so the filter applied is
        // known.
        RecyclerView.ViewHolder english = choices.getAdapter().createViewHolder(choices, 0);
        choices.getAdapter().bindViewHolder(english, 2);
        assertEquals("英语", ((TextView) english.itemView.findViewById(R.id.tv_selector)).getText().toString());
        english.itemView.performClick();

        // Choosing closes the popup, and the subject label takes the chosen name.
        assertFalse(subjects.isShowing());
        waitFor("the English class alone", () -> classes.getAdapter().getItemCount() == 1
                && MainScreens.texts(classes).contains("直播 秋 五年级英语在线班"));
        assertEquals("英语", ((TextView) study.requireView().findViewById(R.id.tv_subject)).getText().toString());
    }

    @Test
    public void aStudentWithOnlyEndedClasses_isTurnedToThem() throws Exception {
        // S2001 has only ended classes, so the tab starts on the ended list with tv_classEnd
        // selected.
        StudyFragment study = studyTab("13800000002", "S2001");
        RecyclerView classes = study.requireView().findViewById(R.id.rv_courseList);
        waitFor("the ended class", () -> classes.getAdapter().getItemCount() == 1
                && MainScreens.texts(classes).contains("面授 春 三年级数学春季班"));
        assertTrue(study.requireView().findViewById(R.id.tv_classEnd).isSelected());
        assertFalse(study.requireView().findViewById(R.id.tv_learning).isSelected());
    }

    @Test
    public void anAppThatTeachesNothingHere_showsTheDownloadGuide() throws Exception {
        // An empty list of study teaching ways for the 学生端App sell type leaves the tab nothing to
        // teach.
        server.store.data.getJSONObject("main").getJSONObject("sellTypes").getJSONObject("学生端App")
                .put("studyBusinessFlagTeachingWays", new JSONArray());
        StudyFragment study = studyTab("13800000001", "S1001");
        // The guide is looked up by its tag in the study fragment's child fragment manager.
        waitFor("the guide", () -> study.getChildFragmentManager().findFragmentByTag("GuideDownXsmFragment") instanceof GuideDownXsmFragment);
        // server.requests() records method and path. The class-list request must be absent, so the
        // guide replaces asking for classes.
        assertFalse("no classes asked for", server.requests().contains("GET /student/api/V2/StudentClass/ClassList"));
    }

    /** Signs the student in and opens the Study tab. */
    private StudyFragment studyTab(String phone, String studentCode) throws Exception {
        MainActivity main = MainScreens.signedIn(server, phone, studentCode);
        // The tab tap adds the study fragment to the main activity's fragment manager, where the
        // loop below finds the first one, or fails.
        main.findViewById(R.id.ll_tab_study).performClick();
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof StudyFragment) return (StudyFragment) page;
        }
        throw new AssertionError("no study page");
    }
}
