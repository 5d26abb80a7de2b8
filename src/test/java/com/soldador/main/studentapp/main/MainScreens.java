package com.soldador.main.studentapp.main;

import static soldador.com.jion.AppTests.userPrefs;
import static soldador.com.jion.AppTests.waitFor;
import static soldador.com.jion.AppTests.wentTo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.soldador.base.manager.PrivacyManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import soldador.com.jion.AppTests;
import stubserver.StubServer;

/**
 * The way into the main screen for its tests: a student that an earlier login left behind (as
 * the splash tests seed one), the app started from its launcher, and the main screen it opens.
 */
public final class MainScreens {

    private MainScreens() {
    }

    /** Starts the app with the student signed in and returns the main screen it goes to. */
    public static MainActivity signedIn(StubServer server, String phone, String studentCode) throws Exception {
        JSONObject student = (JSONObject) server.store.student(studentCode).clone();
        student.put("loginToken", server.store.issueLoginToken(studentCode));
        String[] tokens = server.store.issuePassport(phone);
        userPrefs().edit()
                .putString("privacy1", "agree")
                .putString("data", student.toJSONString())
                .putString("gsId", student.getString("gsId"))
                .putString("PTOKEN", tokens[0])
                .putString("PREFRESHTOKEN", tokens[1])
                .putLong("TokenTime", System.currentTimeMillis())
                .commit();
        PrivacyManager.INSTANCE.initPrivacy(RuntimeEnvironment.getApplication());
        AppTests.launch();
        waitFor("the main screen", () -> wentTo("/main/main"));
        return AppTests.open(AppTests.lastRouteIntent);
    }

    /** The texts shown in a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
