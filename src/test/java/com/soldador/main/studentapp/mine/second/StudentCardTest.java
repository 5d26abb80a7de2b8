/*
 * Takes a signed-in student through the old-card verification: the kinds page, the education ID
 * step, the confirm step and the success page. giveId types an ID and confirms it after the
 * wall-clock pause the page needs between taps, then idles so that the step change shows. The
 * tests read the outcome from the stub server's student record and from the stored user data, and
 * check that a refused ID changes neither.
 */
package com.soldador.main.studentapp.mine.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static soldador.com.jion.AppTests.userPrefs;
import static soldador.com.jion.AppTests.waitFor;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.soldador.base.entity.GSStudentInfo;
import com.soldador.main.R;
import com.soldador.user.ui.AccountPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/**
 * Student card verification: a student whose card was scanned at an earlier visit (verify state
 * 2, the card number kept) gives the education ID printed on the card.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentCardTest extends StubServerTest {

    /**
     * The card number the stub server keeps for S1001, which verifying must carry into the stored
     * user data.
     */
    private static final String CARD = "1101052633012345";

    /** The verification's first page, as the app's web pages open it, and the old card kind. */
    private OldCardActivity oldCardPage() throws Exception {
        Activity kinds = AccountPages.follow(AccountPages.startSignedIn(server, "13800000001", "S1001"), "/main/changeInfo");
        kinds.findViewById(R.id.old_card_rl).performClick();
        // Tapping the old card kind opens the verification page from the kinds page, and opened
        // returns that page.
        return AccountPages.opened(kinds);
    }

    private static void giveId(OldCardActivity card, String id) throws InterruptedException {
        ((EditText) card.findViewById(R.id.tv_edu_id)).setText(id);
        // the page takes a second tap on the same button only 1.2 s after the first (wall clock)
        Thread.sleep(1250);
        card.findViewById(R.id.confirm_btn).performClick();
        // Gives the main looper time to run the step change before the caller checks visibilities.
        AppTests.idle(100);
    }

    @Test
    public void theEducationId_verifiesTheStudent_withTheCoinsItGives() throws Exception {
        OldCardActivity card = oldCardPage();
        assertEquals("the ID step", View.VISIBLE, card.findViewById(R.id.sec_step_linear).getVisibility());
        giveId(card, "06123456");
        assertEquals("the confirm step", View.VISIBLE, card.findViewById(R.id.third_step_linear).getVisibility());
        // Submitting from the confirm step finishes the card page and opens the success page.
        card.findViewById(R.id.submit_btn).performClick();

        waitFor("the success page", () -> card.isFinishing());
        Activity success = AccountPages.opened(card);
        assertEquals(VerSuccessActivity.class.getName(), success.getClass().getName());
        JSONObject student = server.store.student("S1001");
        // Success moves verifyState from 2 to 3 and records the ID and the new coin total.
        assertEquals("3", student.getString("verifyState"));
        assertEquals("06123456", student.getString("educativeId"));
        assertEquals("140", student.getString("goldNum"));
        GSStudentInfo saved = JSON.parseObject(userPrefs().getString("data", ""), GSStudentInfo.class);
        assertEquals("3", saved.getVerifyState());
        assertEquals(CARD, saved.getSchoolCardNo());
        // the first tap on the success page's button opens the coins
        success.findViewById(R.id.btn_right).performClick();
        assertTrue(AppTests.wentTo("/user/gaosinCoins"));
    }

    @Test
    public void anIdNotOfTheCardsForm_isNotSent() throws Exception {
        OldCardActivity card = oldCardPage();
        giveId(card, "05123456");
        // An ID of the wrong form is refused with a toast. The page stays on the ID step, and no
        // Verify request reaches the server.
        assertEquals("请输入正确的教育ID", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, card.findViewById(R.id.sec_step_linear).getVisibility());
        assertFalse(server.requests().contains("POST /reg/api/V4/Student/Verify"));
    }

    @Test
    public void anIdOfAnotherStudent_isRefused_withWhomToCall() throws Exception {
        // S2001 is given the ID first, so S1001 offering the same ID must be refused.
        server.store.student("S2001").put("educativeId", "07654321");
        OldCardActivity card = oldCardPage();
        giveId(card, "07654321");
        card.findViewById(R.id.submit_btn).performClick();

        // The wait ends only once a showing dialog has the content view, whose text then names the
        // ID as already in use.
        waitFor("the refusal", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.register_dialog_content) != null);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.register_dialog_content)).getText().toString()
                .startsWith("此教育ID已被使用"));
        // A refused ID leaves the student at verify state 2 and keeps the page open.
        assertEquals("2", server.store.student("S1001").getString("verifyState"));
        assertFalse(card.isFinishing());
    }
}
