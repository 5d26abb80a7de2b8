package com.soldador.user.ui.login;

import static com.soldador.user.ui.login.LoginSteps.agree;
import static com.soldador.user.ui.login.LoginSteps.askForCode;
import static com.soldador.user.ui.login.LoginSteps.passwordLogin;
import static com.soldador.user.ui.login.LoginSteps.passwordPage;
import static com.soldador.user.ui.login.LoginSteps.smsLogin;
import static com.soldador.user.ui.login.LoginSteps.startToLogin;
import static com.soldador.user.ui.login.LoginSteps.startedPage;
import static com.soldador.user.ui.login.LoginSteps.toastShown;
import static com.soldador.user.ui.login.LoginSteps.type;
import static com.soldador.user.ui.login.LoginSteps.went;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static soldador.com.jion.AppTests.userPrefs;
import static soldador.com.jion.AppTests.waitFor;
import static soldador.com.jion.AppTests.wentTo;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.soldador.base.entity.GSStudentInfo;
import com.soldador.user.R;
import com.solvadex.activity.SolvaDexControllerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import soldador.com.jion.AppTests;
import stubserver.StubServer;

/** The login jobs, each from the app's start as a user runs it. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTests.start();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void smsCode_fromTheServer_logsIn_andEndsOnTheMainPage() throws Exception {
        LoginActivityIC login = startToLogin();
        smsLogin(login, server, "13800000001");

        waitFor("the main page", () -> went("/main/main"));
        assertTrue(toastShown("登录成功"));
        assertTrue(server.requests().contains("POST /reg/api/30/Student/LoginByVerificationCode"));
    }

    @Test
    public void password_loginScreen_reachedFromTheSmsOne_logsIn_andLeadsBack() throws Exception {
        LoginActivityIC login = startToLogin();
        type(login, R.id.et_login_phone, "13800000001");
        LoginActivityUP password = passwordPage(login);
        assertEquals("138 0000 0001", ((TextView) password.findViewById(R.id.et_login_phone)).getText().toString());

        password.findViewById(R.id.tv_lc_login).performClick();
        assertTrue(wentTo("/user/loginIc"));
        assertEquals("13800000001", AppTests.lastRouteIntent.getStringExtra("data"));

        passwordLogin(password, "13800000001", "study123");
        waitFor("the main page", () -> went("/main/main"));
        assertTrue(server.requests().contains("GET /reg/api/Util/Salt"));
    }

    @Test
    public void afterLogin_theServersTokensAndStudentAreSaved_andTheNextStartRefreshesThem() throws Exception {
        smsLogin(startToLogin(), server, "13800000001");
        waitFor("the main page", () -> went("/main/main"));

        String pToken = userPrefs().getString("PTOKEN", "");
        assertEquals("13800000001", server.store.phoneOfPToken(pToken));
        assertEquals("13800000001", server.store.phoneOfRefreshToken(userPrefs().getString("PREFRESHTOKEN", "")));
        GSStudentInfo saved = JSON.parseObject(userPrefs().getString("data", ""), GSStudentInfo.class);
        assertEquals("S1001", server.store.studentByLoginToken(saved.getLoginToken()).getString("code"));

        ShadowToast.reset();
        AppTests.launch();
        // the ad saved at the first start shows first, then the main page
        waitFor("the next page", () -> went("/user/loginVideo") || went("/main/main"));
        assertTrue(server.requests().contains("POST /auth/Auth/RefreshToken"));
        assertEquals("13800000001", server.store.phoneOfPToken(userPrefs().getString("PTOKEN", "")));
        assertTrue(!pToken.equals(userPrefs().getString("PTOKEN", "")));
    }

    @Test
    public void login_withSeveralChildren_opensTheChoice_andANewPhoneTheProfile() throws Exception {
        LoginActivityIC login = startToLogin();
        passwordLogin(passwordPage(login), "13800000002", "study456");
        Intent list = LoginSteps.waitForPage(UserListActivity.class);
        assertEquals(2, JSON.parseArray(list.getStringExtra("data"), GSStudentInfo.class).size());

        AppTests.idle(1100);
        smsLogin(login, server, "13911112222");
        waitFor("the profile to complete", () -> wentTo("/user/perfectInfo"));
        assertEquals("false", server.store.student(server.store.account("13911112222").getJSONArray("students").getString(0))
                .getString("infoCompleted"));
    }

    @Test
    public void testAccountOnThePasswordScreen_opensTheControllerPage() throws Exception {
        LoginActivityUP password = passwordPage(startToLogin());
        type(password, R.id.et_login_phone, "00000002023");
        type(password, R.id.et_login_pwd, "admin123456");
        password.findViewById(R.id.btn_login).performClick();

        SolvaDexControllerActivity controller = AppTests.open(startedPage(SolvaDexControllerActivity.class));
        String shown = ((TextView) controller.findViewById(R.id.tv_controller_info)).getText().toString();
        assertTrue(shown, shown.contains(server.baseUrl() + "reg/"));
    }
}
