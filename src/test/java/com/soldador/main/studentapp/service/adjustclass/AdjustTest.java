/*
 * Drives lesson adjustment from the Mine tab against the stub server. The list page holds an
 * adjustable-classes tab and a records tab, and each is a pull-to-refresh list that tabList digs
 * out of the fragments. A class's confirm button offers its lessons in a dialog, and the chosen
 * lesson leads to the classes holding it, then to a confirm page and a success page. The tests
 * check the adjustment record and the card's adjustment balance in the stub store, the records tab
 * and its cancelling, and that an adjusted lesson is no longer offered.
 */
package com.soldador.main.studentapp.service.adjustclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.soldador.main.studentapp.ServiceSteps.card;
import static com.soldador.main.studentapp.ServiceSteps.data;
import static com.soldador.main.studentapp.ServiceSteps.nextDialog;
import static com.soldador.main.studentapp.ServiceSteps.page;
import static com.soldador.main.studentapp.ServiceSteps.row;
import static com.soldador.main.studentapp.ServiceSteps.rows;
import static com.soldador.main.studentapp.ServiceSteps.text;
import static com.soldador.main.studentapp.ServiceSteps.press;
import static soldador.com.jion.AppTests.waitFor;
import static soldador.com.jion.AppTests.wentTo;

import android.app.AlertDialog;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.time.LocalDate;

import com.alibaba.fastjson.JSONObject;
import com.soldador.base.entity.GSCourse;
import com.soldador.base.ui.refresh.PullToRefreshListView;
import com.soldador.main.R;
import com.soldador.main.studentapp.ServiceSteps;
import com.soldador.main.studentapp.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/**
 * Adjusting a lesson from the Mine tab: the classes with adjustments left, the lesson to move,
 * the classes holding that lesson, the confirmation, and the records with their cancelling.
 */
@RunWith(RobolectricTestRunner.class)
public class AdjustTest extends StubServerTest {

    @Test
    public void movingALessonIntoAnotherClass_isRecorded_andCancellingGivesTheAdjustmentBack() throws Exception {
        AdjustClassListActivity list = adjustList();
        ListView able = tabList(list, AdjustClassAbleFragment.class);
        // rows waits for the list's rows, and the count of 2 shows that a class without
        // adjustments left is left out.
        ListAdapter classes = rows(able, 2);
        assertEquals("the English class has no adjustments left", 2, classes.getCount());
        press(row(able, 0).findViewById(R.id.confirm_btn));
        // The lessons are offered in an AlertDialog, whose list is clicked directly.
        AlertDialog lessons = (AlertDialog) nextDialog(null);
        // lessons 1 to 3 are over: the first offered is lesson 4
        lessons.getListView().performItemClick(null, 0, 0);

        AdjustClassChooseListActivity choose = page(AdjustClassChooseListActivity.class);
        ListView targets = ((PullToRefreshListView) choose.findViewById(R.id.course_ptrslv)).getRefreshableView();
        // The test does not rely on the order of the target classes, so K5M03's row is found by
        // its code.
        ListAdapter targetRows = rows(targets, 3);
        int k5m03Row = -1;
        for (int i = 0; i < targetRows.getCount(); i++) if ("K5M03".equals(((GSCourse) targetRows.getItem(i)).getCode())) k5m03Row = i;
        assertEquals("第4讲", text(row(targets, k5m03Row).findViewById(R.id.title_tv)));
        press(row(targets, k5m03Row).findViewById(R.id.choose_btn));

        AdjustClassConfirmActivity confirm = page(AdjustClassConfirmActivity.class);
        waitFor("the adjustment", () -> "调整课次：第4讲".equals(text(confirm, R.id.tv2)));
        // K5M03's lesson 4: three weeks after its first lesson, as the study pages date it
        JSONObject k5m03Class = (JSONObject) server.store.data.getJSONArray("classes").stream()
                .filter(c -> "K5M03".equals(((JSONObject) c).getString("code"))).findFirst().get();
        // The date is today plus firstLessonInDays plus three times everyDays. With values of 2
        // and 7 that is today plus 23 days, since lesson 4 lies three intervals after lesson 1.
        String day = LocalDate.now().plusDays(k5m03Class.getIntValue("firstLessonInDays") + 3L * k5m03Class.getIntValue("everyDays")).toString();
        assertTrue(text(confirm, R.id.tv_class_time_in).startsWith(day));
        ServiceSteps.tap(confirm.findViewById(R.id.tv_confirm));

        page(AdjustClassSuccessActivity.class);
        // The record is read once and watched later: cancelling shows up as its valid flag turning
        // false.
        JSONObject log = data(server, "S1001").getJSONArray("adjustments").getJSONObject(0);
        assertEquals("K5M03", log.getJSONObject("adjustIn").getString("code"));
        // Adjusting takes one adjustment from card K1001's balance, leaving 2 here and restoring 3
        // after cancelling.
        assertEquals(2, card(server, "K1001").getIntValue("adjustTimesBalance"));

        ListView records = tabList(list, AdjustClassLogsFragment.class);
        // The records tab is refreshed by hand so that the new record is listed.
        list.refreshUI();
        rows(records, 1);
        assertEquals("调课成功", text(row(records, 0).findViewById(R.id.tv_item_status)));
        // Cancelling from the records tab marks the record invalid and gives the adjustment back
        // to the card.
        press(row(records, 0).findViewById(R.id.tv_change_cancel));
        waitFor("the cancelling", () -> !log.getBooleanValue("valid"));
        assertEquals(3, card(server, "K1001").getIntValue("adjustTimesBalance"));
        waitFor("the toast", () -> ShadowToast.showedToast("取消调课成功"));
    }

    @Test
    public void anAdjustedLesson_isNoLongerOfferedAgain() throws Exception {
        AdjustClassListActivity list = adjustList();
        ListView able = tabList(list, AdjustClassAbleFragment.class);
        rows(able, 2);
        GSCourse math = (GSCourse) able.getAdapter().getItem(0);
        // The first class first offers lesson 4, the lesson adjusted below.
        assertEquals("4", math.getSyllabi().get(0).getLessonNo());

        press(row(able, 0).findViewById(R.id.confirm_btn));
        AlertDialog lessons = (AlertDialog) nextDialog(null);
        lessons.getListView().performItemClick(null, 0, 0);
        AdjustClassChooseListActivity choose = page(AdjustClassChooseListActivity.class);
        ListView targets = ((PullToRefreshListView) choose.findViewById(R.id.course_ptrslv)).getRefreshableView();
        rows(targets, 1);
        press(row(targets, 0).findViewById(R.id.choose_btn));
        AdjustClassConfirmActivity confirm = page(AdjustClassConfirmActivity.class);
        waitFor("the adjustment", () -> "调整课次：第4讲".equals(text(confirm, R.id.tv2)));
        ServiceSteps.tap(confirm.findViewById(R.id.tv_confirm));
        page(AdjustClassSuccessActivity.class);

        list.refreshUI();
        // Reloading is asynchronous, so the wait ends once the first class's first lesson is no
        // longer lesson 4.
        waitFor("the class list again", () -> {
            GSCourse again = (GSCourse) able.getAdapter().getItem(0);
            return again.getSyllabi() != null && !"4".equals(again.getSyllabi().get(0).getLessonNo());
        });
        // Not only the first entry is checked: no syllabus entry of the class may still be lesson
        // 4.
        assertFalse(((GSCourse) able.getAdapter().getItem(0)).getSyllabi().stream().anyMatch(l -> "4".equals(l.getLessonNo())));
    }

    /** From the Mine tab to the adjustment page. */
    private AdjustClassListActivity adjustList() throws Exception {
        MainActivity main = ServiceSteps.mineTab(server);
        // The Mine tab's adjustment entry routes to the list page, whose intent is then opened.
        ServiceSteps.tap(main.findViewById(R.id.change_tv));
        waitFor("the adjustment page", () -> wentTo("/main/adjustClassList"));
        return AppTests.open(AppTests.lastRouteIntent);
    }

    private static ListView tabList(AdjustClassListActivity list, Class<?> tab) {
        for (Fragment page : list.getSupportFragmentManager().getFragments()) {
            // Each tab's list is the refreshable view inside the fragment's fit_lv pull-to-refresh
            // list.
            if (tab.isInstance(page)) return ((PullToRefreshListView) page.requireView().findViewById(R.id.fit_lv)).getRefreshableView();
        }
        // A missing tab fails the test with its class name instead of returning null.
        throw new AssertionError("no tab " + tab.getSimpleName());
    }
}
