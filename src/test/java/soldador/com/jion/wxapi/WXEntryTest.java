/*
 * These tests cover WeChat's sign-in answer. Each test brings the app to its login page, then
 * builds the intent WeChat would deliver to the package's wxapi.WXEntryActivity: the auth command
 * type, an error code, and a code that the stub store issued for a union id. It checks that the
 * package resolves this intent and opens it. The tests then expect a bound user to be logged in
 * and sent to MainActivity, a user with no phone to be routed to phone binding with nothing saved,
 * and a refused sign-in to send no user-info request.
 */
package soldador.com.jion.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static soldador.com.jion.AppTests.userPrefs;
import static soldador.com.jion.AppTests.waitFor;
import static soldador.com.jion.AppTests.wentTo;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.soldador.base.entity.GSStudentInfo;
import com.soldador.base.manager.PrivacyManager;
import com.soldador.main.studentapp.main.MainActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/** WeChat's answer to a sign-in, as WeChat hands it to the app's callback page. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryTest extends StubServerTest {

    /** The app on its login page, then WeChat's answer for the user with its sign-in code. */
    private WXEntryActivity signInAs(String unionId, int errCode) throws Exception {
        // The privacy agreement is committed before initPrivacy and launch so the app starts
        // straight to its login route.
        userPrefs().edit().putString("privacy1", "agree").commit();
        PrivacyManager.INSTANCE.initPrivacy(RuntimeEnvironment.getApplication());
        AppTests.launch();
        waitFor("the login page", () -> wentTo("/user/loginIc"));
        AppTests.open(AppTests.lastRouteIntent);

        Application app = RuntimeEnvironment.getApplication();
        // The extra keys and the auth command type are the WeChat SDK's own constants. The code
        // comes from the stub store, so the server can map it back to unionId.
        Intent answer = new Intent()
                .setComponent(new ComponentName(app.getPackageName(), app.getPackageName() + ".wxapi.WXEntryActivity"))
                .putExtra(WXAPIFactory.KEY_COMMAND_TYPE, SendAuth.TYPE)
                .putExtra(BaseResp.KEY_ERR_CODE, errCode)
                .putExtra(SendAuth.Resp.KEY_CODE, server.store.issueWeChatCode(unionId));
        // This fails early if the package does not declare an activity matching the callback
        // component.
        assertTrue("WeChat finds the callback page", app.getPackageManager().resolveActivity(answer, 0) != null);
        return AppTests.open(answer);
    }

    @Test
    public void aBoundWeChatUser_isLoggedIn_andGoesToTheMainPage() throws Exception {
        WXEntryActivity callback = signInAs("UNION-LIN", BaseResp.ErrCode.ERR_OK);
        assertTrue(callback.isFinishing());
        waitFor("the main page", () -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        // The next started activity is expected to be MainActivity, with nothing else started in
        // between.
        Intent main = AppTests.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        GSStudentInfo saved = JSON.parseObject(userPrefs().getString("data", ""), GSStudentInfo.class);
        assertEquals("S1001", saved.getCode());
        // The login token that was saved must be one the store issued for S1001.
        assertEquals("S1001", server.store.studentByLoginToken(saved.getLoginToken()).getString("code"));
        assertFalse(userPrefs().getString("PTOKEN", "").isEmpty());
    }

    @Test
    public void aWeChatUserWithNoPhone_goesToPhoneBinding() throws Exception {
        signInAs("UNION-CHEN", BaseResp.ErrCode.ERR_OK);
        waitFor("the phone binding page", () -> wentTo("/user/loginBind"));
        assertEquals("UNION-CHEN", JSON.parseObject(AppTests.lastRouteIntent.getStringExtra("data")).getString("unionId"));
        // An empty stored "data" shows that no student was saved before the phone was bound.
        assertEquals("", userPrefs().getString("data", ""));
    }

    @Test
    public void aRefusedSignIn_asksTheServerNothing() throws Exception {
        WXEntryActivity callback = signInAs("UNION-LIN", -4); // the user refused WeChat's sign-in
        assertTrue(callback.isFinishing());
        // This gives any request the callback might send time to reach the server before the test
        // asserts that the user-info request is absent.
        AppTests.idle(500);
        assertFalse(server.requests().contains("GET /reg/api/30/Student/WebChatUserInfo"));
    }
}
