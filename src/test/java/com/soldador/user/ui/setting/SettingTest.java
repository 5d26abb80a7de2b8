package com.soldador.user.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static soldador.com.jion.AppTests.userPrefs;
import static soldador.com.jion.AppTests.wentTo;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.soldador.base.global.Variables;
import com.soldador.main.studentapp.main.MainActivity;
import com.soldador.user.R;
import com.soldador.user.ui.AccountPages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import soldador.com.jion.AppTests;
import stubserver.StubServer;

/** The settings page, opened from the Mine tab's gear. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTests.start();
    }

    @After
    public void stopServer() {
        server.close();
    }

    private SettingActivity openSettings() throws Exception {
        AccountPages.startSignedIn(server, "13800000001", "S1001");
        MainActivity main = AppTests.open(AppTests.lastRouteIntent);
        main.findViewById(com.soldador.main.R.id.ll_tab_mine).performClick();
        AppTests.idle(200);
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
        assertEquals("138****0001", ((TextView) settings.findViewById(R.id.phone_tv)).getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.logout_btn).getVisibility());

        settings.findViewById(R.id.logout_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录吗？", ((TextView) confirm.findViewById(R.id.dialog_content)).getText().toString());
        confirm.findViewById(R.id.dialog_right_btn).performClick();

        assertTrue(wentTo("/user/loginIc"));
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        AppTests.idle(100);
        assertEquals("", userPrefs().getString("data", "x"));
        assertEquals("", userPrefs().getString("PTOKEN", "x"));
        assertEquals(null, Variables.getGsStudentInfo().getCode());
    }

    @Test
    public void logOut_cancelled_keepsTheUserSignedIn() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.logout_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();

        assertEquals("S1001", Variables.getGsStudentInfo().getCode());
        assertTrue(userPrefs().getString("data", "").contains("S1001"));
        assertTrue(!settings.isFinishing());
    }
}
