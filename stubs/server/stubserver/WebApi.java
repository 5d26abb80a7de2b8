/*
 * The stub server's H5 pages (see StubServer): the app's web pages under /h5/, each a small page
 * with its title and text from data.json's "h5Pages". The page's address decides the page; its
 * query (a student's or an order's code, say) is shown on the page as it came. Also the classes a
 * page offers to reserve.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class WebApi {

    private WebApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        server.route("/h5/*", call -> {
            String name = call.path.substring("/h5/".length());
            JSONObject pages = store.data.getJSONObject("h5Pages");
            JSONObject page = pages == null ? null : pages.getJSONObject(name);
            if (page == null) {
                return new StubServer.Reply(404, "text/html; charset=utf-8",
                        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>网页无法打开</title></head>"
                                + "<body><p>找不到页面 " + escape(name) + "</p></body></html>");
            }
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> parameter : call.query.entrySet()) {
                query.append("<li>").append(escape(parameter.getKey())).append(": ")
                        .append(escape(parameter.getValue())).append("</li>");
            }
            return StubServer.Reply.html(page(page, query.length() > 0 ? "<ul>" + query + "</ul>" : ""));
        });

        // The classes a student may keep a place in (a page's "appointmentClassList"): refused
        // when the student is unknown or has none.
        server.route("/reg/api/WebOrder/ReservableClasses", call -> {
            String studentCode = call.param("studentCode");
            if (store.student(studentCode) == null) {
                return Envelope.gsError("5", "学员不存在");
            }
            JSONObject all = store.data.getJSONObject("reservableClasses");
            JSONObject classes = all == null ? null : all.getJSONObject(studentCode);
            if (classes == null || classes.getJSONArray("items") == null || classes.getJSONArray("items").isEmpty()) {
                return Envelope.gsError("5", "暂无可预约的班级");
            }
            return Envelope.gs(classes);
        });
    }

    /** A page of data.json: its title, its text, then the given more (HTML). */
    static String page(JSONObject page, String more) {
        String title = escape(page.getString("title"));
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
                + escape(page.getString("text")) + "</p>" + more + "</body></html>";
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
