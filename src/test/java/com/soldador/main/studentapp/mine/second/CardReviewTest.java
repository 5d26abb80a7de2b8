/*
 * One Robolectric test of manual review of a school document for a student with no student card,
 * run against the stub server. It signs in, follows /main/changeInfo to the no-card option, and
 * feeds a generated PNG through the picker page: the chooser result comes back as a content Uri
 * that the shadow content resolver serves. Confirming twice submits the document, and the
 * student's stored verifyState and review channel are checked. The test then calls the stub's
 * admin review endpoint over OkHttp to refuse the document, reopens the review page, and checks
 * that the refusal and its memo are shown.
 */
package com.soldador.main.studentapp.mine.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soldador.com.jion.AppTests.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.soldador.main.R;
import com.soldador.user.ui.AccountPages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/** The manual review of a school document, for a student with no student card. */
@RunWith(RobolectricTestRunner.class)
public class CardReviewTest extends StubServerTest {

    private static void tap(Activity page, int id) {
        page.findViewById(id).performClick();
        // Each tap runs the main looper for 100 ms so the click's effects happen before the next
        // step reads the page.
        AppTests.idle(100);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The app's picker page takes the system's picture and crops it for the card frame. */
    private static void pickPicture(Activity review) throws Exception {
        tap(review, R.id.img_btn);
        Activity picker = AccountPages.opened(review);
        // The picker page starts a system chooser for a result. That intent is kept so the result
        // can be delivered against it.
        Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
        // A plain 400×250 bitmap filled with one colour stands in for the photo, encoded as PNG at
        // quality 100.
        Bitmap bitmap = Bitmap.createBitmap(400, 250, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/11");
        // The bytes are registered under the Uri returned below, so reading that Uri through the
        // content resolver yields this PNG.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        picker.findViewById(com.soldador.base.R.id.tv_crop_done).performClick();
        // After cropping, the picker's result is handed back to the review page.
        AccountPages.returnResult(picker, review);
    }

    @Test
    public void aSchoolDocument_isSentForReview_andTheRefusalShowsItsReason() throws Exception {
        Activity kinds = AccountPages.follow(AccountPages.startSignedIn(server, "13800000001", "S1001"), "/main/changeInfo");
        tap(kinds, R.id.no_card_rl);
        Activity review = AccountPages.opened(kinds);
        waitFor("the upload step", () -> "国际学校审核".equals(text(review, R.id.tv_title_text)));

        pickPicture(review);
        // The confirm button appears only once a picture is set. The first tap turns it into the
        // submit label, and the second tap submits.
        assertEquals(View.VISIBLE, review.findViewById(R.id.confirm_btn).getVisibility());
        tap(review, R.id.confirm_btn);
        assertEquals("提交审核", text(review, R.id.confirm_btn));
        tap(review, R.id.confirm_btn);
        waitFor("the waiting step", () -> review.findViewById(R.id.sec_step_linear).getVisibility() == View.VISIBLE);
        JSONObject student = server.store.student("S1001");
        // Submitting sets verifyState "5" on the student and stores the review under
        // studentAccounts with channel "2".
        assertEquals("5", student.getString("verifyState"));
        assertEquals("2", server.store.data.getJSONObject("studentAccounts").getJSONObject("S1001").getJSONObject("cardReview").getString("channel"));

        // the school's staff refuse it; the student looks again
        okhttp3.Response answer = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.baseUrl() + "admin/schoolCard/review?studentCode=S1001&pass=false&memo=" + Uri.encode("照片不清晰"))
                .build()).execute();
        // Closing the response releases its connection.
        answer.close();
        Activity again = AccountPages.follow(kinds, "/main/manualReview");
        waitFor("the decision", () -> "认证未通过".equals(text(again, R.id.pass_tv)));
        assertEquals("照片不清晰", text(again, R.id.failed_tv));
        // A refusal sets verifyState "6". The upload is also confirmed among the recorded
        // requests.
        assertEquals("6", student.getString("verifyState"));
        assertTrue(server.requests().contains("POST /reg/api/V3/Student/UploadSchoolCard"));
    }
}
