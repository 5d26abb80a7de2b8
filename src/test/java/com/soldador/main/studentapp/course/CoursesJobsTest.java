package com.soldador.main.studentapp.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static soldador.com.jion.AppTests.waitFor;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.soldador.base.global.Constants;
import com.soldador.main.R;
import com.soldador.main.studentapp.shopping.CourseOrder2Activity;
import com.soldador.main.studentapp.shopping.CourseSheet1Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import soldador.com.jion.AppTests;
import stubserver.StubServer;

/** The course, cart and order jobs, each from the app's start as a signed-in student. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class CoursesJobsTest {

    private StubServer server;
    private Activity splash;

    @Before
    public void start() throws Exception {
        server = AppTests.start();
        splash = CoursesTests.startSignedIn(server, "13800000001", "S1001");
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void classDetail_showsTheClass_andAddingPutsItInTheCart() throws Exception {
        CourseDetailActivity detail = CoursesTests.openDetail(splash, "C2026M501");

        assertTrue(text(detail, R.id.name_tv).contains("2026暑期五年级数学培优班"));
        assertEquals("2400.00", text(detail, R.id.real_price_tv));
        assertEquals("2800.00", text(detail, R.id.fake_price_tv));
        assertEquals("系统掌握分数与几何，提升解题思维", text(detail, R.id.target_tv));
        assertEquals("添加选课单", text(detail, R.id.btn_buy));

        detail.findViewById(R.id.btn_buy).performClick();
        waitFor("the class in the cart", () -> "已加入选课单".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        waitFor("the page reloaded", () -> "已添加选课单".equals(text(detail, R.id.btn_buy)));
    }

    @Test
    public void buying_fromTheCart_throughTheOrder_toPaying_leavesAnUnpaidOrder() throws Exception {
        CourseDetailActivity detail = CoursesTests.openDetail(splash, "C2026M501");
        CoursesTests.addToCart(detail);

        CourseSheet1Activity cart = CoursesTests.open(detail, CoursesTests.route("/main/chooseCourseSheet"));
        waitFor("the cart", () -> ((ListView) cart.findViewById(R.id.lv_class)).getCount() == 1);
        assertEquals("2400.00", text(cart, R.id.tv_price_all));
        cart.findViewById(R.id.btn_submit).performClick();
        // the class comes with printed materials: the app says so before pricing
        CoursesTests.confirmDialog("本次所购买课程仅包含电子版学习资料");

        CourseOrder2Activity confirm = CoursesTests.next(cart);
        waitFor("the coins", () -> server.requests().contains("GET /reg/api/V4/Student/AccountBalance"));
        AppTests.idle(300);
        assertEquals("¥2400.00", text(confirm, R.id.tv_class_price));
        // 120 coins of the student pay for 120 of it (at most a tenth of the price)
        assertTrue(((CheckBox) confirm.findViewById(R.id.cb_coin)).isChecked());
        assertEquals("2280.00", text(confirm, R.id.tv_price_all));

        CoursesTests.readThePage();
        confirm.findViewById(R.id.btn_submit).performClick();
        Activity pay = CoursesTests.next(confirm);
        waitFor("the pay page", () -> text(pay, R.id.shopping_pay_btn).contains("2280.00"));
        ((CheckBox) pay.findViewById(R.id.shopping_pay_cb)).setChecked(true);
        pay.findViewById(R.id.shopping_pay_btn).performClick();
        waitFor("WeChat's pay", () -> "您未安装微信".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        Activity orders = CoursesTests.open(pay, CoursesTests.route("/main/orderList").withInt(Constants.EXTR_ORDER_ITEM_COUNT, 1));
        waitFor("the unpaid tab", () -> ((ViewPager) orders.findViewById(R.id.list_vp)).getCurrentItem() == 1);
        // the unpaid order's time left to pay heads the list
        waitFor("the unpaid order", () -> anyText(orders.getWindow().getDecorView(), "内完成支付"));
    }

    @Test
    public void following_aClass_listsItInFollowedClasses() throws Exception {
        CourseDetailActivity detail = CoursesTests.openDetail(splash, "C2026E503");
        detail.findViewById(R.id.attention_btn).performClick();
        waitFor("followed", () -> "已关注".equals(text(detail, R.id.attention_btn)));

        Activity follows = CoursesTests.open(detail, CoursesTests.route("/user/followedClass"));
        waitFor("the followed class", () -> ((ListView) follows.findViewById(R.id.expan_lv)).getCount() == 1);
        assertTrue(anyText(follows.getWindow().getDecorView(), "2026暑期五年级英语在线班"));
    }

    @Test
    public void searching_aWord_suggestsClassesAndTeachers() throws Exception {
        Activity search = CoursesTests.open(splash, CoursesTests.route("/main/search"));
        ((EditText) search.findViewById(R.id.et_search)).setText("数学");

        RecyclerView tips = search.findViewById(R.id.rv_search_tips);
        waitFor("the suggestions", () -> tips.getVisibility() == View.VISIBLE && tips.getAdapter().getItemCount() == 2);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean anyText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (anyText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
