/*
 * These tests walk the study centre's pages after sign-in: the online lesson's before-class card,
 * the pre-class test and WeChat binding pages it opens, the in-depth test served by the stub
 * server, the H5 files unpacked at start, and a resource download. Pages are started from the
 * activity in front and then built from their recorded intent, and openLesson waits until the
 * course title has loaded before the card is used. Because the web views run no script, the tests
 * fetch the JavaScript interface a page registered and call its methods directly. The download
 * test follows the resource through the adapter callbacks, the file on disk and the local record
 * database, and then opens it.
 */
package com.soldador.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soldador.com.jion.AppTests.idle;
import static soldador.com.jion.AppTests.waitFor;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.soldador.axxolcomm.web.bridge.BaseJavascriptInterface;
import com.soldador.base.utils.ActivityCollector;
import com.soldador.download.PostCard;
import com.soldador.homework.activity.parsing.HomeWorkParsingActivity;
import com.soldador.homework.entity.parsing.HomeWorkParsingBean;
import com.soldador.studycenter.R;
import com.soldador.studycenter.component.process.OnRefreshIndexAdapter;
import com.soldador.studycenter.component.process.ResDownListenerProcess;
import com.soldador.studycenter.data.ResMultipleEntity;
import com.soldador.studycenter.ui.activity.BindWxActivity;
import com.soldador.studycenter.ui.activity.EvaluationWebActivity;
import com.soldador.studycenter.ui.activity.FindOutTestActivity;
import com.soldador.studycenter.ui.activity.OnlineLessonActivity;
import com.soldador.studycenter.utils.js.OlStudyCenterJavascriptInterface;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/**
 * The study centre's pages as a signed-in student uses them: an online lesson's before-class card
 * with its pre-class test and WeChat binding, the in-depth test from the H5 server, the H5 packages
 * that the app's start unpacks (the analysis and pre-class test pages), and a learning resource
 * downloaded and opened. Robolectric's WebView runs no script, so the tests call the objects a
 * page's script calls.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyCenterTest extends StubServerTest {

    @Before
    public void signIn() throws Exception {
        SignedInStudent.start(server, "13800000001", "S1001");
    }

    @Test
    public void theLessonsBeforeClassCard_opensThePreClassTest_withTheEvaluationAndStudent() throws Exception {
        OnlineLessonActivity lesson = openLesson();
        // The before-class card is shown and the other layout is gone for this lesson.
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.layout_card_view).getVisibility());
        assertEquals(View.GONE, lesson.findViewById(R.id.rl_add_view).getVisibility());
        assertEquals("课前测一测，老师更懂你", text(lesson, R.id.tv_test_content));
        assertEquals("去测试", text(lesson, R.id.btn_test));

        lesson.findViewById(R.id.btn_test).performClick();
        EvaluationWebActivity test = AppTests.open(AppTests.nextStartedActivity());
        // The web view is added to the root frame at run time, so it is taken as the frame's first
        // child rather than by id.
        WebView web = (WebView) ((ViewGroup) test.findViewById(R.id.fl_web_root)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/h5/tol/zxStatic.html?page=comEvaluation"));
        BaseJavascriptInterface page = (BaseJavascriptInterface) shadowOf(web).getJavascriptInterface(BaseJavascriptInterface.NAME);
        // getData is what the page's script would read; it carries the evaluation id and the
        // student.
        JSONObject data = JSON.parseObject(page.getData());
        assertEquals("EV2601", data.getString("evaluationId"));
        // Only checks that a student id is present, not its value.
        assertFalse(data.getString("axgStudentId").isEmpty());

        // Does what the page's script would do to ask for closing: gsPop with no callback and "1".
        page.dispatch("gsPop", null, "1");
        // Lets the main looper run so the dispatched close takes effect before the check.
        idle(100);
        assertTrue(test.isFinishing());
    }

    @Test
    public void theAppsStart_unpacksTheH5Packages_thatTheAnalysisAndThePreClassTestOpen() throws Exception {
        File h5 = new File(RuntimeEnvironment.getApplication().getFilesDir(), "h5");
        // Unpacking runs after the app starts, so the test waits for one file from each package.
        waitFor("the H5 packages", () -> new File(h5, "axx/newCorrection.html").exists() && new File(h5, "tol/zxStatic.html").exists());
        // Each of the four question kinds has its own analysis page in the unpacked package.
        for (String kind : new String[]{"selection", "cloze", "connection", "sentences"}) {
            assertTrue(kind, new File(h5, "axx/" + kind + "/analysis.html").exists());
        }

        // A default selection bean, with no parent type set.
        HomeWorkParsingActivity.Companion.startMe(ActivityCollector.getAppManager().currentActivity(), new HomeWorkParsingBean(), "C1", "L4", null);
        Activity analysis = AppTests.open(AppTests.nextStartedActivity());
        WebView analysisWeb = analysis.findViewById(com.soldador.homework.R.id.wwView);
        waitFor("the analysis page", () -> shadowOf(analysisWeb).getLastLoadedUrl() != null);
        // The file loaded from local storage carries the homework-correction title.
        assertTrue(pageFile(analysisWeb).contains("<title>作业批改</title>"));

        openLesson().findViewById(R.id.btn_test).performClick();
        EvaluationWebActivity test = AppTests.open(AppTests.nextStartedActivity());
        WebView testWeb = (WebView) ((ViewGroup) test.findViewById(R.id.fl_web_root)).getChildAt(0);
        // The pre-class test page is also read from the unpacked files, not from the server.
        assertTrue(pageFile(testWeb).contains("<title>课前测试</title>"));
    }

    @Test
    public void followingTheOfficialAccount_opensTheBindPage_whereBindingSaysWeChatIsMissing() throws Exception {
        OnlineLessonActivity lesson = openLesson();
        assertEquals("关注公众号，接收学习报告", text(lesson, R.id.tv_follow_content));
        lesson.findViewById(R.id.btn_follow).performClick();
        BindWxActivity bind = AppTests.open(AppTests.nextStartedActivity());
        assertEquals("微信绑定", text(bind, R.id.tv_title));

        WebView web = bind.findViewById(R.id.webView);
        // The bind page registers its interface under the name GSNative.
        OlStudyCenterJavascriptInterface page = (OlStudyCenterJavascriptInterface) shadowOf(web).getJavascriptInterface("GSNative");
        page.bindWx();
        idle(100);
        // Binding ends in a toast asking the student to install WeChat first.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInDepthTest_loadsFromTheH5Server_andGivesThePageTheEvaluation() throws Exception {
        FindOutTestActivity.Companion.start(ActivityCollector.getAppManager().currentActivity(), "EV2601");
        FindOutTestActivity test = AppTests.open(AppTests.nextStartedActivity());
        WebView web = (WebView) ((ViewGroup) test.findViewById(R.id.flParent)).getChildAt(0);
        String url = server.baseUrl() + "h5/tol/zxDeepEvaluation.html";
        // The in-depth test loads from the stub server's address, not from the unpacked files.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Fetching the same address shows that the server really serves that page.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>深度测评</title>"));
        }
        BaseJavascriptInterface page = (BaseJavascriptInterface) shadowOf(web).getJavascriptInterface(BaseJavascriptInterface.NAME);
        assertEquals("EV2601", JSON.parseObject(page.getData()).getString("evaluationId"));
    }

    @Test
    public void aResource_downloadsIntoTheStudyFolder_isRecorded_andOpensInThePdfReader() throws Exception {
        PostCard card = new PostCard(server.baseUrl() + "files/lesson3.pdf", "lesson3.pdf");
        // Resource key 31 and position 2 are the values checked later: 31 as the database key and
        // 2 in the adapter refresh.
        ResDownListenerProcess process = new ResDownListenerProcess(new ResMultipleEntity(31, 4, "lesson3.pdf", card), 2);
        List<String> refreshed = new ArrayList<>();
        process.setOnRefreshIndexAdapter(new OnRefreshIndexAdapter() {
            @Override
            public void refreshAdapterIndex(int position) {
                // Records the position and the card's status at each refresh, so completion shows
                // as "2:" followed by STATUS_OVER.
                refreshed.add(position + ":" + card.getDownloadStatus());
            }

            @Override
            public void refreshProgress(int position) {
            }
        });
        process.download();
        waitFor("the download", () -> refreshed.contains("2:" + PostCard.STATUS_OVER));

        File file = new File(card.getRootPath(), "lesson3.pdf");
        // The file must be inside the study resource folder and not empty.
        assertTrue(file.getPath().contains("studyRes") && file.length() > 0);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("study_res.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The key is passed as the string "31", matching the entity's key.
        try (Cursor row = db.rawQuery("SELECT status, file_name FROM res_record WHERE res_key = ?", new String[]{"31"})) {
            assertTrue(row.moveToFirst());
            assertEquals("over", row.getString(0));
            assertEquals("lesson3.pdf", row.getString(1));
        } finally {
            // The cursor is closed by the try first, then the database here, even when an
            // assertion fails.
            db.close();
        }

        // A plain view is enough to trigger the open.
        process.openClick(new View(RuntimeEnvironment.getApplication()));
        assertTrue(AppTests.wentTo("/study/pdf"));
        // The PDF route gets the downloaded file's path in its data extra.
        assertEquals(file.getPath(), AppTests.lastRouteIntent.getStringExtra("data"));
    }

    private OnlineLessonActivity openLesson() throws Exception {
        Activity front = ActivityCollector.getAppManager().currentActivity();
        OnlineLessonActivity.Companion.startMe(front, "OL2601");
        OnlineLessonActivity lesson = AppTests.open(AppTests.nextStartedActivity());
        // The title is set only once the course has loaded, so waiting on it means the card below
        // is filled in.
        waitFor("the course", () -> "五年级数学在线培优".equals(text(lesson, R.id.tv_title)));
        return lesson;
    }

    /** The text of the file that a web view loaded (a file: address, its query left off). */
    private static String pageFile(WebView web) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:"));
        // split takes a regex, hence the escaped question mark;
        // "file:/x/tol/zxStatic.html?page=comEvaluation" becomes "/x/tol/zxStatic.html".
        File file = new File(url.substring("file:".length()).split("\\?")[0]);
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String text(Activity page, int id) {
        // Casts to TextView, so the id must name a text view on the page.
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
