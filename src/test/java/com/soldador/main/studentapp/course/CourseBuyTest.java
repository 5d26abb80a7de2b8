package com.soldador.main.studentapp.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static soldador.com.jion.AppTests.waitFor;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.soldador.base.global.Constants;
import com.soldador.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import soldador.com.jion.AppTests;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class CourseBuyTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTests.start();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void classDetail_showsTheClass_andAddingItPutsItInTheCart() throws Exception {
        Activity splash = CoursesTests.startSignedIn(server, "13800000001", "S1001");
        CourseDetailActivity detail = CoursesTests.open(splash, CoursesTests.route("/main/chooseCourseDetail")
                .withString(Constants.EXTR_COURSE_ID, "C2026M501"));

        waitFor("the class", () -> detail.findViewById(R.id.loading_rl).getVisibility() == View.GONE);
        assertTrue(((TextView) detail.findViewById(R.id.name_tv)).getText().toString().contains("数学培优班"));
        assertEquals("添加选课单", ((TextView) detail.findViewById(R.id.btn_buy)).getText().toString());

        Shot.save(detail, "detail");
        detail.findViewById(R.id.btn_buy).performClick();
        waitFor("the class in the cart", () -> server.requests().contains("POST /reg/api/WebOrder/SignUp")
                && "已加入选课单".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void buying_fromTheCart_throughTheOrder_toThePayPage() throws Exception {
        Activity splash = CoursesTests.startSignedIn(server, "13800000001", "S1001");
        CourseDetailActivity detail = CoursesTests.open(splash, CoursesTests.route("/main/chooseCourseDetail")
                .withString(Constants.EXTR_COURSE_ID, "C2026M501"));
        waitFor("the class", () -> detail.findViewById(R.id.loading_rl).getVisibility() == View.GONE);
        detail.findViewById(R.id.btn_buy).performClick();
        waitFor("the class in the cart", () -> "已加入选课单".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        com.soldador.main.studentapp.shopping.CourseSheet1Activity cart = CoursesTests.open(detail, CoursesTests.route("/main/chooseCourseSheet"));
        waitFor("the cart list", () -> ((android.widget.ListView) cart.findViewById(R.id.lv_class)).getCount() == 1);
        Shot.save(cart, "cart");
        cart.findViewById(R.id.btn_submit).performClick();
        waitFor("the materials tip", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        waitFor("the price", () -> server.requests().contains("POST /reg/api/v5/weborder/calcprice"));
        AppTests.idle(300);
        com.soldador.main.studentapp.shopping.CourseOrder2Activity confirm = CoursesTests.next(cart);
        AppTests.idle(500);
        Shot.save(confirm, "confirm");
        CoursesTests.readThePage();
        confirm.findViewById(R.id.btn_submit).performClick();
        waitFor("the order", () -> server.requests().contains("POST /reg/api/v5/weborder/placeorder"));
        AppTests.idle(300);
        Activity pay = CoursesTests.next(confirm);
        AppTests.idle(300);
        Shot.save(pay, "pay");
        ((android.widget.CheckBox) pay.findViewById(R.id.shopping_pay_cb)).setChecked(true);
        pay.findViewById(R.id.shopping_pay_btn).performClick();
        AppTests.idle(300);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println(server.requests());
    }

    @Test
    public void orders_listTheUnpaidOrder_andItsDetail() throws Exception {
        Activity splash = CoursesTests.startSignedIn(server, "13800000001", "S1001");
        CourseDetailActivity detail = CoursesTests.open(splash, CoursesTests.route("/main/chooseCourseDetail")
                .withString(Constants.EXTR_COURSE_ID, "C2026C502"));
        waitFor("the class", () -> detail.findViewById(R.id.loading_rl).getVisibility() == View.GONE);
        Shot.save(detail, "detail_full");
        System.out.println("toast0 " + ShadowToast.getTextOfLatestToast());
        Activity orders = CoursesTests.open(splash, CoursesTests.route("/main/orderList"));
        AppTests.idle(2000);
        Shot.save(orders, "orders");
        System.out.println(server.requests());
    }

    @Test
    public void explore_followAndSearch() throws Exception {
        Activity splash = CoursesTests.startSignedIn(server, "13800000001", "S1001");
        CourseDetailActivity detail = CoursesTests.open(splash, CoursesTests.route("/main/chooseCourseDetail")
                .withString(Constants.EXTR_COURSE_ID, "C2026E503"));
        waitFor("the class", () -> detail.findViewById(R.id.loading_rl).getVisibility() == View.GONE);
        detail.findViewById(R.id.attention_btn).performClick();
        AppTests.idle(1500);
        System.out.println("follow: " + ((TextView) detail.findViewById(R.id.attention_btn)).getText() + " toast " + ShadowToast.getTextOfLatestToast());
        Activity follows = CoursesTests.open(splash, CoursesTests.route("/user/followedClass"));
        AppTests.idle(2000);
        Shot.save(follows, "follows");
        Activity search = CoursesTests.open(splash, CoursesTests.route("/main/search"));
        ((android.widget.EditText) search.findViewById(R.id.et_search)).setText("数学");
        AppTests.idle(2000);
        Shot.save(search, "search");
        System.out.println(server.requests());
    }
}
