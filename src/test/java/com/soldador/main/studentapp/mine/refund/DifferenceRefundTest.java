/*
 * Robolectric tests of refunding the price difference for classes moved online, entered by routing
 * to /main/confirmPrice after the Mine tab has loaded. A class list with checkboxes and a running
 * total leads to the page for choosing the refund way. That page leads to the success page, and
 * the classes page's title link opens the refund records. Paying back to the balance completes at
 * once. Paying back the original way first asks for a bank card in a popup and sends nothing until
 * the card is confirmed. Results are checked in the views and in the rebateLogs the stub server
 * stores for S1001.
 */
package com.soldador.main.studentapp.mine.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.soldador.main.studentapp.ServiceSteps.nextDialog;
import static com.soldador.main.studentapp.ServiceSteps.data;
import static com.soldador.main.studentapp.ServiceSteps.page;
import static com.soldador.main.studentapp.ServiceSteps.row;
import static com.soldador.main.studentapp.ServiceSteps.rows;
import static com.soldador.main.studentapp.ServiceSteps.text;
import static com.soldador.main.studentapp.ServiceSteps.press;
import static soldador.com.jion.AppTests.waitFor;
import static soldador.com.jion.AppTests.wentTo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.soldador.base.ui.refresh.PullToRefreshListView;
import com.soldador.main.R;
import com.soldador.main.studentapp.ServiceSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/**
 * The refund of the difference left by classes moved online, as the web page's refund link opens
 * it (/main/confirmPrice): the classes with a difference, the way it is refunded, the records.
 */
@RunWith(RobolectricTestRunner.class)
public class DifferenceRefundTest extends StubServerTest {

    @Test
    public void bothClassesToTheBalance_areRefundedAtOnce_andShownInTheRecords() throws Exception {
        ConfirmInfoActivity classes = open();
        ListView list = ((PullToRefreshListView) classes.findViewById(R.id.lv_data)).getRefreshableView();
        // Both difference rows must be present before the title and total are read.
        rows(list, 2);
        assertEquals("可退差额课程(共2门)", text(classes, R.id.tv_title_text));
        press(classes.findViewById(R.id.cb_submit_all));
        // Select-all sums both classes' differences into the total of 420.50.
        assertEquals("420.50", text(classes, R.id.tv_price_all));
        press(classes.findViewById(R.id.tv_submit));

        ChooseRefundWayActivity way = page(ChooseRefundWayActivity.class);
        press(way.findViewById(R.id.balance_ll));
        ((CheckBox) way.findViewById(R.id.xieyi_cb)).setChecked(true);
        press(way.findViewById(R.id.submit_btn));

        RefundSuccessActivity done = page(RefundSuccessActivity.class);
        // The success page repeats the refunded sum and shows the balance block, because the
        // balance was the way chosen.
        assertEquals("420.50", text(done, R.id.price_tv));
        assertEquals(View.VISIBLE, done.findViewById(R.id.balance_ll).getVisibility());

        // The first page is still alive behind the success page, and its title link opens the
        // records.
        press(classes.findViewById(R.id.tv_title_right));
        RefundRecordDetailActivity records = page(RefundRecordDetailActivity.class);
        ListView logs = ((PullToRefreshListView) records.findViewById(R.id.course_ptrslv)).getRefreshableView();
        rows(logs, 2);
        // The newest record already reads as arrived, since a refund to the balance needs no
        // further processing.
        assertEquals("款已到账", text(row(logs, 0).findViewById(R.id.refund_status_tv)));
    }

    @Test
    public void backTheOriginalWay_classesPaidAtACampus_askForTheBankCardFirst() throws Exception {
        ConfirmInfoActivity classes = open();
        ListView list = ((PullToRefreshListView) classes.findViewById(R.id.lv_data)).getRefreshableView();
        rows(list, 2);
        // Only the first class is ticked.
        press(row(list, 0).findViewById(R.id.cb_check));
        press(classes.findViewById(R.id.tv_submit));

        ChooseRefundWayActivity way = page(ChooseRefundWayActivity.class);
        press(way.findViewById(R.id.back_ll));
        ((CheckBox) way.findViewById(R.id.xieyi_cb)).setChecked(true);
        press(way.findViewById(R.id.submit_btn));
        // not sent: the card it goes back to is asked for first
        assertEquals(0, data(server, "S1001").getJSONArray("rebateLogs").size());
        View card = bankPopup(way).getContentView();
        ((EditText) card.findViewById(R.id.name_et)).setText("林小雨");
        ((EditText) card.findViewById(R.id.id_et)).setText("6222020200112233445");
        ((EditText) card.findViewById(R.id.bank_et)).setText("中国工商银行");
        // Completing the card opens a confirmation, and its right button is pressed. The page then
        // shows the card holder's name masked after the first character.
        press(card.findViewById(R.id.complete_btn));
        ServiceSteps.right(nextDialog(null));
        assertEquals("林**", text(way, R.id.right_1));

        // The second submit is the one that sends the request. Its first item has type "1" and
        // status "0".
        press(way.findViewById(R.id.submit_btn));
        page(RefundSuccessActivity.class);
        JSONObject record = data(server, "S1001").getJSONArray("rebateLogs").getJSONObject(0).getJSONArray("items").getJSONObject(0);
        assertEquals("1", record.getString("type"));
        assertEquals("waiting for the finance department", "0", record.getString("status"));
    }

    private static PopupWindow bankPopup(ChooseRefundWayActivity way) throws ReflectiveOperationException {
        // The popup is only reachable through the private field popRefundWindow. Renaming that
        // field makes getDeclaredField throw and fail the test, and the popup must be showing.
        Field popup = ChooseRefundWayActivity.class.getDeclaredField("popRefundWindow");
        popup.setAccessible(true);
        PopupWindow window = (PopupWindow) popup.get(way);
        assertTrue(window.isShowing());
        return window;
    }

    /** As the web page's refund link does. */
    private ConfirmInfoActivity open() throws Exception {
        // The Mine tab is opened first so the student is signed in before the route is built.
        ServiceSteps.mineTab(server);
        ARouter.getInstance().build("/main/confirmPrice").navigation();
        waitFor("the refund page", () -> wentTo("/main/confirmPrice"));
        return AppTests.open(AppTests.lastRouteIntent);
    }
}
