package com.soldador.main.studentapp.course;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.soldador.base.manager.PrivacyManager;
import com.soldador.main.studentapp.shopping.CourseSheet1Activity;

import org.robolectric.RuntimeEnvironment;

import soldador.com.jion.AppTests;
import stubserver.StubServer;

/**
 * What the course, cart and order tests share: a signed-in start of the app and the way the home
 * page opens these screens (a route, from the page on top).
 */
final class CoursesTests {

    private CoursesTests() {
    }

    /**
     * Starts the app as a student who signed in earlier (S1001, tokens refreshed just now), and
     * waits for the start to hand over to the main route. Returns the splash, the page on top.
     */
    static Activity startSignedIn(StubServer server, String phone, String studentCode) throws Exception {
        JSONObject student = (JSONObject) server.store.student(studentCode).clone();
        student.put("loginToken", server.store.issueLoginToken(studentCode));
        String[] tokens = server.store.issuePassport(phone);
        AppTests.userPrefs().edit()
                .putString("privacy1", "agree")
                .putString("data", student.toJSONString())
                .putString("PTOKEN", tokens[0])
                .putString("PREFRESHTOKEN", tokens[1])
                .putLong("TokenTime", System.currentTimeMillis())
                .commit();
        PrivacyManager.INSTANCE.initPrivacy(RuntimeEnvironment.getApplication());
        Activity splash = AppTests.launch();
        AppTests.waitFor("the main route", () -> AppTests.wentTo("/main/main"));
        return splash;
    }

    /** Takes the classes out of the student's cart on the server (the data's student has some). */
    static void emptyCart(StubServer server, String studentCode) {
        server.store.data.getJSONObject("main").getJSONObject("students").getJSONObject(studentCode).getJSONArray("cart").clear();
    }

    /** Opens a route from the given page, as the app's own navigation does, and starts its page. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A open(Activity from, Postcard postcard) throws Exception {
        postcard.navigation(from);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null) started = shadowOf(from).getNextStartedActivity();
        return (A) AppTests.open(started);
    }

    static Postcard route(String path) {
        return ARouter.getInstance().build(path);
    }

    /** Waits for the next page that the given page (or the app) starts, and starts it as the system would. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A next(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        AppTests.waitFor("the next page", () -> {
            started[0] = shadowOf(from).getNextStartedActivity();
            if (started[0] == null) started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null;
        });
        return (A) AppTests.open(started[0]);
    }

    /**
     * A person takes a moment on a page before the next tap; the app drops a second tap on a
     * button with the same id within 1.3 s of real time (ClickUtils).
     */
    static void readThePage() throws InterruptedException {
        Thread.sleep(1500);
    }

    /** Opens a class's detail page as the home page does, and waits for the class to load. */
    static CourseDetailActivity openDetail(Activity from, String classCode) throws Exception {
        CourseDetailActivity detail = open(from, route("/main/chooseCourseDetail").withString(com.soldador.base.global.Constants.EXTR_COURSE_ID, classCode));
        AppTests.waitFor("the class", () -> detail.findViewById(com.soldador.main.R.id.loading_rl).getVisibility() == android.view.View.GONE);
        return detail;
    }

    /** Taps "添加选课单" and waits for the server's answer. */
    static void addToCart(CourseDetailActivity detail) {
        // a toast of an earlier class added is not this one's answer
        org.robolectric.shadows.ShadowToast.reset();
        detail.findViewById(com.soldador.main.R.id.btn_buy).performClick();
        AppTests.waitFor("the class in the cart", () -> "已加入选课单".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
    }

    /** Adds these classes to the cart from their detail pages and opens the cart from the last one, once it lists them. */
    static CourseSheet1Activity cartWith(Activity from, String... classCodes) throws Exception {
        CourseDetailActivity detail = null;
        for (String classCode : classCodes) addToCart(detail = openDetail(from, classCode));
        CourseSheet1Activity cart = open(detail, route("/main/chooseCourseSheet"));
        AppTests.waitFor("the cart", () -> ((android.widget.ListView) cart.findViewById(com.soldador.main.R.id.lv_class)).getCount() == classCodes.length);
        return cart;
    }

    /** Waits for the app's dialog with this text and taps its right-hand button. */
    static void confirmDialog(String text) {
        AppTests.waitFor("the dialog " + text, () -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(com.soldador.main.R.id.dialog_right_btn) != null
                    && CoursesJobsTest.anyText(d.getWindow().getDecorView(), text);
        });
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.soldador.main.R.id.dialog_right_btn).performClick();
    }

    /** Whether the page (or the app) asked to start a page of this class. */
    static boolean startedPage(Activity from, Class<? extends Activity> page) {
        for (Intent started; (started = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(page.getName())) return true;
        }
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(page.getName())) return true;
        }
        return false;
    }
}
