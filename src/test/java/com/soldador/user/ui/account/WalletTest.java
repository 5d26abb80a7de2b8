/*
 * Tests the wallet pages: balance records, study coins with their gift bags, and gold coins, each
 * reached from a signed-in student or from the main page's Mine tab. The two static helpers count
 * and read rows of a pull-to-refresh list on any activity, and the coupon tests reuse them. Values
 * are checked on screen and, for the coins, in the stub server's stored account afterwards.
 */
package com.soldador.user.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static soldador.com.jion.AppTests.waitFor;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.soldador.base.ui.refresh.PullToRefreshListView;
import com.soldador.main.studentapp.main.MainActivity;
import com.soldador.main.studentapp.main.MainScreens;
import com.soldador.main.studentapp.main.Views;
import com.soldador.main.studentapp.mine.UserCenterFragment;
import com.soldador.user.R;
import com.soldador.user.ui.AccountPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends StubServerTest {

    /**
     * Package-private so other tests in this package can count list rows; headers and footers are
     * taken off the ListView count, as in CouponTest.tabRows.
     */
    static int rows(Activity page, int listId) {
        ListView view = ((PullToRefreshListView) page.findViewById(listId)).getRefreshableView();
        return view.getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
    }

    static String rowText(Activity page, int listId, int row, int textId) {
        ListView view = ((PullToRefreshListView) page.findViewById(listId)).getRefreshableView();
        // Row numbers are 0-based data rows; the header count is added so row 0 is the first
        // record, not a header, and a fresh view is built with no recycled one.
        View item = view.getAdapter().getView(view.getHeaderViewsCount() + row, null, view);
        return ((TextView) item.findViewById(textId)).getText().toString();
    }

    @Test
    public void balance_listsTheWalletRecords() throws Exception {
        Activity balance = AccountPages.follow(AccountPages.startSignedIn(server, "13800000001", "S1001"), "/user/balance");
        // Waits for both records, since the list fills from an asynchronous request.
        waitFor("the records", () -> rows(balance, R.id.pull_refresh_listview) == 2);

        assertEquals("退班退费转入余额", rowText(balance, R.id.pull_refresh_listview, 0, R.id.tv_wallet_desc));
        assertEquals("+300.00", rowText(balance, R.id.pull_refresh_listview, 0, R.id.tv_wallet_amount));
        // Rows keep the server's order; the second record is a spend, shown with a minus sign and
        // two decimals.
        assertEquals("-171.50", rowText(balance, R.id.pull_refresh_listview, 1, R.id.tv_wallet_amount));
        assertEquals("2026-03-20 09:00", rowText(balance, R.id.pull_refresh_listview, 1, R.id.tv_wallet_time));
    }

    @Test
    public void coins_fromTheMineTab_openingTheGiftBags_addsTheirCoins() throws Exception {
        MainActivity main = MainScreens.signedIn(server, "13800000001", "S1001");
        main.findViewById(com.soldador.main.R.id.ll_tab_mine).performClick();
        // Gives the tab switch time to attach its fragment before the fragment manager is
        // searched.
        AppTests.idle(200);
        UserCenterFragment mine = (UserCenterFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof UserCenterFragment).findFirst().get();
        // Both the fragment's data and the coin label must be in place before the label can be
        // tapped.
        waitFor("the coin info", () -> mine.getAppendData() != null && Views.withText(mine.requireView(), "学币") != null);
        AppTests.idle(200);
        ((View) Views.withText(mine.requireView(), "学币").getParent()).performClick();
        assertTrue(AppTests.wentTo("/user/gaosinCoins"));
        // the page's head comes from the Mine tab's coin info at once
        Activity coins = AppTests.open(AppTests.lastRouteIntent);
        assertEquals("120", ((TextView) coins.findViewById(R.id.goldCoin_tv)).getText().toString());
        assertEquals("您有20个学币于2026.12.31到期", ((TextView) coins.findViewById(R.id.tv_deadline)).getText().toString());
        assertEquals(View.VISIBLE, coins.findViewById(R.id.float_iv).getVisibility());

        // The floating icon opens the unopened bags, and the next tap opens them all.
        coins.findViewById(R.id.float_iv).performClick();
        coins.findViewById(R.id.redbag_unopen_hot).performClick();
        waitFor("the opened bags", () -> coins.findViewById(R.id.ll_redbag_opened).getVisibility() == View.VISIBLE);
        // Two gift bags were opened, worth 15 coins together.
        assertEquals("拆开了2个学币礼包", ((TextView) coins.findViewById(R.id.opened_package_num)).getText().toString());
        assertEquals("+15个学币", ((TextView) coins.findViewById(R.id.opened_coin_num)).getText().toString());

        coins.findViewById(R.id.redbag_opened_close_hot).performClick();
        // Closing the panel refreshes the head after a delay, so the test idles before reading the
        // new total.
        AppTests.idle(1000);
        // The total is the starting 120 plus the 15 from the bags, giving 135.
        assertEquals("135", ((TextView) coins.findViewById(R.id.goldCoin_tv)).getText().toString());
        JSONObject saved = server.store.data.getJSONObject("studentAccounts").getJSONObject("S1001").getJSONObject("coins");
        assertEquals("135", saved.getString("balance"));
        // The opened bags are removed from the server's list, and the first coin record describes
        // the opening.
        assertTrue(saved.getJSONArray("giftBags").isEmpty());
        assertEquals("拆开2个学币礼包", saved.getJSONArray("items").getJSONObject(0).getString("desc"));
    }

    @Test
    public void goldCoins_showTheTotal_andItsRecords() throws Exception {
        Activity gold = AccountPages.follow(AccountPages.startSignedIn(server, "13800000001", "S1001"), "/user/goldList");
        androidx.recyclerview.widget.RecyclerView records = gold.findViewById(R.id.rv_gold_detail);
        // The total is checked once the RecyclerView holds all three records, since both come from
        // the same load.
        waitFor("the records", () -> records.getAdapter().getItemCount() == 3);
        assertEquals("36", ((TextView) gold.findViewById(R.id.tv_gold_num)).getText().toString());

        gold.findViewById(R.id.tv_how_get).performClick();
        // The how-to-earn link opens the rules page, identified by its title.
        Activity rules = AccountPages.opened(gold);
        assertEquals("金币规则", ((TextView) rules.findViewById(R.id.tv_title_text)).getText().toString());
    }
}
