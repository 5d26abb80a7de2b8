/*
 * Runs each login job from the app's start as a user would, against the stub server, using
 * LoginSteps to type, request codes and move between the SMS and password pages. Results are
 * checked through the routes the app went to, the toasts shown, the server's request log and
 * store, and the tokens and student saved in user prefs. Several tests start a second job from a
 * page left open by the first, such as a later child switch, a reset followed by a new login, or a
 * re-login after a lapsed passport. The WeChat test gets its sign-in data from the stub over HTTP
 * before handing it to the bind page.
 */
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
import static com.soldador.user.ui.login.LoginSteps.row;
import static com.soldador.user.ui.login.LoginSteps.waitForPage;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static soldador.com.jion.AppTests.userPrefs;
import static soldador.com.jion.AppTests.waitFor;
import static soldador.com.jion.AppTests.wentTo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.soldador.base.global.Constants;
import com.soldador.base.global.Variables;
import com.soldador.base.ui.widget.WheelView;
import com.soldador.user.ui.ChooseSchoolActivity;
import com.soldador.user.ui.ResetPasswordActivity;
import com.soldador.user.ui.ResetPswTipActivity;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.soldador.base.entity.GSStudentInfo;
import com.soldador.user.R;
import com.solvadex.activity.SolvaDexControllerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/** The login jobs, each from the app's start as a user runs it. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends StubServerTest {

    @Test
    public void smsCode_fromTheServer_logsIn_andEndsOnTheMainPage() throws Exception {
        LoginActivityIC login = startToLogin();
        smsLogin(login, server, "13800000001");

        waitFor("the main page", () -> went("/main/main"));
        assertTrue(toastShown("登录成功"));
        // The check uses the server's request log, confirming the SMS endpoint was the one that
        // logged in.
        assertTrue(server.requests().contains("POST /reg/api/30/Student/LoginByVerificationCode"));
    }

    @Test
    public void password_loginScreen_reachedFromTheSmsOne_logsIn_andLeadsBack() throws Exception {
        LoginActivityIC login = startToLogin();
        type(login, R.id.et_login_phone, "13800000001");
        LoginActivityUP password = passwordPage(login);
        // The phone typed on the SMS page is carried over and shown in groups of 3, 4 and 4
        // digits.
        assertEquals("138 0000 0001", ((TextView) password.findViewById(R.id.et_login_phone)).getText().toString());

        password.findViewById(R.id.tv_lc_login).performClick();
        assertTrue(wentTo("/user/loginIc"));
        // The link back carries the phone unformatted in the "data" extra.
        assertEquals("13800000001", AppTests.lastRouteIntent.getStringExtra("data"));

        passwordLogin(password, "13800000001", "study123");
        waitFor("the main page", () -> went("/main/main"));
        // A password login first fetches a salt from the server.
        assertTrue(server.requests().contains("GET /reg/api/Util/Salt"));
    }

    @Test
    public void afterLogin_theServersTokensAndStudentAreSaved_andTheNextStartRefreshesThem() throws Exception {
        smsLogin(startToLogin(), server, "13800000001");
        waitFor("the main page", () -> went("/main/main"));

        String pToken = userPrefs().getString("PTOKEN", "");
        // Each saved token must map back to the phone in the stub store, showing the app kept the
        // server's tokens rather than building its own.
        assertEquals("13800000001", server.store.phoneOfPToken(pToken));
        assertEquals("13800000001", server.store.phoneOfRefreshToken(userPrefs().getString("PREFRESHTOKEN", "")));
        GSStudentInfo saved = JSON.parseObject(userPrefs().getString("data", ""), GSStudentInfo.class);
        assertEquals("S1001", server.store.studentByLoginToken(saved.getLoginToken()).getString("code"));

        // Clears the first start's toasts so the checks below only see the second start.
        ShadowToast.reset();
        AppTests.launch();
        // the ad saved at the first start shows first, then the main page
        waitFor("the next page", () -> went("/user/loginVideo") || went("/main/main"));
        assertTrue(server.requests().contains("POST /auth/Auth/RefreshToken"));
        assertEquals("13800000001", server.store.phoneOfPToken(userPrefs().getString("PTOKEN", "")));
        // The refresh replaced the token: the new PTOKEN differs from the first but still maps to
        // the same phone.
        assertTrue(!pToken.equals(userPrefs().getString("PTOKEN", "")));
    }

    @Test
    public void login_withSeveralChildren_opensTheChoice_andANewPhoneTheProfile() throws Exception {
        LoginActivityIC login = startToLogin();
        passwordLogin(passwordPage(login), "13800000002", "study456");
        // A phone with two children opens the choice page, whose "data" extra holds both students
        // as a JSON list.
        Intent list = waitForPage(UserListActivity.class);
        assertEquals(2, JSON.parseArray(list.getStringExtra("data"), GSStudentInfo.class).size());

        LoginSteps.pauseBetweenTaps();
        // The second login reuses the same login page, now with a phone whose account is new.
        smsLogin(login, server, "13911112222");
        waitFor("the profile to complete", () -> wentTo("/user/perfectInfo"));
        // The new account's first student is stored with infoCompleted "false", which is why the
        // profile page opens.
        assertEquals("false", server.store.student(server.store.account("13911112222").getJSONArray("students").getString(0))
                .getString("infoCompleted"));
    }

    @Test
    public void testAccountOnThePasswordScreen_opensTheControllerPage_inADebugBuildOnly() throws Exception {
        LoginActivityUP password = passwordPage(startToLogin());
        type(password, R.id.et_login_phone, "00000002023");
        type(password, R.id.et_login_pwd, "admin123456");
        password.findViewById(R.id.btn_login).performClick();
        // Outside a debug build the test account logs in as usual, so no controller page is
        // started and the lookup fails.
        assertThrows(AssertionError.class, () -> startedPage(SolvaDexControllerActivity.class));

        // The debug flag is a global static, so it is reset in finally to keep it from leaking
        // into other tests.
        Constants.IsDebug = true;
        try {
            password.findViewById(R.id.btn_login).performClick();
        } finally {
            Constants.IsDebug = false;
        }
        SolvaDexControllerActivity controller = AppTests.open(startedPage(SolvaDexControllerActivity.class));
        String shown = ((TextView) controller.findViewById(R.id.tv_controller_info)).getText().toString();
        // The controller page shows the stub server's address with the "reg/" path used for the
        // API.
        assertTrue(shown, shown.contains(server.baseUrl() + "reg/"));
    }

    @Test
    public void choosingAChild_givesItsOwnTokens_andSwitchingLater_movesToTheOtherChild() throws Exception {
        passwordLogin(passwordPage(startToLogin()), "13800000002", "study456");
        UserListActivity list = AppTests.open(waitForPage(UserListActivity.class));
        ListView children = list.findViewById(R.id.rcv_list);
        assertEquals("王小明", ((TextView) row(children, 0).findViewById(R.id.tv_name)).getText().toString());
        // The second child has no grade yet, so its row shows the placeholder text.
        assertEquals("年级待完善", ((TextView) row(children, 1).findViewById(R.id.tv_grade)).getText().toString());

        LoginSteps.pauseBetweenTaps();
        row(children, 0).findViewById(R.id.item_con).performClick();
        waitFor("the main page", () -> went("/main/main"));
        GSStudentInfo chosen = JSON.parseObject(userPrefs().getString("data", ""), GSStudentInfo.class);
        // After choosing, the saved student's login token belongs to S2001, while the refresh
        // token still maps to the phone, as it is held per account.
        assertEquals("S2001", server.store.studentByLoginToken(chosen.getLoginToken()).getString("code"));
        assertEquals("13800000002", server.store.phoneOfRefreshToken(userPrefs().getString("PREFRESHTOKEN", "")));

        // later, from the settings page
        ARouter.getInstance().build("/user/userListSwap").navigation();
        assertTrue(wentTo("/user/userListSwap"));
        UserListSwapActivity swap = AppTests.open(AppTests.lastRouteIntent);
        RecyclerView rows = swap.findViewById(R.id.rcv_list);
        // The swap list checks the child now signed in, which is row 0.
        assertTrue(((CheckBox) row(rows, 0).findViewById(R.id.cb_status)).isChecked());
        LoginSteps.pauseBetweenTaps();
        row(rows, 1).findViewById(R.id.item_con).performClick();
        // the other child's profile is not complete yet
        waitFor("the profile page", () -> wentTo("/user/perfectInfo"));
        // Both the in-memory user info and its login token now belong to S2002, showing the switch
        // took effect before the profile page opened.
        assertEquals("S2002", JSON.parseObject(Variables.getUserInfo(), GSStudentInfo.class).getCode());
        assertEquals("S2002", server.store.studentByLoginToken(
                JSON.parseObject(Variables.getUserInfo(), GSStudentInfo.class).getLoginToken()).getString("code"));
    }

    @Test
    public void newPhone_completesTheProfile_withGenderAndGrade_savedByTheServer() throws Exception {
        smsLogin(startToLogin(), server, "13922223333");
        waitFor("the profile page", () -> wentTo("/user/perfectInfo"));
        PerfectInformationActivity profile = AppTests.open(AppTests.lastRouteIntent);

        type(profile, R.id.et_name, "李小华");
        profile.findViewById(R.id.tv_gender).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((WheelView) sheet.findViewById(R.id.wv_gender)).setCurrentIndex(0);
        sheet.findViewById(R.id.tv_confirm).performClick();
        assertEquals("男", ((TextView) profile.findViewById(R.id.tv_gender)).getText().toString());

        profile.findViewById(R.id.tv_grade).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        PerfectGradeActivity grades = AppTests.open(pick.intent);
        ListView list = grades.findViewById(R.id.lv_grade);
        // Rows are 0-based, so index 4 is the fifth grade.
        int fifth = 4;
        assertEquals("五年级", ((TextView) row(list, fifth).findViewById(R.id.tv_grade_name)).getText().toString());
        list.performItemClick(row(list, fifth), fifth, fifth);
        // Robolectric does not pass results between activities by itself, so the grade page's
        // result is delivered to the profile by hand.
        shadowOf(profile).receiveResult(pick.intent, shadowOf(grades).getResultCode(), shadowOf(grades).getResultIntent());
        assertEquals("五年级", ((TextView) profile.findViewById(R.id.tv_grade)).getText().toString());

        profile.findViewById(R.id.btn_complete).performClick();
        waitFor("the main page", () -> went("/main/main"));
        JSONObject student = server.store.student(server.store.account("13922223333").getJSONArray("students").getString(0));
        assertEquals("李小华", student.getString("name"));
        // The fifth grade is saved as "5", and the saved student is marked complete with a login
        // token for that same student.
        assertEquals("5", student.getString("grade"));
        assertEquals("1", student.getString("gender"));
        GSStudentInfo saved = JSON.parseObject(userPrefs().getString("data", ""), GSStudentInfo.class);
        assertEquals("true", saved.getInfoCompleted());
        assertEquals(student.getString("code"), server.store.studentByLoginToken(saved.getLoginToken()).getString("code"));
    }

    @Test
    public void weChat_notOnThePhone_saysSo_andItsSignInBindsAPhone() throws Exception {
        LoginActivityIC login = startToLogin();
        login.findViewById(R.id.wechat_login).performClick();
        // Robolectric has no WeChat app, so tapping WeChat only gives the not-installed toast.
        assertTrue(toastShown("您未安装微信"));

        // WeChat's sign-in answer for a user with no phone yet, as the callback page hands it on
        ARouter.getInstance().build("/user/loginBind").withString("data", weChatSignIn("UNION-CHEN")).navigation();
        assertTrue(wentTo("/user/loginBind"));
        LoginBindActivity bind = AppTests.open(AppTests.lastRouteIntent);
        type(bind, R.id.et_login_phone, "13800000002");
        // The code is requested through the bind page's own button and typed in, as a user would.
        type(bind, R.id.et_login_ic, askForCode(bind, R.id.tv_login_code, server, "13800000002", "2"));
        agree(bind);
        bind.findViewById(R.id.btn_complete).performClick();

        waitFor("the question about the registered phone", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        // The phone already has an account, so the app asks before binding; the right button
        // accepts.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        // That account has two children, so the choice page follows.
        waitForPage(UserListActivity.class);
        assertEquals("UNION-CHEN", server.store.account("13800000002").getString("unionId"));
        assertEquals("13800000002", server.store.phoneOfPToken(userPrefs().getString("PTOKEN", "")));
    }

    @Test
    public void differentPasswords_leadToAReset_withACode_andTheNewPasswordLogsIn() throws Exception {
        passwordLogin(passwordPage(startToLogin()), "13800000003", "zhao2020");
        waitFor("the reset tips", () -> wentTo("/user/resetPwdTips"));
        ResetPswTipActivity tips = AppTests.open(AppTests.lastRouteIntent);
        tips.findViewById(R.id.reset_btn).performClick();
        assertTrue(wentTo("/user/resetPwd"));
        ResetPasswordActivity reset = AppTests.open(AppTests.lastRouteIntent);
        // The reset page masks the middle four digits of the phone.
        assertEquals("138****0003", ((TextView) reset.findViewById(R.id.hint_tv)).getText().toString());

        type(reset, R.id.sure_code_edit, askForCode(reset, R.id.get_verification_code, server, "13800000003", "1"));
        type(reset, R.id.input_psw_edit, "newpass88");
        type(reset, R.id.repeat_psw_edit, "newpass88");
        reset.findViewById(R.id.complete_btn).performClick();
        waitFor("the login page", () -> toastShown("修改成功，请重新登录") && wentTo("/user/loginIc"));
        // the old session is gone, from memory and from what the next start reads
        assertEquals("", Variables.getPTOKEN());
        // The old token is cleared both in memory and in prefs, so neither the running app nor the
        // next start can use it.
        assertEquals("", userPrefs().getString("PTOKEN", ""));

        LoginActivityIC again = AppTests.open(AppTests.lastRouteIntent);
        // The old password no longer matches, so signing in with the new one proves the reset
        // reached the server.
        passwordLogin(passwordPage(again), "13800000003", "newpass88");
        waitFor("the main page", () -> went("/main/main"));
    }

    @Test
    public void launchAd_countsDown_andEndsOnTheMainPage() throws Exception {
        // the ad that an earlier start saved, and the server still sends
        userPrefs().edit()
                .putString("launchAds", server.store.data.getJSONObject("launchAd").toJSONString().replace("{base}", server.baseUrl()))
                .commit();
        LoginSteps.startApp();
        waitFor("the launch ad", () -> wentTo("/user/loginVideo"));

        LoginVideoActivity ad = AppTests.open(AppTests.lastRouteIntent);
        AppTests.idle(1000);
        // After one second of the ad the skip button shows 3 remaining seconds.
        assertEquals("3 跳过", ((TextView) ad.findViewById(R.id.tv_skip)).getText().toString());
        ShadowToast.reset();
        // A further 3.1 seconds runs the countdown out, so the ad page finishes and the main page
        // opens.
        AppTests.idle(3100);
        assertTrue(went("/main/main"));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void passportLapsed_onTheMainPage_theSameStudentLogsInAgain_backToThatMainPage() throws Exception {
        com.soldador.user.ui.AccountPages.startSignedIn(server, "13800000001", "S1001");
        Activity main = AppTests.open(AppTests.lastRouteIntent);
        // an earlier passport check found the passport lapsed
        com.soldador.base.global.StudyVariables.INSTANCE.setPASSPORT_NET_IS_OPEN(true);
        com.soldador.base.utils.PassportStatusHelper.checkPassportStatus(main);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        assertTrue(wentTo("/user/loginIc"));

        LoginActivityIC login = AppTests.open(AppTests.lastRouteIntent);
        while (AppTests.nextStartedActivity() != null) ;
        smsLogin(login, server, "13800000001");
        waitFor("the login page to close", login::isFinishing);
        assertTrue(toastShown("登录成功"));
        // Logging in again starts no new page; the login page just closes, back to the main page
        // still open.
        assertEquals(null, AppTests.nextStartedActivity());
        // The main page from before the lapse is still held by the activity collector.
        assertTrue(com.soldador.base.utils.ActivityCollector.getAppManager().isActivityExist(main.getClass()));
    }

    @Test
    public void schoolChoice_showsTheGradesSchoolsByDistrict_andHandsBackThePickedOne() throws Exception {
        smsLogin(startToLogin(), server, "13800000001");
        waitFor("the main page", () -> went("/main/main"));
        // Opens the school choice for grade 5 with SC04 as the current pick.
        ARouter.getInstance().build("/user/chooseSchool").withString("gradeId", "5").withString("schoolId", "SC04").navigation();
        assertTrue(wentTo("/user/chooseSchool"));
        ChooseSchoolActivity choose = AppTests.open(AppTests.lastRouteIntent);
        ListView districts = choose.findViewById(R.id.lv_title);
        ListView schools = choose.findViewById(R.id.lv_content);
        // Waits for both districts, since the schools come from the server's by-grade request.
        waitFor("the schools", () -> districts.getAdapter().getCount() == 2);
        assertEquals("海淀区", ((TextView) row(districts, 0)).getText().toString());
        assertEquals("中关村小学", ((TextView) row(schools, 1)).getText().toString());

        // Picking the second district reloads the school list, whose first school is then chosen.
        districts.performItemClick(row(districts, 1), 1, 1);
        assertEquals("第一小学", ((TextView) row(schools, 0)).getText().toString());
        schools.performItemClick(row(schools, 0), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // The result hands back the picked school as a JSON "data" extra, here SC02.
        assertEquals("SC02", JSON.parseObject(shadowOf(choose).getResultIntent().getStringExtra("data")).getString("schoolId"));
        assertTrue(server.requests().contains("GET /reg/api/V4/School/GetSchoolsByGrade"));
    }

    /** What the server answers the WeChat callback page for a user's sign-in code. */
    private String weChatSignIn(String unionId) throws Exception {
        // Calls the stub over plain HTTP with a code issued for this unionId, as the callback page
        // would.
        okhttp3.Response answer = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.baseUrl() + "reg/api/30/Student/WebChatUserInfo?Code=" + server.store.issueWeChatCode(unionId))
                .build()).execute();
        // Only the AppendData field is kept, the string the bind page takes as its "data" extra.
        return JSON.parseObject(answer.body().string()).getString("AppendData");
    }
}
