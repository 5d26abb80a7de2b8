/*
 * Checks the pricing and sign-up rules of the course pages against the stub server's catalogue.
 * Before each test the cart of S1001 is emptied and the app started signed in. Each test then
 * builds its own cart through the CoursesTests helpers and follows the pages the app starts: class
 * detail, cart, order confirmation, then the dialogs and routes that come after. Prices are read
 * from text views. Where a total depends on data that arrives later, such as the coin balance, the
 * test waits for the final figure instead of asserting at once.
 */
package com.soldador.main.studentapp.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static soldador.com.jion.AppTests.waitFor;

import android.app.Activity;
import android.widget.ListView;

import com.soldador.main.R;
import com.soldador.main.studentapp.shopping.CourseOrder2Activity;
import com.soldador.main.studentapp.shopping.CourseSheet1Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/** The rules that signing up and pricing rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class CourseRulesTest extends StubServerTest {

    /**
     * The activity each test starts from; set afresh before every test.
     */
    private Activity splash;

    @Before
    public void start() throws Exception {
        // Emptied first, so cart totals and "already in the cart" checks depend only on what the
        // test adds.
        CoursesTests.emptyCart(server, "S1001");
        splash = CoursesTests.startSignedIn(server, "13800000001", "S1001");
    }

    @Test
    public void twoSubjectsInOneOrder_getTheMultiSubjectDiscount() throws Exception {
        // The English class C2026E503 and the math class C2026M501, which costs 2400: 900 + 2400 =
        // 3300.
        CourseSheet1Activity cart = CoursesTests.cartWith(splash, "C2026E503", "C2026M501");
        // the English class started two lessons ago: 6 of its 8 lessons are left, at 150 each
        assertEquals("3300.00", CoursesJobsTest.text(cart, R.id.tv_price_all));
        cart.findViewById(R.id.btn_submit).performClick();
        // The materials notice must be confirmed before the app moves on to the order
        // confirmation.
        CoursesTests.confirmDialog("本次所购买课程仅包含电子版学习资料");

        CourseOrder2Activity confirm = CoursesTests.next(cart);
        // 3300 - 200, less the student's 120 coins once their balance has come
        waitFor("the total less the coins", () -> "2980.00".equals(CoursesJobsTest.text(confirm, R.id.tv_price_all)));
        // The class price stays at the full 3300; the 200 of the discount is shown on its own
        // line.
        assertEquals("¥3300.00", CoursesJobsTest.text(confirm, R.id.tv_class_price));
        assertEquals("-¥200.00", CoursesJobsTest.text(confirm, R.id.tv_preferential_price));
        // one tap on the arrow opens the discounts' list
        android.widget.CheckBox open = confirm.findViewById(R.id.cb_open_preferential);
        // The label turns to the collapse text and the list of discounts shows.
        open.performClick();
        assertEquals("收起", open.getText().toString());
        assertEquals(android.view.View.VISIBLE, confirm.findViewById(R.id.lv_preferential).getVisibility());
    }

    @Test
    public void aClassOf2980_costs2980_inTheCartAndTheOrder() throws Exception {
        CourseDetailActivity detail = CoursesTests.openDetail(splash, "C5001");
        // the sale rules of its class type
        assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.sale_zd_linear).getVisibility());
        // C5001 costs 2980 for its 15 lessons.
        CoursesTests.addToCart(detail);
        // Opens the cart by its route instead of tapping through; a count of 1 shows only this
        // class is in it.
        CourseSheet1Activity cart = CoursesTests.open(detail, CoursesTests.route("/main/chooseCourseSheet"));
        waitFor("the cart", () -> ((ListView) cart.findViewById(R.id.lv_class)).getCount() == 1);
        // 15 lessons: not a rounded lesson price times 15
        assertEquals("2980.00", CoursesJobsTest.text(cart, R.id.tv_price_all));
        cart.findViewById(R.id.btn_submit).performClick();
        CourseOrder2Activity confirm = CoursesTests.next(cart);
        // The confirmation fills in its price after loading, so it waits for any text first.
        waitFor("the price", () -> CoursesJobsTest.text(confirm, R.id.tv_class_price).length() > 0);
        assertEquals("¥2980.00", CoursesJobsTest.text(confirm, R.id.tv_class_price));
    }

    @Test
    public void anOrderOf5000OrMore_asksForTheContractToBeSigned() throws Exception {
        // 2980 + 2400 = 5380, and 5380 − 200 − 120 = 5060, at or above 5000, so placing the order
        // asks for the contract.
        CourseSheet1Activity cart = CoursesTests.cartWith(splash, "C5001", "C2026M501");
        cart.findViewById(R.id.btn_submit).performClick();
        CoursesTests.confirmDialog("本次所购买课程仅包含电子版学习资料");

        CourseOrder2Activity confirm = CoursesTests.next(cart);
        // 2980 + 2400 - 200, less the student's 120 coins once their balance has come
        waitFor("the total less the coins", () -> "5060.00".equals(CoursesJobsTest.text(confirm, R.id.tv_price_all)));
        CoursesTests.readThePage();
        confirm.findViewById(R.id.btn_submit).performClick();

        // null as the earlier dialog, so any showing dialog that holds the sign button counts.
        android.app.Dialog contract = com.soldador.main.studentapp.ServiceSteps.dialog(R.id.tvSignContract, null);
        assertEquals("签署合同", ((android.widget.TextView) contract.findViewById(R.id.tvSignContract)).getText().toString());
        contract.findViewById(R.id.tvSignContract).performClick();
        // Signing opens the /base/GSWeb route.
        waitFor("the contract page", () -> AppTests.wentTo("/base/GSWeb"));
    }

    @Test
    public void aSplitClass_showsItsParts() throws Exception {
        // K5M31 is a class split into parts; its detail shows the row for them.
        CourseDetailActivity detail = CoursesTests.openDetail(splash, "K5M31");
        assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.splite_linear).getVisibility());
        detail.findViewById(R.id.splite_linear).performClick();
        // The parts list lives in the latest popup window the application shows, not in the
        // activity.
        ListView parts = org.robolectric.Shadows.shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.splite_lv);
        // its two parts, each a row with height, on the panel that slides up
        waitFor("the parts", () -> parts.getChildCount() == 2 && parts.getChildAt(1).getHeight() > 0);
        // The list sits in the shopping panel, the one that slides up.
        assertEquals(R.id.shopping_panel, ((android.view.View) parts.getParent()).getId());
    }

    @Test
    public void aClassOfATypeInTheCart_replacesTheOneChosen() throws Exception {
        // A class is in the cart first; buying another of the same class type offers to put it in
        // that one's place.
        CoursesTests.addToCart(CoursesTests.openDetail(splash, "C2026M501"));
        CourseDetailActivity other = CoursesTests.openDetail(splash, "C2026M504");
        other.findViewById(R.id.btn_buy).performClick();

        waitFor("the choice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.class_lv) != null);
        ListView classes = ShadowDialog.getLatestDialog().findViewById(R.id.class_lv);
        waitFor("the class to replace", () -> classes.getChildCount() == 1 && classes.getChildAt(0).getHeight() > 0);
        // Picks the only row offered, then resets the toasts, so the wait below sees only the
        // toast the replacing raises.
        classes.performItemClick(classes.getChildAt(0), 0, 0);
        org.robolectric.shadows.ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        waitFor("added in its place", () -> "已加入选课单".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aFullClass_cannotBeAdded_andFollowingIsOffered() throws Exception {
        // C2026C502 is full: buying shows the notice, and confirming it follows the class, seen
        // both on its button and in the AddToWishlist request.
        CourseDetailActivity detail = CoursesTests.openDetail(splash, "C2026C502");
        detail.findViewById(R.id.btn_buy).performClick();

        CoursesTests.confirmDialog("当前班级已满暂无法报名");
        waitFor("followed", () -> "已关注".equals(CoursesJobsTest.text(detail, R.id.attention_btn)));
        assertTrue(server.requests().contains("POST /reg/api/V3/WebOrder/AddToWishlist"));
    }

    @Test
    public void aClassInTheCart_isNotAddedTwice_andTheCartIsOffered() throws Exception {
        CourseDetailActivity detail = CoursesTests.openDetail(splash, "C2026M504");
        CoursesTests.addToCart(detail);
        // Adding reloads the page and changes the button's text; the second tap below then hits
        // the duplicate check, whose confirmation opens the cart.
        waitFor("the page reloaded", () -> "已添加选课单".equals(CoursesJobsTest.text(detail, R.id.btn_buy)));
        CoursesTests.readThePage();
        detail.findViewById(R.id.btn_buy).performClick();

        CoursesTests.confirmDialog("您已将该班添加至选课单，无需重复添加");
        waitFor("the cart", () -> CoursesTests.startedPage(detail, CourseSheet1Activity.class));
    }
}
