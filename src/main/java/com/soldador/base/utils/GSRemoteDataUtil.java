/*
 * Decodes JSON replies into GSResultData, GSResultBaseData or GSResultDataList wrappers and reacts
 * to other result types with side effects. Most parsers follow one pattern. They parse the
 * envelope with fastjson and, on result type "0", parse AppendData into the caller's class.
 * Otherwise, depending on the method and type, they clear the user and log out (2 or 11), route to
 * "/user/perfectInfo" (10), or toast a message through InMainUtil. List parsers turn an HTML page
 * into a status-0 result whose message is the page title. Each public method catches Throwable and
 * returns null, so null is the single failure signal.
 */
package com.soldador.base.utils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.soldador.base.BXConfig;
import com.soldador.base.BaseSdkConfig;
import com.soldador.base.entity.GSResultBaseData;
import com.soldador.base.entity.GSResultData;
import com.soldador.base.entity.GSResultDataList;
import com.soldador.base.helper.UserInfoManager;

import java.util.HashMap;

import org.json.JSONArray;

public class GSRemoteDataUtil {

    static String PRIVATE_KEY = "YOUR_PRIVATE_KEY";


    /**
     * Only result type "0" returns a filled result; every other path returns null after its side
     * effect.
     */
    public static <T> GSResultData<T> parse(String jsonData, Class<? extends T> t) throws Exception {
        try {
            GSResultData resultData = JSONObject.parseObject(jsonData, GSResultData.class);
            if ("0".equals(resultData.getResultType())) {
                resultData.setGSData(JSONObject.parseObject(resultData.getAppendData(), t));
                return resultData;
            } else {
                if ("2".equals(resultData.getResultType())
                        || "11".equals(resultData.getResultType())) {
                    // token失效
                    cleanDataOrJumpLogin();
                } else if ("10".equals(resultData.getResultType())) {
                    //普通学员未完善资料
                    ARouter.getInstance().build("/user/perfectInfo").navigation();
                } else if ("7".equals(resultData.getResultType())) {
                    //账户存在异常，请联系客户支持处理
                    InMainUtil.showInMain("账户存在异常，请联系" + BXConfig.INSTANCE.getMSG_CUSTOMER_SERVICE_NAME() + "进行处理");
                } else {
                    // Messages containing either listed phrase are dropped without a toast. A null
                    // message throws here, and the outer catch turns that into null.
                    if (resultData.getMessage().contains("找不到与请求") || resultData.getMessage().contains("您已经领取过该活动礼包")) {
                        return null;
                    }
                    InMainUtil.showInMain(resultData.getMessage());
                }
            }
        } catch (Throwable e) {
            // Parse failures, a null envelope, and errors thrown by the routing or toast calls all
            // end here as null.
            return null;
        }
        return null;
    }

    /**
     * There is no result-type check here: AppendData is parsed whatever the type, so callers must
     * inspect the type themselves.
     */
    public static <T> GSResultBaseData<T> parse2(String jsonData, Class<T> t) throws Exception {
        try {
            GSResultBaseData page = JSONObject.parseObject(jsonData, GSResultBaseData.class);
            page.setData(JSONObject.parseObject(page.getAppendData(), t));
            return page;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * token失效清除用户信息和跳转登录页
     */
    private static void cleanDataOrJumpLogin() {
        Application context = BaseSdkConfig.INSTANCE.getBaseContext();
        if (context != null) {
            UserInfoManager.cleanUserInfoCache(context);
        }
        UserInfoManager.logout();
    }

    public static <T> GSResultDataList<T> parseList(String jsonData, Class<T> t) throws Exception {
        try {
            GSResultDataList<T> page;
            if (jsonData.contains("<html>") && jsonData.contains("</html>")) {
                page = new GSResultDataList<>();
                page.setStatus(0);
                // indexOf("<title>") + 7 points just past the tag. If either tag is missing,
                // substring gets invalid bounds and throws, and the catch returns null instead of
                // a page.
                page.setMessage(jsonData.substring(jsonData.indexOf("<title>") + 7, jsonData.indexOf("</title>")));
                return page;
            } else {
                page = JSONObject.parseObject(jsonData, GSResultDataList.class);
                // A reply without a result type returns null before any side effect runs.
                if (page == null || page.getResultType() == null) return null;
                if ("0".equals(page.getResultType())) {
                    page.setListData(JSONObject.parseArray(page.getAppendData(), t));
                    return page;
                }
                if ("2".equals(page.getResultType()) || "11".equals(page.getResultType())) {
                    // token失效 清除用户信息和跳转登录页
                    cleanDataOrJumpLogin();
                } else if ("10".equals(page.getResultType())) {
                    //普通学员未完善资料
                    ARouter.getInstance().build("/user/perfectInfo").navigation();
                } else if ("7".equals(page.getResultType())) {
                    //账户存在异常，请联系客户支持处理
                    InMainUtil.showInMain("账户存在异常，请联系" + BXConfig.INSTANCE.getMSG_CUSTOMER_SERVICE_NAME() + "进行处理");
                } else {
                    // Only the first phrase is filtered here, whereas parse also drops the second.
                    if (page.getMessage().contains("找不到与请求")) {
                        return null;
                    }
                    InMainUtil.showInMain(page.getMessage());
                }
            }
        } catch (Throwable e) {
            return null;
        }
        return null;
    }

    /**
     * Follows the same flow as parseList but never toasts: any type other than 0, 2, 11 or 10
     * returns null silently. The cleanup uses the passed context rather than the SDK's base
     * context.
     */
    public static <T> GSResultDataList<T> praseDataListNoToast(Handler handler, Context context, String jsonData, Class<T> t) throws Exception {
        try {
            GSResultDataList<T> page;
            if (jsonData.contains("<html>") && jsonData.contains("</html>")) {
                page = new GSResultDataList<>();
                page.setStatus(0);
                page.setMessage(jsonData.substring(jsonData.indexOf("<title>") + 7, jsonData.indexOf("</title>")));
                return page;
            } else {
                page = JSONObject.parseObject(jsonData, GSResultDataList.class);
                if (page == null || page.getResultType() == null) return null;

                if ("0".equals(page.getResultType())) {
                    page.setListData(JSONObject.parseArray(page.getAppendData(), t));
                    return page;
                }
                if ("2".equals(page.getResultType()) || "11".equals(page.getResultType())) {
                    UserInfoManager.cleanUserInfoCache(context);
                    // 返回登录页
                    UserInfoManager.logout();
                } else if ("10".equals(page.getResultType())) {
                    //普通学员未完善资料
                    ARouter.getInstance().build("/user/perfectInfo").navigation();
                }
            }
        } catch (Throwable e) {
            return null;
        }
        return null;
    }

    /**
     * Parses AppendData whatever the result type, so error replies come back with their type and
     * message instead of null.
     */
    public static <T> GSResultData<T> praseDataWithError(String jsonData, Class<T> t) throws Exception {
        try {
            GSResultData resultData = JSONObject.parseObject(jsonData, GSResultData.class);
            resultData.setGSData(JSONObject.parseObject(resultData.getAppendData(), t));
            return resultData;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * On "0", the AppendData array is read again with org.json, mapping each entry's Name to its
     * Value.
     */
    public static <T> GSResultDataList<T> praseSchoolList(Context context, String jsonData, Class<T> t) throws Exception {
        try {
            GSResultDataList<T> page;
            if (jsonData.contains("<html>") && jsonData.contains("</html>")) {
                page = new GSResultDataList<>();
                page.setStatus(0);
                page.setMessage(jsonData.substring(jsonData.indexOf("<title>") + 7, jsonData.indexOf("</title>")));
                return page;
            } else {
                page = JSONObject.parseObject(jsonData, GSResultDataList.class);
                if ("0".equals(page.getResultType())) {

                    HashMap<String, String> schoolMap = new HashMap<>();
                    try {
                        // Re-parses the whole raw reply with org.json so that AppendData can be
                        // walked as an array of objects.
                        org.json.JSONObject jsonObject = new org.json.JSONObject(jsonData);
                        JSONArray jsonArray = jsonObject.getJSONArray("AppendData");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            org.json.JSONObject object = jsonArray.getJSONObject(i);
                            String name = object.get("Name").toString();
                            String value = object.get("Value").toString();
                            // Duplicate names keep the last Value. An entry missing Name or Value
                            // throws JSONException, which the inner catch logs, keeping the
                            // entries added before it.
                            schoolMap.put(name, value);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The map is set even if the inner parse failed, so a "0" reply can carry an
                    // empty or partial map.
                    page.setSchoolList(schoolMap);
                    return page;

                } else {
                    // Any non-"0" type only toasts the message; there is no logout or routing
                    // here.
                    if (page.getMessage().contains("找不到与请求")) {
                        return null;
                    }
                    InMainUtil.showInMain(page.getMessage());
                }
            }
        } catch (Throwable e) {
            return null;
        }
        return null;
    }

}
