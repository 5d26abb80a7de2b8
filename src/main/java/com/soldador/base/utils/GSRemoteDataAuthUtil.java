/*
 * Parses server JSON replies into typed result wrappers, one method for a single object and one
 * for a list. Each parses the envelope with fastjson and then parses its AppendData string into
 * the caller's class only when the result type is "200". On "1008" it clears the cached user info
 * and logs out. The list parser also accepts an HTML page and turns it into a status-0 result that
 * carries the page title as its message.
 */
package com.soldador.base.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.soldador.base.entity.GSResultDataAuth;
import com.soldador.base.entity.GSResultDataAuthList;
import com.soldador.base.helper.UserInfoManager;

public class GSRemoteDataAuthUtil {

    static String PRIVATE_KEY = "YOUR_PRIVATE_KEY";

    public static <T> GSResultDataAuth<T> praseData(Context context, String jsonData, Class<T> t) throws Exception {
        // There is no catch here, so parse errors propagate to the caller through the throws
        // clause.
        GSResultDataAuth resultData = JSONObject.parseObject(jsonData, GSResultDataAuth.class);
        if ("200".equals(resultData.getResultType())) {
            resultData.setGSData(JSONObject.parseObject(resultData.getAppendData(), t));
            return resultData;
        } else if ("1008".equals(resultData.getResultType())) {
            UserInfoManager.cleanUserInfoCache(context);
            // 返回登录页
            UserInfoManager.logout();
        }
        // Every result type other than "200", including "1008", yields null, so callers must
        // null-check.
        return null;
    }

    public static <T> GSResultDataAuthList<T> praseDataList(Context context, String jsonData, Class<T> t) throws Exception {
        GSResultDataAuthList<T> page;
        if (jsonData.contains("<html>") && jsonData.contains("</html>")) {
            page = new GSResultDataAuthList<>();
            page.setStatus(0);
            int titleStart = jsonData.indexOf("<title>");
            int titleEnd = jsonData.indexOf("</title>");
            // The +7 skips past "<title>". The check requires both tags to be present and in
            // order, so a missing tag leaves the message unset instead of throwing.
            if (titleStart >= 0 && titleEnd >= titleStart + 7) {
                page.setMessage(jsonData.substring(titleStart + 7, titleEnd));
            }
        } else {
            page = JSONObject.parseObject(jsonData, GSResultDataAuthList.class);
            if ("200".equals(page.getResultType())) {
                page.setListData(JSONObject.parseArray(page.getAppendData(), t));
            } else if ("1008".equals(page.getResultType())) {
                UserInfoManager.cleanUserInfoCache(context);
                // 返回登录页
                UserInfoManager.logout();
                return null;
            } else {
                return null;
            }
        }
        return page;
    }
}
