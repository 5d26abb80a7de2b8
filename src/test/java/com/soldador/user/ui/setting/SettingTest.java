/*
 * Tests the settings page as a signed-in user sees it: logging out, cancelling that, changing the
 * phone, checking for and downloading an update, and clearing the cache. openSettings signs in the
 * stub account and opens the Mine tab. It then taps the tab's title icon and builds the settings
 * activity from the route intent. Each test taps views, then checks toasts, dialogs, the stub
 * server's store and request log, and the user preferences. toast() reads toasts that carry their
 * own view as well as plain ones.
 */
package com.soldador.user.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soldador.com.jion.AppTests.userPrefs;
import static soldador.com.jion.AppTests.waitFor;
import static soldador.com.jion.AppTests.wentTo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.soldador.base.global.Variables;
import com.soldador.main.studentapp.main.MainScreens;
import com.soldador.main.studentapp.main.MainActivity;
import com.soldador.user.R;
import com.soldador.user.ui.AccountPages;
import com.solvadex.routers.download.GamePreloadService;

import java.io.File;
import java.lang.reflect.Field;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/** The settings page, opened from the Mine tab's gear. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends StubServerTest {

    private SettingActivity openSettings() throws Exception {
        // Signs in student S1001 with this phone; lastRouteIntent is left at the main page's
        // intent, which is built next.
        AccountPages.startSignedIn(server, "13800000001", "S1001");
        MainActivity main = AppTests.open(AppTests.lastRouteIntent);
        main.findViewById(com.soldador.main.R.id.ll_tab_mine).performClick();
        // 200 ms of app time lets the tab's fragment be added before the loop below looks for it.
        AppTests.idle(200);
        // The gear sits in the user centre fragment's view; if no such fragment is found, nothing
        // is tapped and the route assertion fails.
        for (androidx.fragment.app.Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof com.soldador.main.studentapp.mine.UserCenterFragment) {
                page.requireView().findViewById(com.soldador.main.R.id.iv_title_right).performClick();
            }
        }
        assertTrue(wentTo("/user/setting"));
        return AppTests.open(AppTests.lastRouteIntent);
    }

    @Test
    public void logOut_forgetsTheUser_andGoesToTheLoginPage() throws Exception {
        SettingActivity settings = openSettings();
        // The shown phone hides its middle four digits.
        assertEquals("138****0001", ((TextView) settings.findViewById(R.id.phone_tv)).getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.logout_btn).getVisibility());

        // Logging out first asks for confirmation; the right button confirms.
        settings.findViewById(R.id.logout_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录吗？", ((TextView) confirm.findViewById(R.id.dialog_content)).getText().toString());
        confirm.findViewById(R.id.dialog_right_btn).performClick();

        assertTrue(wentTo("/user/loginIc"));
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        AppTests.idle(100);
        // The "x" defaults show the user data and token keys were set to empty strings, not
        // removed, after 100 ms of app time.
        assertEquals("", userPrefs().getString("data", "x"));
        assertEquals("", userPrefs().getString("PTOKEN", "x"));
        assertEquals(null, Variables.getGsStudentInfo().getCode());
    }

    @Test
    public void changePhone_aTakenPhoneIsRefused_andAFreeOneTakesTheCodeSentToIt() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.change_phone).performClick();
        Activity change = AccountPages.opened(settings);
        EditText phone = change.findViewById(R.id.hint_Ed);
        // A phone held by another account in the stub data: the code request is refused.
        phone.setText("13800000002");
        change.findViewById(R.id.get_verification_code).performClick();
        waitFor("the refusal", () -> "该手机号已注册".equals(toast()));

        phone.setText("13900000009");
        change.findViewById(R.id.get_verification_code).performClick();
        waitFor("the code", () -> "验证码发送成功".equals(toast()));
        ((EditText) change.findViewById(R.id.sure_code_edit)).setText(server.store.smsCode("13900000009", "modify"));
        change.findViewById(R.id.complete_btn).performClick();
        waitFor("the change", () -> "修改成功，请重新登录".equals(toast()));
        // The stub's student record now holds the new phone.
        assertEquals("13900000009", server.store.student("S1001").getString("phone"));
    }

    @Test
    public void checkForUpdates_offersTheNewerVersion_andUpdateDownloadsItsPackage() throws Exception {
        SettingActivity settings = openSettings();
        // Raises the stored version of the student-android module to 9.9.9, so the server offers
        // it as newer.
        for (Object module : server.store.data.getJSONArray("modules")) {
            if ("student-android".equals(((JSONObject) module).getString("appId"))) ((JSONObject) module).put("version", "9.9.9");
        }
        // Waits for the main screen's own version check to end, so the one the about row starts is
        // the one that sees the new version.
        waitFor("the main screen's own check", () -> !com.soldador.base.utils.VersionUpdateUtils.INSTANCE.isCheckingVersion());
        settings.findViewById(R.id.about_gs_linear).performClick();
        // Only a showing dialog with the update button counts, since other dialogs may be the
        // latest.
        waitFor("the update offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.solvadex.R.id.version_btn_update) != null);
        ShadowDialog.getLatestDialog().findViewById(com.solvadex.R.id.version_btn_update).performClick();

        Intent[] installer = new Intent[1];
        // The assignment inside the condition keeps the first activity the settings page asked to
        // start: the installer intent.
        waitFor("the installer", () -> (installer[0] = shadowOf(settings).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // The package lands in the files folder's download directory, named after the package and
        // version; it opens as a zip holding the stub's one entry.
        File apk = new File(new File(settings.getFilesDir(), "download"), settings.getPackageName() + "_9.9.9.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            assertEquals("the stub's package", 1, zip.size());
        }
        assertTrue(server.requests().contains("GET /download/student.apk"));
    }

    @Test
    public void clearCache_keepsTheDownloadedLessonFiles_untilItIsConfirmed() throws Exception {
        SettingActivity settings = openSettings();
        // the folder that the preload service keeps (ARouter keeps the service that this JVM made
        // first, with the files folder of that test's app)
        GamePreloadService games = ARouter.getInstance().navigation(GamePreloadService.class);
        Field folder = games.getClass().getDeclaredField("preloadDir");
        folder.setAccessible(true);
        File lesson = new File((File) folder.get(games), "lesson1.zip");
        lesson.getParentFile().mkdirs();
        assertTrue(lesson.createNewFile());

        settings.findViewById(R.id.clear_cache_linear).performClick();
        // The left button declines, and the lesson file survives; the right button, below,
        // confirms and removes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();
        assertTrue(lesson.exists());

        settings.findViewById(R.id.clear_cache_linear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        assertTrue(!lesson.exists());
    }

    /** The text of the last toast (the app's toasts may carry their own view). */
    private static String toast() {
        android.widget.Toast last = ShadowToast.getLatestToast();
        // A toast with its own view yields the joined strings MainScreens.texts gives for that
        // view; otherwise its plain text is returned.
        if (last != null && last.getView() != null) return String.join("", MainScreens.texts(last.getView()));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void logOut_cancelled_keepsTheUserSignedIn() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.logout_btn).performClick();
        // The left button cancels, so the student code, the stored user data and the page all
        // remain.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();

        assertEquals("S1001", Variables.getGsStudentInfo().getCode());
        assertTrue(userPrefs().getString("data", "").contains("S1001"));
        assertTrue(!settings.isFinishing());
    }
}
