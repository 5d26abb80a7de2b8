/*
 * Exercises class transfer end to end under Robolectric. The path runs from the Mine tab to the
 * transfer page and its transferable-classes tab, then to the classes of the same course to move
 * into and the confirmation. Depending on the target class, it ends on a price page, an address
 * page or the success page. chooseFor, transferList and tabList carry each test to the list it
 * needs, and position finds a target by class code so tests do not hang on row order. Checks cover
 * both the screens and the server's store through card and data, showing whether a change took
 * effect or is only held.
 */
package com.soldador.main.studentapp.service.transclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.soldador.main.studentapp.ServiceSteps.card;
import static com.soldador.main.studentapp.ServiceSteps.data;
import static com.soldador.main.studentapp.ServiceSteps.nextDialog;
import static com.soldador.main.studentapp.ServiceSteps.page;
import static com.soldador.main.studentapp.ServiceSteps.right;
import static com.soldador.main.studentapp.ServiceSteps.row;
import static com.soldador.main.studentapp.ServiceSteps.rows;
import static com.soldador.main.studentapp.ServiceSteps.text;
import static com.soldador.main.studentapp.ServiceSteps.press;
import static com.soldador.main.studentapp.ServiceSteps.dialog;
import static soldador.com.jion.AppTests.waitFor;
import static soldador.com.jion.AppTests.wentTo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.soldador.base.entity.GSCalcPriceItems;
import com.soldador.base.entity.GSCourse;
import com.soldador.main.studentapp.mine.order.NewNormalOrderDetailActivity;
import com.soldador.base.ui.refresh.PullToRefreshListView;
import com.soldador.main.R;
import com.soldador.main.studentapp.ServiceSteps;
import com.soldador.main.studentapp.main.MainActivity;

import com.soldador.user.ui.address.TransClassConfirmAddressActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/**
 * Transferring a class from the Mine tab: the classes that can be transferred, the classes of the
 * same course to move into, the confirmation, the price difference and the records.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferTest extends StubServerTest {

    @Test
    public void transferringIntoAClassOfTheSamePrice_isDoneAtOnce_andListedInTheRecords() throws Exception {
        // Row 0 must be card K1001, whose class is the one being moved.
        TransClassChooseListActivity choose = chooseFor(0, "K1001");
        ListAdapter classes = rows(classList(choose), 3);
        // The target list holds the course's other classes: three of them.
        assertEquals("the three other classes of the course", 3, classes.getCount());
        View sameprice = row(classList(choose), position(classes, "K5M03"));
        press(sameprice.findViewById(R.id.choose_btn));

        TransClassConfirmActivity confirm = page(TransClassConfirmActivity.class);
        assertTrue(text(confirm, R.id.old_name_tv).contains("五年级数学秋季尖端班"));
        // Confirming first brings up a dialog, and answering it with the right button goes on.
        ServiceSteps.tap(confirm.findViewById(R.id.confirm_btn));
        // the old class has next term's place kept: the dialog says it is given up
        right(nextDialog(null));

        TransSuccessActivity done = page(TransSuccessActivity.class);
        // An equal-price transfer needs no payment step and lands straight on the success page,
        // with a business number starting ZB.
        assertTrue(text(done, R.id.order_id_tv).startsWith("转班业务号：ZB"));
        // The server has moved the card at once: its class code is now K5M03 and one transfer
        // remains on its balance.
        assertEquals("K5M03", card(server, "K1001").getString("classCode"));
        assertEquals(1, card(server, "K1001").getIntValue("transferTimesBalance"));

        // The left button leads back to the transfer list, whose record tab then lists this
        // transfer as done.
        press(done.findViewById(R.id.btn_left));
        TransClassListActivity list = page(TransClassListActivity.class);
        ListView recordList = tabList(list, TransClassRecordFragment.class);
        rows(recordList, 1);
        assertEquals("转班成功", text(row(recordList, 0).findViewById(R.id.tc_status_tv)));
    }

    @Test
    public void aCheaperClass_refundsTheDifference_onceConfirmed() throws Exception {
        TransClassChooseListActivity choose = chooseFor(0, "K1001");
        ListAdapter classes = rows(classList(choose), 3);
        press(row(classList(choose), position(classes, "K5M04")).findViewById(R.id.choose_btn));
        press(page(TransClassConfirmActivity.class).findViewById(R.id.confirm_btn));
        right(nextDialog(null));

        TransClassConfirmPriceActivity price = page(TransClassConfirmPriceActivity.class);
        assertEquals("应退：", text(price, R.id.price_des_tv));
        // 12 of 15 lessons: 2048 of the cheaper class against 2208 of what was paid
        assertEquals("160.00", text(price, R.id.price_tv));
        // Until the refund is agreed to, the card still points at the old class.
        assertEquals("the class is kept until it is confirmed", "K5M01", card(server, "K1001").getString("classCode"));
        AppTests.idle(1000);
        ((CheckBox) price.findViewById(R.id.cb_agree)).setChecked(true);
        // The agreement box is ticked first, then the confirm button completes the transfer.
        ServiceSteps.tap(price.findViewById(R.id.confirm_btn));

        TransSuccessActivity done = page(TransSuccessActivity.class);
        assertEquals(View.VISIBLE, done.findViewById(R.id.order_des_tv).getVisibility());
        // The success page now shows a note naming the 160 refund.
        assertTrue(text(done, R.id.order_des_tv).contains("160"));
        assertEquals("K5M04", card(server, "K1001").getString("classCode"));

        // the refund's progress: the transfer's order with the class moved into and the refund
        assertEquals("查看退款进展", text(done, R.id.btn_left));
        press(done.findViewById(R.id.btn_left));
        // The order detail lists the one class moved into and a paid amount of minus 160, the
        // refund.
        NewNormalOrderDetailActivity order = page(NewNormalOrderDetailActivity.class);
        ListView moved = order.findViewById(R.id.lv_class_info);
        waitFor("the transfer's order", () -> moved.getAdapter() != null && moved.getAdapter().getCount() == 1);
        assertTrue(((GSCalcPriceItems) moved.getAdapter().getItem(0)).getClassName().contains("周五晚上"));
        assertEquals("-¥160.00", text(order, R.id.pay_num_tv));
    }

    @Test
    public void aClassWithALearningKit_asksWhereToSendIt_thenForTheDifference() throws Exception {
        TransClassChooseListActivity choose = chooseFor(0, "K1001");
        ListAdapter classes = rows(classList(choose), 3);
        press(row(classList(choose), position(classes, "K5M02")).findViewById(R.id.choose_btn));
        ServiceSteps.tap(page(TransClassConfirmActivity.class).findViewById(R.id.confirm_btn));
        // K5M02 comes with a learning kit, so the dialog after confirming leads to the address
        // page rather than the price page.
        right(dialog(R.id.dialog_right_btn, null));

        waitFor("the address page", () -> wentTo("/user/transClassConfirmAddress"));
        TransClassConfirmAddressActivity address = AppTests.open(AppTests.lastRouteIntent);
        // The address is already filled in, and submit_tv takes it unchanged.
        assertEquals("北京市北京市海淀区中关村南大街5号院2号楼", text(address, R.id.tv_address_ad));
        ServiceSteps.tap(address.findViewById(R.id.submit_tv));
        // the kit's note, then the difference to pay: 12 of 15 lessons, 2368 against 2208
        right(dialog(R.id.dialog_right_btn, null));
        // 2368 − 2208 = 160 to pay. This price page comes by route and reads 应付 instead of 应退.
        waitFor("the price page", () -> wentTo("/main/transClassConfirmPrice2"));
        TransClassConfirmPriceActivity price = AppTests.open(AppTests.lastRouteIntent);
        assertEquals("应付：", text(price, R.id.price_des_tv));
        assertEquals("160.00", text(price, R.id.price_tv));
        // Before payment, the transfer is held in the student's transfers list with the target
        // class and the delivery address that was submitted.
        JSONObject held = data(server, "S1001").getJSONArray("transfers").getJSONObject(0);
        assertEquals("K5M02", held.getString("toClass"));
        assertEquals("中关村南大街5号院2号楼", held.getJSONObject("deliveryAddress").getString("address"));
    }

    @Test
    public void aClassWithoutTransfersLeft_showsWhyInsteadOfTheClasses() throws Exception {
        TransClassListActivity list = transferList();
        ListView classes = tabList(list, TransClassAbleFragment.class);
        rows(classes, 3);
        // Row 1 is a class with no transfers left. Its button brings up a dialog giving the reason
        // instead of the choose page, and nothing is written to the transfers list.
        press(row(classes, 1).findViewById(R.id.confirm_btn));
        assertEquals("该班级的转班次数已用完", ServiceSteps.message(nextDialog(null)));
        assertEquals(0, data(server, "S1001").getJSONArray("transfers").size());
    }

    @Test
    public void thePlaceFilter_narrowsTheClassesToThePlacesPicked() throws Exception {
        TransClassChooseListActivity choose = chooseFor(0, "K1001");
        rows(classList(choose), 3);
        // the place panel opens once the filters are there
        waitFor("the place panel", () -> {
            // The press sits inside the condition, so each poll taps again until the panel shows.
            press(choose.findViewById(R.id.ll_school));
            return choose.findViewById(R.id.ll_content_school_view).getVisibility() == View.VISIBLE;
        });
        ListView regions = choose.findViewById(R.id.lv_left_school);
        // regions: 不限地点, 朝阳区, 海淀区, 西城区
        regions.performItemClick(null, 2, 0);
        ListView places = choose.findViewById(R.id.lv_right_school);
        places.performItemClick(null, 0, 0);
        // check_btn applies the choice, leaving one class, K5M03, and a title counting one place.
        ServiceSteps.tap(choose.findViewById(R.id.check_btn));
        waitFor("the classes at the place", () -> classList(choose).getAdapter().getCount() == 1);
        assertEquals("已选1地点", text(choose, R.id.tv_school_title));
        assertEquals("K5M03", ((GSCourse) classList(choose).getAdapter().getItem(0)).getCode());
    }

    /** From the Mine tab to the transfer page. */
    private TransClassListActivity transferList() throws Exception {
        MainActivity main = ServiceSteps.mineTab(server);
        ServiceSteps.tap(main.findViewById(R.id.trans_tv));
        // wentTo checks the last ARouter route; the activity is then built from that route's
        // intent.
        waitFor("the transfer page", () -> wentTo("/main/transClassList"));
        return AppTests.open(AppTests.lastRouteIntent);
    }

    /** The classes to move into, for the class at this row of the transfer page. */
    private TransClassChooseListActivity chooseFor(int position, String cardCode) throws Exception {
        TransClassListActivity list = transferList();
        ListView classes = tabList(list, TransClassAbleFragment.class);
        rows(classes, 1);
        // Checking the card code before pressing makes a shifted list fail here rather than on a
        // later page.
        assertEquals(cardCode, ((GSCourse) classes.getAdapter().getItem(position)).getCardCode());
        press(row(classes, position).findViewById(R.id.confirm_btn));
        return page(TransClassChooseListActivity.class);
    }

    /** The list of a tab of the transfer page. */
    private static ListView tabList(TransClassListActivity list, Class<?> tab) {
        // Both tabs live in the activity's fragment manager. The first fragment of the asked type
        // gives its pull-to-refresh list, whose inner ListView from getRefreshableView holds the
        // rows.
        for (androidx.fragment.app.Fragment page : list.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(page)) return ((PullToRefreshListView) page.requireView().findViewById(R.id.fit_lv)).getRefreshableView();
        }
        // A missing tab fails the test with the tab's name.
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    private static ListView classList(TransClassChooseListActivity choose) {
        // Row lookups and clicks go to the inner ListView, not to the pull-to-refresh wrapper.
        return ((PullToRefreshListView) choose.findViewById(R.id.course_ptrslv)).getRefreshableView();
    }

    private static int position(ListAdapter classes, String code) {
        // Linear search by class code; a missing code fails the test instead of returning a
        // position.
        for (int i = 0; i < classes.getCount(); i++) {
            if (((GSCourse) classes.getItem(i)).getCode().equals(code)) return i;
        }
        throw new AssertionError("no class " + code);
    }
}
