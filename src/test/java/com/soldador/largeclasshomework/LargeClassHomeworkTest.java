/*
 * Drives the large-class homework pages in Robolectric as student S1001, signed in against the
 * stub server. Each test starts a page from the app's current activity and opens the next started
 * activity. It then waits on what it can observe: the URL the shadow WebView last loaded, the
 * error cover's text, the saved user preferences, or the camera page's result intent. The WebView
 * runs no page, so pageFinished calls its client's callbacks itself. The CameraWithPicture shadow,
 * registered in @Config, hands a real JPEG to the picture callback.
 */
package com.soldador.largeclasshomework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soldador.com.jion.AppTests.waitFor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldador.axxolcomm.media.cam.CamConstants;
import com.soldador.base.global.Variables;
import com.soldador.base.utils.ActivityCollector;
import com.soldador.base.utils.TokenHelper;
import com.soldador.largeclasshomework.ui.pic.CameraActivity;
import com.soldador.largeclasshomework.ui.preview.activity.PreviewWebActivity;
import com.soldador.study.SignedInStudent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/**
 * The large-class homework pages as a signed-in student uses them: the lesson preview loaded from
 * the server (and after the passport renewed its token), and the camera taking a picture of the
 * homework for the page that asked. Robolectric's WebView runs no page and its camera returns an
 * empty picture, so the tests play their parts: the page finished, and the camera's JPEG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = LargeClassHomeworkTest.CameraWithPicture.class)
public class LargeClassHomeworkTest extends StubServerTest {

    @Before
    public void signIn() throws Exception {
        // Signs in S1001 on the stub server before each test, so every test starts from the same
        // signed-in state and has a current activity to start pages from.
        SignedInStudent.start(server, "13800000001", "S1001");
    }

    @Test
    public void preview_loadsTheLessonsPreviewPage() throws Exception {
        PreviewWebActivity page = openPreview();
        android.webkit.WebView web = webOf(page);
        // The expected URL carries the same lesson id (D2601) and class id (K1) that openPreview
        // puts in the intent, so changing those extras means changing this string too.
        String url = server.baseUrl() + "lcHomework/preview/D2601.html?classId=K1";
        // Polls instead of checking once, because the load comes after the page has asked the
        // server.
        waitFor("the preview page", () -> url.equals(shadowOf(web).getLastLoadedUrl()));
        // Without these callbacks the page never learns the load ended and its cover layer stays
        // as it was.
        pageFinished(web, url);
        // The cover's parent is the layer over the web content; once the page has finished it is
        // gone.
        assertEquals(View.GONE, ((View) cover(page).getParent()).getVisibility());
    }

    @Test
    public void aRenewedPassportToken_isRefreshed_andRetryingLoadsThePreview() throws Exception {
        // Kept so the test can see later that the refresh replaced it.
        String refreshToken = Variables.getPREFRESHTOKEN();
        // Puts in an access token other than the one the sign-in produced, keeping the refresh
        // token, so the first request with it is refused.
        TokenHelper.INSTANCE.changeToken("pt-renewed-elsewhere", refreshToken);
        PreviewWebActivity page = openPreview();
        TextView cover = cover(page);
        // The refused load ends on the cover with its retry text rather than on the page.
        waitFor("the error cover", () -> "加载失败，点击重试".contentEquals(cover.getText()));
        // The old refresh token is the default, so a key not yet written counts as not saved and
        // the wait goes on.
        waitFor("new passport tokens saved", () -> !refreshToken.equals(AppTests.userPrefs().getString("PREFRESHTOKEN", refreshToken)));
        // The token held in memory must equal the one saved, so the retry sends the renewed token.
        assertEquals(AppTests.userPrefs().getString("PTOKEN", ""), Variables.getPTOKEN());

        ((View) cover.getParent()).performClick();
        // A tap on the cover's layer retries, and the retry must load the same URL a first load
        // does.
        android.webkit.WebView web = webOf(page);
        String url = server.baseUrl() + "lcHomework/preview/D2601.html?classId=K1";
        waitFor("the preview page", () -> url.equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void camera_takesAPicture_andGivesItsFileToThePageThatAsked() throws Exception {
        // Granted up front so the camera page opens the camera instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // A back camera at id 0, turned 90 degrees, is the one the camera page finds and opens.
        ShadowCamera.addCameraInfo(0, back);
        Activity caller = ActivityCollector.getAppManager().currentActivity();
        // Request code 7; the result goes back to the caller once the camera page finishes.
        CameraActivity.Companion.startMe(caller, 7);
        CameraActivity camera = AppTests.open(AppTests.nextStartedActivity());
        View loading = camera.findViewById(R.id.loadingView);
        // The loading view goes away once the camera is ready to take a picture.
        waitFor("the camera", () -> loading.getVisibility() == View.GONE);

        // The capture button ends in Camera.takePicture, which the shadow below answers with its
        // JPEG.
        camera.findViewById(R.id.btn_capture).performClick();
        View save = camera.findViewById(R.id.btn_save);
        // The save button only shows once the picture has come back and is on screen.
        waitFor("the picture", () -> save.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.preview_camera_result).getVisibility());
        save.performClick();

        // Saving finishes the page; its result must be RESULT_OK with a list of exactly one image
        // path.
        waitFor("the page to close", camera::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        ArrayList<String> paths = shadowOf(camera).getResultIntent().getStringArrayListExtra(CamConstants.keyImagePath);
        assertEquals(1, paths.size());
        // The path is the failure message; a zero-length file is what the stock empty picture
        // would give.
        assertTrue(paths.get(0), new File(paths.get(0)).length() > 0);
    }

    private static PreviewWebActivity openPreview() throws Exception {
        // Course, lesson and class codes plus the key "preview" are the extras the preview page
        // reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewWebActivity.class)
                .putExtra("courseId", "K5M01").putExtra("diyLessonId", "D2601")
                .putExtra("classId", "K1").putExtra("key", "preview");
        // Started from the current activity as the app would; nextStartedActivity then takes this
        // intent from the shadow's queue.
        ActivityCollector.getAppManager().currentActivity().startActivity(intent);
        return AppTests.open(AppTests.nextStartedActivity());
    }

    private static android.webkit.WebView webOf(PreviewWebActivity page) {
        ViewGroup container = page.findViewById(R.id.fl_preview_web_container);
        // The container's first child is the Tencent SDK WebView; getView gives the platform
        // WebView inside it, which is what Robolectric shadows.
        return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) container.getChildAt(0)).getView();
    }

    private static TextView cover(PreviewWebActivity page) {
        // The cover's text view; its parent is the layer that is hidden on success and tapped to
        // retry.
        return page.findViewById(R.id.tv_lc_exception);
    }

    /** The WebView's part: the page started and finished loading. */
    private static void pageFinished(android.webkit.WebView web, String url) {
        // Started before finished, the order a real WebView calls them in.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    /** The phone's camera: a picture taken is a small JPEG (Robolectric's gives an empty one). */
    @Implements(Camera.class)
    public static class CameraWithPicture extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // A 64 by 48 bitmap of one colour, compressed to JPEG at quality 90, gives small but
            // non-empty bytes; only the JPEG callback is called, and its camera argument is null.
            Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xFF3366AA);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }
}
