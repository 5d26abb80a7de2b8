/*
 * Checks the avatar page against the stub server. Each test signs in student S1001, follows the
 * page's route, changes the gender and maybe the picture, submits, and waits for the page to
 * finish. It then checks the server's stored student, the app's in-memory student and the student
 * saved in user prefs. pickPicture plays the system's part: it answers the picker page's chooser
 * request with a PNG served from a registered content URI, confirms the crop, and hands the
 * picker's result back to the avatar page.
 */
package com.soldador.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soldador.com.jion.AppTests.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.soldador.base.global.Variables;
import com.soldador.user.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

@RunWith(RobolectricTestRunner.class)
public class ChangeAvatarTest extends StubServerTest {

    /** The system's picker hands the picture to the app's picker page, which crops it. */
    private static void pickPicture(Activity avatar) throws Exception {
        avatar.findViewById(R.id.tv_up).performClick();
        Activity picker = AccountPages.opened(avatar);
        // The picker page asked the system chooser for a result. That request's intent is reused
        // below so the result answers it.
        Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Registering the encoded PNG under this URI means the picker's read through the content
        // resolver gets these bytes.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        picker.findViewById(com.soldador.base.R.id.tv_crop_done).performClick();
        // This throws if the crop did not finish the picker. Otherwise the picker is torn down and
        // its result code and intent reach the avatar page.
        AccountPages.returnResult(picker, avatar);
    }

    @Test
    public void newPictureAndGender_areSaved_forTheStudent() throws Exception {
        Activity avatar = AccountPages.follow(AccountPages.startSignedIn(server, "13800000001", "S1001"), "/user/changeAvatar");
        pickPicture(avatar);
        avatar.findViewById(R.id.boy_check).performClick();
        avatar.findViewById(R.id.submit_btn).performClick();
        waitFor("the saved picture", avatar::isFinishing);

        JSONObject student = server.store.student("S1001");
        assertEquals("{base}avatars/S1001-1.png", student.getString("icon"));
        assertEquals("1", student.getString("gender"));
        assertEquals(Activity.RESULT_OK, shadowOf(avatar).getResultCode());
        assertEquals(server.baseUrl() + "avatars/S1001-1.png", Variables.INSTANCE.getGsStudentInfo().getIcon());
        // The student is saved as JSON under "data", the same key that startSignedIn seeds.
        String saved = AppTests.userPrefs().getString("data", "");
        assertEquals("1", JSON.parseObject(saved).getString("gender"));
    }

    @Test
    public void genderAlone_keepsThePicture() throws Exception {
        Activity avatar = AccountPages.follow(AccountPages.startSignedIn(server, "13800000001", "S1001"), "/user/changeAvatar");
        avatar.findViewById(R.id.boy_check).performClick();
        avatar.findViewById(R.id.submit_btn).performClick();
        waitFor("the saved gender", avatar::isFinishing);

        // The stored student had no icon key. Submitting without a picture leaves it so, and the
        // gender is still saved.
        assertFalse(server.store.student("S1001").containsKey("icon"));
        assertEquals("1", server.store.student("S1001").getString("gender"));
        assertEquals("1", Variables.INSTANCE.getGsStudentInfo().getGender());
    }
}
