/*
 * These tests open two homework pages from the signed-in main page and act on them as their users
 * would. The analysis test starts the parsing page with a chosen question kind, checks which local
 * H5 page the web view loads, and then plays the part of the page's script by calling the JSBridge
 * object reflectively. The read-aloud test starts the voice page with two questions, checks the
 * row built for each, and taps record on the first. Pages are started from the activity in front
 * and then built from the intent they recorded.
 */
package com.soldador.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soldador.com.jion.AppTests.waitFor;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.soldador.base.utils.ActivityCollector;
import com.soldador.englishhomework.activity.VoiceCenterActivity;
import com.soldador.englishhomework.entity.voice.EnglishVoiceQuestionsBean;
import com.soldador.homework.activity.parsing.HomeWorkParsingActivity;
import com.soldador.homework.entity.parsing.HomeWorkParsingBean;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/** The homework pages: a question's analysis, and English read-aloud homework. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkPagesTest extends StubServerTest {

    @Before
    public void signIn() throws Exception {
        SignedInStudent.start(server, "13800000001", "S1001");
    }

    @Test
    public void analysis_loadsTheQuestionsKindOfPage_showsItsVoiceComments_andSendsAReportedErrorToFeedback() throws Exception {
        HomeWorkParsingBean selection = new HomeWorkParsingBean();
        // The parent type chooses which analysis page is loaded; with 13 the test expects the
        // selection page.
        selection.setParentType(13);
        HomeWorkParsingActivity.Companion.startMe(ActivityCollector.getAppManager().currentActivity(), selection, "C1", "L4", null);
        // The start only records an intent; opening it builds and runs the activity.
        Activity page = AppTests.open(AppTests.nextStartedActivity());
        WebView web = page.findViewById(com.soldador.homework.R.id.wwView);
        // The URL is loaded after the page is created, so the test waits until one is recorded.
        waitFor("the analysis page", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/h5/axx/selection/analysis.html"));

        Object bridge = shadowOf(web).getJavascriptInterface("JSBridge");
        // The show index is zero-based and the count is the list's length: index 1 with two
        // comments gives "第2题 老师语音点评 2 条".
        call(bridge, "changeVoiceComments", "{\"showIndex\":1,\"teacherVoiceComments\":[{},{}]}");
        TextView comments = page.findViewById(com.soldador.homework.R.id.tvVoiceComment);
        waitFor("the voice comments", () -> comments.getVisibility() == View.VISIBLE);
        assertEquals("第2题 老师语音点评 2 条", comments.getText().toString());

        // Called with no arguments, so the reflective lookup finds the method with no parameters.
        call(bridge, "gsReportErrors");
        waitFor("the feedback page", () -> AppTests.wentTo("/app/NewFeedBackActivity"));
    }

    @Test
    public void readAloud_showsTheQuestions_andSendsTheReadingToTheSpeechEngine() throws Exception {
        VoiceCenterActivity.Companion.startMe(ActivityCollector.getAppManager().currentActivity(), "C1", "L4",
                Arrays.asList(question("I like apples."), question("She reads every day.")));
        Activity page = AppTests.open(AppTests.nextStartedActivity());
        android.view.ViewGroup questions = page.findViewById(com.soldador.englishhomework.R.id.llQuestions);
        assertEquals(2, questions.getChildCount());
        View first = questions.getChildAt(0);
        // Each row's index reads as its position over the total, starting at 1.
        assertEquals("1/2", text(first, com.soldador.englishhomework.R.id.tvQuestionIndex));
        assertEquals("I like apples.", text(first, com.soldador.englishhomework.R.id.tvContentText));
        // Only the first question's controls are shown; the second's stay gone until it is
        // reached.
        assertEquals(View.VISIBLE, first.findViewById(com.soldador.englishhomework.R.id.llControl).getVisibility());
        assertEquals(View.GONE, questions.getChildAt(1).findViewById(com.soldador.englishhomework.R.id.llControl).getVisibility());

        // the engine of this build can't score: the student is told, and may record again
        ShadowToast.reset();
        TextView record = first.findViewById(com.soldador.englishhomework.R.id.tvRecord);
        record.performClick();
        waitFor("the engine's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("语音评测暂不可用", ShadowToast.getTextOfLatestToast());
        // The button label is back to "录音", so the student can start another recording.
        assertEquals("录音", record.getText().toString());
    }

    private static EnglishVoiceQuestionsBean question(String text) {
        // Sets the same sentence as both the content and the shown text; the topic type and answer
        // result are the same fixed values for every question.
        EnglishVoiceQuestionsBean question = new EnglishVoiceQuestionsBean();
        question.setContentText(text);
        question.setContentShowText(text);
        question.setTopicType(10);
        question.setAnswerResult(-1);
        return question;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** What the web page does: calls a method of the page's JSBridge. */
    private static void call(Object bridge, String method, String... args) throws Exception {
        // One String parameter type per argument, so getMethod finds the method taking exactly
        // that many strings.
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        // The bridge's class need not be public, and without this the reflective call could be
        // refused.
        m.setAccessible(true);
        // The cast hands the strings over as the argument list, one per parameter.
        m.invoke(bridge, (Object[]) args);
    }
}
