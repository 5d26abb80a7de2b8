package com.soldador.user.ui;

import static soldador.com.jion.AppTests.userPrefs;
import static soldador.com.jion.AppTests.waitFor;
import static soldador.com.jion.AppTests.wentTo;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.soldador.base.manager.PrivacyManager;

import org.robolectric.RuntimeEnvironment;

import soldador.com.jion.AppTests;
import stubserver.StubServer;

/**
 * The account pages as a signed-in user reaches them: a user that an earlier start left behind,
 * the app started from its launcher, and then a page's route followed from the app.
 */
public final class AccountPages {

    private AccountPages() {
    }

    /** Starts the app for the student (of the account with this phone), signed in minutes ago. */
    public static Activity startSignedIn(StubServer server, String phone, String studentCode) throws Exception {
        JSONObject student = (JSONObject) server.store.student(studentCode).clone();
        student.put("loginToken", server.store.issueLoginToken(studentCode));
        String[] tokens = server.store.issuePassport(phone);
        com.alibaba.fastjson.JSONArray list = new com.alibaba.fastjson.JSONArray();
        for (Object code : server.store.account(phone).getJSONArray("students")) {
            list.add(code.equals(studentCode) ? student : server.store.student((String) code).clone());
        }
        userPrefs().edit()
                .putString("privacy1", "agree")
                .putString("data", student.toJSONString())
                .putString("list", list.toJSONString())
                .putString("PTOKEN", tokens[0])
                .putString("PREFRESHTOKEN", tokens[1])
                .putLong("TokenTime", System.currentTimeMillis() - 5 * 60 * 1000L)
                .commit();
        PrivacyManager.INSTANCE.initPrivacy(RuntimeEnvironment.getApplication());
        Activity splash = AppTests.launch();
        waitFor("the main page", () -> wentTo("/main/main"));
        return splash;
    }

    /** Follows a route from the page, as the app's own links do, and opens the page it starts. */
    public static <A extends Activity> A follow(Activity from, String path) throws Exception {
        ARouter.getInstance().build(path).navigation(from);
        return AppTests.open(AppTests.nextStartedActivity());
    }

    /** The intent of the page that opened() opened last. */
    public static Intent lastOpened;
    private static org.robolectric.android.controller.ActivityController<?> lastController;

    /** Opens the page that this page started last. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A opened(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no page was opened");
        lastOpened = intent;
        Class<A> page = (Class<A>) Class.forName(intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<A> controller = org.robolectric.Robolectric.buildActivity(page, intent).setup();
        lastController = controller;
        return controller.get();
    }

    /**
     * Hands the finished page's result back to the page that opened it last, as the system does:
     * the finished page goes away, then the opener hears the result.
     */
    public static void returnResult(Activity finished, Activity opener) {
        if (!finished.isFinishing()) throw new AssertionError(finished.getClass().getSimpleName() + " did not finish");
        if (lastController != null && lastController.get() == finished) {
            lastController.pause().stop().destroy();
            lastController = null;
        }
        shadowOf(opener).receiveResult(lastOpened, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
