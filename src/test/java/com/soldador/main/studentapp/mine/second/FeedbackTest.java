/*
 * Signs a student in against the stub server, opens the feedback page and checks what it sends and
 * what it refuses. feedbackWithReason walks the reasons page, which is opened for a result: it
 * clicks a child of a named group and hands the result back, so the feedback page shows the picked
 * reason before any text is typed. The stored work sheet is then read straight from the stub
 * server's store, and the thanks dialog closes the page.
 */
package com.soldador.main.studentapp.mine.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static soldador.com.jion.AppTests.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.soldador.main.R;
import com.soldador.user.ui.AccountPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends StubServerTest {

    /** Opens the feedback page and picks the reason from the reasons page. */
    private Activity feedbackWithReason(String group, int child) throws Exception {
        // The signed-in phone and student code also decide the studentCode the server records,
        // checked as S1001 below.
        Activity feedback = AccountPages.follow(AccountPages.startSignedIn(server, "13800000001", "S1001"), "/app/NewFeedBackActivity");
        feedback.findViewById(R.id.reason_tv).performClick();
        Activity reasons = AccountPages.opened(feedback);
        ExpandableListView list = reasons.findViewById(R.id.elv_reason);
        // The reasons load asynchronously, and clicking before both groups arrive would hit an
        // empty adapter.
        waitFor("the feedback types", () -> list.getExpandableListAdapter().getGroupCount() == 2);
        // Groups are matched by type name rather than by position, so the order in which the
        // server sends the groups does not matter.
        int groupPosition = 0;
        while (!group.equals(((com.soldador.base.entity.GSFeedBack) list.getExpandableListAdapter().getGroup(groupPosition)).getTypeName())) groupPosition++;
        list.expandGroup(groupPosition);
        // A child can only be clicked by its flat position. Flat positions also count the expanded
        // group headers, so the group must be expanded before the position is computed.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, child));
        list.performItemClick(null, flat, 0);
        // Picking a reason finishes the reasons page at once, but its result only reaches the
        // feedback page through returnResult.
        assertTrue(reasons.isFinishing());
        AccountPages.returnResult(reasons, feedback);
        return feedback;
    }

    @Test
    public void feedback_withAReasonAndText_isStoredAsAWorkSheet() throws Exception {
        Activity feedback = feedbackWithReason("App使用", 1);
        assertEquals("程序出错", ((TextView) feedback.findViewById(R.id.reason_tv)).getText().toString());

        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("课表页面打不开");
        // The counter shows the typed length over 500: the seven characters of 课表页面打不开 give 7/500.
        assertEquals("7/500", ((TextView) feedback.findViewById(R.id.tv_num)).getText().toString());
        feedback.findViewById(R.id.submit_btn).performClick();
        waitFor("the thanks", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals("提交成功！", ((TextView) thanks.findViewById(R.id.dialog_title)).getText().toString());

        JSONArray sheets = server.store.data.getJSONArray("worksheets");
        assertEquals(1, sheets.size());
        JSONObject sheet = sheets.getJSONObject(0);
        assertEquals("T22", sheet.getString("typeId"));
        // The title joins the group name and the child name with a slash.
        assertEquals("App使用/程序出错", sheet.getString("title"));
        assertEquals("课表页面打不开", sheet.getString("content"));
        assertEquals("S1001", sheet.getString("studentCode"));
        assertEquals("学生编号", sheet.getJSONArray("fields").getJSONObject(1).getString("name"));

        thanks.findViewById(R.id.dialog_right_btn).performClick();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedback_cannotBeSent_beforeTextAndReasonAreBoth_given() throws Exception {
        Activity feedback = AccountPages.follow(AccountPages.startSignedIn(server, "13800000001", "S1001"), "/app/NewFeedBackActivity");
        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("只有文字");
        assertFalse("no reason yet", feedback.findViewById(R.id.submit_btn).isEnabled());

        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("表情😀");
        // setText replaces the whole content, so an empty field shows that the filter dropped the
        // entire new text, not just the emoji.
        assertEquals("a smiley is refused with the whole chunk", "", ((EditText) feedback.findViewById(R.id.feedback_edit)).getText().toString());
    }
}
