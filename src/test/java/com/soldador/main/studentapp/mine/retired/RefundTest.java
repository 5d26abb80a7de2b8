/*
 * Robolectric tests of refunding a class, reached through /main/Retired either from a paid order's
 * refund button or by routing with a courseDesc JSON built in openService. The service page leads
 * through the tied-classes dialog to the refund form. The form shows the calculated amount and
 * takes a reason, feedback and the agreement, then a confirm dialog sends it. The detail page
 * shows the request and allows withdrawing it. Each check reads either the views or the refunds
 * array the stub server stores for S1001. This covers refusal of a second request for the same
 * class and of classes paid at a campus.
 */
package com.soldador.main.studentapp.mine.retired;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.soldador.main.studentapp.ServiceSteps.data;
import static com.soldador.main.studentapp.ServiceSteps.message;
import static com.soldador.main.studentapp.ServiceSteps.page;
import static com.soldador.main.studentapp.ServiceSteps.right;
import static com.soldador.main.studentapp.ServiceSteps.row;
import static com.soldador.main.studentapp.ServiceSteps.text;
import static com.soldador.main.studentapp.ServiceSteps.dialog;
import static com.soldador.main.studentapp.ServiceSteps.press;
import static soldador.com.jion.AppTests.waitFor;
import static soldador.com.jion.AppTests.wentTo;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.soldador.main.R;
import com.soldador.main.studentapp.ServiceSteps;
import com.soldador.main.studentapp.mine.applyrefund.ApplyRefundActivity;
import com.soldador.main.studentapp.mine.applyrefund.RefundSuccessActivity;
import com.soldador.main.studentapp.mine.order.NewNormalOrderDetailActivity;
import com.soldador.main.studentapp.mine.order.NewQuitClassDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/**
 * Refunding a class: from a paid order's refund button (route /main/Retired with the class), on to
 * the refund form with the tied classes and their calculated amounts, the request, its detail and
 * its withdrawal.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundTest extends StubServerTest {

    @Test
    public void refundingAPaidClass_fromItsOrder_withItsTiedClass_isRequestedThenWithdrawn() throws Exception {
        NewNormalOrderDetailActivity order = ServiceSteps.paidOrder(server);
        ListView classes = order.findViewById(R.id.lv_class_info);
        // Row 0 of the order's class list is the math class.
        View math = row(classes, 0);
        assertEquals("申请退班", text(math.findViewById(R.id.tuifei_tv)));
        press(math.findViewById(R.id.tuifei_tv));
        waitFor("the service page", () -> wentTo("/main/Retired"));
        RetiredServiceActivity service = AppTests.open(AppTests.lastRouteIntent);
        // The service page also offers the change-class item for this class.
        assertEquals(View.VISIBLE, service.findViewById(R.id.tv_changeClassItem).getVisibility());

        press(service.findViewById(R.id.tv_continueRefund));
        Dialog tied = dialog(R.id.rv_retiredCourse, null);
        // The tied-classes dialog lists one other class, which is refunded together with this one.
        assertEquals("the English class bought with it", 1, ((android.widget.ListView) tied.findViewById(R.id.rv_retiredCourse)).getAdapter().getCount());
        press(tied.findViewById(R.id.tv_reluctantlyQuit));

        ApplyRefundActivity form = page(ApplyRefundActivity.class);
        // what was paid less 3 of 15 lessons (2760 - 552), and less 3 of 12 (2780 - 695)
        assertEquals("￥4293.00", text(form, R.id.tv_coursePrice));
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_expendMore).getVisibility());
        // the tied class is handed in with it once the list shows it
        press(form.findViewById(R.id.tv_expendMore));
        press(form.findViewById(R.id.tv_refundCause));
        Dialog reasons = dialog(R.id.rv_causeList, null);
        RecyclerView list = reasons.findViewById(R.id.rv_causeList);
        // The third reason, index 2, is chosen; it is stored on the request as cause "3".
        press(row(list, 2));
        press(reasons.findViewById(R.id.btn_submitNow));
        assertEquals("课程难度不合适", text(form, R.id.tv_refundCause));
        ((EditText) form.findViewById(R.id.et_feedBack)).setText("孩子跟不上进度");
        press(form.findViewById(R.id.tv_checkAgreement));
        press(form.findViewById(R.id.btn_submitFace));
        // Submitting opens a confirm dialog whose right button sends the form.
        right(dialog(R.id.dialog_right_btn, reasons));

        RefundSuccessActivity done = page(RefundSuccessActivity.class);
        JSONArray refunds = data(server, "S1001").getJSONArray("refunds");
        // One request is stored for each of the two classes. The first is the math class, with its
        // 2208.00.
        assertEquals("one request for each class", 2, refunds.size());
        JSONObject refund = refunds.getJSONObject(0);
        assertEquals("3", refund.getString("cause"));
        assertEquals("2208.00", refund.getJSONObject("item").getString("amount"));

        press(done.findViewById(R.id.btn_sawProgress));
        NewQuitClassDetailActivity detail = page(NewQuitClassDetailActivity.class);
        // The detail page loads after opening, so its status text is polled.
        waitFor("the refund detail", () -> "提交成功".equals(text(detail, R.id.order_status_tv)));
        // what the request refunds: both classes, 15 and 12 lessons
        assertEquals("¥4293.00", text(detail, R.id.real_price_tv));
        // The lesson count is 15 + 12 = 27, covering both classes.
        assertEquals("27次", text(detail, R.id.tv1));

        // withdrawing while it waits for review
        press(detail.findViewById(R.id.cancel_btn));
        waitFor("the withdrawal", () -> "退班关闭".equals(text(detail, R.id.order_status_tv)));
        // The refund object read before the withdrawal is read again here, so the test expects the
        // stored record itself to have status "6".
        assertEquals("6", refund.getString("status"));
        assertTrue(ShadowToast.showedToast("退班撤销成功"));
    }

    @Test
    public void refundingTheTiedClass_handedInAlone_refundsBoth_andItsProgressShowsTheTotal() throws Exception {
        NewNormalOrderDetailActivity order = ServiceSteps.paidOrder(server);
        ListView classes = order.findViewById(R.id.lv_class_info);
        // Row 1 is the English class, the one tied to the math class.
        press(row(classes, 1).findViewById(R.id.tuifei_tv));
        waitFor("the service page", () -> wentTo("/main/Retired"));
        RetiredServiceActivity service = AppTests.open(AppTests.lastRouteIntent);
        press(service.findViewById(R.id.tv_continueRefund));
        press(dialog(R.id.tv_reluctantlyQuit, null).findViewById(R.id.tv_reluctantlyQuit));

        ApplyRefundActivity form = page(ApplyRefundActivity.class);
        // The form total is the same 4293.00 whichever of the two classes the refund starts from.
        assertEquals("￥4293.00", text(form, R.id.tv_coursePrice));
        // handed in without expanding the list, which shows the English class only
        press(handIn(form).findViewById(R.id.btn_sawProgress));
        NewQuitClassDetailActivity detail = page(NewQuitClassDetailActivity.class);
        waitFor("the refund detail", () -> "提交成功".equals(text(detail, R.id.order_status_tv)));
        assertTrue(text(detail, R.id.name_tv).contains("五年级英语在线班"));
        // 2780 - 695 for the English class and 2760 - 552 for the math class bought with it
        assertEquals("¥4293.00", text(detail, R.id.real_price_tv));
        // tv7 shows the same total as the real price.
        assertEquals("¥4293.00", text(detail, R.id.tv7));
        JSONArray refunds = data(server, "S1001").getJSONArray("refunds");
        assertEquals(2, refunds.size());
        // The class handed in comes first in the stored requests, English K1002 with 2085.00, and
        // the math class K1001 follows with 2208.00.
        assertEquals("K1002", refunds.getJSONObject(0).getString("cardCode"));
        assertEquals("2085.00", refunds.getJSONObject(0).getJSONObject("item").getString("amount"));
        assertEquals("K1001", refunds.getJSONObject(1).getString("cardCode"));
        assertEquals("2208.00", refunds.getJSONObject(1).getJSONObject("item").getString("amount"));
    }

    @Test
    public void aClassUnderRefund_cannotBeAskedAgain() throws Exception {
        ServiceSteps.mineTab(server);
        // The service page is opened directly for the English class, and the first request is
        // completed through handIn.
        RetiredServiceActivity first = openService("K1002", "K5E01", "五年级英语在线班");
        press(first.findViewById(R.id.tv_continueRefund));
        press(dialog(R.id.tv_reluctantlyQuit, null).findViewById(R.id.tv_reluctantlyQuit));
        handIn(page(ApplyRefundActivity.class));

        RetiredServiceActivity again = openService("K1002", "K5E01", "五年级英语在线班");
        // The latest dialog is taken before the press, so the refusal dialog found next is a new
        // one.
        Dialog before = ShadowDialog.getLatestDialog();
        press(again.findViewById(R.id.tv_continueRefund));
        // The second request for the same class ends in this refusal message, and no form opens.
        assertEquals("该班级已有退费申请正在处理，请前往订单查看", message(dialog(R.id.dialog_content, before)));
    }

    @Test
    public void aClassPaidAtTheCampus_isRefundedThere() throws Exception {
        ServiceSteps.mineTab(server);
        // K1003 is a class paid at the campus, so continuing only shows a dialog pointing to the
        // campus.
        RetiredServiceActivity service = openService("K1003", "K4M09", "四年级数学春季班");
        press(service.findViewById(R.id.tv_continueRefund));
        assertEquals("该班级线下缴费，退费需前往校区办理", message(dialog(R.id.dialog_content, null)));
        // No request is stored for a class refunded at the campus.
        assertEquals(0, data(server, "S1001").getJSONArray("refunds").size());
    }

    /** Hands the form in with the first reason and a word of feedback, confirmed: the success page. */
    private static RefundSuccessActivity handIn(ApplyRefundActivity form) throws Exception {
        press(form.findViewById(R.id.tv_refundCause));
        Dialog reasons = dialog(R.id.rv_causeList, null);
        // The first reason, index 0, is chosen.
        press(row((RecyclerView) reasons.findViewById(R.id.rv_causeList), 0));
        press(reasons.findViewById(R.id.btn_submitNow));
        ((EditText) form.findViewById(R.id.et_feedBack)).setText("时间冲突");
        press(form.findViewById(R.id.tv_checkAgreement));
        press(form.findViewById(R.id.btn_submitFace));
        // The confirm dialog's right button sends the form, and the success page is returned for
        // callers that go on to the progress page.
        right(dialog(R.id.dialog_right_btn, reasons));
        return page(RefundSuccessActivity.class);
    }

    /** The refund button of an order's class: the service page with the class. */
    private RetiredServiceActivity openService(String cardCode, String classCode, String className) throws Exception {
        // The JSON carries the fields the service page reads from courseDesc. Only the codes and
        // the name change between calls.
        JSONObject course = new JSONObject();
        course.put("cardCode", cardCode);
        course.put("classCode", classCode);
        course.put("className", className);
        course.put("semester", "1");
        course.put("wayOfTeaching", "0");
        course.put("classTime", "周六 08:00-10:00");
        course.put("regLessonNum", "12");
        course.put("transferTimes", "2");
        course.put("transferTimesBalance", "2");
        // The course is passed as a JSON string extra named courseDesc, and the resulting route
        // intent is then started.
        ARouter.getInstance().build("/main/Retired").withString("courseDesc", course.toJSONString()).navigation();
        waitFor("the service page", () -> wentTo("/main/Retired"));
        return AppTests.open(AppTests.lastRouteIntent);
    }
}
