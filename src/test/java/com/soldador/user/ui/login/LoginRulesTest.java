/*
 * Tests the refusals behind the login and password-reset screens, run against the stub server that
 * StubServerTest supplies as the inherited server field. A missing phone or a short code draws the
 * screen's own message, while a wrong, reused or mistyped credential is refused by the server and
 * shown as its message. A new password that fails the reset page's checks is never sent. A phone
 * already bound to another WeChat user gets a dialog offering other ways. Each test starts the app
 * through LoginSteps, taps and types on the pages, then waits for toasts, routes or dialogs.
 */
package com.soldador.user.ui.login;

import static com.soldador.user.ui.login.LoginSteps.agree;
import static com.soldador.user.ui.login.LoginSteps.askForCode;
import static com.soldador.user.ui.login.LoginSteps.passwordLogin;
import static com.soldador.user.ui.login.LoginSteps.passwordPage;
import static com.soldador.user.ui.login.LoginSteps.pauseBetweenTaps;
import static com.soldador.user.ui.login.LoginSteps.smsLogin;
import static com.soldador.user.ui.login.LoginSteps.startToLogin;
import static com.soldador.user.ui.login.LoginSteps.toastShown;
import static com.soldador.user.ui.login.LoginSteps.type;
import static com.soldador.user.ui.login.LoginSteps.went;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static soldador.com.jion.AppTests.waitFor;
import static soldador.com.jion.AppTests.wentTo;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.soldador.user.R;
import com.soldador.user.ui.ResetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/** The rules the login jobs rest on: what is refused, and what the screens say then. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest extends StubServerTest {

    @Test
    public void smsLogin_withoutAPhone_orWithAWrongCode_getsTheScreensMessages() throws Exception {
        LoginActivityIC login = startToLogin();
        // With the phone field empty, no code is stored for an empty phone under type "0", so the
        // check below shows nothing reached the server.
        login.findViewById(R.id.tv_login_code).performClick();
        assertTrue(toastShown("请输入正确的手机号"));
        assertTrue(server.store.smsCode("", "0") == null);

        type(login, R.id.et_login_phone, "13800000001");
        // askForCode waits until the store holds a code for this phone under type "0", the SMS
        // login page's type; the code itself is not used here.
        askForCode(login, R.id.tv_login_code, server, "13800000001", "0");
        // A three-digit code is caught by the screen before any login request.
        type(login, R.id.et_login_ic, "123");
        agree(login);
        login.findViewById(R.id.btn_login_login).performClick();
        assertTrue(toastShown("请输入正确的验证码"));

        // Picks a six-digit code sure to differ from the issued one: 111111 if the server issued
        // 000000, otherwise 000000.
        String wrong = server.store.smsCode("13800000001", "0").equals("000000") ? "111111" : "000000";
        type(login, R.id.et_login_ic, wrong);
        // The app drops a second tap on the same button within 1.2 s, so the retap waits first.
        pauseBetweenTaps();
        login.findViewById(R.id.btn_login_login).performClick();
        waitFor("the server's refusal", () -> toastShown("验证码错误或已失效"));
        // The main route was neither started nor reported lost by ARouter's toast.
        assertFalse(went("/main/main"));
    }

    @Test
    public void smsCode_logsInOnce_only() throws Exception {
        LoginActivityIC login = startToLogin();
        // smsLogin types the phone, fetches and types the issued code, ticks the consent box and
        // taps login, leaving that code in the field.
        smsLogin(login, server, "13800000001");
        waitFor("the main page", () -> went("/main/main"));

        // the same code, tapped again
        pauseBetweenTaps();
        // The same code, still typed, is sent again and refused, so a code serves one login only.
        login.findViewById(R.id.btn_login_login).performClick();
        waitFor("the server's refusal", () -> toastShown("验证码错误或已失效"));
    }

    @Test
    public void password_wrongOne_isRefusedWithTheServersMessage() throws Exception {
        LoginActivityUP page = passwordPage(startToLogin());
        // The password differs from the one the stub stores for this phone.
        passwordLogin(page, "13800000001", "study124");
        waitFor("the server's refusal", () -> toastShown("账号或密码错误"));
        assertFalse(went("/main/main"));
    }

    @Test
    public void newPassword_notRepeatedOrTooSimple_showsTheRedTip_andIsNotSent() throws Exception {
        // This account's login leads to the reset tips route, which must be reached before the
        // reset page is opened by route.
        passwordLogin(passwordPage(startToLogin()), "13800000003", "zhao2020");
        waitFor("the reset tips", () -> wentTo("/user/resetPwdTips"));
        ARouter.getInstance().build("/user/resetPwd").navigation();
        assertTrue(wentTo("/user/resetPwd"));
        // Builds the reset activity from the intent that the wentTo call just above recorded.
        ResetPasswordActivity reset = AppTests.open(AppTests.lastRouteIntent);
        TextView tip = reset.findViewById(R.id.tv_red_tips);

        // Three bad entries follow, each tapped in turn: repeats that differ, letters only, then
        // an underscore; the same red tip changes its text each time.
        type(reset, R.id.sure_code_edit, "123456");
        type(reset, R.id.input_psw_edit, "newpass88");
        type(reset, R.id.repeat_psw_edit, "newpass89");
        reset.findViewById(R.id.complete_btn).performClick();
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("两次输入的密码不一致，请重新输入", tip.getText().toString());

        // Eight letters with no digit fail the letters-and-digits rule.
        type(reset, R.id.input_psw_edit, "abcdefgh");
        type(reset, R.id.repeat_psw_edit, "abcdefgh");
        reset.findViewById(R.id.complete_btn).performClick();
        assertEquals("密码需包含英文字母和数字且在8-18位之间", tip.getText().toString());

        // Letters, a digit and an underscore, nine characters, fail only on the special character.
        type(reset, R.id.input_psw_edit, "newpass_8");
        type(reset, R.id.repeat_psw_edit, "newpass_8");
        reset.findViewById(R.id.complete_btn).performClick();
        assertEquals("密码不支持特殊字符，请重新输入", tip.getText().toString());

        // Gives the main thread 500 ms of app time for any request to go out; none did, and the
        // stored password is still the one used to log in.
        AppTests.idle(500);
        assertFalse(server.requests().contains("POST /reg/api/30/Student/ModifyPasswordByVerificationCode"));
        assertEquals("zhao2020", server.store.account("13800000003").getString("password"));
    }

    @Test
    public void weChatBinding_ofAPhoneWithAnotherWeChat_offersOtherWays() throws Exception {
        startToLogin();
        // Asks the stub server directly, outside the app, for WeChat user info on a code the store
        // issues for a union id; its AppendData is the payload the bind page receives as "data".
        okhttp3.Response answer = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.baseUrl() + "reg/api/30/Student/WebChatUserInfo?Code=" + server.store.issueWeChatCode("UNION-CHEN"))
                .build()).execute();
        ARouter.getInstance().build("/user/loginBind")
                .withString("data", JSON.parseObject(answer.body().string()).getString("AppendData")).navigation();
        assertTrue(wentTo("/user/loginBind"));
        LoginBindActivity bind = AppTests.open(AppTests.lastRouteIntent);
        // this phone's account signs in with another WeChat user
        type(bind, R.id.et_login_phone, "13800000001");
        // The bind page's codes are stored under type "2".
        type(bind, R.id.et_login_ic, askForCode(bind, R.id.tv_login_code, server, "13800000001", "2"));
        agree(bind);
        bind.findViewById(R.id.btn_complete).performClick();
        // Tapping the right button of this first dialog leads to a second one, whose text is
        // checked next.
        waitFor("the question", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();

        waitFor("the other ways", () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest.isShowing() && ((TextView) latest.findViewById(R.id.dialog_content)).getText().toString()
                    .startsWith("当前手机号已绑定过其他微信号");
        });
        // The account keeps its own union id; the one behind the WeChat code was not bound to it.
        assertEquals("UNION-LIN", server.store.account("13800000001").getString("unionId"));
    }
}
