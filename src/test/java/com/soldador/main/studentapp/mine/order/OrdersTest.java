/*
 * Robolectric tests of a student's paid orders, using the ServiceSteps helpers to reach either the
 * paid-order list or one order's detail page on the stub server. They read rows by position, press
 * views, and wait for nested lists and follow-up pages to fill. They cover the payment time and
 * method, the per-class lesson count, the delivery page for class materials, and the teacher's
 * QR-code dialog.
 */
package com.soldador.main.studentapp.mine.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.soldador.main.studentapp.ServiceSteps.page;
import static com.soldador.main.studentapp.ServiceSteps.press;
import static com.soldador.main.studentapp.ServiceSteps.row;
import static com.soldador.main.studentapp.ServiceSteps.text;
import static soldador.com.jion.AppTests.waitFor;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldador.main.R;
import com.soldador.main.studentapp.ServiceSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/** The student's paid orders: their rows, and what an order's class offers (materials, QR code). */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends StubServerTest {

    @Test
    public void aPaidOrder_showsWhenAndHowItWasPaid_andItsClassesLessons() throws Exception {
        RecyclerView orders = ServiceSteps.paidOrders(server);
        // Child 0 of the RecyclerView is taken as the newest order, the one paid on the date
        // checked next.
        View newest = orders.getChildAt(0);
        assertTrue(text(newest.findViewById(R.id.repay_order_code_tv)).startsWith("付款时间：2026-08-20"));
        assertEquals("微信支付", text(newest.findViewById(R.id.repay_order_status_tv)));
        RecyclerView classes = newest.findViewById(R.id.repay_lv);
        // The order's classes sit in a nested RecyclerView that fills on its own, so its two
        // children are awaited.
        waitFor("the order's classes", () -> classes.getChildCount() == 2);
        assertTrue(text(classes.getChildAt(0).findViewById(R.id.course_time_tv)).endsWith("共15讲"));
    }

    @Test
    public void aClassWithMaterials_showsTheirDelivery_andWhereTheParcelIs() throws Exception {
        NewNormalOrderDetailActivity order = ServiceSteps.paidOrder(server);
        View math = row((ListView) order.findViewById(R.id.lv_class_info), 0);
        // The delivery status label includes the trailing " >", and pressing it opens the delivery
        // page.
        assertEquals("运输中 >", text(math.findViewById(R.id.ems_status_tv)));
        press(math.findViewById(R.id.ems_status_tv));

        DeliveryActivity delivery = page(DeliveryActivity.class);
        // The tracking number is polled because the delivery page fetches it after opening.
        waitFor("the parcel", () -> text(delivery, R.id.delivery_id_tv).equals("快递单号：SF1029384756"));
        assertEquals("快递公司：顺丰速运", text(delivery, R.id.delivery_name_tv));
    }

    @Test
    public void aClassTeachersQrCode_opens() throws Exception {
        NewNormalOrderDetailActivity order = ServiceSteps.paidOrder(server);
        View math = row((ListView) order.findViewById(R.id.lv_class_info), 0);
        assertEquals("老师微信", text(math.findViewById(R.id.qrcode_tv)));
        // Dialogs shown by earlier steps are counted first, so the wait below looks for exactly
        // one new AlertDialog.
        int before = alertsShown();
        press(math.findViewById(R.id.qrcode_tv));
        // the QR code dialog (QrCodeDialog)
        waitFor("the QR code", () -> alertsShown() == before + 1);
    }

    private static int alertsShown() {
        // Only dialogs that are AlertDialogs and still showing are counted among all dialogs
        // Robolectric recorded.
        int shown = 0;
        for (android.app.Dialog each : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (each instanceof android.app.AlertDialog && each.isShowing()) shown++;
        }
        return shown;
    }
}
