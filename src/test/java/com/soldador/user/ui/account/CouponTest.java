/*
 * Tests the coupon pages against the stub server, each starting from a signed-in student and
 * reading results from the screen, the toasts and dialogs, and the stub's stored data. Tab
 * contents are read by collecting the page's coupon fragments and counting the data rows of each
 * fragment's pull-to-refresh list. One test swaps the stub's coupon route for a wrapper that fails
 * on demand and records page requests. The redeem tests go from the coupon page's title button to
 * the exchange page, then check the confirm dialog, the log list and the server store.
 */
package com.soldador.user.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static soldador.com.jion.AppTests.waitFor;
import static com.soldador.user.ui.account.WalletTest.rows;
import static com.soldador.user.ui.account.WalletTest.rowText;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.soldador.base.ui.refresh.PullToRefreshListView;
import com.soldador.user.R;
import com.soldador.user.ui.AccountPages;
import com.soldador.user.ui.account.coupon.MyCouponParentsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;
import stubserver.StubServer;

/**
 * Each test signs in on phone 13800000001 as student S1001 through AccountPages, so its results
 * can be looked up under that student in the stub store.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponTest extends StubServerTest {

    /**
     * Reads straight from the stub server's live store, so a call after a redemption sees the
     * coupons the server has saved since.
     */
    private JSONObject account() {
        return server.store.data.getJSONObject("studentAccounts").getJSONObject("S1001");
    }

    /** The coupons shown on the tab (0 unused, 1 used, 2 expired). */
    private static java.util.List<Fragment> tabs(FragmentActivity page) {
        // Keeps only the coupon fragments, in the fragment manager's order; the tab index used by
        // callers relies on that order matching the tabs.
        java.util.List<Fragment> tabs = new java.util.ArrayList<>();
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.soldador.user.ui.account.coupon.MyCouponFragment) tabs.add(fragment);
        }
        return tabs;
    }

    private static int tabRows(FragmentActivity page, int tab) {
        Fragment fragment = tabs(page).get(tab);
        // The fragment's view must exist, so callers only use this inside waitFor once the tabs
        // have been built.
        ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.coupon_lv)).getRefreshableView();
        // Headers and footers are part of the ListView count, so they are taken off; a count of 3
        // with one header and one footer gives 1 coupon row.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void coupons_areSortedIntoTheirTabs() throws Exception {
        FragmentActivity coupons = AccountPages.follow(AccountPages.startSignedIn(server, "13800000001", "S1001"), "/user/myCoupon");
        // Waits for all three fragments and for one coupon in each tab, since the lists fill from
        // separate requests in no fixed order.
        waitFor("the three tabs", () -> tabs(coupons).size() == 3
                && tabRows(coupons, 0) == 1 && tabRows(coupons, 1) == 1 && tabRows(coupons, 2) == 1);
        Fragment unused = tabs(coupons).get(0);
        ListView list = ((PullToRefreshListView) unused.getView().findViewById(R.id.coupon_lv)).getRefreshableView();
        // Asks the adapter for a fresh view of the first data row, at the position just past the
        // headers, rather than relying on an on-screen child.
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("春季班满减券", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("100.00", ((TextView) row.findViewById(R.id.tv_head_price)).getText().toString());
        assertEquals("满1000.00元可用", ((TextView) row.findViewById(R.id.tv_coupon_describe)).getText().toString());
    }

    @Test
    public void theTabs_keepTheirCoupons_whenTheSystemRebuildsThePage() throws Exception {
        // The navigation only records the start intent; the page is then built from that intent,
        // so Robolectric drives its lifecycle directly.
        ARouter.getInstance().build("/user/myCoupon").navigation(AccountPages.startSignedIn(server, "13800000001", "S1001"));
        ActivityController<MyCouponParentsActivity> page =
                Robolectric.buildActivity(MyCouponParentsActivity.class, AppTests.nextStartedActivity()).setup();
        // recreate destroys and rebuilds the activity as a configuration change would; the check
        // below needs the used tab to hold its coupon again afterwards.
        page.recreate();
        FragmentActivity coupons = page.get();
        waitFor("the three tabs again", () -> tabs(coupons).size() == 3 && tabRows(coupons, 1) == 1);
        ListView used = ((PullToRefreshListView) tabs(coupons).get(1).getView().findViewById(R.id.coupon_lv)).getRefreshableView();
        android.view.View row = used.getAdapter().getView(used.getHeaderViewsCount(), null, used);
        assertEquals("寒假班折扣券", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aFailedNextPage_endsThePull_andIsAskedForAgain() throws Exception {
        FragmentActivity coupons = AccountPages.follow(AccountPages.startSignedIn(server, "13800000001", "S1001"), "/user/myCoupon");
        waitFor("the unused coupon", () -> tabs(coupons).size() == 3 && tabRows(coupons, 0) == 1);
        // The existing handler is kept so that, once the outage ends, requests are answered by the
        // normal coupon data.
        Function<StubServer.Call, StubServer.Reply> real = server.routeOf("/reg/api/Coupon/QueryCoupons");
        List<String> pages = new ArrayList<>();
        // A one-element array lets the test switch the outage off after the lambda has captured
        // it.
        boolean[] down = {true};
        server.route("/reg/api/Coupon/QueryCoupons", call -> {
            // Every request is logged with its page index, including the failed one, so the retry
            // can be compared with it.
            pages.add(call.param("pageIndex"));
            return down[0] ? new StubServer.Reply(500, "text/plain", "down") : real.apply(call);
        });
        PullToRefreshListView list = tabs(coupons).get(0).getView().findViewById(R.id.coupon_lv);

        pullUp(list);
        // The pull has to put the list into its refreshing state at once, before the failing reply
        // comes back.
        assertTrue(list.isRefreshing());
        waitFor("the pull to end", () -> !list.isRefreshing());
        down[0] = false;
        // the loading bar slides away, as a phone's drawing moves it
        AppTests.idle(300);
        // Runs the scroll step that drawing would run, so the footer's slide settles before the
        // second pull.
        list.computeScroll();
        pullUp(list);
        waitFor("the page asked for again", () -> pages.size() == 2 && !list.isRefreshing());
        // Both requests asked for page 2: the failed page is not counted as loaded, so the next
        // pull asks for the same page.
        assertEquals(Arrays.asList("2", "2"), pages);
    }

    /** A finger drags the list up past its end and lets go. */
    private static void pullUp(PullToRefreshListView list) {
        long t = SystemClock.uptimeMillis();
        // The gesture starts from the middle of the list, so all its moves stay over the view.
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 50, 0));
        // An upward move of 1000 pixels passes the end of any list this size, pulling far enough
        // to start loading the next page.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 1000, 0));
        // The finger lifts at the far point, 30 ms after the down event, which ends the drag and
        // starts the load.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y - 1000, 0));
    }

    @Test
    public void redeemingACode_addsTheCoupon_andLogsIt() throws Exception {
        Activity coupons = AccountPages.follow(AccountPages.startSignedIn(server, "13800000001", "S1001"), "/user/myCoupon");
        // The right-hand title button leads to the code exchange page.
        coupons.findViewById(R.id.tv_title_right).performClick();
        Activity exchange = AccountPages.opened(coupons);
        ((EditText) exchange.findViewById(R.id.coupon_et)).setText("gs2026spring");
        exchange.findViewById(R.id.complete_btn).performClick();
        // The confirm dialog shows only after the server has looked the code up, so the test waits
        // for it rather than checking at once.
        waitFor("the coupon to confirm", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("新春满减券", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());

        confirm.findViewById(R.id.dialog_right_btn).performClick();
        waitFor("the redemption in the log", () -> rows(exchange, R.id.pull_refresh_listview) == 1);
        assertEquals("优惠券兑换成功", ShadowToast.getTextOfLatestToast());
        // The code appears in the log as typed, in lower case.
        assertEquals("兑换码：gs2026spring", rowText(exchange, R.id.pull_refresh_listview, 0, R.id.code_tv));
        JSONArray owned = account().getJSONArray("coupons");
        assertEquals("新春满减券", owned.getJSONObject(0).getString("name"));
        // The stub stores the code under its upper-case key, so "gs2026spring" as typed is found
        // as GS2026SPRING and marked used by S1001.
        assertEquals("S1001", server.store.data.getJSONObject("redeemCodes").getJSONObject("GS2026SPRING").getString("usedBy"));
    }

    @Test
    public void aCodeRedeemedBefore_isRefused() throws Exception {
        Activity coupons = AccountPages.follow(AccountPages.startSignedIn(server, "13800000001", "S1001"), "/user/myCoupon");
        coupons.findViewById(R.id.tv_title_right).performClick();
        Activity exchange = AccountPages.opened(coupons);
        ((EditText) exchange.findViewById(R.id.coupon_et)).setText("GS2025OLD");
        exchange.findViewById(R.id.complete_btn).performClick();
        // The refusal arrives as a toast, so the test waits on the latest toast's text.
        waitFor("the refusal", () -> "该兑换码已被使用".equals(ShadowToast.getTextOfLatestToast()));

        // No confirm dialog is ever shown for a used code.
        assertNull(ShadowDialog.getLatestDialog());
        // The student still has the three coupons the tabs test counts, one per tab.
        assertEquals(3, account().getJSONArray("coupons").size());
        // The refusal happens before any redeem request, so the redeem endpoint is never called.
        assertFalse(server.requests().contains("POST /reg/api/Coupon/Redeem"));
    }
}
