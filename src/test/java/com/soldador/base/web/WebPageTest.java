/*
 * Drives the app's in-app web screen under Robolectric. It checks how the screen is opened from
 * the splash links, a home article and direct routing, how the page's script bridge objects
 * answer, how gsNative links route to native screens, and how the second web page picks and crops
 * pictures. The shadow WebView runs no script, so each test fetches the object registered under
 * GSApp or GSHybrid, calls its methods directly, and then reads the last evaluated script to see
 * what the page would have been told. The helper loaded plays the WebView's own callbacks: it
 * fetches the page from the test server and feeds its title to the chrome client. Routed
 * navigation is read through wentTo, plain intents through nextStartedActivity, and open brings up
 * the screen an intent names; shared state such as an EventBus registration or the new-version
 * flag is restored in finally blocks.
 */
package com.soldador.base.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soldador.com.jion.AppTests.idle;
import static soldador.com.jion.AppTests.waitFor;
import static soldador.com.jion.AppTests.wentTo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.soldador.base.R;
import com.soldador.base.global.Variables;
import com.soldador.base.hybrid.base.HybridBridge;
import com.soldador.base.manager.PrivacyManager;
import com.soldador.base.web.activity.GSWebActivity;
import com.soldador.base.web.activity.PhotoPickActivity;
import com.soldador.base.web.activity.SecondWebActivity;
import com.soldador.base.web.activity.UpdateActivity;
import com.soldador.base.web.core.GsJSPresenter;
import com.soldador.base.web.entity.CameraParams;
import com.soldador.base.web.entity.ShareEntity;
import com.soldador.base.web.event.XwpxPaySuccessEvent;
import com.soldador.base.web.view.CropImageView;
import com.soldador.base.web.view.GSWebView;
import com.soldador.base.permission.PermissionScene;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/**
 * The in-app web pages: the /base/GSWeb screen from its callers, the page's calls into the app
 * (GSApp: GsJSPresenter; GSHybrid: the hybrid modules), gsNative links, and the second web page
 * with its picture picking. Robolectric's WebView runs no script, so the tests call the objects
 * the screen registers, by the names a page's script uses, and play the WebView's part (page
 * loaded, title received) with the page the stub server serves.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends StubServerTest {

    // ---- job 1: opening a page ----

    @Test
    public void splashPolicyLink_opensThePolicyPage_withItsTitle_andBackLeaves() throws Exception {
        AppTests.launch();
        // After launch, the latest dialog is closed with its cancel button, and the dialog showing
        // after that click is taken as the one whose text carries the clickable links.
        ShadowDialog.getLatestDialog().findViewById(com.soldador.user.R.id.cancel_btn).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        TextView content = tips.findViewById(com.soldador.user.R.id.tv_content);
        // Collects every ClickableSpan over the whole text; index 1 is the second span found, and
        // the URL check below proves it is the privacy policy link.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[1].onClick(content);
        assertTrue(wentTo("/base/GSWeb"));
        // lastRouteIntent is the intent recorded for the route that wentTo just matched; open
        // starts the screen from it.
        GSWebActivity page = AppTests.open(AppTests.lastRouteIntent);

        String url = server.baseUrl() + "h5/privacyPolicy.html";
        // The screen loads the URL as soon as it opens, before any page callback is played.
        assertEquals(url, shadowOf(page.getWebView()).getLastLoadedUrl());
        // The title bar is only filled once the chrome client reports a title, so loaded must run
        // before tv_title_text is read.
        loaded(page.getWebView(), url);
        assertEquals("隐私权政策", text(page, R.id.tv_title_text));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_title).getVisibility());
        // With a single page in the history, the right icon and the cross both stay hidden; the
        // link test below shows the cross appearing once a second page is loaded.
        assertEquals(View.GONE, page.findViewById(R.id.iv_title_right).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_title_cross).getVisibility());

        // With nothing to go back to, the back arrow finishes the screen instead of calling
        // goBack.
        page.findViewById(R.id.iv_title_left).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aHomeArticle_opensItsPage() throws Exception {
        com.soldador.main.studentapp.main.MainActivity main =
                com.soldador.main.studentapp.main.MainScreens.signedIn(server, "13800000001", "S1001");
        View pages = main.findViewById(com.soldador.main.R.id.vp_subject_fragments);
        // The article list arrives from the server asynchronously, so the test polls until a view
        // with the article title exists in the pager.
        waitFor("the articles", () -> com.soldador.main.studentapp.main.Views.withText(pages, "假期阅读书单") != null);
        View row = com.soldador.main.studentapp.main.Views.withText(pages, "假期阅读书单");
        while (row.getId() != com.soldador.main.R.id.ll_con) row = (View) row.getParent();
        row.performClick();
        assertTrue(wentTo("/base/GSWeb"));
        GSWebActivity page = AppTests.open(AppTests.lastRouteIntent);

        String url = shadowOf(page.getWebView()).getLastLoadedUrl();
        // The article's address arrives with share=1 appended, the same flag the sharable-page
        // test sees added.
        assertEquals(server.baseUrl() + "h5/article2.html?share=1", url);
        loaded(page.getWebView(), url);
        assertEquals("假期阅读书单", text(page, R.id.tv_title_text));
    }

    @Test
    public void aLinkInThePage_goesBackFirst_andCloseLeavesAtOnce() throws Exception {
        // Null extras route with the url alone, giving the default page type.
        GSWebActivity page = openWeb(server.baseUrl() + "h5/userAgreement.html", null);
        WebView web = page.getWebView();
        loaded(web, server.baseUrl() + "h5/userAgreement.html");
        // Loading a second URL into the same WebView plays a link followed inside the page; loaded
        // then pushes it, leaving two history entries.
        web.loadUrl(server.baseUrl() + "h5/childrenPolicy.html");
        loaded(web, server.baseUrl() + "h5/childrenPolicy.html");
        assertEquals("儿童用户隐私权政策", text(page, R.id.tv_title_text));
        // With two history entries the cross is shown.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_title_cross).getVisibility());

        page.findViewById(R.id.iv_title_left).performClick();
        // The back arrow now moves back in the WebView, counted once by the shadow, and the screen
        // stays open.
        assertFalse(page.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        // The cross finishes the screen whatever the history holds.
        page.findViewById(R.id.iv_title_cross).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aSharablePage_sharesItsShareEntity_throughTheShareDialog() throws Exception {
        ShareEntity share = new ShareEntity();
        share.setTitle("暑期班报名");
        share.setUrl(server.baseUrl() + "h5/activity.html");
        Bundle extras = new Bundle();
        // Type "2", together with a ShareEntity under key "3", makes the page sharable.
        extras.putString("type", "2");
        extras.putSerializable("3", share);
        GSWebActivity page = openWeb(server.baseUrl() + "h5/activity.html?from=ad", extras);

        // share=1 is joined with & because the given URL already carries a query string.
        assertEquals(server.baseUrl() + "h5/activity.html?from=ad&share=1", shadowOf(page.getWebView()).getLastLoadedUrl());
        page.findViewById(R.id.iv_title_right).performClick();
        // The share dialog is a fragment; idling lets its transaction run before it is looked up
        // by tag.
        idle(300);
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment");
        assertNotNull(dialog);
        // The share target is not usable in the test environment, so the share ends in the failure
        // toast.
        dialog.getDialog().findViewById(R.id.share_wechat).performClick();
        idle(300);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderPage_asksThePageBeforeLeaving() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("type", "0");
        // Type "0" hides the title bar, and needShowDialogOnBack routes the back key through the
        // page's script.
        extras.putBoolean("needShowDialogOnBack", true);
        GSWebActivity page = openWeb(server.baseUrl() + "h5/previewList.html?orderId=O123&isPayed=0", extras);
        assertEquals(View.GONE, page.findViewById(R.id.rl_title).getVisibility());

        // The back key does not finish yet; it asks $Hybrid.showDialog, passing the orderId read
        // from the URL query (O123).
        page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        ShadowWebView web = shadowOf(page.getWebView());
        assertEquals("javascript:$Hybrid.showDialog(\"O123\")", web.getLastEvaluatedJavascript());
        // An answer of "true" means the page shows its own dialog, so the screen stays.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertFalse("the page shows its own dialog", page.isFinishing());
        page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        // The callback is fetched again after the second back key; an answer of "null" lets the
        // screen finish.
        shadowOf(page.getWebView()).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertTrue(page.isFinishing());
    }

    // ---- job 2: the page's calls (GSApp) ----

    @Test
    public void getUserInfo_givesThePageTheLoggedInStudentAndTokens() throws Exception {
        // tokens[0] and tokens[1] are the access and refresh tokens written to the prefs by
        // startLoggedIn.
        String[] tokens = startLoggedIn();
        GSWebActivity page = openWeb(server.baseUrl() + "h5/evaluate.html", null);

        app(page).getUserInfo("");
        // The user info answer reaches the page asynchronously, hence the idle before the script
        // is read.
        idle(200);
        String script = shadowOf(page.getWebView()).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("javascript:$Hybrid.navDataCallBack('{"));
        // The lazy match stops at the first "}','", so for
        // navDataCallBack('{"Code":"S1001",...}','tok','ref') group 1 is just the student JSON,
        // provided the JSON itself holds no "}','".
        Matcher json = Pattern.compile("navDataCallBack\\('(\\{.*?\\})','").matcher(script);
        assertTrue(json.find());
        JSONObject student = JSONObject.parseObject(json.group(1));
        assertEquals("S1001", student.getString("Code"));
        assertEquals("林小雨", student.getString("Name"));
        // The two tokens follow the JSON as the next single-quoted arguments, access first.
        assertTrue(script.contains("'" + tokens[0] + "','" + tokens[1] + "'"));

        app(page).getNavData("");
        // getNavData answers at once with a fixed message, so no idle is needed here.
        assertEquals("javascript:$Hybrid.navDataCallBack('本地数据获取成功')", shadowOf(page.getWebView()).getLastEvaluatedJavascript());
    }

    @Test
    public void openPage_opensASecondPage_whoseBackAndCloseMoveBetweenScreens() throws Exception {
        GSWebActivity first = openWeb(server.baseUrl() + "h5/activity.html", null);
        // The arguments are a page name, JSON params, an open mode and a call to make: the name
        // resolves against the server's h5 folder, the params' title becomes the ShareEntity under
        // key "3", and mode "1" starts SecondWebActivity as a plain intent rather than a route.
        app(first).openPage("reportPage.html", "{\"title\":\"学习报告\",\"content\":\"第3讲\"}", "1", "reload");
        Intent started = AppTests.nextStartedActivity();
        assertEquals(SecondWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(server.baseUrl() + "h5/reportPage.html", started.getStringExtra("url"));
        assertEquals("学习报告", ((ShareEntity) started.getSerializableExtra("3")).getTitle());
        SecondWebActivity second = AppTests.open(started);
        GSWebView secondWeb = second.findViewById(R.id.gs_web_view);
        assertEquals(server.baseUrl() + "h5/reportPage.html", shadowOf(secondWeb).getLastLoadedUrl());
        // The fourth openPage argument, "reload", is run on the second page as $Hybrid.reload().
        assertEquals("javascript:$Hybrid.reload()", shadowOf(secondWeb).getLastEvaluatedJavascript());

        // close(1) from the second page leaves it, the first stays
        secondWeb.getJsPresenter().close(1);
        // Finishing after close is posted, so the test idles before checking.
        idle(100);
        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());

        // back with a backModel of 1: leave, to the order list
        app(first).back("{\"backModel\":\"1\"}");
        idle(100);
        assertTrue(first.isFinishing());
        assertTrue(wentTo("/main/orderList"));
    }

    @Test
    public void openPage_navUrl_opensTheNativeScreen() throws Exception {
        GSWebActivity page = openWeb(server.baseUrl() + "h5/activity.html", null);
        // A navUrl: prefix names a native screen; the params JSON carries its arguments, such as
        // classCode for the class detail screen.
        app(page).openPage("navUrl:discountCoupon", "{}", "0", "");
        assertTrue(wentTo("/user/myCoupon"));
        app(page).openPage("navUrl:navClassSynopsis", "{\"classCode\":\"C100\"}", "0", "");
        assertTrue(wentTo("/main/chooseCourseDetail"));
    }

    @Test
    public void appointmentClassList_opensTheClassesTheStudentMayReserve() throws Exception {
        startLoggedIn();
        GSWebActivity page = openWeb(server.baseUrl() + "h5/activity.html", null);
        app(page).openPage("navUrl:appointmentClassList", "{}", "0", "");
        // This target asks the server for reservable classes first, so the route arrives later and
        // is polled for.
        waitFor("the reservable classes", () -> wentTo("/main/appointmentRecord"));
        // server.requests holds each call as "METHOD path".
        assertTrue(server.requests().contains("GET /reg/api/WebOrder/ReservableClasses"));
    }

    @Test
    public void appointmentClassList_withNoClassesToReserve_saysSo() throws Exception {
        // The second student has no classes to reserve on the test server, so a toast shows
        // instead of a route.
        startLoggedIn("13800000002", "S2001");
        GSWebActivity page = openWeb(server.baseUrl() + "h5/activity.html", null);
        app(page).openPage("navUrl:appointmentClassList", "{}", "0", "");
        waitFor("the answer", () -> "暂无可预约的班级".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wentTo("/main/appointmentRecord"));
    }

    @Test
    public void payAndRefundCalls_reachTheirRoutes_andPostThePayEvents() throws Exception {
        GSWebActivity page = openWeb(server.baseUrl() + "h5/activity.html", null);
        // The order id O778 goes with the route to the pay screen.
        app(page).openPayPage("O778");
        assertTrue(wentTo("/main/shoppingPay"));

        PayEvents events = new PayEvents();
        // The subscriber is unregistered in finally, so a failed assertion cannot leave it on the
        // shared default bus for later tests.
        EventBus.getDefault().register(events);
        try {
            app(page).xwpxPaySuccessEvent();
            // The subscriber uses EventBus's default posting thread mode, so delivery happens
            // inside the call and the count can be checked at once.
            assertEquals(1, events.received.size());
        } finally {
            EventBus.getDefault().unregister(events);
        }

        // A "success" finish closes the page and routes to the order list once the posted work has
        // run.
        app(page).xwpxFinishPay("success");
        idle(100);
        assertTrue(page.isFinishing());
        assertTrue(wentTo("/main/orderList"));

        GSWebActivity refund = openWeb(server.baseUrl() + "h5/onlineRefund.html", null);
        // Opening refund finishes the refund page and routes to the refund account screen.
        app(refund).openRefundPage();
        idle(100);
        assertTrue(refund.isFinishing());
        assertTrue(wentTo("/main/refundAccountInfo"));
    }

    @Test
    public void nativeShare_toWeChat_goesThroughTheShareSdk_whichHasNoWeChat() throws Exception {
        GSWebActivity page = openWeb(server.baseUrl() + "h5/inviterNew.html", null);
        // Channel "1" shares straight to the target and ends in the failure toast; the JSON keys
        // are capitalised, and Icon is empty.
        app(page).nativeShare("1", "{\"Url\":\"" + server.baseUrl() + "h5/inviterNew.html\",\"Title\":\"邀请有礼\",\"Icon\":\"\"}");
        idle(300);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        // Channel "0" opens the share dialog instead of sharing directly.
        app(page).nativeShare("0", "{\"Url\":\"" + server.baseUrl() + "h5/inviterNew.html\",\"Title\":\"邀请有礼\",\"Icon\":\"\"}");
        idle(300);
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment"));
    }

    @Test
    public void startRecord_reportsTheEnginesAnswerToThePage_andReplayNeedsARecording() throws Exception {
        GSWebActivity page = openWeb(server.baseUrl() + "h5/activity.html", null);
        // With nothing recorded, replay evaluates no script at all, so the last evaluated script
        // stays null.
        app(page).replayStart();
        assertNull("nothing recorded, nothing played", shadowOf(page.getWebView()).getLastEvaluatedJavascript());

        // The record request carries the reference text, scoring type, rank and duration; in this
        // environment the engine's answer reaches the page through recordError.
        app(page).startRecord("{\"refText\":\"good morning\",\"coreType\":\"en.sent.score\",\"rank\":\"100\",\"duration\":\"0\"}");
        idle(100);
        String script = shadowOf(page.getWebView()).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("javascript:recordError('"));
    }

    // ---- job 2: the hybrid modules (GSHybrid) ----

    @Test
    public void hbdUI_showToast_andWarnDialog_answerThePage() throws Exception {
        GSWebActivity page = openWeb(server.baseUrl() + "h5/activity.html", null);
        // callNative takes a module name, a method name, a JSON params string and a callback id
        // that the answer is sent back to.
        HybridBridge bridge = hybrid(page);

        bridge.callNative("hbdUI", "showToast", "{\"message\":\"保存成功\",\"duration\":2000}", "cb1");
        idle(100);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        bridge.callNative("hbdUI", "showWarnDialog", "{\"title\":\"提示\",\"content\":\"网络不稳定\",\"rightText\":\"再试一次\"}", "cb2");
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows both the rightText from the params and a second button label that the
        // params do not pass.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("再试一次"));
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("退出"));
        clickText(dialog.getWindow().getDecorView(), "再试一次");
        idle(100);
        // The right button answers callback cb2 with an empty data string.
        assertEquals("javascript:$Hybrid.nativeCallBack(\"cb2\",\"\")", shadowOf(page.getWebView()).getLastEvaluatedJavascript());
    }

    @Test
    public void hbdUI_dispatchNotice_reachesTheListenersOfOtherPages() throws Exception {
        GSWebActivity listening = openWeb(server.baseUrl() + "h5/zanban.html", null);
        // Registers callback id onPaid for event orderPaid on the first page only.
        hybrid(listening).addEventListener("orderPaid", "onPaid");
        GSWebActivity sending = openWeb(server.baseUrl() + "h5/previewList.html", null);

        hybrid(sending).callNative("hbdUI", "dispatchNotice", "{\"name\":\"orderPaid\",\"orderId\":\"O9\"}", "sent");
        idle(100);
        // The notice's params, name included, reach the listener's callback as one string
        // argument, with their quotes escaped; the sender gets its own "sent" callback whose data
        // starts with code 0.
        assertEquals("javascript:$Hybrid.nativeCallBack(\"onPaid\",\"{\\\"name\\\":\\\"orderPaid\\\",\\\"orderId\\\":\\\"O9\\\"}\")",
                shadowOf(listening.getWebView()).getLastEvaluatedJavascript());
        assertTrue(shadowOf(sending.getWebView()).getLastEvaluatedJavascript().startsWith("javascript:$Hybrid.nativeCallBack(\"sent\",\"{\\\"code\\\":0"));

        hybrid(listening).removeEventListener("orderPaid");
        // Evaluates a marker script on the listener; if the notice still reached it after removal,
        // the last evaluated script would no longer be the marker.
        listening.getWebView().evaluateJavascript("javascript:0", null);
        hybrid(sending).callNative("hbdUI", "dispatchNotice", "{\"name\":\"orderPaid\"}", "sent");
        idle(100);
        assertEquals("javascript:0", shadowOf(listening.getWebView()).getLastEvaluatedJavascript());
    }

    @Test
    public void hybrid_anUnknownModuleOrMethod_isRefusedToThePage() throws Exception {
        GSWebActivity page = openWeb(server.baseUrl() + "h5/activity.html", null);
        hybrid(page).callNative("hbdPay", "pay", "{}", "cb");
        idle(100);
        // An unknown module is answered through the callback with an error naming that module.
        assertTrue(shadowOf(page.getWebView()).getLastEvaluatedJavascript().contains("no module hbdPay"));
        // a public method of the module that is not a @JSMethod is not for pages
        hybrid(page).callNative("hbdUI", "getModuleName", "{}", "cb");
        idle(100);
        assertTrue(shadowOf(page.getWebView()).getLastEvaluatedJavascript().contains("no method hbdUI.getModuleName"));
    }

    // ---- job 3: gsNative links ----

    @Test
    public void gsNativeLinks_openTheirNativeScreens_otherLinksStayInThePage() throws Exception {
        GSWebActivity page = openWeb(server.baseUrl() + "h5/activity.html", null);
        WebView web = page.getWebView();
        String[][] links = {
                {"gsNative://classListPage?Grade=5&XueKe=math", "/main/chooseCourseList"},
                {"gsNative://classInfoPage?classCode=C100", "/main/chooseCourseDetail"},
                {"gsNative://classRefund", "/main/orderList"},
                {"gsNative://classChange", "/main/transClassList"},
                {"gsNative://classAdjust", "/main/adjustClassList"},
                {"gsNative://personInfo", "/main/personalInfo"},
                {"gsNative://addressAdmn", "/user/addressList"},
                {"gsNative://homeVC", "/main/main"},
                {"gsNative://schoolArea", "/study/schoolList"},
                {"gsNative://allZhenDuan", "/main/diagnosisList"},
        };
        for (String[] link : links) {
            // Each gsNative link is consumed (true) and goes to its route; the first two also
            // carry query parameters.
            assertTrue(link[0], shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link[0]));
            assertTrue(link[0], wentTo(link[1]));
        }
        // An ordinary http link returns false, so the WebView loads it itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "h5/zanban.html"));
        // None of the links, gsNative or ordinary, started a plain activity.
        assertNull(AppTests.nextStartedActivity());
    }

    @Test
    public void anUnknownGsNativeLink_opensTheUpdateScreen_onlyWhenANewVersionIsOut() throws Exception {
        GSWebActivity page = openWeb(server.baseUrl() + "h5/activity.html", null);
        WebView web = page.getWebView();
        // Variables.INSTANCE is shared by every test; an unknown gsNative host is still consumed
        // but opens nothing while no new version is flagged.
        Variables.INSTANCE.setHasNew(false);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "gsNative://liveRoom?id=1"));
        assertNull(AppTests.nextStartedActivity());

        // With the flag set, the same link starts UpdateActivity; the finally block clears the
        // flag so later tests see no new version.
        Variables.INSTANCE.setHasNew(true);
        try {
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "gsNative://liveRoom?id=1"));
            Intent update = AppTests.nextStartedActivity();
            assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
            UpdateActivity screen = AppTests.open(update);
            assertEquals("版本升级", text(screen, R.id.tv_title_text));
        } finally {
            Variables.INSTANCE.setHasNew(false);
        }
    }

    // ---- job 4: the second page's picture picking ----

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void secondPage_fileChooser_picksAPicture_andHandsItToThePage() throws Exception {
        // The NATIVE graphics mode above gives real bitmap encoding and decoding, which the
        // pixel-size checks rely on.
        GSWebActivity first = openWeb(server.baseUrl() + "h5/activity.html", null);
        // A full URL is passed as the page, with mode "1", so the next plain intent is the second
        // page.
        app(first).openPage(server.baseUrl() + "h5/feedback.html", "{\"title\":\"意见反馈\"}", "1", "");
        SecondWebActivity second = AppTests.open(AppTests.nextStartedActivity());
        GSWebView web = second.findViewById(R.id.gs_web_view);

        List<Uri> handed = new ArrayList<>();
        ValueCallback<Uri[]> callback = uris -> {
            // A file chooser callback can be given null when nothing is chosen, so null adds no
            // URIs.
            if (uris != null) java.util.Collections.addAll(handed, uris);
        };
        // An image chooser request from the second page starts PhotoPickActivity.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, new ImageChooserParams());
        Intent pickIntent = AppTests.nextStartedActivity();
        assertEquals(PhotoPickActivity.class.getName(), pickIntent.getComponent().getClassName());

        Intent result = pick(pickIntent, picture(300, 200));
        // Cropping is off on this path, so the picture should come back at its own size.
        assertFalse(((CameraParams) result.getSerializableExtra("extra_camerasdk_parameter")).getCroper_image());
        // Handing the picker's result to the second page makes it pass exactly one file URI to the
        // callback.
        shadowOf(second).receiveResult(pickIntent, Activity.RESULT_OK, result);
        assertEquals(1, handed.size());
        Bitmap saved = decode(handed.get(0).getPath());
        assertEquals(300, saved.getWidth());
        assertEquals(200, saved.getHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoPick_cropsToTheCallersShape() throws Exception {
        // The square crop is cut to the short side of the 300 by 200 picture, giving 200 by 200.
        Bitmap square = cropped(CropImageView.CropMode.RATIO_1_1, picture(300, 200));
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        // The card crop is wider than it is tall, so the full 400 width is kept and the height cut
        // to 252.
        Bitmap card = cropped(CropImageView.CropMode.RATIO_CARD, picture(400, 400));
        assertEquals(400, card.getWidth());
        assertEquals(252, card.getHeight());
    }

    @Test
    public void photoPick_nothingPicked_cancels() throws Exception {
        // Neither single mode nor cropping is set, so the picker's own defaults apply.
        CameraParams params = new CameraParams(PermissionScene.AVATAR_ATTACHMENT, PermissionScene.AVATAR_CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickActivity.class);
        intent.putExtra("extra_camerasdk_parameter", params);
        PhotoPickActivity picker = AppTests.open(intent);
        // On opening, the picker at once starts the system chooser for a result.
        Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
        // A cancelled chooser with no data finishes the picker with RESULT_CANCELED.
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    // ---- helpers ----

    /** A user that an earlier start left logged in, and the app started to its main screen. */
    private String[] startLoggedIn() throws Exception {
        // The default student is the one whose code the getUserInfo test reads back.
        return startLoggedIn("13800000001", "S1001");
    }

    private String[] startLoggedIn(String phone, String studentCode) throws Exception {
        // The login token is put on a clone of the store's student record, which is then written
        // to the prefs.
        JSONObject student = (JSONObject) server.store.student(studentCode).clone();
        student.put("loginToken", server.store.issueLoginToken(studentCode));
        String[] tokens = server.store.issuePassport(phone);
        // The prefs copy a saved session: privacy agreed, student data, both passport tokens and
        // their issue time; commit writes them at once, before launch reads them.
        AppTests.userPrefs().edit()
                .putString("privacy1", "agree")
                .putString("data", student.toJSONString())
                .putString("PTOKEN", tokens[0])
                .putString("PREFRESHTOKEN", tokens[1])
                .putLong("TokenTime", System.currentTimeMillis() - 10 * 60 * 1000L)
                .commit();
        // Runs after the agreement is written and before launch.
        PrivacyManager.INSTANCE.initPrivacy(RuntimeEnvironment.getApplication());
        AppTests.launch();
        waitFor("the main page", () -> wentTo("/main/main"));
        return tokens;
    }

    /** Opens /base/GSWeb as its callers do. */
    private GSWebActivity openWeb(String url, Bundle extras) throws Exception {
        com.alibaba.android.arouter.facade.Postcard postcard = ARouter.getInstance().build("/base/GSWeb");
        // The extras go in first and url is written after them, so the url passed here is the one
        // the screen reads even if the extras hold one.
        if (extras != null) postcard.with(extras);
        postcard.withString("url", url).navigation();
        assertTrue(wentTo("/base/GSWeb"));
        return AppTests.open(AppTests.lastRouteIntent);
    }

    /**
     * The WebView's part once the page is loaded: fetched from the server, put in the history, its
     * title reported.
     */
    private void loaded(WebView web, String url) throws Exception {
        String html;
        // The page is fetched over HTTP from the test server and read as UTF-8, so its title
        // matches what the server serves.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The lazy match takes the first title element; a page without one fails the test.
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
        assertTrue(title.find());
        // Pushing the URL gives the shadow history an entry, which the back and cross behaviour
        // depends on.
        shadowOf(web).pushEntryToHistory(url);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // Progress 100 is reported first, then the title.
        chrome.onProgressChanged(web, 100);
        chrome.onReceivedTitle(web, title.group(1));
    }

    private static GsJSPresenter app(GSWebActivity page) {
        // GSApp is the name the page's script uses; the registered object is the presenter.
        return (GsJSPresenter) shadowOf(page.getWebView()).getJavascriptInterface("GSApp");
    }

    private static HybridBridge hybrid(GSWebActivity page) {
        // GSHybrid is the name the hybrid modules are reached by.
        return (HybridBridge) shadowOf(page.getWebView()).getJavascriptInterface("GSHybrid");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Collects, depth first, the text of every TextView under the view, buttons included.
     */
    private static List<String> texts(View view) {
        List<String> all = new ArrayList<>();
        if (view instanceof TextView) all.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) all.addAll(texts(group.getChildAt(i)));
        }
        return all;
    }

    /**
     * Clicks the first TextView, depth first, whose text matches exactly; when performClick
     * returns false because no listener is set, the search goes on to later views.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (clickText(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    private static Bitmap decode(String path) throws Exception {
        try (InputStream in = new java.io.FileInputStream(path)) {
            // decodeStream returns null for bytes it cannot decode.
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * A solid-colour PNG of the given size; PNG is lossless, so the quality of 100 has no effect.
     */
    private static byte[] picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 160, 110));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Runs the picker of that intent, the system's picker handing it the picture; its result. */
    private static Intent pick(Intent pickIntent, byte[] picture) throws Exception {
        PhotoPickActivity picker = AppTests.open(pickIntent);
        Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The byte length only varies the URI between pictures; the content resolver is then given
        // these bytes for that URI.
        Uri uri = Uri.parse("content://media/external/images/media/" + picture.length);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        // Answers the picker's chooser request with the URI, as the system picker would.
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        // The crop panel only shows when cropping was asked for; its done button completes the
        // crop.
        if (picker.findViewById(R.id.ll_crop).getVisibility() == View.VISIBLE) {
            picker.findViewById(R.id.tv_crop_done).performClick();
        }
        assertTrue(picker.isFinishing());
        // A finished picker with RESULT_OK is required before its result intent is returned.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    private static Bitmap cropped(CropImageView.CropMode mode, byte[] picture) throws Exception {
        CameraParams params = new CameraParams(PermissionScene.AVATAR_ATTACHMENT, PermissionScene.AVATAR_CAMERA);
        // Single mode with cropping on; the cropped file's path comes back in curImagePath.
        params.setSingle_mode(true);
        params.setCroper_image(true);
        params.setCropMode(mode);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickActivity.class);
        intent.putExtra("extra_camerasdk_parameter", params);
        Intent result = pick(intent, picture);
        String path = ((CameraParams) result.getSerializableExtra("extra_camerasdk_parameter")).getCurImagePath();
        assertTrue(new File(path).exists());
        return decode(path);
    }

    /** What a page's <input type="file" accept="image/*"> asks for. */
    private static final class ImageChooserParams extends WebChromeClient.FileChooserParams {
        @Override
        public int getMode() {
            // MODE_OPEN asks for a single existing file.
            return MODE_OPEN;
        }

        @Override
        public String[] getAcceptTypes() {
            return new String[]{"image/*"};
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }

        @Override
        public Intent createIntent() {
            // The intent a chooser would fire: get content of any image type.
            return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
    }

    public static final class PayEvents {
        /**
         * Filled on the posting thread during the post, so it can be read right after.
         */
        final List<XwpxPaySuccessEvent> received = new ArrayList<>();

        @Subscribe
        public void onPaid(XwpxPaySuccessEvent event) {
            received.add(event);
        }
    }
}
