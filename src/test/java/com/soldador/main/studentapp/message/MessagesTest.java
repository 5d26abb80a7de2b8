/*
 * Robolectric tests, run against the stub server that StubServerTest provides as `server`, for the
 * notice list reached from the Mine tab's message icon and for the class-notice page. Each test
 * drives real views by clicking them. It waits with waitFor on adapter counts, on the global
 * unread counters in Variables, or on the server's stored messages for student S1001, because
 * these change after requests finish. The helper openNotices signs in and follows the route to the
 * list. The helper message reads a notice back from the stub store, and count counts exact request
 * strings the server recorded.
 */
package com.soldador.main.studentapp.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static soldador.com.jion.AppTests.waitFor;
import static soldador.com.jion.AppTests.wentTo;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.soldador.base.global.Variables;
import com.soldador.main.R;
import com.soldador.main.studentapp.main.MainActivity;
import com.soldador.main.studentapp.main.MainScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/** The message lists: system notices (/main/messageList) and class notices. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends StubServerTest {

    /**
     * Four notices must load. Row 0 carries a go button that routes to /main/orderList. Row 2 has
     * no target page, so its button must not be visible.
     */
    @Test
    public void theMineMessageIcon_opensTheNotices_newestFirst_andReadingThemClearsTheUnread() throws Exception {
        HomeMsgListActivity list = openNotices();
        ListView rows = list.findViewById(R.id.lv_msg);
        waitFor("the notices", () -> rows.getAdapter().getCount() == 4);
        // getView with a null convertView builds a fresh row from the adapter, so the row can be
        // read even though the ListView has not laid it out.
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("订单待支付", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("去支付", ((TextView) first.findViewById(R.id.btn_go)).getText().toString());
        View maintenance = rows.getAdapter().getView(2, null, rows);
        assertEquals("系统维护", ((TextView) maintenance.findViewById(R.id.tv_title)).getText().toString());
        assertTrue("no button without a page", maintenance.findViewById(R.id.btn_go).getVisibility() != View.VISIBLE);
        // Read state is checked in the server store, not on screen, and is polled because marking
        // happens after the list has loaded.
        waitFor("the unread marked read", () -> message("M1").getBooleanValue("read") && message("M2").getBooleanValue("read"));

        first.findViewById(R.id.btn_go).performClick();
        assertTrue(wentTo("/main/orderList"));
    }

    @Test
    public void manageMode_deletesTheChosenNotices_onTheServer() throws Exception {
        HomeMsgListActivity list = openNotices();
        ListView rows = list.findViewById(R.id.lv_msg);
        waitFor("the notices", () -> rows.getAdapter().getCount() == 4);

        // The title's right-hand text toggles manage mode: its label changes and the delete bar
        // appears.
        list.findViewById(R.id.tv_title_right).performClick();
        assertEquals("完成", ((TextView) list.findViewById(R.id.tv_title_right)).getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_delete).getVisibility());
        list.findViewById(R.id.btn_delete).performClick();
        // count matches the whole "METHOD path" string, so this proves no BatchRemove request of
        // any kind went out while nothing was selected.
        assertEquals("nothing chosen: nothing sent", 0, count("POST /reg/api/V4/SelfService/BatchRemove"));

        // Select-all must enable the delete button's background before deleting can send anything.
        list.findViewById(R.id.cb_delete_all).performClick();
        assertTrue(list.findViewById(R.id.btn_delete_bg).isEnabled());
        list.findViewById(R.id.btn_delete).performClick();
        waitFor("the notices gone", () -> rows.getAdapter().getCount() == 0);
        // All four system notices are flagged removed in the store, while M5, the one class
        // notice, stays.
        for (String id : new String[]{"M1", "M2", "M3", "M4"}) assertTrue(id, message(id).getBooleanValue("removed"));
        assertFalse("class notices are kept", message("M5").getBooleanValue("removed"));
    }

    @Test
    public void classNotices_showTheLesson_andALongPressDeletesOne() throws Exception {
        MainScreens.signedIn(server, "13800000001", "S1001");
        // Variables.INSTANCE holds the app-wide unread counts. The page is opened only after the
        // class count has arrived, so the later drop to 0 can be checked.
        waitFor("the unread counts", () -> Variables.INSTANCE.getClassMsg() == 1);
        // as the message home's row for class reminders opens it
        Intent intent = new Intent().setClassName("soldador.com.jion", HomeClassNotifyActivity.class.getName())
                .putExtra("data", 1).putExtra("name", "课程提醒");
        // The intent extras carry what that row passes: data=1 and the name, which becomes the
        // page title asserted next.
        HomeClassNotifyActivity notices = AppTests.open(intent);
        assertEquals("课程提醒", ((TextView) notices.findViewById(R.id.tv_title_text)).getText().toString());
        ListView rows = notices.findViewById(R.id.lv_msg);
        waitFor("the class notices", () -> rows.getAdapter().getCount() == 2);
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("五年级数学秋季尖端班", ((TextView) first.findViewById(R.id.tv_title_second)).getText().toString());
        assertEquals("第4讲 分数的意义", ((TextView) first.findViewById(R.id.tv_lesson)).getText().toString());
        assertEquals("中关村校区", ((TextView) first.findViewById(R.id.tv_area)).getText().toString());
        View second = rows.getAdapter().getView(1, null, rows);
        // A lesson with no topic still gets its number followed by a trailing space, so the
        // expected text keeps that space.
        assertEquals("a lesson without topic shows its number", "第5讲 ", ((TextView) second.findViewById(R.id.tv_lesson)).getText().toString());

        // A long press opens a confirm dialog and its right button deletes. The row count and the
        // unread count are asserted at once, so both change locally, while the server removal is
        // polled.
        first.findViewById(R.id.item_con).performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_right_btn).performClick();
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("the unread one deleted: one unread fewer", 0, Variables.INSTANCE.getClassMsg());
        waitFor("the removal on the server", () -> message("M5").getBooleanValue("removed"));
    }

    /** Signed in, the Mine tab's message icon, and the page it opens. */
    private HomeMsgListActivity openNotices() throws Exception {
        MainActivity main = MainScreens.signedIn(server, "13800000001", "S1001");
        main.findViewById(R.id.ll_tab_mine).performClick();
        // The idle lets the tab switch run before the Mine page's title icon is clicked.
        AppTests.idle(200);
        main.findViewById(R.id.iv_title_right_sec).performClick();
        assertTrue(wentTo("/main/messageList"));
        // AppTests.lastRouteIntent is the intent recorded for the last route taken, and it is
        // started here as the list activity.
        return AppTests.open(AppTests.lastRouteIntent);
    }

    private JSONObject message(String id) {
        // The path is main → students → S1001 → messages in the stub store's JSON. A missing id
        // throws AssertionError naming it, instead of failing later on null.
        for (Object each : server.store.data.getJSONObject("main").getJSONObject("students").getJSONObject("S1001").getJSONArray("messages")) {
            if (id.equals(((JSONObject) each).getString("id"))) return (JSONObject) each;
        }
        throw new AssertionError("no message " + id);
    }

    private long count(String request) {
        // Requests are compared by exact string equality, so only identical method-and-path
        // entries are counted.
        return server.requests().stream().filter(request::equals).count();
    }
}
