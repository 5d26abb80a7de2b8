/*
 * Each test drives the hbdGSStudy hybrid module the way a web page does. It opens the app's web
 * page, calls callNative on the page's GSHybrid JavaScript interface with a method name and JSON
 * parameters, and then checks which activity or route the app started and what that page shows.
 * Before each test the preferences are seeded with a signed-in student and tokens taken from the
 * stub server's store, and the app is launched to its main route. started() consumes the queue of
 * started activities as it searches, so each test checks started pages in the order they were
 * started.
 */
package soldador.com.jion.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soldador.com.jion.AppTests.idle;
import static soldador.com.jion.AppTests.waitFor;
import static soldador.com.jion.AppTests.wentTo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.soldador.base.entity.GSAreas2;
import com.soldador.base.hybrid.base.HybridBridge;
import com.soldador.base.manager.PrivacyManager;
import com.soldador.base.web.activity.GSWebActivity;
import com.soldador.study.R;
import com.soldador.study.ui.handout.CourseHandoutActivity;
import com.soldador.study.ui.handout.PDFActivity;
import com.soldador.study.ui.report.StudyReportActivity;
import com.soldador.study.ui.report.newer.StudyReportActivity2;
import com.soldador.study.ui.studymaterials.StudyMaterialsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/**
 * The hbdGSStudy module that a web page of the signed-in student calls (GSHybrid.callNative, as
 * the page's script does): the class's escort materials, a lesson's study materials, the study
 * report, the after-class practice in WeChat, the campus map, another web page, the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class GsStudyModuleTest extends StubServerTest {

    @Before
    public void signIn() throws Exception {
        startLoggedIn();
    }

    @Test
    public void toCareDocuments_opensTheClassesEscortMaterials_inPdfAndVideoTabs() throws Exception {
        callNative(openWeb().get(), "toCareDocuments", "{\"classCode\":\"K5M01\"}");
        // started fails the test if the module never started CourseHandoutActivity; the intent it
        // returns is what AppTests.open is given.
        CourseHandoutActivity page = AppTests.open(started(CourseHandoutActivity.class));
        // items gives -1 while the list has no adapter, so the wait ends only once two materials
        // are listed, not merely once the list exists.
        waitFor("the escort materials", () -> items(page, R.id.rv_materials) == 2);
        assertEquals("陪护资料", text(page, R.id.tv_title_text));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_material_tabs).getVisibility());
        // The count is checked straight after the click with no wait, so the video tab is expected
        // to narrow the same list to 1 item at once.
        page.findViewById(R.id.tv_tab_video).performClick();
        assertEquals(1, items(page, R.id.rv_materials));
    }

    @Test
    public void toStudyDocuments_opensTheLessonsMaterials_andAPdfOpensInTheReader() throws Exception {
        callNative(openWeb().get(), "toStudyDocuments", "{\"classCode\":\"K5M01\",\"lessonNo\":\"1\"}");
        StudyMaterialsActivity page = AppTests.open(started(StudyMaterialsActivity.class));
        waitFor("the lesson's materials", () -> items(page, R.id.rv_materials) == 2);
        RecyclerView list = page.findViewById(R.id.rv_materials);
        // A RecyclerView creates child views only in a layout pass, so the list is measured and
        // laid out at 1080x1920 by hand; otherwise getChildAt(1) would have no view to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The second listed material is expected to be the lesson's PDF, which starts PDFActivity
        // with its address in "data" and its name in "title".
        list.getChildAt(1).performClick();
        Intent reader = started(PDFActivity.class);
        assertEquals(server.baseUrl() + "files/K5M01/notes1.pdf", reader.getStringExtra("data"));
        assertEquals("第1讲 课堂笔记.pdf", reader.getStringExtra("title"));
    }

    @Test
    public void toStudyReport_showsTheReportCard_andLeadsToTheLearningRecords() throws Exception {
        callNative(openWeb().get(), "toStudyReport", "{\"classCode\":\"K5M01\",\"cardCode\":\"R5M01\"}");
        StudyReportActivity page = AppTests.open(started(StudyReportActivity.class));
        // The card stays hidden until the report has loaded, so visibility is what the test waits
        // on.
        waitFor("the report card", () -> page.findViewById(R.id.ll_report_card).getVisibility() == View.VISIBLE);
        assertEquals("林小雨", text(page, R.id.tv_report_student));
        assertEquals("五年级数学秋季尖端班", text(page, R.id.tv_report_class));
        assertEquals("26人一起学习 · 已学2讲 · 累计学习205分钟", text(page, R.id.tv_report_numbers));
        // The "all" link leads to StudyReportActivity2 and passes the class code from the original
        // call.
        page.findViewById(R.id.tv_report_all).performClick();
        assertEquals("K5M01", started(StudyReportActivity2.class).getStringExtra("classCode"));
    }

    @Test
    public void toStudyReport_ofACardNotTheStudents_saysItIsNotFound() throws Exception {
        // R9999 is a card code that is not the signed-in student's. The report page still opens,
        // but the test expects a not-found toast and a card that stays GONE.
        callNative(openWeb().get(), "toStudyReport", "{\"classCode\":\"K5M01\",\"cardCode\":\"R9999\"}");
        StudyReportActivity page = AppTests.open(started(StudyReportActivity.class));
        waitFor("the answer", () -> "未找到该学习报告".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, page.findViewById(R.id.ll_report_card).getVisibility());
    }

    @Test
    public void toAfterPractice_asksForTheClassesMiniProgram_andThePageHearsBackOnReturn() throws Exception {
        // The controller is kept rather than just its activity so the test can pause and resume
        // the page later.
        ActivityController<GSWebActivity> web = openWeb();
        callNative(web.get(), "toAfterPractice", "{\"classCode\":\"K5M01\"}");
        // the practice is found; the phone has no WeChat to open it in
        waitFor("the mini program's answer", () -> "您未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // server.requests() holds entries of the form "METHOD path", so this checks that the
        // class's practice was looked up before the WeChat check failed.
        assertTrue(server.requests().contains("GET /student/api/StudentClass/AllThinkData"));

        // On resume the page is expected to run its refresh callback through the callback id "cb"
        // that callNative passed. idle(100) lets that run before the last evaluated script is
        // read.
        web.pause().resume();
        idle(100);
        assertEquals("javascript:$Hybrid.nativeCallBack(\"cb\",\"来自原生的刷新回调\")",
                shadowOf(web.get().getWebView()).getLastEvaluatedJavascript());
    }

    @Test
    public void toAfterPractice_ofAClassNotTheStudents_showsTheServersWord() throws Exception {
        // C9999 is a class code that is not the student's. The toast is expected to carry the
        // server's own message.
        callNative(openWeb().get(), "toAfterPractice", "{\"classCode\":\"C9999\"}");
        waitFor("the server's word", () -> "未找到该班级".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void toLocationMap_opensTheRouteGuideToThePlace() throws Exception {
        callNative(openWeb().get(), "toLocationMap",
                "{\"lat\":\"39.98\",\"lng\":\"116.31\",\"name\":\"中关村校区\",\"address\":\"海淀区中关村大街1号\"}");
        // The map page is reached through a route, so the test checks the route and reads the
        // intent AppTests recorded for it, not a started activity.
        assertTrue(wentTo("/study/navigation"));
        // The place arrives as a JSON string in the "data" extra. Parsed as GSAreas2, the
        // coordinates stay the strings that were sent.
        GSAreas2 place = JSONObject.parseObject(AppTests.lastRouteIntent.getStringExtra("data"), GSAreas2.class);
        assertEquals("中关村校区", place.getName());
        assertEquals("海淀区中关村大街1号", place.getAddress());
        assertEquals("39.98", place.getLocation().getLat());
        assertEquals("116.31", place.getLocation().getLng());
    }

    @Test
    public void toPushPage_opensTheUrlInAnotherWebPage_andToOpenBrowser_inTheBrowser() throws Exception {
        // The same page makes both calls, so the second check looks at the next started activity,
        // which comes after the route to /base/GSWeb.
        GSWebActivity page = openWeb().get();
        String url = server.baseUrl() + "h5/userAgreement.html";
        callNative(page, "toPushPage", "{\"url\":\"" + url + "\",\"type\":\"0\"}");
        assertTrue(wentTo("/base/GSWeb"));
        assertEquals(url, AppTests.lastRouteIntent.getStringExtra("url"));

        callNative(page, "toOpenBrowser", "{\"url\":\"https://example.org/notice\"}");
        // Opening the browser is a plain ACTION_VIEW intent with the URL as its data, not a route,
        // so it shows up among started activities.
        Intent browser = AppTests.nextStartedActivity();
        assertNotNull(browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/notice", browser.getDataString());
    }

    // ---- helpers ----

    /** A student that an earlier start left logged in, and the app started to its main screen. */
    private void startLoggedIn() throws Exception {
        // The store's student record is cloned before loginToken is put in, so the put is made on
        // the clone and not on the object the store holds.
        JSONObject student = (JSONObject) server.store.student("S1001").clone();
        student.put("loginToken", server.store.issueLoginToken("S1001"));
        // issuePassport gives two tokens: index 0 is stored as PTOKEN and index 1 as
        // PREFRESHTOKEN.
        String[] tokens = server.store.issuePassport("13800000001");
        AppTests.userPrefs().edit()
                .putString("privacy1", "agree")
                .putString("data", student.toJSONString())
                .putString("PTOKEN", tokens[0])
                .putString("PREFRESHTOKEN", tokens[1])
                .putLong("TokenTime", System.currentTimeMillis() - 10 * 60 * 1000L)
                .commit();
        // The preferences are committed synchronously before initPrivacy and launch, so both see
        // the agreement and the stored student.
        PrivacyManager.INSTANCE.initPrivacy(RuntimeEnvironment.getApplication());
        AppTests.launch();
        waitFor("the main page", () -> wentTo("/main/main"));
    }

    /** A web page of the app's (/base/GSWeb), as its callers open it. */
    private ActivityController<GSWebActivity> openWeb() {
        // The page is built from the same intent that the /base/GSWeb route produced, so it gets
        // the "url" extra the way real callers pass it. setup() takes the activity through create,
        // start and resume.
        ARouter.getInstance().build("/base/GSWeb").withString("url", server.baseUrl() + "h5/activity.html").navigation();
        assertTrue(wentTo("/base/GSWeb"));
        return Robolectric.buildActivity(GSWebActivity.class, AppTests.lastRouteIntent).setup();
    }

    /**
     * The interface registered under "GSHybrid" is called with module hbdGSStudy, the method, the
     * JSON parameters and the callback id "cb", as the page's script would call it.
     */
    private static void callNative(GSWebActivity page, String method, String params) {
        ((HybridBridge) shadowOf(page.getWebView()).getJavascriptInterface("GSHybrid")).callNative("hbdGSStudy", method, params, "cb");
        idle(100);
    }

    /** The next activity that the app started of the given class. */
    private static Intent started(Class<? extends Activity> page) {
        // Each intent taken from the queue is consumed, including ones of other classes that are
        // skipped, so a later call cannot find them again.
        for (Intent intent; (intent = AppTests.nextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(page.getName())) return intent;
        }
        throw new AssertionError(page.getSimpleName() + " was not started");
    }

    private static int items(Activity page, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) page.findViewById(list)).getAdapter();
        // -1 means the list has no adapter yet, which keeps it distinct from an empty list's 0.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
