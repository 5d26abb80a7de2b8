/*
 * Decides whether a link should go to the web view or to a native screen. Links that do not start
 * with gsNative are left for the web view. For the rest, the query is split into a decoded
 * key/value map. The link is then routed through ARouter to a native page picked by a keyword in
 * the link.
 */
package com.soldador.base.web.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.soldador.base.global.Variables;
import com.soldador.base.web.activity.UpdateActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class NativeManager {

    /**
     * Returns true for an empty or non-gsNative link and false for every gsNative link, even when
     * no page matched, so false means the link was handled here.
     */
    public static boolean isJump2Web(String str, Context context, String eventName, String typeName) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        String prefix = "gsNative";
        if (!str.startsWith(prefix)) {
            return true;
        }
        // The query is everything after the first question mark; with none, the map stays empty
        // and every extra read from it below is null.
        String query = "";
        if (str.contains("?")) {
            // The appended ampersand adds no pair, since split drops trailing empty strings.
            query = str.substring(str.indexOf("?") + 1) + "&";
        }

        HashMap<String, String> map = new HashMap<>();
        if (query.length() > 0) {
            String[] s = query.split("&");
            for (String pair : s) {
                int index = pair.indexOf("=");
                // Skips pairs with no equals sign, an empty key or an empty value, so a=, =b and
                // flag are dropped, while k=v=w keeps v=w as the value.
                if (index <= 0 || index >= pair.length() - 1) {
                    continue;
                }
                String key = pair.substring(0, index);
                // A malformed percent escape throws IllegalArgumentException and drops that pair;
                // for a repeated key the last decoded pair wins.
                try {
                    key = URLDecoder.decode(key, "UTF-8");
                    map.put(key, URLDecoder.decode(pair.substring(index + 1), "UTF-8"));
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        if (str.contains("classListPage")) {  //课程列表
            // Grade falls back to all when it is absent or empty; other missing keys go through as
            // null.
            String grade = "all";
            if (!TextUtils.isEmpty(map.get("Grade"))) {
                grade = map.get("Grade");
            }
            ARouter.getInstance().build("/main/chooseCourseList")
                    .withString("ClassTypeCode", map.get("ClassTypeCode"))
                    .withString("Type", map.get("Type"))
                    .withString("XueKe", map.get("XueKe"))
                    .withString("Semester", map.get("Semester"))
                    .withString("ClassYear", map.get("ClassYear"))
                    .withString("Way", map.get("Way"))
                    .withString("xueBu", map.get("xueBu"))
                    .withString("Grade", grade)
                    .withString("TeacherCode", map.get("TeacherCode"))
                    .withString("classCodes", map.get("classCodes"))
                    .withString("title", map.get("title"))
                    .withString("eventName", eventName)
                    .withString("typeName", typeName)
                    .withBoolean("amc", true)
                    .navigation();
        } else if (str.contains("classInfoPage")) { //课程详情
            ARouter.getInstance().build("/main/chooseCourseDetail").withString("extr_course_id", map.get("classCode"))
                    .withString("extr_page_type", "0")
                    .withString("eventName", eventName)
                    .withString("typeName", typeName)
                    .withBoolean("amc", true).navigation();
        } else if (str.contains("classRefund")) {  //退款
            ARouter.getInstance().build("/main/orderList").withInt("extr_order_item_count", 2).navigation();

        } else if (str.contains("classChange")) {  //课程调转班列表
            ARouter.getInstance().build("/main/transClassList").navigation();
        } else if (str.contains("classAdjust")) { //课程调级列表
            ARouter.getInstance().build("/main/adjustClassList").navigation();
        } else if (str.contains("personInfo")) { //个人信息
            ARouter.getInstance().build("/main/personalInfo").navigation();
        } else if (str.contains("addressAdmn")) { //地址管理
            ARouter.getInstance().build("/user/addressList").navigation();
        } else if (str.contains("homeVC")) { //首页
            ARouter.getInstance().build("/main/main").withBoolean("extr_main_fir", true).navigation();
        } else if (str.contains("schoolArea")) { //校区列表
            ARouter.getInstance().build("/study/schoolList").navigation();
        } else if (str.contains("allZhenDuan")) {  //全部诊断
            ARouter.getInstance().build("/main/diagnosisList").withInt("extr_order_item_count", 0).navigation();
        } else {  // 如果有更新也不跳转
            // The Context is used only here, to open the update screen when no keyword matched and
            // an update is flagged.
            if (Variables.INSTANCE.getHasNew()) {
                context.startActivity(new Intent(context, UpdateActivity.class));
            }
        }
        return false;
    }
}
