/*
 * Drives the student app's renewal screens under Robolectric against a test server whose JSON
 * store (server.store.data) each test reads or edits. Each test starts from the Mine tab and
 * follows a route the app fires through ARouter, checked with wentTo. It then opens the activity
 * from the last routed intent and waits on its lists before pressing anything. Two tests first
 * take the renewal class out of the cart, so finding it there afterwards shows that the
 * reservation put it back. Their last checks read the server's store rather than the screen.
 */
package com.soldador.main.studentapp.service.resubmit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.soldador.main.studentapp.ServiceSteps.page;
import static com.soldador.main.studentapp.ServiceSteps.row;
import static com.soldador.main.studentapp.ServiceSteps.rows;
import static com.soldador.main.studentapp.ServiceSteps.text;
import static com.soldador.main.studentapp.ServiceSteps.press;
import static soldador.com.jion.AppTests.waitFor;
import static soldador.com.jion.AppTests.wentTo;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.soldador.main.R;
import com.soldador.main.studentapp.ServiceSteps;
import com.soldador.main.studentapp.main.MainActivity;
import com.soldador.main.studentapp.mine.second.XuBaoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/**
 * Renewal: the classes whose places are kept for next term (Mine's renewal entry), and keeping a
 * place, which puts the class into the course sheet for payment.
 */
@RunWith(RobolectricTestRunner.class)
public class RenewalTest extends StubServerTest {

    @Test
    public void theRenewalList_showsTheKeptClassNotYetRenewed() throws Exception {
        // renewalPage has already waited for exactly one row, so row 0 is the kept class here.
        XuBaoActivity renewal = renewalPage();
        View kept = row((RecyclerView) renewal.findViewById(R.id.rv_list), 0);
        // A kept class that has not been renewed shows the 未报 status and still offers its go-renew
        // button.
        assertEquals("未报", text(kept.findViewById(R.id.status_tv)));
        assertEquals(View.VISIBLE, kept.findViewById(R.id.go_xubao_btn).getVisibility());
        assertEquals("秋季班学员可优先续报春季班，名额保留至12月31日", text(renewal, R.id.tip_tv));
    }

    @Test
    public void renewing_opensTheCartWithTheKeptClass_andTheSpringCouponApplies() throws Exception {
        // Pressing the first row's renew button is what routes the app to the course sheet.
        ServiceSteps.press(row((RecyclerView) renewalPage().findViewById(R.id.rv_list), 0).findViewById(R.id.go_xubao_btn));

        waitFor("the cart", () -> wentTo("/main/chooseCourseSheet"));
        // The cart activity is built from the intent of that last route, so whatever the renewal
        // page put on it reaches the sheet.
        com.soldador.main.studentapp.shopping.CourseSheet1Activity cart = AppTests.open(AppTests.lastRouteIntent);
        ListView classes = cart.findViewById(R.id.lv_class);
        // The adapter is null or empty until the sheet's data arrives. The null check in the loop
        // condition makes the poll return false instead of throwing, and the loop matches the kept
        // class by its code.
        waitFor("the kept class in the cart", () -> {
            for (int i = 0; classes.getAdapter() != null && i < classes.getAdapter().getCount(); i++) {
                if ("K5M31".equals(((com.soldador.base.entity.GSShoppingDivClass) classes.getAdapter().getItem(i)).getCode())) return true;
            }
            return false;
        });
        // Submitting the sheet leads to the order confirmation, where the coupon is worked out.
        cart.findViewById(R.id.btn_submit).performClick();
        com.soldador.main.studentapp.shopping.CourseOrder2Activity confirm = page(com.soldador.main.studentapp.shopping.CourseOrder2Activity.class);
        // the student's spring coupon (100 off spring classes taught at a campus, from 1000)
        waitFor("the coupon", () -> text(confirm, R.id.tv_coupon_price).equals("-¥100.00"));
    }

    @Test
    public void keepingThePlace_putsTheClassIntoTheCourseSheet() throws Exception {
        // With K5M31 taken out first, the contains check at the end can pass only if the
        // reservation added it.
        cart().remove("K5M31"); // the renewal class, its place not kept yet
        ServiceSteps.mineTab(server);
        ARouter.getInstance().build("/app/resubmit").navigation();
        waitFor("the reservation page", () -> wentTo("/app/resubmit"));
        ResubmitActivity reserve = AppTests.open(AppTests.lastRouteIntent);
        ListView classes = reserve.findViewById(R.id.lv_concern);
        // The one concern row carries a layout with one child view per section of the class.
        rows(classes, 1);
        LinearLayout sections = row(classes, 0).findViewById(R.id.ll_classes);
        assertEquals("both halves of the term", 2, sections.getChildCount());
        assertTrue("the classes come chosen", ((CheckBox) sections.getChildAt(0).findViewById(R.id.cb_class)).isChecked());
        // One key keeps every checked section at once.
        ServiceSteps.tap(reserve.findViewById(R.id.btn_one_key));

        waitFor("the reservation", () -> ShadowToast.showedToast("报名成功，请前往选课单页面进行缴费"));
        assertTrue(cart().contains("K5M31"));
        // The server's reservable list for S1001 ends up empty, so a kept class is not offered
        // again.
        assertTrue("no longer to reserve",
                server.store.data.getJSONObject("reservableClasses").getJSONObject("S1001").getJSONArray("items").isEmpty());
    }

    @Test
    public void oneKeyReservation_fromTheWebPagesList_keepsAllTheClasses() throws Exception {
        cart().remove("K5M31"); // the renewal class, its place not kept yet
        ServiceSteps.mineTab(server);
        // as a web page's reservable-classes link opens it, with the server's list
        JSONObject reservable = server.store.data.getJSONObject("reservableClasses").getJSONObject("S1001");
        // The list goes in as a JSON string under the data extra, so the page gets the same items
        // the server holds.
        ARouter.getInstance().build("/main/appointmentRecord").withString("data", reservable.toJSONString()).navigation();
        waitFor("the one-key page", () -> wentTo("/main/appointmentRecord"));
        OneKeyResubmitActivity oneKey = AppTests.open(AppTests.lastRouteIntent);
        rows((ListView) oneKey.findViewById(R.id.lv_concern), 1);
        // the class to keep shows on the page
        waitFor("the class on the page", () -> ((ListView) oneKey.findViewById(R.id.lv_concern)).getChildCount() == 1);
        assertTrue("all come chosen", ((CheckBox) oneKey.findViewById(R.id.cb_all)).isChecked());
        ServiceSteps.tap(oneKey.findViewById(R.id.btn_one_key));

        Dialog done = ServiceSteps.dialog(R.id.dialog_content, null);
        // One kept class is counted, matching the single item of the list passed in.
        assertEquals("恭喜您，已为您预留1个班级的名额，请尽快前往选课单缴费", ServiceSteps.message(done));
        assertTrue(cart().contains("K5M31"));
        // Leaving through the dialog's left button ends on the reservation page, which page then
        // waits for.
        ServiceSteps.left(done);
        page(ResubmitActivity.class);
    }

    /** The Mine tab's 续报: the renewal page, once it lists the kept class. */
    private XuBaoActivity renewalPage() throws Exception {
        MainActivity main = ServiceSteps.mineTab(server);
        ServiceSteps.tap(main.findViewById(R.id.resubmit_tv));
        waitFor("the renewal page", () -> wentTo("/main/renewal"));
        XuBaoActivity renewal = AppTests.open(AppTests.lastRouteIntent);
        RecyclerView list = renewal.findViewById(R.id.rv_list);
        // Waiting for exactly one item makes row 0 the kept class for every caller.
        waitFor("the kept classes", () -> list.getAdapter().getItemCount() == 1);
        return renewal;
    }

    /** The student's course sheet on the stub server (the main screen's data). */
    private JSONArray cart() {
        // This is the array the server serves as the student's course sheet, so tests edit it
        // before the app asks and read it after the app acts.
        return server.store.data.getJSONObject("main").getJSONObject("students").getJSONObject("S1001").getJSONArray("cart");
    }
}
