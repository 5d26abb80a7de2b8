/*
 * The stub server's answers to the course, shopping and order screens (see StubServer): class
 * details and lists, follows, the course cart of each student, prices computed from the classes
 * in data.json, orders placed from the cart, their payment state and the order lists.
 */
package stubserver;

import static stubserver.Api.empty;
import static stubserver.Api.intOr;
import static stubserver.Api.page;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class CourseApi {

    private CourseApi() {
    }

    /** The order states of the order lists: unpaid, paid, cancelled. */
    static final int UNPAID = 0;
    static final int PAID = 1;
    static final int CANCELLED = 2;

    /** One class in a student's cart: which lessons, and whether the whole course or what is left. */
    static final class CartEntry {
        final String classCode;
        int buyType;

        CartEntry(String classCode, int buyType) {
            this.classCode = classCode;
            this.buyType = buyType;
        }
    }

    /** An order made from the cart: its classes with the lessons and prices that were computed. */
    static final class Order {
        final String code;
        final String student;
        final JSONObject calc;
        final long createdAt;
        final long expiresAt;
        int status = UNPAID;
        String payTime;
        String cancelOn;

        Order(String code, String student, JSONObject calc, long createdAt, long expiresAt) {
            this.code = code;
            this.student = student;
            this.calc = calc;
            this.createdAt = createdAt;
            this.expiresAt = expiresAt;
        }
    }

    /** The state of each server's data (see state). */
    private static final Map<Store, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    /** What requests change in this data: carts, follows, orders and seats taken. */
    static State state(Store store) {
        return STATES.computeIfAbsent(store, State::new);
    }

    /** What requests change: carts, follows, orders and seats taken. */
    static final class State {
        final Store store;
        final Map<String, LinkedHashMap<String, CartEntry>> carts = new LinkedHashMap<>();
        final Map<String, LinkedHashSet<String>> wishlists = new LinkedHashMap<>();
        final Map<String, Order> orders = new LinkedHashMap<>();
        final Map<String, Integer> enrolled = new LinkedHashMap<>();
        /** The coupons that each student last chose on an order's coupon page (placing the order takes them). */
        final Map<String, List<String>> chosenCoupons = new LinkedHashMap<>();
        final AtomicInteger orderNo = new AtomicInteger(1000);

        State(Store store) {
            this.store = store;
        }

        /**
         * The student's cart: the classes of the main screen's cart list (main.students.CODE.cart,
         * which the Mine tab counts and a renewal fills), each with the lessons chosen here.
         */
        synchronized LinkedHashMap<String, CartEntry> cart(String student) {
            LinkedHashMap<String, CartEntry> cart = carts.computeIfAbsent(student, k -> new LinkedHashMap<>());
            JSONArray list = cartList(store, student);
            if (list == null) return cart;
            LinkedHashMap<String, CartEntry> now = new LinkedHashMap<>();
            for (int i = 0; i < list.size(); i++) {
                String code = list.getString(i);
                if (findClass(store, code) != null) now.put(code, cart.containsKey(code) ? cart.get(code) : new CartEntry(code, 0));
            }
            cart.clear();
            cart.putAll(now);
            return cart;
        }

        /** The student's unpaid orders (those whose time ran out are cancelled first). */
        int unpaid(String student) {
            int count = 0;
            for (Order o : orders.values()) {
                if (!o.student.equals(student)) continue;
                expire(this, o);
                if (o.status == UNPAID) count++;
            }
            return count;
        }

        synchronized LinkedHashSet<String> wishlist(String student) {
            return wishlists.computeIfAbsent(student, k -> new LinkedHashSet<>());
        }
    }

    static void register(StubServer server) {
        Store store = server.store;
        State state = state(store);
        for (JSONObject c : classes(store)) {
            state.enrolled.put(c.getString("code"), c.getIntValue("enrolled"));
        }
        paidOrders(store, state);

        // A class for the detail page, with what this student can do with it.
        server.route("/reg/api/V4/Class/Detail", call -> {
            JSONObject c = findClass(store, call.param("code"));
            if (c == null) return Envelope.baseError(10020002, "找不到与请求匹配的班级");
            return Envelope.base(courseDetail(store, state, c, call.param("studentCode")));
        });

        // Adding a class to the cart ("报名"): refused when it is in the cart already, full, or
        // bought; a class of the same type in the cart is offered for replacement.
        server.route("/reg/api/WebOrder/SignUp", call -> {
            String student = call.param("StudentCode");
            JSONObject c = findClass(store, call.param("ClassCode"));
            if (store.student(student) == null || c == null) return Envelope.baseError(10010004, "找不到与请求匹配的学员或班级");
            JSONObject reply = new JSONObject(true);
            LinkedHashMap<String, CartEntry> cart = state.cart(student);
            String code = c.getString("code");
            List<String> covered = stringList(call.json(), "CoveredClassCodes");
            synchronized (state) {
                if (purchased(state, student, code)) {
                    reply.put("successed", false);
                    reply.put("toastText", "您已报名该班级，无需重复报名");
                } else if (cart.containsKey(code)) {
                    reply.put("successed", false);
                    reply.put("toastText", "您已将该班添加至选课单，无需重复添加，可前往选课单缴费");
                } else if (isFull(state, c)) {
                    reply.put("successed", false);
                    reply.put("toastText", "当前班级已满暂无法报名，可关注班级接收名额释放通知");
                } else {
                    JSONArray sameType = new JSONArray();
                    for (String other : cart.keySet()) {
                        JSONObject o = findClass(store, other);
                        if (o != null && o.getString("classTypeCode").equals(c.getString("classTypeCode")) && !covered.contains(other)) {
                            sameType.add(courseBrief(o));
                        }
                    }
                    if (!sameType.isEmpty()) {
                        reply.put("successed", false);
                        reply.put("toastText", "您已报名同类型班级，如需更换班级，请选择要替换的班级");
                        reply.put("reservedItems", sameType);
                    } else {
                        for (String other : covered) {
                            cart.remove(other);
                            counted(store, student, other, false);
                        }
                        cart.put(code, new CartEntry(code, "1".equals(call.param("Type")) ? 1 : 0));
                        counted(store, student, code, true);
                        reply.put("successed", true);
                        reply.put("toastText", "已加入选课单");
                    }
                }
            }
            return Envelope.base(reply);
        });

        server.route("/reg/api/V3/WebOrder/AddToWishlist", call -> {
            String student = call.param("StudentCode");
            if (store.student(student) == null) return Envelope.baseError(10010004, "学员不存在");
            state.wishlist(student).addAll(stringList(call.json(), "ClassCodes"));
            return Envelope.base(true);
        });

        server.route("/reg/api/V3/WebOrder/RemoveFromWishlist", call -> {
            String student = call.param("StudentCode");
            if (store.student(student) == null) return Envelope.gsError("4", "学员不存在");
            state.wishlist(student).removeAll(stringList(call.json(), "ClassCodes"));
            return Envelope.gs(true);
        });

        server.route("/reg/api/30/WebOrder/CartList", call -> {
            String student = call.param("studentCode");
            if (store.student(student) == null) return Envelope.baseError(10010004, "学员不存在");
            JSONArray items = new JSONArray();
            for (CartEntry entry : state.cart(student).values()) {
                JSONObject c = findClass(store, entry.classCode);
                if (c != null) items.add(cartItem(store, state, c, entry));
            }
            JSONObject list = new JSONObject(true);
            list.put("Tips", items.size() > 1 ? "同一订单报名多科可享联报优惠" : "");
            list.put("Items", items);
            return Envelope.base(list);
        });

        server.route("/reg/api/30/WebOrder/ChangeBuyType", call -> {
            CartEntry entry = state.cart(call.param("StudentCode")).get(call.param("ClassCode"));
            if (entry == null) return Envelope.baseError(10020002, "选课单中没有该班级");
            entry.buyType = "1".equals(call.param("BuyType")) ? 1 : 0;
            return Envelope.base(true);
        });

        server.route("/reg/api/V3/WebOrder/RemoveShoppingCart", call -> {
            String student = call.param("StudentCode");
            if (store.student(student) == null) return Envelope.gsError("4", "学员不存在");
            LinkedHashMap<String, CartEntry> cart = state.cart(student);
            synchronized (state) {
                for (String code : stringList(call.json(), "ClassCodes")) {
                    cart.remove(code);
                    counted(store, student, code, false);
                }
            }
            return Envelope.gs(true);
        });

        // New students are those with no paid order yet.
        server.route("/reg/api/v4/student/getstudenttypes", call -> {
            String student = call.param("StudentCode");
            JSONArray types = new JSONArray();
            boolean old = false;
            for (Order o : state.orders.values()) old |= o.student.equals(student) && o.status == PAID;
            for (String code : stringList(call.json(), "ClassCodes")) {
                JSONObject t = new JSONObject(true);
                t.put("studentCode", student);
                t.put("classCode", code);
                t.put("studentTypeName", old ? "老生" : "新生");
                types.add(t);
            }
            return Envelope.base(types);
        });

        server.route("/reg/api/bookbiz/CheckOfflineTextbooks", call -> {
            JSONArray withBooks = new JSONArray();
            for (String code : stringList(call.json(), "ClassCodes")) {
                JSONObject c = findClass(store, code);
                if (c != null && c.getBooleanValue("textbook")) withBooks.add(code);
            }
            JSONObject reply = new JSONObject(true);
            reply.put("classCodes", withBooks);
            return Envelope.base(reply);
        });

        server.route("/reg/api/v5/weborder/calcprice", call -> calcReply(store, state, call));
        server.route("/order/api/v5/weborder/calcprice", call -> calcReply(store, state, call));

        server.route("/reg/api/V4/Student/AccountBalance", call -> {
            JSONObject student = store.student(call.param("studentCode"));
            if (student == null) return Envelope.baseError(10010004, "学员不存在");
            JSONObject account = new JSONObject(true);
            account.put("balance", "0");
            account.put("goldCoin", student.getString("goldNum") == null ? "0" : student.getString("goldNum"));
            return Envelope.base(account);
        });

        // Placing the order: prices are computed again here (with the coupons last chosen on the
        // order's coupon page), the classes leave the cart and the seats are held until the order
        // is paid, cancelled or runs out of time.
        server.route("/reg/api/v5/weborder/placeorder", call -> {
            String student = call.param("StudentCode");
            JSONObject json = call.json();
            if (store.student(student) == null || json == null) return Envelope.baseError(10010004, "学员不存在");
            List<JSONObject> lines = new ArrayList<>();
            JSONArray items = json.getJSONArray(key(json, "Items"));
            for (int i = 0; items != null && i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                String code = item.getString(key(item, "classCode"));
                CartEntry entry = state.cart(student).get(code);
                JSONObject c = findClass(store, code);
                if (c == null) return Envelope.baseError(10020002, "找不到与请求匹配的班级");
                JSONObject line = new JSONObject(true);
                line.put("classCode", code);
                line.put("startLessonNo", String.valueOf(startLesson(c, entry == null ? 0 : entry.buyType)));
                line.put("lessonNum", lessonsToBuy(c, entry == null ? 0 : entry.buyType));
                lines.add(line);
            }
            if (lines.isEmpty()) return Envelope.baseError(10020001, "请先选择要购买的课程");
            synchronized (state) {
                for (JSONObject line : lines) {
                    JSONObject c = findClass(store, line.getString("classCode"));
                    if (isFull(state, c)) return Envelope.baseError(10020003, c.getString("name") + "名额已满，请选择其他班级");
                    if (purchased(state, student, c.getString("code"))) {
                        return Envelope.baseError(10010003, "您有该班级的待支付或已支付订单，请前往订单处理");
                    }
                }
                JSONObject calc = calculate(store, lines, student, state.chosenCoupons.get(student));
                BigDecimal payable = new BigDecimal(calc.getString("amountPayable"));
                BigDecimal gold = money(json.getString(key(json, "GoldCoinAmount")));
                BigDecimal balance = money(json.getString(key(json, "AccountBalanceAmount")));
                BigDecimal goldOwned = money(store.student(student).getString("goldNum"));
                if (gold.compareTo(goldOwned) > 0 || gold.compareTo(new BigDecimal(calc.getString("maxGoldCoinAmount"))) > 0
                        || balance.signum() > 0) {
                    return Envelope.baseError(10020001, "抵扣金额有误，请重新确认订单");
                }
                payable = payable.subtract(gold).max(BigDecimal.ZERO);
                calc.put("goldCoinAmount", plain(gold));
                calc.put("accountBalanceAmount", plain(balance));
                calc.put("amountPayable", plain(payable));
                String code = "OD" + state.orderNo.incrementAndGet();
                long now = System.currentTimeMillis();
                Order order = new Order(code, student, calc, now, now + store.data.getIntValue("orderPayMinutes") * 60_000L);
                state.orders.put(code, order);
                for (JSONObject line : lines) {
                    String classCode = line.getString("classCode");
                    state.cart(student).remove(classCode);
                    counted(store, student, classCode, false);
                    state.enrolled.merge(classCode, 1, Integer::sum);
                }
                if (payable.signum() == 0) paid(order);
                JSONObject reply = new JSONObject(true);
                reply.put("orderCode", code);
                reply.put("amountPayable", plain(payable));
                reply.put("expiredAfterSeconds", secondsLeft(order));
                reply.put("contractStatus", contractStatus(store, order));
                return Envelope.base(reply);
            }
        });

        // An order with its prices, for the pay page and the order detail.
        server.route("/reg/api/v5/weborder/regorderdetail", call -> {
            Order order = state.orders.get(call.param("orderId"));
            if (order == null) return Envelope.baseError(10020002, "找不到与请求匹配的订单");
            expire(state, order);
            return Envelope.base(orderDetail(store, order));
        });

        // Nothing takes payments here: an order is paid only when it cost nothing.
        server.route("/reg/api/weborder/paymentstatus", call -> {
            Order order = state.orders.get(call.param("orderCode"));
            if (order == null) return Envelope.baseError(10020002, "找不到与请求匹配的订单");
            expire(state, order);
            JSONObject status = new JSONObject(true);
            status.put("status", order.status == PAID ? 1 : order.status == CANCELLED ? 4 : 0);
            return Envelope.base(status);
        });

        server.route("/reg/api/V3/WebOrder/SuspendPayment", call -> {
            Order order = state.orders.get(call.param("orderCode"));
            if (order == null) order = state.orders.get(call.param("OrderCode"));
            if (order == null) return Envelope.baseError(10020002, "找不到与请求匹配的订单");
            return Envelope.base("订单已保留，可在待付款中继续支付");
        });

        server.route("/reg/api/yinxingpay/alipayapp", call -> {
            Order order = state.orders.get(call.param("orderCode"));
            if (order == null) return Envelope.baseError(10020002, "找不到与请求匹配的订单");
            return Envelope.base("alipays://platformapi/startapp?appId=20000067&orderCode=" + order.code);
        });

        // A student's orders, newest first, by tab: 0 all, 1 unpaid, 2 paid, 3 refunded.
        server.route("/reg/api/v6/weborder/orders", call -> {
            String student = call.param("studentCode");
            if (store.student(student) == null) return Envelope.baseError(10010004, "学员不存在");
            String type = call.param("type") == null ? "0" : call.param("type");
            int pageIndex = intOr(call.param("pageIndex"), 1);
            int pageSize = intOr(call.param("pageSize"), 20);
            List<Order> mine = new ArrayList<>();
            for (Order o : state.orders.values()) {
                if (!o.student.equals(student)) continue;
                expire(state, o);
                boolean shown = "0".equals(type) || ("1".equals(type) && o.status == UNPAID) || ("2".equals(type) && o.status == PAID);
                if (shown) mine.add(o);
            }
            mine.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
            JSONArray items = new JSONArray();
            for (int i = (pageIndex - 1) * pageSize; i < Math.min(mine.size(), pageIndex * pageSize); i++) {
                items.add(orderListItem(store, mine.get(i)));
            }
            JSONObject page = new JSONObject(true);
            page.put("currentPageIndex", pageIndex);
            page.put("totalPageCount", Math.max(1, (mine.size() + pageSize - 1) / pageSize));
            page.put("items", items);
            return Envelope.base(page);
        });

        server.route("/reg/api/V3/WebOrder/CancelOrder", call -> {
            Order order = state.orders.get(call.param("OrderCode"));
            if (order == null || !order.student.equals(call.param("StudentCode"))) return Envelope.gsError("4", "找不到与请求匹配的订单");
            synchronized (state) {
                if (order.status != UNPAID) return Envelope.gsError("5", "该订单不能取消");
                cancel(state, order);
            }
            JSONObject reply = new JSONObject(true);
            reply.put("orderCode", order.code);
            reply.put("amountPayable", order.calc.getString("amountPayable"));
            return Envelope.gs(reply);
        });

        // The classes a student follows: those that still have seats, and those that are full.
        server.route("/reg/api/V5/WebOrder/GroupedFollowedClasses", call -> {
            String student = call.param("studentCode");
            if (student == null) student = call.param("StudentCode");
            if (store.student(student) == null) return Envelope.gsError("4", "学员不存在");
            JSONArray valid = new JSONArray();
            JSONArray invalid = new JSONArray();
            for (String code : state.wishlist(student)) {
                JSONObject c = findClass(store, code);
                if (c != null) (isFull(state, c) ? invalid : valid).add(followed(state, c));
            }
            JSONObject reply = new JSONObject(true);
            reply.put("items", valid);
            reply.put("invalidItems", invalid);
            return Envelope.gs(reply);
        });

        // The followed classes in one list (the service chat's picker).
        server.route("/reg/api/V5/WebOrder/FollowedClasses", call -> {
            String student = call.param("studentCode");
            if (store.student(student) == null) return Envelope.baseError(10010004, "学员不存在");
            JSONArray items = new JSONArray();
            for (String code : state.wishlist(student)) {
                JSONObject c = findClass(store, code);
                if (c != null) items.add(followed(state, c));
            }
            return Envelope.base(items);
        });

        // The cart's classes by place (the service chat's picker).
        server.route("/reg/api/V5/WebOrder/ShoppingCartList", call -> {
            String student = call.param("studentCode");
            if (store.student(student) == null) return Envelope.baseError(10010004, "学员不存在");
            Map<String, JSONObject> places = new LinkedHashMap<>();
            for (CartEntry entry : state.cart(student).values()) {
                JSONObject c = findClass(store, entry.classCode);
                JSONObject place = places.computeIfAbsent(c.getString("areaCode"), k -> {
                    JSONObject created = new JSONObject(true);
                    created.put("AreaCode", c.getString("areaCode"));
                    created.put("AreaName", c.getString("areaName"));
                    created.put("Items", new JSONArray());
                    return created;
                });
                place.getJSONArray("Items").add(cartItem(store, state, c, entry));
            }
            JSONObject list = new JSONObject(true);
            list.put("Tips", "");
            list.put("Items", new ArrayList<>(places.values()));
            return Envelope.base(list);
        });

        // Where the teaching material of a class of a paid order is on its way.
        server.route("/reg/api/userDeliveryAddress/QueryExpress", call -> {
            Order order = state.orders.get(call.param("orderCode"));
            JSONObject delivery = null;
            if (order != null && order.status == PAID) {
                JSONArray items = order.calc.getJSONArray("items");
                for (int i = 0; i < items.size(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    JSONObject card = ServicesApi.card(store, store.student(order.student), item.getString("cardCode"));
                    if (card != null && item.getString("classCode").equals(call.param("classCode")) && card.getJSONObject("delivery") != null
                            && (empty(call.param("id")) || card.getJSONObject("delivery").getString("id").equals(call.param("id")))) {
                        delivery = card.getJSONObject("delivery");
                    }
                }
            }
            if (delivery == null) return Envelope.baseError(10020002, "没有找到该班级的物流信息");
            JSONObject express = new JSONObject(true);
            express.put("com", delivery.getString("com"));
            express.put("nu", delivery.getString("nu"));
            express.put("data", delivery.getJSONArray("traces"));
            return Envelope.base(express);
        });

        server.route("/reg/api/V4/Evaluate/ClassEvaluations", call -> {
            JSONObject c = findClass(store, call.param("classCode"));
            if (c == null) return Envelope.gsError("4", "找不到与请求匹配的班级");
            return Envelope.gs(page(c.getJSONArray("evaluations"), call));
        });

        // The WeChat QR codes of the classes of a paid order.
        server.route("/useractivity/api/ClassQR/GetClassTeacherQRsByOrderId", call -> {
            Order order = state.orders.get(call.param("orderId"));
            if (order == null) return Envelope.gsError("4", "找不到与请求匹配的订单");
            JSONArray codes = new JSONArray();
            JSONArray items = order.status == PAID ? order.calc.getJSONArray("items") : new JSONArray();
            for (int i = 0; i < items.size(); i++) {
                JSONObject c = findClass(store, items.getJSONObject(i).getString("classCode"));
                if (!empty(c.getString("qrUrl"))) codes.add(classQr(c));
            }
            return Envelope.gs(codes);
        });

        // The class list's filter options, from the classes that the grade (and a search word)
        // leaves: grades, subjects, places by district, terms, teaching ways and teachers.
        server.route("/reg/api/V4/Class/FilterFromKeyword", call -> {
            List<JSONObject> all = classes(store);
            JSONObject filter = new JSONObject(true);
            Set<String> grades = new LinkedHashSet<>();
            for (JSONObject c : all) grades.add(c.getString("grade"));
            filter.put("grades", new ArrayList<>(grades));
            List<JSONObject> shown = new ArrayList<>();
            for (JSONObject c : all) {
                if (matches(c, call.param("grade"), c.getString("grade")) && hasWord(c, call.param("keyword"))) shown.add(c);
            }
            JSONArray subjects = new JSONArray();
            Map<String, JSONObject> districts = new LinkedHashMap<>();
            JSONArray periods = new JSONArray();
            JSONArray ways = new JSONArray();
            JSONArray teachers = new JSONArray();
            JSONArray termTypes = new JSONArray();
            Set<String> seen = new LinkedHashSet<>();
            for (JSONObject c : shown) {
                String subject = subjectCode(store, c);
                if (seen.add("s" + subject)) {
                    JSONObject item = new JSONObject(true);
                    item.put("name", c.getString("subject"));
                    item.put("subject", subject);
                    subjects.add(item);
                }
                if (!c.getString("address").isEmpty() && seen.add("a" + c.getString("areaCode"))) {
                    String district = district(c.getString("address"));
                    JSONObject region = districts.computeIfAbsent(district, d -> {
                        JSONObject r = new JSONObject(true);
                        r.put("regionalism", d);
                        r.put("areas", new JSONArray());
                        return r;
                    });
                    JSONObject area = new JSONObject(true);
                    area.put("code", c.getString("areaCode"));
                    area.put("name", c.getString("areaName"));
                    area.put("address", c.getString("address"));
                    region.getJSONArray("areas").add(area);
                }
                if (seen.add("p" + c.getString("year") + "-" + c.getString("semester"))) {
                    JSONObject term = new JSONObject(true);
                    term.put("year", c.getString("year"));
                    term.put("semester", c.getString("semester"));
                    term.put("desc", c.getString("year") + SEMESTERS.getOrDefault(c.getString("semester"), ""));
                    periods.add(term);
                }
                if (seen.add("w" + c.getString("wayOfTeaching"))) {
                    JSONObject way = new JSONObject(true);
                    way.put("name", WAYS.getOrDefault(c.getString("wayOfTeaching"), ""));
                    way.put("value", c.getString("wayOfTeaching"));
                    ways.add(way);
                }
                if (seen.add("l" + termType(store, c))) {
                    JSONObject type = new JSONObject(true);
                    type.put("name", "1".equals(termType(store, c)) ? "长期班" : "短期班");
                    type.put("value", termType(store, c));
                    termTypes.add(type);
                }
                JSONArray ts = c.getJSONArray("teachers");
                for (int i = 0; i < ts.size(); i++) {
                    if (seen.add("t" + ts.getJSONObject(i).getString("Code"))) teachers.add(ts.getJSONObject(i));
                }
            }
            filter.put("subjects", subjects);
            filter.put("areas", new ArrayList<>(districts.values()));
            filter.put("periods", periods);
            filter.put("dates", new JSONArray());
            filter.put("timeFrames", new JSONArray());
            filter.put("wayOfTeachings", ways);
            filter.put("termTypes", termTypes);
            filter.put("difficultyList", new JSONArray());
            filter.put("teachers", teachers);
            return Envelope.gs(filter);
        });

        // The classes that the filters (and a search word) leave, a page at a time.
        server.route("/reg/api/v4/Class/QueryClassByKeyword", call -> {
            List<String> areas = new ArrayList<>();
            String areaCodes = call.param("areaCodes");
            if (areaCodes != null && !areaCodes.isEmpty()) for (String a : areaCodes.split("&")) areas.add(a);
            List<String> codes = new ArrayList<>();
            for (String key : new String[]{"classCodes", "classTypeCodes"}) {
                String v = call.param(key);
                if (v != null && !v.isEmpty()) for (String x : v.split(",")) codes.add(key.charAt(5) + x.trim());
            }
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject c : classes(store)) {
                if (!matches(c, call.param("grade"), c.getString("grade"))
                        || !matches(c, call.param("subject"), subjectCode(store, c))
                        || !matches(c, call.param("year"), c.getString("year"))
                        || !matches(c, call.param("semester"), c.getString("semester"))
                        || !matches(c, call.param("way"), c.getString("wayOfTeaching"))
                        || !matches(c, call.param("termType"), termType(store, c))
                        || !hasWord(c, call.param("keyword"))) continue;
                if (!areas.isEmpty() && !areas.contains(c.getString("areaCode"))) continue;
                if (codes.stream().anyMatch(x -> x.charAt(0) == 'C') && !codes.contains("C" + c.getString("code"))) continue;
                if (codes.stream().anyMatch(x -> x.charAt(0) == 'T') && !codes.contains("T" + c.getString("classTypeCode"))) continue;
                String teacher = call.param("teacherCode");
                if (teacher != null && !teacher.isEmpty() && !c.getJSONArray("teachers").stream()
                        .anyMatch(t -> teacher.equals(((JSONObject) t).getString("Code")))) continue;
                JSONObject course = courseBrief(c);
                course.put("grade", c.getString("grade"));
                course.put("subject", subjectCode(store, c));
                course.put("teachers", c.getJSONArray("teachers"));
                course.put("isFull", isFull(state, c));
                found.add(course);
            }
            JSONObject reply = new JSONObject(true);
            reply.put("items", page(found, call));
            return Envelope.gs(reply);
        });

        // The classes a student has bought (paid orders), as the service chat's "my classes" lists them.
        server.route("/reg/api/V1/Roster/QueryRoster", call -> {
            String student = call.param("studentCode");
            if (store.student(student) == null) return Envelope.baseError(10010004, "学员不存在");
            JSONArray items = new JSONArray();
            Set<String> seen = new LinkedHashSet<>();
            for (Order o : state.orders.values()) {
                if (!o.student.equals(student) || o.status != PAID) continue;
                JSONArray lines = o.calc.getJSONArray("items");
                for (int i = 0; i < lines.size(); i++) {
                    JSONObject c = findClass(store, lines.getJSONObject(i).getString("classCode"));
                    if (c == null || !seen.add(c.getString("code"))) continue;
                    JSONObject item = new JSONObject(true);
                    item.put("cardCode", o.code + "-" + c.getString("code"));
                    item.put("classCode", c.getString("code"));
                    item.put("className", c.getString("name"));
                    item.put("semester", c.getString("semester"));
                    item.put("wayOfTeaching", c.getString("wayOfTeaching"));
                    item.put("classTime", c.getString("classTime"));
                    item.put("areaName", c.getString("areaName"));
                    item.put("status", hadLessons(c) == 0 ? "0" : "1");
                    item.put("lesson", c.getString("lessonNum"));
                    item.put("hasBeginLesson", c.getString("hadLessonNum"));
                    item.put("teacherNames", teacherNames(c));
                    items.add(item);
                }
            }
            JSONObject reply = new JSONObject(true);
            reply.put("items", items);
            return Envelope.base(reply);
        });

        // Search suggestions: class names and teachers that contain the keyword.
        server.route("/reg/api/V4/Class/KeywordEntries", call -> {
            String keyword = call.param("keyword") == null ? "" : call.param("keyword").trim();
            JSONArray tips = new JSONArray();
            Set<String> seen = new LinkedHashSet<>();
            for (JSONObject c : classes(store)) {
                if (!keyword.isEmpty() && c.getString("name").contains(keyword) && seen.add(c.getString("name"))) {
                    tips.add(tip(c.getString("name"), "0"));
                }
                JSONArray teachers = c.getJSONArray("teachers");
                for (int i = 0; i < teachers.size(); i++) {
                    String name = teachers.getJSONObject(i).getString("Name");
                    if (!keyword.isEmpty() && name.contains(keyword) && seen.add(name)) tips.add(tip(name, "2"));
                }
            }
            return Envelope.gs(tips);
        });

    }

    /**
     * Keeps the cart list that the main screen counts (main.students.CODE.cart, MainScreenApi) in
     * step with this cart.
     */
    static void counted(Store store, String student, String classCode, boolean in) {
        JSONArray list = cartList(store, student);
        if (list == null) return;
        list.remove(classCode);
        if (in) list.add(classCode);
    }

    /** The main screen's cart list of the student (made on first use), or null for no student. */
    static JSONArray cartList(Store store, String student) {
        JSONObject me = store.student(student);
        if (me == null) return null;
        JSONObject data = MainScreenApi.data(store, me);
        if (data.getJSONArray("cart") == null) data.put("cart", new JSONArray());
        return data.getJSONArray("cart");
    }

    /**
     * The orders the student paid before (data.json "orders"): each holds the cards it bought
     * (services.students.CODE.cards), the whole course of each card's class, at what the cards
     * say was paid.
     */
    static void paidOrders(Store store, State state) {
        JSONArray seeded = store.data.getJSONArray("orders");
        for (int i = 0; seeded != null && i < seeded.size(); i++) {
            JSONObject o = seeded.getJSONObject(i);
            JSONObject me = store.student(o.getString("student"));
            List<JSONObject> lines = new ArrayList<>();
            List<JSONObject> cards = new ArrayList<>();
            BigDecimal paid = BigDecimal.ZERO;
            BigDecimal gold = BigDecimal.ZERO;
            for (String cardCode : stringList(o, "cards")) {
                JSONObject card = ServicesApi.card(store, me, cardCode);
                JSONObject line = new JSONObject(true);
                line.put("classCode", card.getString("classCode"));
                line.put("startLessonNo", "1");
                line.put("lessonNum", String.valueOf(lessonCount(findClass(store, card.getString("classCode")))));
                lines.add(line);
                cards.add(card);
                paid = paid.add(money(card.getString("realPay")));
                gold = gold.add(money(card.getString("realPayGold")));
            }
            JSONObject calc = calculate(store, lines, null, null);
            for (int k = 0; k < cards.size(); k++) {
                calc.getJSONArray("items").getJSONObject(k).put("cardCode", cards.get(k).getString("cardCode"));
            }
            calc.put("goldCoinAmount", plain(gold));
            calc.put("amountPayable", plain(paid));
            calc.put("payTypeName", o.getString("payTypeName"));
            long created = java.time.LocalDateTime.parse(o.getString("createdOn")).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            Order order = new Order(o.getString("code"), o.getString("student"), calc, created, created);
            order.status = PAID;
            order.payTime = o.getString("payTime");
            state.orders.put(order.code, order);
        }
    }

    /** Teaching ways and terms as the app names them. */
    static final Map<String, String> WAYS = Map.of("0", "面授", "1", "面授PLUS", "2", "双师", "3", "直播", "4", "录播");
    static final Map<String, String> SEMESTERS = Map.of("1", "秋季", "2", "寒假", "3", "春季", "4", "暑假");

    /** An empty or missing filter value leaves every class. */
    static boolean matches(JSONObject c, String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    /** A search word matches a class's name or one of its teachers. */
    static boolean hasWord(JSONObject c, String word) {
        if (word == null || word.trim().isEmpty()) return true;
        String w = word.trim();
        if (c.getString("name").contains(w)) return true;
        JSONArray teachers = c.getJSONArray("teachers");
        for (int i = 0; i < teachers.size(); i++) {
            if (teachers.getJSONObject(i).getString("Name").contains(w)) return true;
        }
        return false;
    }

    /** The subject's code, from the subjects the home page lists (main.subjects). */
    static String subjectCode(Store store, JSONObject c) {
        JSONObject bySubject = store.data.getJSONObject("main").getJSONObject("subjects");
        for (String grade : bySubject.keySet()) {
            JSONArray list = bySubject.getJSONArray(grade);
            for (int i = 0; i < list.size(); i++) {
                if (list.getJSONObject(i).getString("name").equals(c.getString("subject"))) return list.getJSONObject(i).getString("subject");
            }
        }
        return "";
    }

    /**
     * "1" for a long-term class, "0" for a short one: as its class type on the home page says, or
     * else by its term (autumn and spring are long, the holidays short).
     */
    static String termType(Store store, JSONObject c) {
        JSONArray types = store.data.getJSONObject("main").getJSONArray("classTypes");
        for (int i = 0; i < types.size(); i++) {
            if (types.getJSONObject(i).getString("code").equals(c.getString("classTypeCode"))) return types.getJSONObject(i).getString("longTermType");
        }
        String semester = c.getString("semester");
        return "1".equals(semester) || "3".equals(semester) ? "1" : "0";
    }

    /** The district that an address starts with ("海淀区中关村大街1号" -> "海淀区"). */
    static String district(String address) {
        int end = address.indexOf('区');
        return end < 0 ? address : address.substring(0, end + 1);
    }

    // ---- classes

    static List<JSONObject> classes(Store store) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = store.data.getJSONArray("classes");
        for (int i = 0; all != null && i < all.size(); i++) list.add(all.getJSONObject(i));
        return list;
    }

    static JSONObject findClass(Store store, String code) {
        if (code == null) return null;
        for (JSONObject c : classes(store)) {
            if (c.getString("code").equalsIgnoreCase(code)) return c;
        }
        return null;
    }

    static boolean isFull(State state, JSONObject c) {
        return state.enrolled.getOrDefault(c.getString("code"), 0) >= c.getIntValue("capacity");
    }

    /** Whether the student has an unpaid or paid order with this class. */
    static boolean purchased(State state, String student, String classCode) {
        for (Order o : state.orders.values()) {
            if (!o.student.equals(student) || o.status == CANCELLED) continue;
            JSONArray items = o.calc.getJSONArray("items");
            for (int i = 0; i < items.size(); i++) {
                if (classCode.equals(items.getJSONObject(i).getString("classCode"))) return true;
            }
        }
        return false;
    }

    static boolean paid(State state, String student, String classCode) {
        for (Order o : state.orders.values()) {
            if (!o.student.equals(student) || o.status != PAID) continue;
            JSONArray items = o.calc.getJSONArray("items");
            for (int i = 0; i < items.size(); i++) {
                if (classCode.equals(items.getJSONObject(i).getString("classCode"))) return true;
            }
        }
        return false;
    }

    /** The class as the detail page reads it (GSCourse), for this student. */
    static JSONObject courseDetail(Store store, State state, JSONObject c, String student) {
        JSONObject course = courseBrief(c);
        String code = c.getString("code");
        boolean inCart = student != null && state.cart(student).containsKey(code);
        boolean bought = student != null && purchased(state, student, code);
        boolean full = isFull(state, c);
        course.put("purchased", student != null && paid(state, student, code));
        course.put("buyable", !inCart && !bought && !full);
        course.put("toastText", inCart ? "您已将该班添加至选课单，无需重复添加，可前往选课单缴费"
                : bought ? "您已报名该班级，可在我的订单中查看"
                : full ? "当前班级已满暂无法报名，可关注班级接收名额释放通知" : "");
        course.put("reserveStatus", "4");
        course.put("existInWishList", student != null && state.wishlist(student).contains(code));
        course.put("hasQualification", true);
        course.put("enableBuyAll", false);
        course.put("targetGroup", c.getString("targetGroup"));
        course.put("trainingTarget", c.getString("trainingTarget"));
        course.put("teachers", c.getJSONArray("teachers"));
        course.put("services", c.getJSONArray("services"));
        course.put("syllabi", c.getJSONArray("syllabi"));
        course.put("evaluations", c.getJSONArray("evaluations"));
        course.put("location", location(c));
        course.put("cdInfos", saleRules(store, c));
        course.put("items", sections(c, student != null && paid(state, student, code)));
        return course;
    }

    /**
     * The parts a class is split into (its "sections": lessons in each, in order), each with its
     * share of the price and the lessons already held; none for a class that is not split.
     */
    static JSONArray sections(JSONObject c, boolean purchased) {
        JSONArray items = new JSONArray();
        JSONArray sizes = c.getJSONArray("sections");
        int start = 1;
        for (int i = 0; sizes != null && i < sizes.size(); i++) {
            int lessons = sizes.getIntValue(i);
            JSONObject item = new JSONObject(true);
            item.put("section", "第" + start + "-" + (start + lessons - 1) + "讲");
            item.put("price", plain(lessonsPrice(c, lessons)));
            item.put("lessonNum", String.valueOf(lessons));
            item.put("hasBeginLesson", String.valueOf(Math.max(0, Math.min(lessons, hadLessons(c) - start + 1))));
            item.put("purchased", purchased);
            items.add(item);
            start += lessons;
        }
        return items;
    }

    /**
     * The sale rules (data.json "saleRules") of the class's type, each with its state by today:
     * 1 not yet on, 2 running, 3 over.
     */
    static JSONArray saleRules(Store store, JSONObject c) {
        JSONArray rules = new JSONArray();
        JSONArray all = store.data.getJSONArray("saleRules");
        java.time.OffsetDateTime now = java.time.OffsetDateTime.now();
        for (int i = 0; all != null && i < all.size(); i++) {
            JSONObject rule = all.getJSONObject(i);
            if (!rule.getJSONArray("classTypeCodes").contains(c.getString("classTypeCode"))) continue;
            JSONObject info = new JSONObject(true);
            info.put("Tag", rule.getString("tag"));
            info.put("Title", rule.getString("title"));
            java.time.OffsetDateTime begin = java.time.OffsetDateTime.parse(rule.getString("beginOn"));
            java.time.OffsetDateTime end = java.time.OffsetDateTime.parse(rule.getString("endOn"));
            info.put("State", now.isBefore(begin) ? 1 : now.isAfter(end) ? 3 : 2);
            info.put("BeginOn", rule.getString("beginOn"));
            info.put("EndOn", rule.getString("endOn"));
            info.put("Content", rule.getString("content"));
            rules.add(info);
        }
        return rules;
    }

    /** Where the class is taught; null for a class without an address (online). */
    static JSONObject location(JSONObject c) {
        if (empty(c.getString("address"))) return null;
        JSONObject location = new JSONObject(true);
        location.put("code", c.getString("areaCode"));
        location.put("name", c.getString("areaName"));
        location.put("address", c.getString("address"));
        location.put("lat", c.getString("lat"));
        location.put("lng", c.getString("lng"));
        return location;
    }

    /** A followed class as the follow lists show it, with how many follow it. */
    static JSONObject followed(State state, JSONObject c) {
        String code = c.getString("code");
        JSONObject course = courseBrief(c);
        course.put("subject", c.getString("subject"));
        course.put("areaCode", c.getString("areaCode"));
        course.put("grades", c.getString("grade"));
        course.put("teachers", c.getJSONArray("teachers"));
        int followers = 0;
        for (Set<String> list : state.wishlists.values()) followers += list.contains(code) ? 1 : 0;
        course.put("numberOfFolowers", followers);
        return course;
    }

    /** The fields of GSCourse that lists and pickers show. */
    static JSONObject courseBrief(JSONObject c) {
        JSONObject course = new JSONObject(true);
        for (String key : new String[]{"code", "name", "classTypeCode", "year", "semester", "wayOfTeaching", "classStatus",
                "classTime", "areaName", "price", "originalPrice", "lessonNum", "hadLessonNum"}) {
            course.put(key, c.getString(key));
        }
        int remaining = lessonCount(c) - hadLessons(c);
        course.put("remainingLessonNum", String.valueOf(remaining));
        course.put("remainingLessonWithFinishedNum", c.getString("lessonNum"));
        course.put("remainingPrice", plain(lessonsPrice(c, remaining)));
        course.put("remainingWithFinishedPrice", c.getString("price"));
        course.put("teacherNames", teacherNames(c));
        return course;
    }

    static String teacherNames(JSONObject c) {
        StringBuilder names = new StringBuilder();
        JSONArray teachers = c.getJSONArray("teachers");
        for (int i = 0; i < teachers.size(); i++) {
            if (i > 0) names.append(" ");
            names.append(teachers.getJSONObject(i).getString("Name"));
        }
        return names.toString();
    }

    static int lessonCount(JSONObject c) {
        return Integer.parseInt(c.getString("lessonNum"));
    }

    static int hadLessons(JSONObject c) {
        return Integer.parseInt(c.getString("hadLessonNum"));
    }

    /** The price of some of the class's lessons: its share of the class's price, to the cent. */
    static BigDecimal lessonsPrice(JSONObject c, int lessons) {
        return new BigDecimal(c.getString("price")).multiply(BigDecimal.valueOf(lessons))
                .divide(BigDecimal.valueOf(lessonCount(c)), 2, RoundingMode.HALF_UP);
    }

    /** Buy type 1 buys the whole course, from lesson 1; otherwise the lessons still to come. */
    static int startLesson(JSONObject c, int buyType) {
        return buyType == 1 ? 1 : hadLessons(c) + 1;
    }

    static int lessonsToBuy(JSONObject c, int buyType) {
        return buyType == 1 ? lessonCount(c) : lessonCount(c) - hadLessons(c);
    }

    /** A cart row as the cart page reads it (GSShoppingDivClass, field names as the app has them). */
    static JSONObject cartItem(Store store, State state, JSONObject c, CartEntry entry) {
        JSONObject row = new JSONObject(true);
        row.put("Code", c.getString("code"));
        row.put("Name", c.getString("name"));
        row.put("ClassTypeCode", c.getString("classTypeCode"));
        row.put("Subject", c.getString("subject"));
        row.put("Year", c.getString("year"));
        row.put("Semester", c.getString("semester"));
        row.put("WayOfTeaching", c.getString("wayOfTeaching"));
        row.put("AreaCode", c.getString("areaCode"));
        row.put("AreaName", c.getString("areaName"));
        row.put("ClassTime", c.getString("classTime"));
        row.put("TimeRange", c.getString("classTime"));
        row.put("Price", c.getString("price"));
        row.put("OriginalPrice", c.getString("originalPrice"));
        row.put("Lesson", c.getString("lessonNum"));
        row.put("LessonNum", c.getString("lessonNum"));
        row.put("HadLessonNum", c.getString("hadLessonNum"));
        JSONObject brief = courseBrief(c);
        row.put("RemainingLessonNum", brief.getString("remainingLessonNum"));
        row.put("RemainingLessonWithFinishedNum", brief.getString("remainingLessonWithFinishedNum"));
        row.put("RemainingPrice", brief.getString("remainingPrice"));
        row.put("RemainingWithFinishedPrice", brief.getString("remainingWithFinishedPrice"));
        row.put("BuyType", entry.buyType);
        boolean partial = hadLessons(c) > 0;
        row.put("BuyTypeChangeable", partial);
        row.put("BuyTypeText", entry.buyType == 1 ? "买全期" : "买剩余课次");
        row.put("Removable", true);
        row.put("ClassChangeable", false);
        row.put("ClassStatus", c.getString("classStatus"));
        JSONArray teachers = new JSONArray();
        JSONArray all = c.getJSONArray("teachers");
        for (int i = 0; i < all.size(); i++) {
            JSONObject t = new JSONObject(true);
            t.put("name", all.getJSONObject(i).getString("Name"));
            teachers.add(t);
        }
        row.put("Teachers", teachers);
        boolean full = isFull(state, c);
        JSONObject section = new JSONObject(true);
        int start = startLesson(c, entry.buyType);
        int count = lessonsToBuy(c, entry.buyType);
        section.put("Section", "第" + start + "-" + (start + count - 1) + "讲");
        section.put("Year", c.getString("year"));
        section.put("Semester", c.getString("semester"));
        section.put("Subject", c.getString("subject"));
        section.put("Price", plain(lessonsPrice(c, count)));
        section.put("OriginalPrice", c.getString("originalPrice"));
        section.put("StartLessonNo", String.valueOf(start));
        section.put("EndLessonNo", String.valueOf(start + count - 1));
        section.put("LessonNum", count);
        section.put("Enable", !full);
        section.put("DisabledTips", full ? "班级已满" : "");
        section.put("AreaName", c.getString("areaName"));
        section.put("ClassTime", c.getString("classTime"));
        section.put("TimeRange", c.getString("classTime"));
        section.put("WayOfTeaching", c.getString("wayOfTeaching"));
        JSONArray sections = new JSONArray();
        sections.add(section);
        row.put("Items", sections);
        return row;
    }

    // ---- prices

    /**
     * The price of the classes asked for (Items, or one ClassCode with StartLessonNo/LessonNum):
     * the lessons times the price of a lesson, less the multi-subject discount; gold coins may
     * pay up to a tenth of what is left.
     */
    static StubServer.Reply calcReply(Store store, State state, StubServer.Call call) {
        JSONObject json = call.json();
        if (json == null || store.student(call.param("StudentCode")) == null) return Envelope.baseError(10010004, "学员不存在");
        List<JSONObject> lines = new ArrayList<>();
        JSONArray items = json.getJSONArray(key(json, "Items"));
        if (items != null) {
            for (int i = 0; i < items.size(); i++) lines.add(items.getJSONObject(i));
        } else if (json.getString(key(json, "ClassCode")) != null) {
            JSONObject line = new JSONObject(true);
            line.put("classCode", json.getString(key(json, "ClassCode")));
            line.put("startLessonNo", json.getString(key(json, "StartLessonNo")));
            line.put("lessonNum", json.getString(key(json, "LessonNum")));
            lines.add(line);
        }
        if (lines.isEmpty()) return Envelope.baseError(10020001, "请先选择要购买的课程");
        for (JSONObject line : lines) {
            if (findClass(store, line.getString(key(line, "classCode"))) == null) {
                return Envelope.baseError(10020002, "找不到与请求匹配的班级");
            }
        }
        List<String> chosen = json.getBooleanValue(key(json, "ChoosedCoupon")) ? stringList(json, "SelectedCouponIds") : null;
        synchronized (state) {
            state.chosenCoupons.put(call.param("StudentCode"), chosen);
        }
        return Envelope.base(calculate(store, lines, call.param("StudentCode"), chosen));
    }

    /**
     * The prices of the lines, less the multi-subject discount and the student's coupons (none
     * when student is null): those of them chosen, or the best one that fits when chosen is null.
     */
    static JSONObject calculate(Store store, List<JSONObject> lines, String student, List<String> chosen) {
        JSONArray items = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject line : lines) {
            JSONObject c = findClass(store, line.getString(key(line, "classCode")));
            int start = intOr(line.getString(key(line, "startLessonNo")), hadLessons(c) + 1);
            int count = intOr(line.getString(key(line, "lessonNum")), lessonCount(c) - hadLessons(c));
            start = Math.max(1, Math.min(start, lessonCount(c)));
            count = Math.max(1, Math.min(count, lessonCount(c) - start + 1));
            BigDecimal price = lessonsPrice(c, count);
            total = total.add(price);
            JSONObject item = new JSONObject(true);
            item.put("classCode", c.getString("code"));
            item.put("className", c.getString("name"));
            item.put("price", plain(price));
            item.put("semester", c.getString("semester"));
            item.put("wayOfTeaching", c.getString("wayOfTeaching"));
            item.put("classTime", c.getString("classTime"));
            item.put("regLessonNum", String.valueOf(count));
            item.put("areaName", c.getString("areaName"));
            item.put("buyTypeText", start == 1 && count == lessonCount(c) ? "全期" : "第" + start + "-" + (start + count - 1) + "讲");
            JSONArray teachers = new JSONArray();
            JSONArray all = c.getJSONArray("teachers");
            for (int i = 0; i < all.size(); i++) {
                JSONObject t = new JSONObject(true);
                t.put("name", all.getJSONObject(i).getString("Name"));
                teachers.add(t);
            }
            item.put("teachers", teachers);
            JSONObject section = new JSONObject(true);
            section.put("Section", "第" + start + "-" + (start + count - 1) + "讲");
            section.put("Price", plain(price));
            section.put("StartLessonNo", String.valueOf(start));
            section.put("EndLessonNo", String.valueOf(start + count - 1));
            section.put("LessonNum", count);
            section.put("Enable", true);
            JSONArray sections = new JSONArray();
            sections.add(section);
            item.put("items", sections);
            items.add(item);
        }
        BigDecimal discount = BigDecimal.ZERO;
        JSONArray discountItems = new JSONArray();
        JSONArray rules = store.data.getJSONArray("discounts");
        for (int i = 0; rules != null && i < rules.size(); i++) {
            JSONObject rule = rules.getJSONObject(i);
            if (lines.size() >= rule.getIntValue("minClasses")) {
                BigDecimal amount = new BigDecimal(rule.getString("amountPerClass")).multiply(BigDecimal.valueOf(lines.size()));
                discount = discount.add(amount);
                JSONObject d = new JSONObject(true);
                d.put("couponPolicyName", rule.getString("couponPolicyName"));
                d.put("amount", plain(amount));
                discountItems.add(d);
            }
        }
        JSONObject couponStatus = student == null ? null : couponStatus(store, student, items, total.subtract(discount), chosen);
        BigDecimal couponUsed = couponStatus == null ? BigDecimal.ZERO : couponStatus.getBigDecimal("amount");
        BigDecimal payable = total.subtract(discount).subtract(couponUsed).max(BigDecimal.ZERO);
        JSONObject calc = new JSONObject(true);
        calc.put("totalPrice", plain(total));
        calc.put("amountPayable", plain(payable));
        calc.put("maxGoldCoinAmount", plain(payable.divide(BigDecimal.TEN, 0, RoundingMode.DOWN)));
        calc.put("goldCoinAmount", "0");
        calc.put("accountBalanceAmount", "0");
        calc.put("couponUsedAmount", plain(couponUsed));
        if (couponStatus != null) calc.put("couponUsedStatus", couponStatus);
        calc.put("totalManageFee", 0);
        calc.put("totalDeposit", 0);
        calc.put("classNum", lines.size());
        calc.put("complimentaryCoursesNum", 0);
        JSONObject preferential = new JSONObject(true);
        preferential.put("amount", plain(discount));
        preferential.put("items", discountItems);
        calc.put("cdAndSysCoupons", preferential);
        calc.put("needDeliveryAddress", false);
        calc.put("items", items);
        return calc;
    }

    static JSONObject orderDetail(Store store, Order order) {
        JSONObject detail = JSON.parseObject(order.calc.toJSONString());
        detail.put("orderCode", order.code);
        detail.put("orderType", "0");
        detail.put("paymentStatus", String.valueOf(order.status));
        detail.put("expiredAfterSeconds", secondsLeft(order));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        detail.put("createdOn", format.format(new Date(order.createdAt)));
        detail.put("payTime", order.payTime);
        detail.put("cancelOn", order.cancelOn);
        detail.put("contractStatus", contractStatus(store, order));
        JSONObject me = store.student(order.student);
        JSONArray items = detail.getJSONArray("items");
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject c = findClass(store, item.getString("classCode"));
            if (order.status != PAID) continue;
            if (!empty(c.getString("qrUrl"))) item.put("qr", classQr(c));
            JSONObject card = ServicesApi.card(store, me, item.getString("cardCode"));
            if (card == null) continue;
            item.put("transferTimes", card.getString("transferTimes"));
            item.put("transferTimesBalance", card.getString("transferTimesBalance"));
            JSONObject refund = ServicesApi.activeRefund(store, me, card.getString("cardCode"));
            item.put("applyDropStatus", refund == null ? "2" : "3");
            if (refund != null) item.put("applyWithdrawOrderId", refund.getString("applyId"));
            JSONObject delivery = card.getJSONObject("delivery");
            if (delivery != null) {
                JSONObject info = new JSONObject(true);
                info.put("id", delivery.getString("id"));
                info.put("cardCode", card.getString("cardCode"));
                info.put("deliverStatus", delivery.getIntValue("status"));
                info.put("deliverStatusText", delivery.getString("statusText"));
                info.put("IsTextbookClass", c.getBooleanValue("textbook"));
                info.put("TextbookName", delivery.getString("textbookName"));
                info.put("deliveryAddress", ServicesApi.student(store, me).getJSONObject("address"));
                JSONArray infos = new JSONArray();
                infos.add(info);
                item.put("deliverInfos", infos);
            }
        }
        return detail;
    }

    /** The class's WeChat QR code (its teacher's, QR type 1, or its group's) as the order pages show it. */
    static JSONObject classQr(JSONObject c) {
        JSONObject qr = new JSONObject(true);
        qr.put("classCode", c.getString("code"));
        qr.put("className", c.getString("name"));
        qr.put("startLessonNo", String.valueOf(hadLessons(c) + 1));
        qr.put("QRType", c.getString("qrType") == null ? "0" : c.getString("qrType"));
        qr.put("QRUrl", c.getString("qrUrl"));
        qr.put("teacherWeChat", c.getString("teacherWeChat"));
        return qr;
    }

    /**
     * Whether the order needs a signed contract (data.json "contract": orders from minAmount on)
     * and its state: 0 to be signed, 2 signed (a paid order was signed before it was paid).
     */
    static JSONObject contractStatus(Store store, Order order) {
        JSONObject rule = store.data.getJSONObject("contract");
        JSONObject status = new JSONObject(true);
        boolean need = rule != null && new BigDecimal(order.calc.getString("amountPayable")).compareTo(new BigDecimal(rule.getString("minAmount"))) >= 0;
        status.put("needSignContract", need);
        status.put("status", need && order.status == PAID ? 2 : 0);
        status.put("contractGenerateType", rule == null ? 0 : rule.getIntValue("generateType"));
        return status;
    }

    /**
     * The student's coupons on these items: each one not used and not expired (as 我的优惠券
     * lists them), usable when it is in its dates and its terms and ways of teaching fit enough
     * of the items to reach its minimum. Selected are the usable ones chosen, or the one that
     * saves the most when chosen is null; their savings, each at most what is left, make the
     * amount.
     */
    static JSONObject couponStatus(Store store, String student, JSONArray items, BigDecimal left, List<String> chosen) {
        JSONObject accounts = store.data.getJSONObject("studentAccounts");
        JSONObject account = accounts == null ? null : accounts.getJSONObject(student);
        JSONArray coupons = account == null ? null : account.getJSONArray("coupons");
        String today = java.time.LocalDateTime.now().toString();
        JSONArray owned = new JSONArray();
        Map<String, BigDecimal> savings = new LinkedHashMap<>();
        String best = null;
        for (int i = 0; coupons != null && i < coupons.size(); i++) {
            JSONObject coupon = coupons.getJSONObject(i);
            String status = coupon.getString("status");
            if ("4".equals(status) || "5".equals(status)) continue;
            JSONObject own = new JSONObject(true);
            own.put("couponId", coupon.getString("id"));
            for (String field : new String[] {"name", "status", "level", "moneyOffType", "fixedAmount", "discount", "minimumOrderAmount", "condition", "startOn", "endOn"}) {
                own.put(field, coupon.getString(field));
            }
            own.put("canUsed", false);
            owned.add(own);
            if (today.compareTo(coupon.getString("startOn")) < 0 || today.compareTo(coupon.getString("endOn")) > 0) continue;
            BigDecimal fitting = BigDecimal.ZERO;
            for (int k = 0; k < items.size(); k++) {
                JSONObject item = items.getJSONObject(k);
                if (fits(coupon, "semesters", item.getString("semester")) && fits(coupon, "waysOfTeaching", item.getString("wayOfTeaching"))) {
                    fitting = fitting.add(new BigDecimal(item.getString("price")));
                }
            }
            if (fitting.signum() == 0 || fitting.compareTo(money(coupon.getString("minimumOrderAmount"))) < 0) continue;
            BigDecimal saving = "2".equals(coupon.getString("moneyOffType"))
                    ? fitting.subtract(fitting.multiply(new BigDecimal(coupon.getString("discount")))).setScale(2, RoundingMode.HALF_UP)
                    : money(coupon.getString("fixedAmount"));
            own.put("canUsed", true);
            savings.put(own.getString("couponId"), saving);
            if (best == null || saving.compareTo(savings.get(best)) > 0) best = own.getString("couponId");
        }
        List<String> selected = new ArrayList<>();
        for (String id : chosen == null ? Collections.singletonList(best) : chosen) {
            if (savings.containsKey(id) && !selected.contains(id)) selected.add(id);
        }
        BigDecimal amount = BigDecimal.ZERO;
        for (String id : selected) amount = amount.add(savings.get(id).min(left.subtract(amount)));
        for (int i = 0; i < owned.size(); i++) {
            owned.getJSONObject(i).put("selected", selected.contains(owned.getJSONObject(i).getString("couponId")));
        }
        JSONObject status = new JSONObject(true);
        status.put("useableNum", savings.size());
        status.put("selectedNum", selected.size());
        status.put("amount", amount);
        status.put("tips", "");
        status.put("selectedCouponIds", new JSONArray(new ArrayList<>(selected)));
        status.put("ownedCoupons", owned);
        return status;
    }

    /** A coupon without the list fits every value. */
    static boolean fits(JSONObject coupon, String list, String value) {
        JSONArray values = coupon.getJSONArray(list);
        return values == null || values.contains(value);
    }

    static void paid(Order order) {
        order.status = PAID;
        order.payTime = java.time.LocalDateTime.now().withNano(0).toString();
    }

    static JSONObject orderListItem(Store store, Order order) {
        JSONObject item = new JSONObject(true);
        item.put("orderId", order.code);
        item.put("kind", "0");
        item.put("status", String.valueOf(order.status));
        item.put("amount", order.calc.getString("amountPayable"));
        item.put("expiredAfterSeconds", secondsLeft(order));
        item.put("tips", order.status == UNPAID ? "请在{time}内完成支付" : "");
        item.put("createdOn", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(order.createdAt)));
        item.put("payTime", order.payTime);
        item.put("payTypeName", order.calc.getString("payTypeName"));
        item.put("cancelOn", order.cancelOn);
        item.put("contractStatus", contractStatus(store, order));
        JSONArray courses = new JSONArray();
        JSONArray items = order.calc.getJSONArray("items");
        for (int i = 0; i < items.size(); i++) {
            JSONObject line = items.getJSONObject(i);
            JSONObject c = findClass(store, line.getString("classCode"));
            JSONObject course = courseBrief(c);
            course.put("price", line.getJSONArray("items").getJSONObject(0).getString("Price"));
            course.put("buyTypeText", line.getString("buyTypeText"));
            course.put("lessonCount", line.getString("regLessonNum"));
            courses.add(course);
        }
        item.put("items", courses);
        return item;
    }

    static long secondsLeft(Order order) {
        return order.status == UNPAID ? Math.max(0, (order.expiresAt - System.currentTimeMillis()) / 1000) : 0;
    }

    /** An unpaid order whose time ran out is cancelled, and its seats are given back. */
    static void expire(State state, Order order) {
        synchronized (state) {
            if (order.status == UNPAID && System.currentTimeMillis() >= order.expiresAt) cancel(state, order);
        }
    }

    static void cancel(State state, Order order) {
        order.status = CANCELLED;
        order.cancelOn = java.time.LocalDateTime.now().withNano(0).toString();
        JSONArray items = order.calc.getJSONArray("items");
        for (int i = 0; i < items.size(); i++) {
            state.enrolled.merge(items.getJSONObject(i).getString("classCode"), -1, Integer::sum);
        }
    }

    // ---- helpers

    static JSONObject tip(String display, String type) {
        JSONObject tip = new JSONObject(true);
        tip.put("display", display);
        tip.put("keyword", display);
        tip.put("type", type);
        return tip;
    }

    /** The key of json that matches name regardless of case (the app writes both forms), or name. */
    static String key(JSONObject json, String name) {
        for (String k : json.keySet()) {
            if (k.equalsIgnoreCase(name)) return k;
        }
        return name;
    }

    static List<String> stringList(JSONObject json, String name) {
        List<String> list = new ArrayList<>();
        if (json == null) return list;
        JSONArray array = json.getJSONArray(key(json, name));
        for (int i = 0; array != null && i < array.size(); i++) {
            if (array.getString(i) != null) list.add(array.getString(i));
        }
        return list;
    }

    static BigDecimal money(String s) {
        try {
            return s == null || s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static String plain(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

}
