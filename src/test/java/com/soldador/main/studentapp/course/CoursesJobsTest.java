/*
 * Walks the course, cart and order jobs end to end in Robolectric as student S1001, each test
 * starting from the app's splash page with an emptied cart. Tests reach pages by tapping or by
 * opening routes through the CoursesTests helpers. They check results on screen and, where a
 * result is a side effect, in the stub server's recorded requests or its data store. The static
 * helpers below search view trees for text and names: anyText ignores visibility, while
 * onScreenText only finds text that is shown and visible on screen. CourseRulesTest shares text,
 * anyText and onScreenText.
 */
package com.soldador.main.studentapp.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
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
import com.soldador.main.studentapp.ServiceSteps;
import com.soldador.main.studentapp.shopping.CourseOrder2Activity;
import com.soldador.main.studentapp.shopping.CourseSheet1Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/** The course, cart and order jobs, each from the app's start as a signed-in student. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class CoursesJobsTest extends StubServerTest {

    /**
     * The splash activity each test starts from; set afresh before every test.
     */
    private Activity splash;

    @Before
    public void start() throws Exception {
        // The cart is emptied on the server first, so each test's totals and cart state come only
        // from what it adds.
        CoursesTests.emptyCart(server, "S1001");
        splash = CoursesTests.startSignedIn(server, "13800000001", "S1001");
    }

    @Test
    public void classDetail_showsTheClass_andAddingPutsItInTheCart() throws Exception {
        CourseDetailActivity detail = CoursesTests.openDetail(splash, "C2026M501");

        // The detail's name, real and crossed-out prices, goal and the button's text before
        // adding.
        assertTrue(text(detail, R.id.name_tv).contains("2026暑期五年级数学培优班"));
        assertEquals("2400.00", text(detail, R.id.real_price_tv));
        assertEquals("2800.00", text(detail, R.id.fake_price_tv));
        assertEquals("系统掌握分数与几何，提升解题思维", text(detail, R.id.target_tv));
        assertEquals("添加选课单", text(detail, R.id.btn_buy));

        detail.findViewById(R.id.btn_buy).performClick();
        // Adding first raises the toast, then the page reloads and the button's text changes.
        waitFor("the class in the cart", () -> "已加入选课单".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        waitFor("the page reloaded", () -> "已添加选课单".equals(text(detail, R.id.btn_buy)));
    }

    @Test
    public void buying_fromTheCart_throughTheOrder_toPaying_leavesAnUnpaidOrder() throws Exception {
        CourseSheet1Activity cart = CoursesTests.cartWith(splash, "C2026M501");
        // C2026M501 alone costs 2400.
        assertEquals("2400.00", text(cart, R.id.tv_price_all));
        cart.findViewById(R.id.btn_submit).performClick();
        // the class comes with printed materials: the app says so before pricing
        CoursesTests.confirmDialog("本次所购买课程仅包含电子版学习资料");

        CourseOrder2Activity confirm = CoursesTests.next(cart);
        // 120 coins of the student pay for 120 of it (at most a tenth of the price), once their balance has come
        waitFor("the total less the coins", () -> "2280.00".equals(text(confirm, R.id.tv_price_all)));
        assertEquals("¥2400.00", text(confirm, R.id.tv_class_price));
        // The coins are used by default, with no tap.
        assertTrue(((CheckBox) confirm.findViewById(R.id.cb_coin)).isChecked());

        CoursesTests.readThePage();
        confirm.findViewById(R.id.btn_submit).performClick();
        Activity pay = CoursesTests.next(confirm);
        waitFor("the pay page", () -> text(pay, R.id.shopping_pay_btn).contains("2280.00"));
        ((CheckBox) pay.findViewById(R.id.shopping_pay_cb)).setChecked(true);
        pay.findViewById(R.id.shopping_pay_btn).performClick();
        // Robolectric has no WeChat installed, so the app's toast about it is where paying ends.
        waitFor("WeChat's pay", () -> "您未安装微信".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // Opened with an item count of 1, the order list moves to its second tab, at index 1.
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

        // Exactly the one class followed is listed.
        Activity follows = CoursesTests.open(detail, CoursesTests.route("/user/followedClass"));
        waitFor("the followed class", () -> ((ListView) follows.findViewById(R.id.expan_lv)).getCount() == 1);
        assertTrue(anyText(follows.getWindow().getDecorView(), "2026暑期五年级英语在线班"));

        // the service chat's picker of followed classes lists it too
        Activity picker = CoursesTests.open(follows, CoursesTests.route("/main/qyFollowLessons"));
        // The picker lists the same single class.
        waitFor("the picker's class", () -> ((ListView) picker.findViewById(R.id.lv_concern)).getCount() == 1);
    }

    @Test
    public void searching_aWord_suggestsClassesAndTeachers() throws Exception {
        // Typing alone brings the suggestions; no search action is sent.
        Activity search = CoursesTests.open(splash, CoursesTests.route("/main/search"));
        ((EditText) search.findViewById(R.id.et_search)).setText("语文");

        // one suggestion for each name of a class with the word (no teacher's name has it)
        java.util.Set<String> names = new java.util.HashSet<>();
        // The expected count comes from the stub data: a set of class names holding the word, so
        // two classes with the same name make one suggestion.
        for (Object c : server.store.data.getJSONArray("classes")) {
            String name = ((com.alibaba.fastjson.JSONObject) c).getString("name");
            if (name.contains("语文")) names.add(name);
        }
        RecyclerView tips = search.findViewById(R.id.rv_search_tips);
        // Waits until the list shows and its adapter has exactly that many items.
        waitFor("the suggestions", () -> tips.getVisibility() == View.VISIBLE && tips.getAdapter().getItemCount() == names.size());
    }

    @Test
    public void browsing_aClassTypeOfTheHomeSubjectPage_listsItsClasses() throws Exception {
        NewCourseListActivity list = classTypeOfMath(mathTab(), "五年级数学秋季尖端班");
        // The class list is the inner ListView of the pull-to-refresh view.
        ListView classes = ((com.soldador.base.ui.refresh.PullToRefreshListView) list.findViewById(R.id.course_ptrslv)).getRefreshableView();
        // the class type's classes only: not the summer classes of other types
        waitFor("the classes of the type", () -> classNames(classes).contains("五年级数学秋季尖端班（周六上午）"));
        // Every name the adapter holds must belong to this class type.
        assertTrue(classNames(classes).stream().allMatch(name -> name.startsWith("五年级数学秋季尖端班")));

        // a tap on the listed class opens its detail
        waitFor("the class on the screen", () -> onScreenText(classes, "五年级数学秋季尖端班（周六上午）") != null);
        View listed = onScreenText(classes, "五年级数学秋季尖端班（周六上午）");
        while (listed.getId() != R.id.list_main) listed = (View) listed.getParent();
        listed.performClick();
        CourseDetailActivity detail = CoursesTests.next(list);
        waitFor("the class's detail", () -> text(detail, R.id.name_tv).contains("五年级数学秋季尖端班（周六上午）"));
    }

    @Test
    public void aClassTypeWithNoClasses_showsAnEmptyList() throws Exception {
        // The math tab is opened before the class type's classes are taken out of the stub data.
        com.soldador.main.studentapp.main.MainActivity main = mathTab();
        // the winter class type's classes are all withdrawn
        server.store.data.getJSONArray("classes").removeIf(c -> "CT503".equals(((com.alibaba.fastjson.JSONObject) c).getString("classTypeCode")));
        NewCourseListActivity list = classTypeOfMath(main, "五年级数学寒假提升班");
        // The empty text only counts once it lies on screen.
        waitFor("the empty list", () -> onScreenText(list.getWindow().getDecorView(), "暂无结果，请换个条件搜索") != null);
        // The title still names the class type chosen.
        assertEquals("五年级数学寒假提升班", text(list, R.id.title_tv));
    }

    @Test
    public void searching_aWordNoClassHas_showsAnEmptyList() throws Exception {
        Activity search = CoursesTests.open(splash, CoursesTests.route("/main/search"));
        EditText word = search.findViewById(R.id.et_search);
        word.setText("物理奥赛");
        // The keyboard's search action submits the word and opens the results page.
        word.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);

        Activity results = CoursesTests.next(search);
        waitFor("the empty list", () -> onScreenText(results.getWindow().getDecorView(), "没有找到相关课程，换个关键词试试吧") != null);
        // The results page keeps the word in its header.
        assertEquals("物理奥赛", text(results, R.id.header_edit));
    }

    @Test
    public void theRecommendPagesMoreLongClasses_listsTheLongClassTypes() throws Exception {
        // Home is the activity of the last route the splash page went to.
        com.soldador.main.studentapp.main.MainActivity main = AppTests.open(AppTests.lastRouteIntent);
        waitFor("the long classes' more", () -> main.findViewById(R.id.tv_long_more) != null && main.findViewById(R.id.tv_long_more).isShown());
        main.findViewById(R.id.tv_long_more).performClick();

        NewCourseTypeListActivity types = CoursesTests.next(main);
        // The list opened from the long classes' more link is titled with the long-class name.
        assertEquals("长期班", text(types, R.id.title_tv));
        waitFor("the long class types", () -> onScreenText(types.getWindow().getDecorView(), "五年级语文秋季阅读班") != null);
        assertTrue(onScreenText(types.getWindow().getDecorView(), "五年级数学秋季尖端班") != null);
    }

    @Test
    public void anUnpaidOrder_opensInItsDetail_andIsCancelled() throws Exception {
        // An order of the English class alone, placed from its confirmation.
        CourseOrder2Activity confirm = confirmationOf("C2026E503");
        CoursesTests.readThePage();
        confirm.findViewById(R.id.btn_submit).performClick();
        Activity pay = CoursesTests.next(confirm);
        // Lowercased on both sides, so the letter case of the request path does not matter.
        waitFor("the order", () -> server.requests().stream().anyMatch(r -> r.toLowerCase().startsWith("post /reg/api/v5/weborder/placeorder")));

        Activity orders = CoursesTests.open(pay, CoursesTests.route("/main/orderList"));
        waitFor("the order in the list", () -> ServiceSteps.shownRows(orders.getWindow().getDecorView(), R.id.rv_list) != null);
        // Only a list that has rows counts, since each page of the pager has its own list.
        RecyclerView rows = ServiceSteps.shownRows(orders.getWindow().getDecorView(), R.id.rv_list);
        // newest first, before the student's paid orders
        assertTrue(anyText(rows.getChildAt(0), "2026暑期五年级英语在线班"));
        // The newest row is the unpaid order just placed.
        rows.getChildAt(0).performClick();

        Activity order = CoursesTests.next(orders);
        // the class, its price and what is left to pay, on the screen
        waitFor("the order's detail", () -> order.findViewById(R.id.cancel_btn).getVisibility() == View.VISIBLE
                && onScreenText(order.getWindow().getDecorView(), "2026暑期五年级英语在线班") != null);
        // lessons 3 to 8 are left to buy
        assertTrue(onScreenText(order.findViewById(R.id.tv_class_price), "¥900.00") != null);
        // The bottom panel repeats the amount to pay shown in pay_num_tv.
        assertTrue(onScreenText(order.findViewById(R.id.bottom_panel), text(order, R.id.pay_num_tv)) != null);
        // Cancelling asks first; confirming sends CancelOrder and reloads the detail.
        order.findViewById(R.id.cancel_btn).performClick();
        CoursesTests.confirmDialog("确定要取消订单吗？");
        // reloaded as a cancelled order: nothing left to pay or cancel
        waitFor("the cancelled order", () -> "取消订单成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))
                && !order.findViewById(R.id.cancel_btn).isShown() && !order.findViewById(R.id.pay_btn).isShown());
        assertTrue(server.requests().contains("POST /reg/api/V3/WebOrder/CancelOrder"));

        // the list shows it closed, with when
        Activity again = CoursesTests.open(order, CoursesTests.route("/main/orderList"));
        // The order list is opened again by its route so it loads afresh.
        waitFor("the orders", () -> ServiceSteps.shownRows(again.getWindow().getDecorView(), R.id.rv_list) != null);
        View closed = ServiceSteps.shownRows(again.getWindow().getDecorView(), R.id.rv_list).getChildAt(0);
        assertEquals("已关闭", ((TextView) closed.findViewById(R.id.repay_order_status_tv)).getText().toString());
        // Its time starts with "20", the first digits of the year.
        assertTrue(((TextView) closed.findViewById(R.id.repay_order_code_tv)).getText().toString().startsWith("办理时间：20"));
    }

    @Test
    public void theOrdersCoupons_areListed_andTheChoiceSetsThePrice_untilTheOrderIsPlaced() throws Exception {
        // a spring class at a campus: the student's spring coupon (100 off from 1000) fits it and is taken at first
        CourseOrder2Activity confirm = confirmationOf("K5M31");
        // With the spring coupon and the coins: 2760.
        waitFor("the price less the coupon and the coins", () -> "2760.00".equals(text(confirm, R.id.tv_price_all)));

        // The coupon row is on screen, and a tap opens the coupon page.
        assertTrue(onScreenText(confirm.findViewById(R.id.consl_coupon), "优惠券") != null);
        confirm.findViewById(R.id.consl_coupon).performClick();
        Activity choice = CoursesTests.next(confirm);
        View tabs = choice.findViewById(R.id.pager_tabstrip);
        waitFor("the usable and the unusable coupons' tabs", () -> tabs.getGlobalVisibleRect(new android.graphics.Rect())
                && com.soldador.main.studentapp.main.MainScreens.texts(tabs).equals(java.util.List.of("可用", "不可用")));
        // Only the spring coupon is usable, and it comes ticked.
        waitFor("the usable coupon", () -> couponNames(choice, 0).equals(java.util.List.of("春季班满减券")));
        CheckBox spring = ((ListView) couponTab(choice, 0).findViewById(R.id.coupon_lv)).getChildAt(0).findViewById(R.id.cb_choose);
        assertTrue(spring.isChecked());

        // none chosen: the whole price, less the coins
        spring.performClick();
        // Unticking and using hands back no coupon.
        couponTab(choice, 0).findViewById(R.id.btn_use).performClick();
        // The coupon page's result is handed to the confirmation by hand, as the system would do
        // when the page finishes.
        shadowOf(confirm).receiveResult(choice.getIntent(), shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        // 2860 − 2760 = 100, the coupon's amount; the whole price less 120 coins is 2860.
        waitFor("the price without the coupon", () -> "2860.00".equals(text(confirm, R.id.tv_price_all)));
        // With none chosen, the row tells how many coupons could be used.
        assertEquals("1张可用", text(confirm, R.id.tv_coupon_status_right));
        assertTrue(!confirm.findViewById(R.id.tv_coupon_price).isShown());

        // the order placed costs what the confirmation showed
        CoursesTests.readThePage();
        confirm.findViewById(R.id.btn_submit).performClick();
        Activity pay = CoursesTests.next(confirm);
        // The pay page's price must match the 2860 the confirmation showed.
        waitFor("the order's price", () -> text(pay, R.id.shopping_pay_tv_price).contains("2860"));
    }

    @Test
    public void aCodeRedeemedOnTheOrdersCouponPage_joinsTheUsableCoupons() throws Exception {
        CourseOrder2Activity confirm = confirmationOf("K5M31");
        // Opens the coupon page; the title's right button opens the popup for redeeming a code.
        CoursesTests.readThePage();
        confirm.findViewById(R.id.consl_coupon).performClick();
        Activity again = CoursesTests.next(confirm);
        again.findViewById(R.id.tv_title_right).performClick();
        View exchange = shadowOf(again.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) exchange.findViewById(R.id.coupon_et)).setText("GS2026SPRING");
        // Redeeming asks for confirmation, then opens a new coupon page.
        exchange.findViewById(R.id.complete_btn).performClick();
        CoursesTests.confirmDialog("是否确认兑换该优惠券？");
        Activity redeemed = CoursesTests.next(again);
        // The redeemed coupon heads the usable ones, before the spring coupon already held.
        waitFor("the redeemed coupon", () -> couponNames(redeemed, 0).equals(java.util.List.of("新春满减券", "春季班满减券"))
                && "优惠券兑换成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** The view of a tab of the order's coupon page (0 usable, 1 not usable). */
    /** Home with the math subject page chosen. */
    private static com.soldador.main.studentapp.main.MainActivity mathTab() throws Exception {
        // Home from the last route; the math page is the second of the six subject tabs.
        com.soldador.main.studentapp.main.MainActivity main = AppTests.open(AppTests.lastRouteIntent);
        com.google.android.material.tabs.TabLayout tabs = main.findViewById(R.id.tl_subject);
        waitFor("the subjects", () -> tabs.getTabCount() == 6);
        tabs.getTabAt(1).select();
        // Idles so the chosen tab's page can load and lay out its class types.
        AppTests.idle(300);
        return main;
    }

    /** A tap on the math page's class type of that name, and the class list it opens. */
    private static NewCourseListActivity classTypeOfMath(com.soldador.main.studentapp.main.MainActivity main, String name) throws Exception {
        waitFor("the math class types", () -> ServiceSteps.shownRows(main.getWindow().getDecorView(), R.id.rv_subject_class) != null
                && anyText(ServiceSteps.shownRows(main.getWindow().getDecorView(), R.id.rv_subject_class), name));
        // Taps every row whose text holds the name, then opens the next page started.
        RecyclerView types = ServiceSteps.shownRows(main.getWindow().getDecorView(), R.id.rv_subject_class);
        for (int i = 0; i < types.getChildCount(); i++) {
            if (anyText(types.getChildAt(i), name)) types.getChildAt(i).findViewById(R.id.list_main).performClick();
        }
        return CoursesTests.next(main);
    }

    private static View couponTab(Activity page, int tab) {
        // Pager fragments are tagged with the pager's id and the tab's position; null until that
        // tab's fragment exists.
        androidx.fragment.app.Fragment fragment = ((androidx.fragment.app.FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.msg_detail_vp + ":" + tab);
        return fragment == null ? null : fragment.getView();
    }

    /** The names on the coupon rows that a tab of the order's coupon page shows. */
    private static java.util.List<String> couponNames(Activity page, int tab) {
        java.util.List<String> names = new java.util.ArrayList<>();
        View view = couponTab(page, tab);
        // An empty list when the tab is not made yet, so a wait on the names keeps polling.
        if (view == null) return names;
        ListView list = view.findViewById(R.id.coupon_lv);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return names;
    }

    /** The shown text view with this text in it that lies on the screen, or null. */
    static View onScreenText(View view, String text) {
        // A hidden view hides its whole subtree, so the search stops there; a view scrolled off
        // screen has no visible rect and is skipped too. Depth first, the first match wins.
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)
                && view.getGlobalVisibleRect(new android.graphics.Rect())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = onScreenText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The names of the classes that a class list holds. */
    static java.util.List<String> classNames(ListView list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // Only GSCourse items count, so other rows of the list are left out.
        if (list.getAdapter() == null) return names;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof com.soldador.base.entity.GSCourse) {
                names.add(((com.soldador.base.entity.GSCourse) list.getAdapter().getItem(i)).getName());
            }
        }
        return names;
    }

    /**
     * Casts the view, so the id must be a TextView's.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Unlike onScreenText, this ignores visibility and finds text in hidden or off-screen views.
     */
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

    /** The order confirmation of a class, from its detail through the cart, once its price has come. */
    private CourseOrder2Activity confirmationOf(String classCode) throws Exception {
        // Builds a cart of this class alone and submits it; this takes no notice dialog, so it
        // only fits classes that raise none.
        CourseSheet1Activity cart = CoursesTests.cartWith(splash, classCode);
        cart.findViewById(R.id.btn_submit).performClick();
        CourseOrder2Activity confirm = CoursesTests.next(cart);
        waitFor("the price", () -> text(confirm, R.id.tv_price_all).length() > 0);
        return confirm;
    }
}
