/*
 * Robolectric tests of the Mine tab for a signed-in student, against the stub server. Each test
 * signs in, switches to the tab, finds the UserCenterFragment among the activity's fragments, and
 * waits until getAppendData is non-null, which marks the counts as loaded. It then checks the
 * header, the counts, the global unread counters and the banner, and follows entries found by
 * their label text to the routes they open.
 */
package com.soldador.main.studentapp.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static soldador.com.jion.AppTests.waitFor;
import static soldador.com.jion.AppTests.wentTo;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soldador.base.global.Variables;
import com.soldador.main.R;
import com.soldador.main.studentapp.main.MainActivity;
import com.soldador.main.studentapp.main.MainScreens;
import com.soldador.main.studentapp.main.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/** The Mine tab: the student, their counts and the module entries. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends StubServerTest {

    @Test
    public void mine_showsTheStudentAndTheirCounts_andItsEntriesOpenTheirPages() throws Exception {
        MainActivity main = MainScreens.signedIn(server, "13800000001", "S1001");
        main.findViewById(R.id.ll_tab_mine).performClick();
        UserCenterFragment mine = minePage(main);
        waitFor("the counts", () -> mine.getAppendData() != null);
        View page = mine.requireView();
        assertEquals("林小雨", ((TextView) page.findViewById(R.id.user_name_tv)).getText().toString());
        assertEquals("五年级", ((TextView) page.findViewById(R.id.user_info_tv)).getText().toString());
        // The counts come back as strings, so "0" and "1" are compared as text.
        assertEquals("no unpaid order", "0", mine.getAppendData().getPayingOrderState().getCount());
        assertEquals("the kept place not yet renewed", "1", mine.getAppendData().getPromoteState().getCount());
        // The dot on the Mine tab is awaited before the unread counters, which back it, are read.
        waitFor("the Mine tab's point", () -> main.findViewById(R.id.iv_mine_point).getVisibility() == View.VISIBLE);
        assertEquals("unread system notices", 2, Variables.INSTANCE.getSysMsg());
        assertEquals("unread class notices", 1, Variables.INSTANCE.getClassMsg());
        waitFor("the banner from the home data", () -> page.findViewById(R.id.banner_iv).getVisibility() == View.VISIBLE);

        // Views.withText only matches visible TextViews whose text is exactly equal, so waiting
        // for it also waits for the entries to be shown.
        waitFor("the order entries", () -> Views.withText(page, "待付款") != null);
        ((View) Views.withText(page, "待付款").getParent()).performClick();
        assertTrue(wentTo("/main/orderList"));
    }

    @Test
    public void theCartCount_isWhatTheCartLists() throws Exception {
        MainActivity main = MainScreens.signedIn(server, "13800000001", "S1001");
        main.findViewById(R.id.ll_tab_mine).performClick();
        UserCenterFragment mine = minePage(main);
        waitFor("the counts", () -> mine.getAppendData() != null);
        // The cart count is a string and is parsed here. The cart page's class list must then hold
        // exactly that many rows.
        int count = Integer.parseInt(mine.getAppendData().getCartItemCount());
        assertTrue("the student's cart holds classes", count > 0);

        View page = mine.requireView();
        waitFor("the order entries", () -> Views.withText(page, "选课单") != null);
        ((View) Views.withText(page, "选课单").getParent()).performClick();
        // Routing is polled rather than asserted at once, unlike the order entry above.
        waitFor("the cart", () -> wentTo("/main/chooseCourseSheet"));
        android.app.Activity cart = AppTests.open(AppTests.lastRouteIntent);
        waitFor("the cart's classes", () -> ((android.widget.ListView) cart.findViewById(R.id.lv_class)).getCount() == count);
    }

    private static UserCenterFragment minePage(MainActivity main) {
        // minePage returns the first UserCenterFragment the fragment manager holds, or fails the
        // test with AssertionError if the tab has none.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof UserCenterFragment) return (UserCenterFragment) page;
        }
        throw new AssertionError("no Mine page");
    }
}
