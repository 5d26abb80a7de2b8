/*
 * Completes a WeChat sign-in. The SDK hands the authorization result to onResp, which either keeps
 * the code for an account-binding screen or passes it to getUserInfo. getUserInfo exchanges the
 * code with the backend over HTTP. dealData parses the reply and posts the rest of the work to a
 * Handler, which saves tokens and the student list into global state and SharedPreferences. It
 * then opens the screen that fits how many students came back and whether their profile is
 * complete. getUserInfo must run before dealData because it creates the handler and userInfo that
 * dealData relies on.
 */
package soldador.com.quality.wxapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.soldador.base.BXConfig;
import com.soldador.base.entity.GSResultData;
import com.soldador.base.entity.GSStudentInfo;
import com.soldador.base.entity.GSStudentInfoPackage;
import com.soldador.base.entity.GSWXLogin;
import com.soldador.base.global.Constants;
import com.soldador.base.global.StudyVariables;
import com.soldador.base.global.Variables;
import com.soldador.base.net.GSOkHttpUtil;
import com.soldador.base.utils.ActivityCollector;
import com.soldador.base.utils.GSRemoteDataUtil;
import com.soldador.base.utils.InMainUtil;
import com.soldador.base.utils.TokenHelper;
import com.soldador.main.studentapp.main.MainActivity;
import com.soldador.main.studentapp.mine.second.PersonalInfoActivity;
import com.soldador.main.util.Utils;
import com.soldador.routerservice.AxxRouterManager;
import com.soldador.user.ui.UserDataHelper;
import com.soldador.user.ui.login.LoginActivityIC;
import com.soldador.user.ui.login.LoginActivityUP;
import com.soldador.user.ui.login.PerfectInformationActivity;
import com.soldador.user.ui.login.UserListActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import soldador.com.jion.umeng.UPushManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    /**
     * Created in onCreate with signature checking turned on, and used only to dispatch the intent
     * that launched this activity.
     */
    private IWXAPI mApi;
    protected OkHttpClient okHttpClient;
    /**
     * Set in getUserInfo and bound to the looper of the thread that calls it, so dealData's posted
     * block runs there rather than on whatever thread delivers the HTTP response.
     */
    protected Handler handler;
    /**
     * Preferences file opened in getUserInfo and written by dealData.
     */
    public SharedPreferences userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        mApi = WXAPIFactory.createWXAPI(this, BXConfig.INSTANCE.getWX_AppID(), true);
        // Dispatches the intent WeChat launched this activity with, which leads to onResp being
        // called with the result.
        mApi.handleIntent(this.getIntent(), this);

    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful result is handled; for any other code the activity simply finishes
        // below.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            HashMap<String, String> map = new HashMap<>();
            map.clear();
            map.put("label", "click_wenchat_success");
            Utils.sendBP("登录页面", map);

            // The cast assumes every response reaching this point is an authorization response.
            String code = ((SendAuth.Resp) resp).code;
            // If the personal info screen is open, this sign-in is for binding WeChat to the
            // current account. The code is left in Constants for that screen, and no login
            // happens.
            if (ActivityCollector.getAppManager().isActivityExist(PersonalInfoActivity.class)) {
                Constants.bindWX = true;
                Constants.wxCode = code;
            } else {
                getUserInfo(code);
            }
        }
        // Runs on every path, including right after getUserInfo starts its asynchronous request,
        // so the server reply is handled after this activity has begun finishing.
        finish();
    }

    private void getUserInfo(String code) {
        okHttpClient = new OkHttpClient();
        handler = new Handler();
        // Must be opened before the request is sent, because dealData writes to it when the reply
        // arrives.
        userInfo = getSharedPreferences("${BXConfig.FLAVOR}_userInfo", Context.MODE_PRIVATE);
        Map<String, String> map = new HashMap<>();
        // Query parameters for the exchange: the app id, the code from WeChat and a fixed client
        // id.
        map.put("AppId", BXConfig.INSTANCE.getWX_AppID());
        map.put("Code", code);
        map.put("ClientId", "10000");

        GSOkHttpUtil.requestGET(Constants.GSNewHttpString + "api/30/Student/WebChatUserInfo", map, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onFailed() {
                // On failure only a message is shown; no tokens or user state are changed.
                InMainUtil.showInMain("登录失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once as a string and passed to dealData on the callback's
                // thread.
                String json = response.body().string();
                dealData(json);
            }
        });
    }
    private void dealData(final String json) {
        try {
            // A null parse result skips everything, so nothing is saved and no screen is opened.
            GSResultData<GSWXLogin> resultData = GSRemoteDataUtil.parse(json, GSWXLogin.class);

            if (resultData != null) {
                handler.post(() -> {
                    GSWXLogin info = resultData.getGSData();
                    // A reply without data or login info ends here with no message.
                    if (info == null || info.getLoginInfo() == null) {
                        return;
                    }
                    GSStudentInfoPackage loginInfo = info.getLoginInfo();
                    Variables.setPTOKEN(loginInfo.getPToken());
                    Variables.setPREFRESHTOKEN(loginInfo.getPRefreshToken());
                    StudyVariables.setPASSPORT_OPEN(loginInfo.isOpenPassport());
                    Constants.GS_ID = loginInfo.getGsId();

                    // Both tokens must be non-empty to be installed. For example, a token "abc"
                    // with an empty refresh token makes TokenHelper receive two empty strings.
                    if (!TextUtils.isEmpty(Variables.getPTOKEN()) && !TextUtils.isEmpty(Variables.getPREFRESHTOKEN())) {
                        TokenHelper.INSTANCE.changeToken(Variables.getPTOKEN(), Variables.getPREFRESHTOKEN());
                    } else {
                        TokenHelper.INSTANCE.changeToken("", "");
                    }
                    Constants.PASSPORT_NET_IS_OPEN = false;

                    // commit writes synchronously, so these values are stored before any screen
                    // below is opened.
                    userInfo.edit().putString(Constants.SP_GS_ID_KEY, loginInfo.getGsId()).putString("PTOKEN", Variables.getPTOKEN()).putString("PREFRESHTOKEN", Variables.getPREFRESHTOKEN()).putBoolean("PASSPORT_OPEN", StudyVariables.getPASSPORT_OPEN()).commit();

                    List<GSStudentInfo> infoList = loginInfo.getStudents();

                    // No students on the account: route to the bind screen, passing the whole
                    // reply as JSON.
                    if (infoList == null || infoList.size() == 0) {
                        AxxRouterManager.Companion.getInstance().build("/user/loginBind").
                                withString("data", JSON.toJSONString(info)).navigation();
                    } else {
                        Variables.setUserListString(JSON.toJSONString(infoList));
                        userInfo.edit().putString("list", Variables.getUserListString()).commit();
                        Variables.setUserInfoList(infoList);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        View view = getCurrentFocus();
                        if (view != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }

                        // A flagged password mismatch takes priority over choosing or logging in a
                        // student.
                        if (loginInfo.getExistDifferentPwd()) {
                            AxxRouterManager.Companion.getInstance().build("/user/resetPwdTips").navigation();
                        } else {
                            // Empty lists were handled above, so this branch always has exactly
                            // one student.
                            if (infoList.size() < 2) {
                                final GSStudentInfo gsStudentInfo = infoList.get(0);
                                Variables.setUserInfo(JSON.toJSONString(gsStudentInfo));
                                // Completeness is a string compared to "true" exactly. Anything
                                // else, including null, sends the user to fill in their
                                // information.
                                if ("true".equals(gsStudentInfo.getInfoCompleted())) {
                                    // Read before setGsStudentInfo overwrites the stored student,
                                    // so it holds the previous student's code, or "" if there was
                                    // none.
                                    String oldCode = "";
                                    if (Variables.getGsStudentInfo() != null) {
                                        oldCode = Variables.getGsStudentInfo().getCode();
                                    }

                                    Constants.ChangeStuNeedRefresh = true;
                                    userInfo.edit().putString("data", Variables.getUserInfo()).commit();
                                    userInfo.edit().putString("privacy" + Constants.privacyVer, "agree").commit();
                                    Variables.setGsStudentInfo(gsStudentInfo);
                                    UPushManager.bindUserCode();
                                    UserDataHelper.initAiXueXiUserInfo();

                                    // No main screen exists yet: start it in a fresh task,
                                    // clearing this screen and any login screens.
                                    if (!ActivityCollector.getAppManager().isActivityExist(MainActivity.class)) {
                                        Intent intent = new Intent();
                                        intent.setClass(WXEntryActivity.this, MainActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    } else {
                                        // When a relogin is needed, the same student returning
                                        // just closes the login screens. A different student gets
                                        // a fresh main task; for example, oldCode "S1" and new
                                        // code "S2" restarts MainActivity with the task cleared.
                                        if (StudyVariables.getNEED_RELOGIN_PASSPORT()) {
                                            if (Variables.getGsStudentInfo().getCode().equals(oldCode)) {
                                                ActivityCollector.getAppManager().finishActivity(LoginActivityIC.class);
                                                ActivityCollector.getAppManager().finishActivity(LoginActivityUP.class);
                                                finish();
                                            } else {
                                                Intent intent = new Intent();
                                                intent.setClass(WXEntryActivity.this, MainActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                            }
                                        } else {
                                            // No relogin needed: the existing main screen is kept
                                            // and only the login screens close.
                                            ActivityCollector.getAppManager().finishActivity(LoginActivityIC.class);
                                            ActivityCollector.getAppManager().finishActivity(LoginActivityUP.class);
                                            finish();
                                        }
                                    }
                                    // Shown on every path through a completed single-student
                                    // login, whichever screen was opened.
                                    InMainUtil.showInMain("登录成功");
                                } else {
                                    startActivity(new Intent(this, PerfectInformationActivity.class));
                                }
                            } else {
                                // Two or more students: the user picks one from a list built from
                                // the same JSON.
                                Intent intent = new Intent(this, UserListActivity.class);
                                intent.putExtra("data", JSON.toJSONString(infoList));
                                startActivity(intent);
                            }

                        }
                    }
                });
            }

        } catch (Exception e) {
            // Catches only failures raised while parsing or posting. Exceptions inside the posted
            // block happen later and are not caught here.
            e.printStackTrace();
        }
    }


}
