/*
 * Connects JavaScript running in a GSWebView to native actions. Each @JavascriptInterface method
 * takes strings from the page, parses any JSON payload with fastjson, and then either routes with
 * ARouter, finishes activities, builds share payloads for ShareModule, or records and scores
 * speech. Results go back to the page as javascript: strings passed to
 * gsWebView.evaluateJavascript, most of them posted through the shared main-looper handler because
 * bridge calls arrive off the UI thread. replayStart only acts after startRecord has stored the
 * service and a scoring callback has stored replayFile. The reservation flow shares waitDialog
 * across the request, its response handler and dismissWaitDialog.
 */
package com.soldador.base.web.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.PascalNameFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.bumptech.glide.Glide;
import com.chivox.AIConfig;
import com.chivox.core.CoreService;
import com.chivox.core.CoreType;
import com.chivox.core.Engine;
import com.chivox.core.OnCreateProcessListener;
import com.chivox.core.OnLaunchProcessListener;
import com.chivox.cube.output.JsonResult;
import com.chivox.cube.output.RecordFile;
import com.chivox.cube.param.CoreCreateParam;
import com.chivox.cube.param.CoreLaunchParam;
import com.chivox.cube.pattern.Rank;
import com.chivox.cube.util.FileHelper;
import com.chivox.cube.util.constant.ErrorCode;
import com.chivox.media.OnReplayListener;
import com.soldador.base.BXConfig;
import com.soldador.base.BaseActivity;
import com.soldador.base.R;
import com.soldador.base.crash_recorder.GSCrashRecorder;
import com.soldador.base.entity.GSLessonSchedule;
import com.soldador.base.entity.GSOneKeyResubmitPar;
import com.soldador.base.entity.GSResultData;
import com.soldador.base.entity.SearchHistoryItems;
import com.soldador.base.global.GSLog;
import com.soldador.base.global.Variables;
import com.soldador.base.helper.UserInfoManager;
import com.soldador.base.loading.DialogHelper;
import com.soldador.base.loading.WaitDialog;
import com.soldador.base.net.GSOkHttpUtil;
import com.soldador.base.utils.ActivityCollector;
import com.soldador.base.utils.AppUtils;
import com.soldador.base.utils.BitmapUtils;
import com.soldador.base.utils.GSRemoteDataUtil;
import com.soldador.base.utils.LogUtil;
import com.soldador.base.utils.ScreenUtils;
import com.soldador.base.utils.ToastUtil;
import com.soldador.base.utils.qiyu.QiYvUtil;
import com.soldador.base.web.activity.SecondWebActivity;
import com.soldador.base.web.entity.ShareEntity;
import com.soldador.base.web.event.XwpxPaySuccessEvent;
import com.soldador.base.web.gobal.ShareModule;
import com.soldador.base.web.view.GSWebView;
import com.gstudentlib.base.STBaseConstants;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import kotlin.Pair;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 用于js调用原生方法
 */

public class GsJSPresenter {
    /**
     * Held as a plain Context, but back, close, openRefundPage, xwpxFinishPay, the goldBank route
     * and openShareDialog all cast it to BaseActivity, so it must be one.
     */
    private Context context;
    GSWebView gsWebView;
    /**
     * Bound to the main looper so posted work can touch views, finish activities and call
     * evaluateJavascript on the UI thread.
     */
    Handler handler;
    /**
     * Created by a post in requestResubmitList and dismissed later by dealResubmitListData or
     * dismissWaitDialog through the same handler.
     */
    WaitDialog waitDialog;

    public GsJSPresenter(Context context, GSWebView gsWebView) {
        GSLog.d("cxw", "初始化GsJSPresenter");
        this.context = context;
        this.gsWebView = gsWebView;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * navData is ignored: the page always gets the same fixed success message in
     * $Hybrid.navDataCallBack, run directly when already on the main thread and posted otherwise.
     */
    @JavascriptInterface
    public void getNavData(String navData) {
        Runnable callBack = () -> gsWebView.evaluateJavascript("javascript:$Hybrid.navDataCallBack('" + "本地数据获取成功" + "')", s -> {
        });
        if (Looper.myLooper() == Looper.getMainLooper()) callBack.run();
        else handler.post(callBack);

    }

    /**
     * 打开退款
     */
    @JavascriptInterface
    public void openRefundPage() {
        // The current page finishes before the refund route opens, and both run on the UI thread.
        handler.post(() -> {
            ((BaseActivity) context).finish();
            ARouter.getInstance().build("/main/refundAccountInfo").navigation();
        });
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void back() {
        // Finishing is posted because bridge calls arrive on a non-UI thread.
        handler.post(() -> ((BaseActivity) context).finish());
    }

    /***
     * 根据条件，判断返回到哪一级页面
     */
    @JavascriptInterface
    public void back(String data) {
        // data is either a JSON object with optional backTabNumStr and backModel keys or a bare
        // tab string. For example, {"backTabNumStr":"1","backModel":"1"} finishes the page, opens
        // the diagnosis list with count 1 and then the order list with count 1, while a plain "0"
        // opens the diagnosis list with count 0.
        GSLog.d("cxw", "data:" + data);
        handler.post(() -> {
            ((BaseActivity) context).finish();
            // The page has already finished here, so null or empty data still closes it and only
            // skips the follow-up navigation.
            if (data == null || data.isEmpty()) return;
            // Only the first and last characters are checked, and any other text is treated as a
            // bare tab number.
            if (data.startsWith("{") && data.endsWith("}")) {
                JSONObject jsonObject = JSON.parseObject(data);
                // A missing key yields null, which dealBackTabNumStr ignores.
                dealBackTabNumStr(jsonObject.getString("backTabNumStr"));
                if (jsonObject.containsKey("backModel")) {
                    String backModel = jsonObject.getString("backModel");
                    GSLog.i("cxw", "backModel:" + backModel);
                    if ("1".equals(backModel)) {
                        ARouter.getInstance().build("/main/orderList").withInt("extr_order_item_count", 1).navigation();
                    }
                }
            } else {
                dealBackTabNumStr(data);
            }
        });
    }

    /**
     * Only "0" and "1" lead anywhere, to the diagnosis list with that count. Null, empty and any
     * other value do nothing.
     */
    private void dealBackTabNumStr(String backTabNumStr) {
        if (!TextUtils.isEmpty(backTabNumStr)) {
            switch (backTabNumStr) {
                case "0":
                    jumpDiagnosisPage(0);
                    break;
                case "1":
                    jumpDiagnosisPage(1);
                    break;
                default:break;
            }
        }

    }

    /**
     * Finishes up to count activities from the top of ActivityCollector.activityStack, always
     * leaving at least one and stopping at a MainActivity. Example: with a stack of 4 and count 5,
     * closeCount is clamped to 3 and three activities are popped unless a MainActivity reaches the
     * top first.
     */
    @JavascriptInterface
    public void close(int count) {
        handler.post(() -> {
            // Zero returns at once, and a negative count makes the loop below run zero times.
            if (count == 0) return;
            int closeCount = count;
            // With one activity or an empty stack nothing is closed.
            if (ActivityCollector.activityStack.size() > 1) {
                if (ActivityCollector.activityStack.size() <= closeCount) {
                    closeCount = ActivityCollector.activityStack.size() - 1;
                }
                for (int i = 0; i < closeCount; i++) {
                    // Only the simple class name of the current top is compared, and a match ends
                    // the whole loop, not just this step.
                    if ("MainActivity".equals(ActivityCollector.activityStack.get(
                            ActivityCollector.activityStack.size() - 1).getClass().getSimpleName())) {
                        return;
                    }
                    // Removing the entry before finishing it keeps size() - 1 pointing at the next
                    // activity to close on the following pass.
                    ActivityCollector.activityStack.remove(ActivityCollector.activityStack.size() - 1).finish();
                }
            }

        });
    }

    /**
     * The url prefix selects one of three forms: "navUrl:" names a native route, "wxurl:" gives a
     * mini program path, and anything else is an H5 page opened in SecondWebActivity with para as
     * share data and call as its callback name.
     */
    @JavascriptInterface
    public void openPage(String url, String para, String type, String call) {
        LogUtil.e("tttttt:url:" + url + ",para:" + para + ",call:" + call);
        // contains is used rather than startsWith, so the marker matches anywhere, and replace
        // strips every occurrence before the name is switched on.
        if (url.contains("navUrl:")) {
            url = url.replace("navUrl:", "");
            // The routing switch runs only when NativeManager.isJump2Web returns true, and route
            // names not listed fall through with no action.
            if (NativeManager.isJump2Web(url, context, "", "")) {
                switch (url) {
                    case "navClassTypeList":
                        ARouter.getInstance().build("/main/chooseCourseList").withString("call", call).navigation();
                        break;
                    case "navClassDital":
                        // para must parse as a GSLessonSchedule, whose card code goes out as
                        // extr_card_id with page type "a".
                        GSLessonSchedule gsLessonSchedule = JSON.parseObject(para, GSLessonSchedule.class);
                        ARouter.getInstance().build("/main/chooseCourseDetail")
                                .withString("extr_card_id", gsLessonSchedule.getCardCode())
                                .withString("extr_page_type", "a").navigation();
                        break;
                    case "goldBank":
                        ARouter.getInstance().build("/user/gaosinCoins").navigation();
                        ((BaseActivity)context).finish();
                        break;
                    case "appointmentClassList":
                        // isLogin clears cached user data and logs out when there is no student
                        // code, so the request is sent only for a logged-in student.
                        if (isLogin()) {
                            requestResubmitList();
                        }
                        break;
                    case "nativeRefund"://退费
                        ARouter.getInstance().build("/main/confirmPrice").navigation();
                        break;
                    case "openAPPStore":
                        AppUtils.openApp(context, "com.soldador.student", "http://apps.school.example/studentApp/prod/app-download/app-download.html");
                        break;
                    case "discountCoupon": //优惠券
                        ARouter.getInstance().build("/user/myCoupon").navigation();
                        break;
                    case "navClassSynopsis":
                        // Opens the same detail route as navClassDital, but keyed by course id
                        // with page type "0".
                        JSONObject paraJson = JSON.parseObject(para);
                        String courseTypeCode = paraJson.getString("classCode");
                        ARouter.getInstance().build("/main/chooseCourseDetail")
                                .withString("extr_course_id", courseTypeCode)
                                .withString("extr_page_type", "0").navigation();
                        break;
                    case "nativeMap":
                        // The map page opens only when the config flag is on; otherwise the call
                        // does nothing.
                        if (BXConfig.INSTANCE.getUSE_MAP()) {
                            ARouter.getInstance().build("/study/navigation").withString("data", para).navigation();
                        }
                        break;
                    case "openOnlineService":
                        JSONObject dataObj = JSON.parseObject(para);
                        // Falls back to an empty string so openChat never receives a null class
                        // code.
                        String classCode = "";
                        if (dataObj.getString("classCode") != null) {
                            classCode = dataObj.getString("classCode");
                        }
                        QiYvUtil.openChat("courseDetail", new Pair<>("classCode", classCode));
                        break;
                    case "certifiedStudentCard"://学员卡监听事件
                        ARouter.getInstance().build("/main/changeInfo").navigation();
                        break;
                    case "userlogout":
                        // Logout is posted so the cache clearing and logout run on the UI thread.
                        handler.post(() -> {
                            reLogin2();
                        });
                        break;
                    case "userlogin":
                        ARouter.getInstance().build("/user/loginIc").navigation();
                        break;
                    case "navSearchClassList":     //校区搜索页面
                        // The PascalCase keys of para are copied one to one into extras, and
                        // ClassTypeName is used only as the display text of the search history
                        // item.
                        JSONObject dataJsonObj = JSON.parseObject(para);
                        SearchHistoryItems searchHistoryItems = new SearchHistoryItems();
                        searchHistoryItems.setDisplay(dataJsonObj.getString("ClassTypeName"));
                        ARouter.getInstance().build("/main/searchCourseList")
                                .withString("ClassTypeCode", dataJsonObj.getString("ClassTypeCode"))
                                .withString("ClassYear", dataJsonObj.getString("ClassYear"))
                                .withString("Semester", dataJsonObj.getString("Semester"))
                                .withString("Grade", dataJsonObj.getString("Grade"))
                                .withString("XueKe", dataJsonObj.getString("XueKe"))
                                .withString("Type", dataJsonObj.getString("Type"))
                                .withString("Way", dataJsonObj.getString("Way"))
                                .withString("type", "com/soldador/base/web")
                                .withSerializable("data", searchHistoryItems).navigation();
                        break;
                    case "navReserveSearchPage": // 下单预约页
                        JSONObject ret = JSON.parseObject(para);
                        Postcard postcard = ARouter.getInstance().build("/main/searchCourseList");
                        // A string compare, so only the value true (string or boolean) adds the
                        // "kb" type. Missing or other values open the plain search page.
                        if ("true".equals(ret.getString("EnableKuabao"))) {
                            postcard.withString("type", "kb");
                        }
                        postcard.navigation();
                        break;
                }
            }
        } else if (url.contains("wxurl:")) {             //app调小程序
            // What remains of url becomes the mini program path with activityId appended as a
            // query. For example, "wxurl:pages/act/index" with activityId 7 gives
            // "pages/act/index?activityId=7".
            url = url.replace("wxurl:", "");
            JSONObject json = JSON.parseObject(para);
            final String activityId = json.getString("activityId");
            final String tipmessage = json.getString("tipmessage");
            // When the WeChat package is not installed, the page's own tipmessage is shown as a
            // toast instead.
            if (AppUtils.INSTANCE.appIsAvilible(context, "com.tencent.mm")) {
                String appId = BXConfig.INSTANCE.getWX_AppID(); // 填应用AppId
                IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                req.path = url + "?activityId=" + activityId;//拉起小程序页面的可带参路径
                // In the WeChat SDK, 0 selects the release build of the mini program.
                req.miniprogramType = 0;//可选打开 开发版，体验版和正式版
                api.sendReq(req);
            } else {
                ToastUtil.show(context, tipmessage);
            }

        } else {
            Intent intent = new Intent(context, SecondWebActivity.class);
            // Relative urls are joined to the H5 server url. For example, "course/a.html" becomes
            // getH5ServerUrl() + "course/a.html".
            if (!url.contains("http://") && !url.contains("https://"))
                intent.putExtra("url", Variables.INSTANCE.getH5ServerUrl() + url);
            else
                intent.putExtra("url", url);
            intent.putExtra("type", type);
            Bundle bundle = new Bundle();
            ShareEntity model = new ShareEntity();
            // para must be a JSON object here. Its title, icon and content fill the ShareEntity,
            // with content stored as the description, and the entity is bundled under key "3".
            JSONObject paraJson = JSON.parseObject(para);
            model.setTitle(paraJson.getString("title"));
            model.setIcon(paraJson.getString("icon"));
            model.setDesc(paraJson.getString("content"));
            bundle.putSerializable("3", model);
            intent.putExtras(bundle);
            intent.putExtra("call", call);
            // When called from a SecondWebActivity, that activity also records call as its
            // callback before the new page starts.
            if (context instanceof SecondWebActivity) ((SecondWebActivity) context).setCallBack(call);
            context.startActivity(intent);
        }
    }

    /**
     * Shows a wait dialog, then GETs the student's reservable classes. dealResubmitListData
     * handles the body, and a network failure dismisses the dialog with a toast.
     */
    private void requestResubmitList() {
        // Only the dialog creation is posted, while the request starts at once. Every later
        // dismissal goes through the same handler, so it is queued behind this creation.
        handler.post(() -> waitDialog = DialogHelper.getWaitDialog(context));
        Map<String, String> params = new HashMap<>();
        params.put("studentCode", Variables.getGsStudentInfo().getCode());
        GSOkHttpUtil.requestGET(Variables.INSTANCE.getServerUrl() + "api/WebOrder/ReservableClasses", params, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on the HTTP client's callback thread, so everything that touches the UI is
                // posted from dealResubmitListData.
                String responseObj = response.body().string();
                dealResubmitListData(responseObj);
            }

            @Override
            public void onFailed() {
                dismissWaitDialog("网络异常，请稍后重试");
            }
        });
    }

    /**
     * GSRemoteDataUtil parses the body into GSOneKeyResubmitPar data. Result type "5" shows the
     * server's tips as a toast, any other result opens the appointment record page with
     * appendData, and a parse exception shows a data-error toast.
     */
    private void dealResubmitListData(String responseObj) {
        try {
            GSResultData gsGSResultData = GSRemoteDataUtil.parse(responseObj, GSOneKeyResubmitPar.class);
            if (gsGSResultData != null) {
                handler.post(() -> {
                    waitDialog.dismiss();
                    if ("5".equals(gsGSResultData.getResultType())) {
                        ToastUtil.show(context, ((GSOneKeyResubmitPar)(gsGSResultData.getGSData())).getTips());
                    } else {
                        ARouter.getInstance().build("/main/appointmentRecord").withString("data", gsGSResultData.getAppendData()).navigation();
                    }
                });
            } else {
                // parse has already shown the server's own message for an error reply
                dismissWaitDialog(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissWaitDialog("数据异常，请稍后重试");
        }
    }

    /**
     * Used for failure paths. The dialog is dismissed only if it exists, and the tip is shown even
     * when null, as dealResubmitListData passes after a null parse.
     */
    private void dismissWaitDialog(String tip) {
        handler.post(() -> {
            if (waitDialog != null) waitDialog.dismiss();
            ToastUtil.show(context, tip);
        });
    }

    /**
     * Doubles backslashes first and then escapes single quotes, so the value can sit inside a
     * single-quoted JS literal. Reversing the order would double the backslashes just added. For
     * example, a\b'c becomes a\\b\'c. Null stays null and concatenates as "null".
     */
    private static String escapeJs(String s) {
        return s == null ? null : s.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * payresult is ignored. After a 100 ms delay, the page's navDataCallBack gets six quoted
     * arguments: student info JSON, version name, status bar height, access token, refresh token
     * and app name.
     */
    @JavascriptInterface
    public void getUserInfo(String payresult) {
        GSLog.d("GsJSPresenter()--->", "--->" + Variables.getGsStudentInfo());
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // PascalNameFilter upper-cases the first letter of each key, so code is sent as Code.
            // Only the JSON and the app name go through escapeJs; the other values are inserted as
            // they are.
            gsWebView.evaluateJavascript("javascript:$Hybrid.navDataCallBack('" + escapeJs(JSON.toJSONString(Variables.getGsStudentInfo(), new PascalNameFilter(), new SerializerFeature[]{}))
                            + "','" + AppUtils.getVersionName(context)
                            + "','" + ScreenUtils.getStatusHeight(context)
                            + "','" + Variables.getPTOKEN()
                            + "','" + Variables.getPREFRESHTOKEN()
                            + "','" + escapeJs(getAppName(context)) + "')",
                    s -> {
                    });
        }, 100);
    }

    /**
     * Appends "App" to the installed application label, and falls back to the configured app name
     * plus "App" if the lookup throws.
     */
    private String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            CharSequence labelSequence = packageManager.getApplicationLabel(applicationInfo);
            return labelSequence + "App";
        } catch (Exception e) {
            return BXConfig.INSTANCE.getAPP_NAME() + "App";
        }
    }

    @JavascriptInterface
    public void sendBP(String first_key, String first_value, String second_key) {

    }

    @JavascriptInterface
    public void getBPInfo(String bp_value) {

    }

    /**
     * The raw arguments are logged to the crash recorder first, then the share UI is built on the
     * main thread.
     */
    @JavascriptInterface
    public void nativeShare(String type, String shareEntityStr) {
        GSCrashRecorder.INSTANCE.recordEvent("H5Share", "type:" + type + ",shareEntityStr:" + shareEntityStr);
        new Handler(Looper.getMainLooper()).post(() -> {
            openShareDialog(type, shareEntityStr);
        });

    }

    /**
     * Builds up to three payloads (web card, image and mini program) from the JSON entity, hands
     * the non-null ones to ShareModule, and lets type pick the target: "0" opens the dialog and
     * "1" to "5" go to a specific channel. Any other type builds the module but shares nothing.
     */
    private void openShareDialog(String type, String shareEntityStr) {
        UMWeb web = null;
        UMImage image = null;
        UMMin miniQmm = null;
        // If parsing yields null, no payload is built, but ShareModule is still created and the
        // type dispatch still runs.
        ShareEntity shareEntity = JSON.parseObject(shareEntityStr, ShareEntity.class);
        if (shareEntity != null) {
            if (shareEntity.getShareType() != null) {
                // shareType "2" shares an image with the icon as its thumbnail, "13" shares a mini
                // program together with a web card, and every other value shares only a web card.
                switch (shareEntity.getShareType()) {
                    case "2":
                        image = new UMImage(context, shareEntity.getUrl());
                        image.setThumb(new UMImage(context, shareEntity.getIcon()));
                        break;
                    case "13": //小程序
                        // The entity url is used as the mini program's web page, and its thumbnail
                        // comes from the image field through loadImageMin.
                        miniQmm = new UMMin(shareEntity.getUrl());
                        loadImageMin(miniQmm, shareEntity.getImage());
                        miniQmm.setTitle(shareEntity.getTitle());
                        miniQmm.setDescription(shareEntity.getDesc());
                        miniQmm.setPath(shareEntity.getMinPath());
                        miniQmm.setUserName(BXConfig.INSTANCE.getAPPLET_ID());
                        // 小程序同时附带网页分享，继续执行下面的分支
                    case "4":
                    default:
                        // Reached by "4", by any unlisted type and by fall-through from "13". A
                        // missing description becomes "来自" plus the app name.
                        web = new UMWeb(shareEntity.getUrl());
                        web.setTitle(shareEntity.getTitle());
                        loadImage(web, shareEntity.getIcon());
                        if (TextUtils.isEmpty(shareEntity.getDesc())) {
                            web.setDescription("来自" + BXConfig.INSTANCE.getAPP_NAME());
                        } else {
                            web.setDescription(shareEntity.getDesc());
                        }
                        break;
                }
            } else if (shareEntity != null && shareEntity.getIcon() != null && shareEntity.getUrl() != null) {
                web = new UMWeb(shareEntity.getUrl());
                web.setTitle(shareEntity.getTitle());
                loadImage(web, shareEntity.getIcon());
                if (TextUtils.isEmpty(shareEntity.getDesc())) {
                    web.setDescription("来自" + BXConfig.INSTANCE.getAPP_NAME());
                } else {
                    web.setDescription(shareEntity.getDesc());
                }
                if (!TextUtils.isEmpty(shareEntity.getMinPath())) {
                    miniQmm = new UMMin(shareEntity.getUrl());
                    try {
                        miniQmm.setThumb(new UMImage(context,
                                BitmapUtils.INSTANCE.getBitmap(ActivityCollector.getAppManager().currentActivity().getWindow().getDecorView(), gsWebView)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    miniQmm.setTitle(shareEntity.getTitle());
                    miniQmm.setDescription(shareEntity.getDesc());
                    miniQmm.setPath(shareEntity.getMinPath());
                    miniQmm.setUserName(BXConfig.INSTANCE.getAPPLET_ID());
                }

            } else {
                // Last fallback when icon or url is missing: the site page titled with the app
                // name, with a thumbnail from the shareImage bytes or the app icon when there are
                // none.
                web = new UMWeb("http://www.school.example/");
                web.setTitle(BXConfig.INSTANCE.getAPP_NAME());
                if (shareEntity.getShareImage() == null || shareEntity.getShareImage().length <= 0) {
                    web.setThumb(new UMImage(context, R.mipmap.app_icon));
                } else {
                    web.setThumb(new UMImage(context, shareEntity.getShareImage()));
                }
                if (TextUtils.isEmpty(shareEntity.getDesc())) {
                    web.setDescription("来自" + BXConfig.INSTANCE.getAPP_NAME());
                } else {
                    web.setDescription(shareEntity.getDesc());
                }
            }
        }
        // The module is created for every call, even when no payload was built.
        ShareModule mShareModule = new ShareModule((BaseActivity) context, new Handler(Looper.getMainLooper()));
        if (web != null) {
            mShareModule.setWeb(web);
        }
        if (miniQmm != null) {
            mShareModule.setWXMin(miniQmm);
        }
        if (image != null) {
            mShareModule.setImage(image);
        }
        if ("0".equals(type)) {
            mShareModule.showShareDialog();
        } else if ("1".equals(type)) {
            mShareModule.gotoShareWx();
        } else if ("2".equals(type)) {
            mShareModule.gotoShareFr();
        } else if ("3".equals(type)) {
            mShareModule.gotoShareQQ();
        } else if ("4".equals(type)) {
            mShareModule.gotoShareQQZone();
        } else if ("5".equals(type)) {
            mShareModule.gotoShareSINA();
        }
    }


    /**
     * An empty url sets the app icon at once. Otherwise a new thread downloads the image, because
     * Glide's submit().get() blocks. The thumbnail is then set whenever the download finishes,
     * which can be after ShareModule has received the UMWeb.
     */
    private void loadImage(UMWeb web, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            web.setThumb(new UMImage(context, R.mipmap.app_icon));
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    try {
                        if (context != null) {
                            bitmap = Glide.with(context)
                                    .asBitmap()
                                    .load(imageUrl)
                                    .submit().get();
                        }
                        // If the download throws or returns nothing, the card keeps no thumbnail.
                        if (bitmap != null)
                            web.setThumb(new UMImage(context, bitmap));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

    }

    /**
     * Same download scheme as loadImage, but an empty url falls back to a capture of the current
     * screen and web view instead of the app icon.
     */
    private void loadImageMin(UMMin miniQmm, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            try {
                miniQmm.setThumb(new UMImage(context,
                        BitmapUtils.INSTANCE.getBitmap(ActivityCollector.getAppManager().currentActivity().getWindow().getDecorView(), gsWebView)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    try {
                        if (context != null) {
                            bitmap = Glide.with(context)
                                    .asBitmap()
                                    .load(imageUrl)
                                    .submit().get();
                        }
                        if (bitmap != null)
                            miniQmm.setThumb(new UMImage(context, bitmap));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

    }

    /**
     * Clears the cached user data before logging out. The body is the same as reLogin.
     */
    private void reLogin2() {
        UserInfoManager.cleanUserInfoCache(context);
        UserInfoManager.logout();
    }

    /**
     * Has a side effect: a missing student or student code clears the cache and logs out before
     * false is returned.
     */
    protected boolean isLogin() {
        if (Variables.getGsStudentInfo() == null || TextUtils.isEmpty(Variables.getGsStudentInfo().getCode())) {
            reLogin();
            return false;
        }
        return true;
    }

    //---是否已登录并完善信息
    protected boolean isComplete() {
        // Incomplete profile info (null, empty or "false") shows a toast, opens the profile
        // completion page and returns false. A complete profile then needs a non-empty grade to
        // return true.
        if (Variables.getGsStudentInfo() == null || TextUtils.isEmpty(Variables.getGsStudentInfo().getInfoCompleted())
                || Variables.getGsStudentInfo().getInfoCompleted().equals("false")) {
            ToastUtil.show(context, "请先完善个人信息");
            ARouter.getInstance().build("/user/perfectInfo").navigation();
            return false;
        }
        String grade = Variables.getGsStudentInfo().getGrade();
        if (TextUtils.isEmpty(grade)) {
            ToastUtil.show(context, "啊哦~您是新学员呀！5月14日开始，新学员可直接选择班级预约暑秋班级名额哦~");
            return false;
        } else if ("".equals(grade)) {
            ToastUtil.show(context, "此为春季主线班在读老学员原班名额预约入口，新学员请在5月14日后可在班级列表中直接选课预约名额");
            return false;
        }
        return true;
    }

    protected void reLogin() {
        UserInfoManager.cleanUserInfoCache(context);
        UserInfoManager.logout();
    }

    @JavascriptInterface
    public void startRecord(String params) {
        // The scoring SDK config is a singleton, so every call rewrites keys, user id and the
        // provision and resource paths under the app files dir.
        AIConfig.getInstance().setAppKey(STBaseConstants.appKey);
        AIConfig.getInstance().setSecretKey(STBaseConstants.secertKey);
        AIConfig.getInstance().setUserId(STBaseConstants.userId);
        AIConfig.getInstance().setDebugEnable(true);
        AIConfig.getInstance().setProvisionFile(FileHelper.getFilesDir(context).getAbsolutePath() + "/" + STBaseConstants.provisionFilename);
        AIConfig.getInstance().setResdirectory(FileHelper.getFilesDir(context).getAbsolutePath() + "/Resource");
        //初始化内核服务
        String cloudServer = STBaseConstants.cloudServer;

        CoreCreateParam createParam = new CoreCreateParam(cloudServer, 20, 60, false);
        createParam.setCloudConnectTimeout(20);
        createParam.setCloudServerTimeout(60);

        createParam.setVadSpeechLowSeek(500);
        createParam.setProfEnable(true);
        createParam.setProfOutput(FileHelper.getFilesDir(context).getAbsolutePath() + "/CSLog.txt");
        // Kept in a field so replayStart can use the same service after the recording ends.
        service = CoreService.getInstance();
        // Initialisation is asynchronous: recording starts only in onCompletion with the engine it
        // supplies, and init errors go to the page's recordError.
        service.initCore(context, createParam, new OnCreateProcessListener() {
            @Override
            public void onError(int i, ErrorCode.ErrorMsg errorMsg) {
                showError(errorMsg.getDescription());
            }

            @Override
            public void onCompletion(int i, Engine engine) {
                startRecordSDK(service, engine, params);
            }
        });
    }

    /**
     * Replaced after each successful scoring and played by replayStart. It stays null until the
     * first one.
     */
    RecordFile replayFile;
    CoreService service;

    /**
     * Does nothing until startRecord has set the service and a scoring callback has set
     * replayFile. Playback errors reach the page through recordError.
     */
    @JavascriptInterface
    public void replayStart() {
        if (replayFile != null && service != null) {
            service.replayStart(context, replayFile.getRecordFile(), new OnReplayListener() {
                @Override
                public void onBeforeReplay(long l) {
                }

                @Override
                public void onError(int i, ErrorCode.ErrorMsg errorMsg) {
                    showError(errorMsg.getDescription());
                }

                @Override
                public void onAfterReplay(int i) {

                }
            });
        }
    }

    @JavascriptInterface
    public void openPayPage(String order_id) {
        GSLog.d("cxw", "打开支付页面,订单id:" + order_id);
        // The page loads the order from the network by code, with flag "order".
        ARouter.getInstance().build("/main/shoppingPay")
                .withString("orderCode", order_id)
                .withString("flag", "order")
                .withBoolean("is_load_data_from_net", true)
                .navigation();
    }

    @JavascriptInterface
    public void xwpxPaySuccessEvent() {
        GSLog.i("cxw", "监听到js调用原生方法:xwpxPaySuccessEvent");
        // Any subscriber on the default EventBus gets a new event, and no payload is passed.
        EventBus.getDefault().post(new XwpxPaySuccessEvent());
    }

    @JavascriptInterface
    public void xwpxFinishPay(String payResult) {
        GSLog.i("cxw", "监听到js调用原生方法:xwpxFinishPay,payResult值为:" + payResult);
        // The current page finishes first, then the order list opens with count 2 for "success"
        // and 1 for any other value, null included.
        handler.post(() -> {
            ((BaseActivity) context).finish();
            if ("success".equals(payResult)) {
                ARouter.getInstance().build("/main/orderList").withInt("extr_order_item_count", 2).navigation();
            } else {
                ARouter.getInstance().build("/main/orderList").withInt("extr_order_item_count", 1).navigation();
            }
        });
    }

    private void jumpDiagnosisPage(int order_item_count) {
        // Always sets goto_main so the diagnosis list gets that flag with the given count.
        ARouter.getInstance().build("/main/diagnosisList")
                .withInt("extr_order_item_count", order_item_count)
                .withBoolean("goto_main", true).navigation();
    }

    /**
     * Reads refText, coreType, rank and duration from params. For example,
     * {"coreType":"en.word.score","rank":"4","duration":"5000"} gives word scoring, rank4 and
     * 5000.
     */
    private void startRecordSDK(CoreService service, Engine engine, String params) {
        JSONObject jsonObject = JSON.parseObject(params);
        String refText = jsonObject.getString("refText");

        String type = jsonObject.getString("coreType");
        String rank = jsonObject.getString("rank");
        String duration = jsonObject.getString("duration");

        CoreType coreType = CoreType.en_sent_score;
        // Substring checks: anything without "en.word.score", including null, scores as a
        // sentence.
        if (type != null && type.contains("en.word.score")) {
            coreType = CoreType.en_word_score;
        } else if (type != null && type.contains("en.sent.score")) {
            coreType = CoreType.en_sent_score;
        }
        Rank rank1 = Rank.rank100;
        // The initial rank100 is always overwritten. Only values containing "100" keep it, and
        // missing or other values give rank4.
        if (rank != null && rank.contains("100")) {
            rank1 = Rank.rank100;
        } else {
            rank1 = Rank.rank4;
        }
        long duration1 = 0l;
        // "0", null and empty all leave duration at 0. Other text goes to Long.parseLong, which
        // throws NumberFormatException when it is not a number.
        if (!"0".equals(duration) && !TextUtils.isEmpty(duration)) {
            duration1 = Long.parseLong(duration);
        }


        CoreLaunchParam launchParam = new CoreLaunchParam(true, coreType, refText, false);
        launchParam.getRequest().setRank(rank1);
        launchParam.setPrecision(1);
        service.recordStart(context, engine, duration1, launchParam, new OnLaunchProcessListener() {
            @Override
            public void onBeforeLaunch(long l) {

            }

            @Override
            public void onError(int i, ErrorCode.ErrorMsg errorMsg) {
                showError(errorMsg.getDescription());
            }

            @Override
            public void onRealTimeVolume(double v) {

            }

            @Override
            public void onAfterLaunch(int i, JsonResult jsonResult, RecordFile recordFile) {
                // Code 1 is treated as failure and its raw JSON goes to recordError. Any other
                // code keeps the record file for replay and sends the "result" field to
                // recordSuccess.
                if (i != 1) {
                    replayFile = recordFile;
                    handler.post(() -> {
                        // The replacement "\\\\'" yields the two characters \' for each quote, so
                        // don't becomes don\'t inside the single-quoted JS argument.
                        String json = JSON.parseObject(jsonResult.getJsonText()).getString("result").replaceAll("'", "\\\\'");
                        gsWebView.evaluateJavascript("javascript:recordSuccess('" + json + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {

                            }
                        });

                    });
                } else {
                    showError(jsonResult.getJsonText());

                }
            }
        });
    }

    /**
     * Escapes the message the same way as escapeJs, then calls the page's recordError on the main
     * thread. It is called from SDK callbacks that may run off the UI thread.
     */
    final void showError(String errMsg) {
        // 转义反斜杠和单引号，避免破坏拼接的js字符串
        String safeMsg = errMsg == null ? null : errMsg.replace("\\", "\\\\").replace("'", "\\'");
        handler.post(() -> {
            gsWebView.evaluateJavascript("javascript:recordError('" + safeMsg + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        });
    }
}
