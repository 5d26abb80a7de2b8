package com.soldador.user.ui.login;

import static soldador.com.jion.AppTests.userPrefs;
import static soldador.com.jion.AppTests.waitFor;
import static soldador.com.jion.AppTests.wentTo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldador.base.manager.PrivacyManager;
import com.soldador.user.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import soldador.com.jion.AppTests;
import stubserver.StubServer;

/** What a user does on the login screens, for the login tests. */
final class LoginSteps {

    private LoginSteps() {
    }

    /** The app started with the consent given before and nobody logged in: the login page it opens. */
    static LoginActivityIC startToLogin() throws Exception {
        startApp();
        waitFor("the login page", () -> wentTo("/user/loginIc"));
        return AppTests.open(AppTests.lastRouteIntent);
    }

    /** The app started as a phone starts it, the consent given at an earlier start. */
    static void startApp() throws Exception {
        userPrefs().edit().putString("privacy1", "agree").commit();
        PrivacyManager.INSTANCE.initPrivacy(RuntimeEnvironment.getApplication());
        AppTests.launch();
    }

    static void type(Activity page, int field, String text) {
        ((EditText) page.findViewById(field)).setText(text);
    }

    /** The app takes a second tap on the same button only 1.2 s after the first (wall-clock time). */
    static void pauseBetweenTaps() throws InterruptedException {
        Thread.sleep(1250);
    }

    static void agree(Activity page) {
        ((CheckBox) page.findViewById(R.id.shopping_pay_cb)).setChecked(true);
    }

    /** Asks for a code on the SMS login page and reads it from the SMS (the server's print). */
    static String askForCode(Activity page, int button, StubServer server, String phone, String type) throws InterruptedException {
        pauseBetweenTaps();
        page.findViewById(button).performClick();
        waitFor("the SMS", () -> server.store.smsCode(phone, type) != null);
        return server.store.smsCode(phone, type);
    }

    /** SMS login of the phone from the login page, up to the tap on the login button. */
    static void smsLogin(LoginActivityIC login, StubServer server, String phone) throws InterruptedException {
        type(login, R.id.et_login_phone, phone);
        String code = askForCode(login, R.id.tv_login_code, server, phone, "0");
        waitFor("the code's countdown", () -> toastShown("发送成功"));
        type(login, R.id.et_login_ic, code);
        agree(login);
        login.findViewById(R.id.btn_login_login).performClick();
    }

    /** Password login on the password page opened from the SMS login page. */
    static LoginActivityUP passwordPage(LoginActivityIC login) throws Exception {
        login.findViewById(R.id.tv_title_right).performClick();
        return AppTests.open(startedPage(LoginActivityUP.class));
    }

    static void passwordLogin(LoginActivityUP page, String phone, String password) throws InterruptedException {
        type(page, R.id.et_login_phone, phone);
        type(page, R.id.et_login_pwd, password);
        agree(page);
        pauseBetweenTaps();
        page.findViewById(R.id.btn_login).performClick();
    }

    /** The next page the app started by its class, skipping others; fails if there is none. */
    static Intent startedPage(Class<?> page) {
        for (Intent started; (started = AppTests.nextStartedActivity()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(page.getName())) {
                return started;
            }
        }
        throw new AssertionError("the app did not open " + page.getSimpleName());
    }

    /** Waits until the app starts the page by its class. */
    static Intent waitForPage(Class<?> page) {
        Intent[] found = new Intent[1];
        waitFor(page.getSimpleName(), () -> {
            for (Intent started; (started = AppTests.nextStartedActivity()) != null; ) {
                if (started.getComponent() != null && started.getComponent().getClassName().equals(page.getName())) {
                    found[0] = started;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Whether the app went to the route: its page was started, or, while the route has no page in
     * the build, ARouter said so in its toast (shown before any toast the app shows after it).
     */
    static boolean went(String path) {
        String group = path.substring(1, path.indexOf('/', 1));
        return wentTo(path) || toastShown("There's no route matched!\n Path = [" + path + "]\n Group = [" + group + "]");
    }

    static boolean toastShown(String text) {
        return ShadowToast.showedToast(text);
    }

    /** A row of a list page, as the list shows it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** A row of a RecyclerView page, laid out as on the screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
