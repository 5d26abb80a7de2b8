/*
 * Tests the launch path from the launcher. On a first start, the privacy dialog appears. Agreeing
 * saves "agree" under "privacy1", starts the consent-bound SDKs and the start requests, then goes
 * to login. Declining shows a tips dialog with policy links, where quit exits and enter agrees.
 * With a saved user, the age of TokenTime decides what happens. A stamp two hours old makes the
 * app refresh the passport tokens, or clear them and go to login when the refresh is refused. A
 * stamp ten minutes old skips the refresh, and a cached launch ad opens the ad page. saveUser
 * seeds that user before launch().
 */
package com.soldador.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static soldador.com.jion.AppTests.userPrefs;
import static soldador.com.jion.AppTests.waitFor;
import static soldador.com.jion.AppTests.wentTo;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qiyukf.unicorn.api.Unicorn;
import com.soldador.base.manager.PrivacyManager;
import com.soldador.rn.base.GSReactManager;
import com.soldador.user.R;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends StubServerTest {

    /**
     * 3,600,000 ms. The tests stamp TokenTime two hours back to force a refresh, or ten minutes
     * back to skip it.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    @Test
    public void firstStart_agreeing_startsTheSdksAndAsksForLogin() throws Exception {
        AppTests.launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // The dialog's text must carry the privacy-policy title.
        assertTrue(((TextView) privacy.findViewById(R.id.content_tv)).getText().toString().contains("《隐私权政策》"));

        privacy.findViewById(R.id.complete_btn).performClick();

        assertEquals("agree", userPrefs().getString("privacy1", ""));
        assertTrue("the consent-bound SDKs started", Unicorn.isInit());
        // Both start requests must arrive; their order is not checked.
        waitFor("the ad guide and the resource check", () -> server.requests().contains("GET /reg/api/V4/Advertisement/GuidePage")
                && server.requests().contains("GET /fatestone/version/moduleResource.do"));
        // getStartedWith stays null until React Native has been started, which here follows the
        // resource check.
        waitFor("React Native after the resource update", () -> GSReactManager.INSTANCE.getStartedWith() != null);
        waitFor("the login page", () -> wentTo("/user/loginIc"));
    }

    @Test
    public void declining_showsThePolicyLinks_andQuitEndsTheApp() throws Exception {
        AppTests.launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();

        Dialog tips = ShadowDialog.getLatestDialog();
        TextView content = tips.findViewById(R.id.tv_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // The tips text holds exactly three clickable spans. The second opens the in-app web page
        // route.
        assertEquals(3, links.length);
        links[1].onClick(content);
        assertTrue(wentTo("/base/GSWeb"));

        SecurityManager system = System.getSecurityManager();
        // This manager stands in so that System.exit throws instead of stopping the test JVM. The
        // empty checkPermission lets every other check pass, including putting the old manager
        // back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            tips.findViewById(R.id.tv_quit).performClick();
            // Reached only if quit did not call System.exit.
            fail("Quit should end the app");
        } catch (SecurityException e) {
            // Quit exits with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The old manager goes back even when the assertions fail, so later tests can exit
            // normally.
            System.setSecurityManager(system);
        }
        // Quitting never saved consent.
        assertFalse(PrivacyManager.INSTANCE.isAgree());
    }

    @Test
    public void declining_thenEnter_savesTheConsentAndGoesOn() throws Exception {
        AppTests.launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        // This is the tips dialog shown by the cancel click, not the privacy dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter).performClick();

        assertEquals("agree", userPrefs().getString("privacy1", ""));
        assertTrue(PrivacyManager.INSTANCE.isAgree());
        waitFor("the start requests", () -> server.requests().contains("GET /reg/api/V4/Advertisement/GuidePage"));
        waitFor("the login page", () -> wentTo("/user/loginIc"));
    }

    @Test
    public void savedUser_tokensOverAnHourOld_areRefreshedThenMain() throws Exception {
        // Two hours old, past the hour, so the start must refresh.
        String[] tokens = saveUser("13800000001", "S1001", System.currentTimeMillis() - 2 * HOUR);
        AppTests.launch();

        waitFor("the main page", () -> wentTo("/main/main"));
        assertTrue(server.requests().contains("POST /auth/Auth/RefreshToken"));
        assertTrue(server.requests().contains("GET /reg/api/V3/Student/userInfo"));
        String newToken = userPrefs().getString("PTOKEN", "");
        assertNotEquals(tokens[0], newToken);
        // The server can map the new token to a phone, so it issued that token rather than the app
        // making it up.
        assertNotNull(server.store.phoneOfPToken(newToken));
        // The old stamp was two hours back, so this passes only if the refresh wrote a fresh
        // TokenTime.
        assertTrue(userPrefs().getLong("TokenTime", 0) > System.currentTimeMillis() - HOUR);
    }

    @Test
    public void savedUser_refreshRefused_clearsTokensAndGoesToLogin() throws Exception {
        saveUser("13800000001", "S1001", System.currentTimeMillis() - 2 * HOUR);
        // A refresh token the server never issued makes it refuse the refresh.
        userPrefs().edit().putString("PREFRESHTOKEN", "prt-not-from-this-server").commit();
        AppTests.launch();

        waitFor("the login page", () -> wentTo("/user/loginIc"));
        // The default "x" tells an empty string apart from a removed key. The tokens must be
        // written as "", not deleted.
        assertEquals("", userPrefs().getString("PTOKEN", "x"));
        assertEquals("", userPrefs().getString("PREFRESHTOKEN", "x"));
    }

    @Test
    public void savedUser_withinTheHour_noRefresh_andACachedAdOpensTheAdPage() throws Exception {
        // Ten minutes old, within the hour, so no refresh is expected.
        String[] tokens = saveUser("13800000001", "S1001", System.currentTimeMillis() - 10 * 60 * 1000L);
        // the ad that an earlier start saved, as the server still sends it
        JSONObject ad = server.store.data.getJSONObject("launchAd");
        // The store's ad uses the "{base}" placeholder. Putting the server's base URL in its place
        // makes the cached ad's links point at the stub server.
        userPrefs().edit().putString("launchAds", ad.toJSONString().replace("{base}", server.baseUrl())).commit();
        AppTests.launch();

        waitFor("the launch ad", () -> wentTo("/user/loginVideo"));
        assertFalse(server.requests().contains("POST /auth/Auth/RefreshToken"));
        assertEquals(tokens[0], userPrefs().getString("PTOKEN", ""));
    }

    /**
     * A user that an earlier start left behind: consent, the student with a login token and
     * passport tokens that the server issued, refreshed at the given time.
     */
    private String[] saveUser(String phone, String studentCode, long tokenTime) {
        // The login token is put on a clone, so the store's student record stays as it was.
        JSONObject student = (JSONObject) server.store.student(studentCode).clone();
        student.put("loginToken", server.store.issueLoginToken(studentCode));
        String[] tokens = server.store.issuePassport(phone);
        userPrefs().edit()
                .putString("privacy1", "agree")
                .putString("data", student.toJSONString())
                .putString("PTOKEN", tokens[0])
                .putString("PREFRESHTOKEN", tokens[1])
                .putLong("TokenTime", tokenTime)
                .commit();
        // as at a start: the consent is read when the process starts
        PrivacyManager.INSTANCE.initPrivacy(RuntimeEnvironment.getApplication());
        // The caller compares these against the tokens in prefs after launch.
        return tokens;
    }
}
