/*
 * Tests the address list and edit pages against student S1001's addresses in the stub store. Each
 * test signs in, then opens the list by route or the edit page directly. It drives the pages by
 * clicks and checks both the rows shown and the store's address array. A new address is added
 * through the edit page, saved by the title's right button, and returned to the list with
 * AccountPages.returnResult. A second run opens the edit page in choose mode and reads the chosen
 * address from its result. Other runs check that a bad phone sends nothing, and that deleting the
 * default hands the default flag to the remaining address.
 */
package com.soldador.user.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soldador.com.jion.AppTests.waitFor;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.soldador.base.entity.GSAddress;
import com.soldador.base.global.Constants;
import com.soldador.base.ui.refresh.PullToRefreshListView;
import com.soldador.user.R;
import com.soldador.user.ui.AccountPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

@RunWith(RobolectricTestRunner.class)
public class AddressTest extends StubServerTest {

    /**
     * Reads the store's live array, so each call sees what the server's handlers have changed so
     * far.
     */
    private JSONArray savedAddresses() {
        return server.store.data.getJSONObject("studentAccounts").getJSONObject("S1001").getJSONArray("addresses");
    }

    private static int rows(Activity list) {
        // The inner list's count includes header and footer views. Subtracting them leaves the
        // address rows, so one address gives 1.
        ListView view = ((PullToRefreshListView) list.findViewById(R.id.address_lv)).getRefreshableView();
        return view.getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
    }

    @Test
    public void newAddress_isSavedAsTheDefault_andListed() throws Exception {
        Activity list = AccountPages.follow(AccountPages.startSignedIn(server, "13800000001", "S1001"), "/user/addressList");

        // The store starts with one address for S1001. The list shows it once the load returns.
        waitFor("the saved address", () -> rows(list) == 1);

        list.findViewById(R.id.new_btn).performClick();
        Activity edit = AccountPages.opened(list);
        fillIn(edit);
        // The first region offered on each level gives this text and, below, area id 110101.
        assertEquals("北京市 北京市 东城区", ((TextView) edit.findViewById(R.id.address_tv)).getText().toString());

        edit.findViewById(R.id.tv_title_right).performClick();
        waitFor("the address saved", edit::isFinishing);
        // The edit page's result reaches the list as the system would deliver it, before the wait
        // for the second row.
        AccountPages.returnResult(edit, list);
        waitFor("the list with both addresses", () -> rows(list) == 2);

        // The new address is appended after the existing one, at index 1.
        JSONObject added = savedAddresses().getJSONObject(1);
        assertEquals("林妈妈", added.getString("contacts"));
        assertEquals("110101", added.getString("areaId"));
        // The earlier address loses its default flag when the new one takes it.
        assertTrue("a new address starts as the default", added.getBooleanValue("isDefault"));
        assertFalse(savedAddresses().getJSONObject(0).getBooleanValue("isDefault"));
    }

    /** A contact, a phone, a street and the first region the picker offers. */
    private static void fillIn(Activity edit) {
        ((EditText) edit.findViewById(R.id.name_et)).setText("林妈妈");
        ((EditText) edit.findViewById(R.id.phone_et)).setText("13900000002");
        ((EditText) edit.findViewById(R.id.detail_et)).setText("中关村大街1号");
        // Clicking the region row shows the region picker as a popup. Finishing without scrolling
        // takes the first region.
        edit.findViewById(R.id.address_rl).performClick();
        PopupWindow regions = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        regions.getContentView().findViewById(R.id.finish_tv).performClick();
    }

    @Test
    public void aNewAddressAddedForAnOrder_goesBackWithTheIdItWasSavedUnder() throws Exception {
        // as the order page opens it when the student has no address yet
        ARouter.getInstance().build("/user/AddressEditActivity").withBoolean(Constants.EXTR_EDIT_ADD_CHOOSE, true)
                .navigation(AccountPages.startSignedIn(server, "13800000001", "S1001"));
        // The route was started from the main page, so the page is opened through AppTests and not
        // AccountPages.opened. That leaves lastOpened untouched.
        Activity edit = AppTests.open(AppTests.nextStartedActivity());
        fillIn(edit);
        edit.findViewById(R.id.tv_title_right).performClick();
        waitFor("the address saved", edit::isFinishing);

        // In choose mode, the finished page's result intent carries the saved address as a
        // GSAddress.
        GSAddress chosen = (GSAddress) shadowOf(edit).getResultIntent().getSerializableExtra(Constants.EXTR_ADDRESS);
        // The returned id is the one the server stored the new address under.
        assertEquals(savedAddresses().getJSONObject(1).getString("id"), chosen.getId());
    }

    @Test
    public void newAddress_withAWrongPhone_isNotSent() throws Exception {
        Activity list = AccountPages.follow(AccountPages.startSignedIn(server, "13800000001", "S1001"), "/user/addressList");
        list.findViewById(R.id.new_btn).performClick();
        Activity edit = AccountPages.opened(list);
        ((EditText) edit.findViewById(R.id.name_et)).setText("林妈妈");
        ((EditText) edit.findViewById(R.id.phone_et)).setText("2390000000");
        edit.findViewById(R.id.tv_title_right).performClick();
        // Lets 500 ms pass so any request the click might start would have reached the server.
        AppTests.idle(500);

        assertEquals("请填写正确格式的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertFalse(server.requests().contains("POST /reg/api/userDeliveryAddress/Insert"));
    }

    @Test
    public void deleting_theDefault_leavesTheOtherAsDefault() throws Exception {
        // The copy gets its own id and no default flag. It is added to the store before sign-in,
        // so the list's first load shows both addresses.
        JSONObject second = (JSONObject) savedAddresses().getJSONObject(0).clone();
        second.put("id", "A1002");
        second.put("isDefault", false);
        savedAddresses().add(second);
        Activity list = AccountPages.follow(AccountPages.startSignedIn(server, "13800000001", "S1001"), "/user/addressList");
        waitFor("both addresses", () -> rows(list) == 2);

        ListView view = ((PullToRefreshListView) list.findViewById(R.id.address_lv)).getRefreshableView();
        // The adapter position after the headers builds the first address row, the original
        // default.
        android.view.View firstRow = view.getAdapter().getView(view.getHeaderViewsCount(), null, view);
        firstRow.findViewById(R.id.tv_address_delete).performClick();
        // Confirms the delete in the dialog.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        waitFor("one address left", () -> rows(list) == 1);

        assertEquals(1, savedAddresses().size());
        assertEquals("A1002", savedAddresses().getJSONObject(0).getString("id"));
        // After the delete, the server marks the remaining address as the default.
        assertTrue(savedAddresses().getJSONObject(0).getBooleanValue("isDefault"));
    }
}
