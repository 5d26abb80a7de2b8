/*
 * Opens the service centre from the Mine tab of the signed-in student and checks where its entries
 * lead. Online consulting and the rule entry route to the web page with a url extra. Feedback
 * instead starts NewFeedBackActivity directly, so its check reads the next started activity rather
 * than the route.
 */
package com.soldador.main.studentapp.mine.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static soldador.com.jion.AppTests.waitFor;
import static org.robolectric.Shadows.shadowOf;
import static soldador.com.jion.AppTests.wentTo;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.soldador.base.web.activity.GSWebActivity;
import com.soldador.main.R;
import com.soldador.main.studentapp.main.MainActivity;
import com.soldador.main.studentapp.main.Views;
import com.soldador.main.studentapp.mine.UserCenterFragment;
import com.soldador.user.ui.AccountPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/** The service centre, the Mine tab's 客服中心 entry: rule pages and feedback. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCenterTest extends StubServerTest {

    @Test
    public void onlineConsulting_opensTheServiceChatPage() throws Exception {
        ServiceCenterActivity centre = serviceCentre();

        centre.findViewById(R.id.zx_tv).performClick();
        assertTrue(wentTo("/base/GSWeb"));
        String chat = AppTests.lastRouteIntent.getStringExtra("url");
        // Only the path and the query are fixed, and the start of the URL is left free.
        assertTrue(chat, chat.endsWith("qiyuservice?channel=GSJY_APP&source=serviceCenter"));
        GSWebActivity page = AppTests.open(AppTests.lastRouteIntent);
        // The web page loads exactly the url it was routed with.
        assertEquals(chat, shadowOf(page.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void serviceCentre_opensTheRulePages_andFeedback() throws Exception {
        ServiceCenterActivity centre = serviceCentre();

        centre.findViewById(R.id.zb_tv).performClick();
        assertTrue(wentTo("/base/GSWeb"));
        assertTrue(AppTests.lastRouteIntent.getStringExtra("url").endsWith("serviceCenter.html?btnType=2"));

        centre.findViewById(R.id.fk_tv).performClick();
        assertEquals(NewFeedBackActivity.class.getName(), AppTests.nextStartedActivity().getComponent().getClassName());
    }

    /** The Mine tab's 客服中心, as the signed-in student opens it. */
    private ServiceCenterActivity serviceCentre() throws Exception {
        AccountPages.startSignedIn(server, "13800000001", "S1001");
        MainActivity main = AppTests.open(AppTests.lastRouteIntent);
        main.findViewById(R.id.ll_tab_mine).performClick();
        View mine = null;
        // The Mine tab is the UserCenterFragment among the main page's fragments, and its view
        // holds the service entries.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof UserCenterFragment) mine = page.requireView();
        }
        View tab = mine;
        // The entries appear asynchronously, so the label is waited for before it is used.
        waitFor("the service entries", () -> Views.withText(tab, "客服中心") != null);
        ((View) Views.withText(tab, "客服中心").getParent()).performClick();
        // The label's parent is the view that gets tapped, and the tap routes to the service
        // centre, whose intent is then opened.
        assertTrue(wentTo("/main/serviceCenter"));
        return AppTests.open(AppTests.lastRouteIntent);
    }
}
