/*
 * The endpoints of the stub server (see StubServer), one class per area of the app.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

final class Api {

    private Api() {
    }

    static void registerAll(StubServer server) {
        StartApi.register(server);
        WebApi.register(server);
        LoginApi.register(server);
        AccountApi.register(server);
        StudyApi.register(server);
        MainScreenApi.register(server);
        CourseApi.register(server);
        ServicesApi.register(server);
        OnlineClassApi.register(server);
    }

    // ---- what the areas share: the caller, pages and lists of a request ----

    /**
     * The student whose login token the request carries, when it is the student asked about
     * (code null or empty: whoever it is); null otherwise.
     */
    static JSONObject caller(Store store, StubServer.Call call, String code) {
        JSONObject me = store.studentByLoginToken(call.header("utoken"));
        if (me == null) return null;
        return empty(code) || code.equals(me.getString("code")) ? me : null;
    }

    /** pageIndex (from 1) / pageSize of a list (absent: empty): {totalPageCount, totalItemCount, items}. */
    static JSONObject page(List<?> all, StubServer.Call call) {
        if (all == null) all = new ArrayList<>();
        int size = Math.max(1, intParam(call, "pageSize", 20));
        int index = Math.max(1, intParam(call, "pageIndex", 1));
        JSONObject page = new JSONObject(true);
        page.put("totalPageCount", (all.size() + size - 1) / size);
        page.put("totalItemCount", all.size());
        int from = Math.min(all.size(), (index - 1) * size);
        page.put("items", new JSONArray(new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)))));
        return page;
    }

    static List<JSONObject> select(JSONArray array, Predicate<JSONObject> keep) {
        return select(objects(array), keep);
    }

    static List<JSONObject> select(List<JSONObject> list, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject each : list) {
            if (keep.test(each)) out.add(each);
        }
        return out;
    }

    static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        if (array == null) return out;
        for (int i = 0; i < array.size(); i++) out.add(array.getJSONObject(i));
        return out;
    }

    static List<String> strings(JSONArray array) {
        return array == null ? new ArrayList<>() : array.toJavaList(String.class);
    }

    static JSONObject first(List<JSONObject> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    static int intParam(StubServer.Call call, String name, int fallback) {
        return intOr(call.param(name), fallback);
    }

    static int intOr(String s, int fallback) {
        try {
            return s == null || s.isEmpty() ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
