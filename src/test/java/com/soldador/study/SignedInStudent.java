package com.soldador.study;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.soldador.base.manager.PrivacyManager;
import com.soldador.base.utils.ActivityCollector;

import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import soldador.com.jion.AppTests;
import stubserver.StubServer;

/**
 * The app as a signed-in student finds it: started from the launcher with a user that an earlier
 * start saved, past the splash to the main page. Pages are then opened by route, as the study tab
 * opens them.
 */
public final class SignedInStudent {

    private SignedInStudent() {
    }

    /** Starts the app for the student with this code (account phone given) and waits for the main page. */
    public static Activity start(StubServer server, String phone, String studentCode) throws Exception {
        JSONObject student = (JSONObject) server.store.student(studentCode).clone();
        student.put("loginToken", server.store.issueLoginToken(studentCode));
        String[] tokens = server.store.issuePassport(phone);
        AppTests.userPrefs().edit()
                .putString("privacy1", "agree")
                .putString("data", student.toJSONString())
                .putString("gsId", student.getString("gsId"))
                .putString("PTOKEN", tokens[0])
                .putString("PREFRESHTOKEN", tokens[1])
                .putLong("TokenTime", System.currentTimeMillis())
                .commit();
        PrivacyManager.INSTANCE.initPrivacy(RuntimeEnvironment.getApplication());
        Activity splash = AppTests.launch();
        AppTests.waitFor("the main page", () -> AppTests.wentTo("/main/main"));
        return splash;
    }

    /** Goes to a route from the page in front, as its caller does, and starts the page it names. */
    static <A extends Activity> A open(String path, Consumer<Postcard> extras) throws ClassNotFoundException {
        Postcard postcard = ARouter.getInstance().build(path);
        if (extras != null) extras.accept(postcard);
        postcard.navigation(ActivityCollector.getAppManager().currentActivity());
        Intent started = AppTests.nextStartedActivity();
        return AppTests.open(started);
    }
}
