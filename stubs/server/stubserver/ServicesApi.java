/*
 * The stub server's answers to the student services (see StubServer): refunds (the refund of a
 * class with its trial calculation, request, detail and withdrawal; the older refund of the
 * online-conversion difference with its records), class transfers and lesson adjustments (which
 * classes qualify, the choice among the data's classes, the price difference, the records),
 * renewal reservations and entrance diagnoses. Student data is answered only to the student whose
 * login token the request carries (header utoken). What the requests change (refunds, transfers,
 * adjustments, reservations) is kept in the data for the server's life.
 */
package stubserver;

import static stubserver.Api.caller;
import static stubserver.Api.empty;
import static stubserver.Api.first;
import static stubserver.Api.intParam;
import static stubserver.Api.objects;
import static stubserver.Api.page;
import static stubserver.Api.select;
import static stubserver.Api.strings;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Function;

final class ServicesApi {

    private static final String EXPIRED = "登录已过期，请重新登录";
    private static final String[] WEEKDAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /** Seconds a transfer with a price difference is held for payment or confirmation. */
    private static final int HOLD_SECONDS = 1800;

    private ServicesApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        registerRefunds(server, store);
        registerRebates(server, store);
        registerTransfers(server, store);
        registerAdjustments(server, store);
        registerRenewals(server, store);
        registerDiagnoses(server, store);
    }

    // ---- refund of a class: tied classes, trial calculation, request, detail, withdrawal ----

    private static void registerRefunds(StubServer server, Store store) {
        // Classes bought together with the card must be refunded with it; a card paid at a campus
        // is refunded there, and a card already being refunded cannot be asked for again.
        server.route("/reg/api/applywithdraw/checkapplywithdrawtogetherlimit", call -> {
            JSONObject me = caller(store, call, call.param("StudentCode"));
            if (me == null) return Envelope.baseError(2, EXPIRED);
            JSONObject card = card(store, me, firstOf(call.json(), "CardCodes"));
            if (card == null) return Envelope.baseError(10020001, "未找到该班级的报名信息");
            StubServer.Reply refused = refundRefusal(store, me, card);
            if (refused != null) return refused;
            JSONArray linked = new JSONArray();
            for (String code : tiedCards(store, me, card)) linked.add(retireClass(store, card(store, me, code)));
            return Envelope.base(linked);
        });

        // The refund of each card: what was paid, what the lessons held so far used up, the rest.
        server.route("/reg/api/v4/applywithdraw/calcfee", call -> {
            JSONObject me = caller(store, call, call.param("StudentCode"));
            if (me == null) return Envelope.baseError(2, EXPIRED);
            List<JSONObject> items = new ArrayList<>();
            for (String code : strings(call.json().getJSONArray("CardCodes"))) {
                JSONObject card = card(store, me, code);
                if (card == null) return Envelope.baseError(10020001, "未找到该班级的报名信息");
                StubServer.Reply refused = refundRefusal(store, me, card);
                if (refused != null) return refused;
                items.add(refundItem(store, card));
            }
            JSONObject fee = new JSONObject(true);
            fee.put("totalAmount", money(total(items, "amount")));
            fee.put("totalGold", money(total(items, "gold")));
            fee.put("possibleReasons", services(store).getJSONArray("refundReasons"));
            fee.put("items", items);
            return Envelope.base(fee);
        });

        // The request: a listed reason and a written feedback; the amounts are the server's own.
        server.route("/reg/api/V4/ApplyWithdraw/Submit", call -> {
            JSONObject body = call.json();
            JSONObject me = caller(store, call, body.getString("StudentCode"));
            if (me == null) return Envelope.baseError(2, EXPIRED);
            String cause = body.getString("Cause");
            if (empty(cause) || first(select(services(store).getJSONArray("refundReasons"),
                    r -> r.getString("value").equals(cause))) == null) {
                return Envelope.baseError(10020002, "请选择退费原因");
            }
            if (empty(body.getString("Reason"))) return Envelope.baseError(10020002, "请填写意见反馈");
            List<String> codes = new ArrayList<>();
            for (JSONObject item : objects(body.getJSONArray("Items"))) codes.add(item.getString("cardCode"));
            // the classes bought together with a card are refunded with it, as the form's total
            // counted them (its list may show only the first class)
            List<JSONObject> cards = new ArrayList<>();
            for (int i = 0; i < codes.size(); i++) {
                JSONObject card = card(store, me, codes.get(i));
                if (card == null) return Envelope.baseError(10020001, "未找到该班级的报名信息");
                StubServer.Reply refused = refundRefusal(store, me, card);
                if (refused != null) return refused;
                cards.add(card);
                for (String code : tiedCards(store, me, card)) {
                    if (!codes.contains(code)) codes.add(code);
                }
            }
            if (cards.isEmpty()) return Envelope.baseError(10020001, "请选择退费班级");
            String applyId = nextId(store, "RF");
            String learningKitTips = "";
            for (JSONObject card : cards) {
                JSONObject item = refundItem(store, card);
                JSONObject refund = new JSONObject(true);
                refund.put("applyId", applyId);
                refund.put("cardCode", card.getString("cardCode"));
                refund.put("cause", cause);
                refund.put("reason", body.getString("Reason"));
                refund.put("status", "0");
                refund.put("statusTime", now());
                refund.put("item", item);
                refund.put("logs", new JSONArray());
                addLog(refund, "退费申请已提交，等待审核");
                refunds(store, me).add(refund);
                if (!empty(cls(store, card).getString("learningKitTips"))) {
                    learningKitTips = cls(store, card).getString("learningKitTips");
                }
            }
            JSONObject info = new JSONObject(true);
            info.put("applyId", applyId);
            info.put("learningKitTips", learningKitTips);
            return Envelope.base(info);
        });

        // The detail of one card's refund request: its class, and the amounts of the whole
        // request (all the classes it refunds, as the form's total counted them).
        server.route("/reg/api/V5/WebOrder/RefundOrderDetail", call -> {
            JSONObject me = caller(store, call, null);
            if (me == null) return Envelope.baseError(2, EXPIRED);
            JSONObject refund = refund(store, me, call.param("orderId"), call.param("cardCode"));
            if (refund == null) return Envelope.baseError(10020001, "未找到该退费申请");
            JSONObject item = refund.getJSONObject("item");
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject each : select(refunds(store, me), r -> r.getString("applyId").equals(refund.getString("applyId")))) {
                items.add(each.getJSONObject("item"));
            }
            JSONObject detail = new JSONObject(true);
            detail.put("status", refund.getString("status"));
            detail.put("statusTime", refund.getString("statusTime"));
            detail.put("amount", money(total(items, "amount")));
            detail.put("lesson", total(items, "regLessonNum").toPlainString());
            detail.put("remainingLesson", total(items, "remainLesson").toPlainString());
            detail.put("realPayAmount", money(total(items, "realPay")));
            detail.put("usedAmount", money(total(items, "usedAmount")));
            detail.put("realPayGold", money(total(items, "realPayGold")));
            detail.put("usedGold", money(total(items, "usedGold")));
            detail.put("gold", money(total(items, "gold")));
            JSONObject cls = new JSONObject(true);
            cls.put("className", item.getString("className"));
            cls.put("semester", item.getString("semester"));
            cls.put("wayOfTeaching", item.getString("wayOfTeaching"));
            cls.put("classTime", item.getString("classTime"));
            cls.put("lessonNum", item.getString("regLessonNum"));
            cls.put("areaName", item.getString("areaName"));
            cls.put("remainingLesson", item.getString("remainLesson"));
            cls.put("teachers", item.getJSONArray("teachers"));
            detail.put("refundedClass", cls);
            // newest first: row 0 is the current step
            JSONArray logs = new JSONArray();
            JSONArray kept = refund.getJSONArray("logs");
            for (int i = kept.size() - 1; i >= 0; i--) logs.add(kept.get(i));
            detail.put("logs", logs);
            return Envelope.base(detail);
        });

        // A request still waiting for review can be withdrawn; the class is then kept.
        server.route("/reg/api/V3/ApplyWithdraw/CancelApplyWithdraw", call -> {
            JSONObject me = caller(store, call, null);
            if (me == null) return Envelope.gsError("2", EXPIRED);
            JSONObject refund = refund(store, me, call.param("ApplyId"), call.param("CardCode"));
            if (refund == null) return Envelope.gsError("5", "未找到该退费申请");
            if (!"0".equals(refund.getString("status"))) return Envelope.gsError("5", "退费申请已在处理中，无法撤销");
            refund.put("status", "6");
            refund.put("statusTime", now());
            addLog(refund, "退费申请已撤销");
            JSONObject order = new JSONObject(true);
            order.put("orderCode", refund.getString("applyId"));
            return Envelope.gs(order);
        });
    }

    /** Why the card cannot be refunded here, as the reply to give; null when it can. */
    private static StubServer.Reply refundRefusal(Store store, JSONObject me, JSONObject card) {
        if (card.getBooleanValue("payOffline")) return Envelope.baseError(10020005, "该班级线下缴费，退费需前往校区办理");
        if (card.getBooleanValue("refundByService")) return Envelope.baseError(10020006, "该班级退费请与客服联系办理");
        if (refunding(store, me, card.getString("cardCode"))) {
            return Envelope.baseError(10010003, "该班级已有退费申请正在处理，请前往订单查看");
        }
        return null;
    }

    private static JSONObject retireClass(Store store, JSONObject card) {
        JSONObject cls = cls(store, card);
        JSONObject retire = new JSONObject(true);
        retire.put("CardCode", card.getString("cardCode"));
        retire.put("Semester", cls.getString("semester"));
        retire.put("ClassName", cls.getString("name"));
        retire.put("AreaName", cls.getString("areaName"));
        retire.put("ClassTime", cls.getString("classTime"));
        retire.put("WayOfTeaching", cls.getString("wayOfTeaching"));
        retire.put("CanApplyWithdraw", true);
        return retire;
    }

    /** One card's refund: the paid amounts less the share of the lessons already held. */
    private static JSONObject refundItem(Store store, JSONObject card) {
        JSONObject cls = cls(store, card);
        int lessons = cls.getIntValue("lessonNum");
        int held = cls.getIntValue("hadLessonNum");
        BigDecimal paid = new BigDecimal(card.getString("realPay"));
        BigDecimal used = share(paid, held, lessons);
        BigDecimal paidGold = new BigDecimal(card.getString("realPayGold"));
        BigDecimal usedGold = share(paidGold, held, lessons);
        JSONObject item = new JSONObject(true);
        item.put("cardCode", card.getString("cardCode"));
        item.put("classCode", cls.getString("code"));
        item.put("className", cls.getString("name"));
        item.put("semester", cls.getString("semester"));
        item.put("wayOfTeaching", cls.getString("wayOfTeaching"));
        item.put("classTime", cls.getString("classTime"));
        item.put("areaName", cls.getString("areaName"));
        item.put("regLessonNum", String.valueOf(lessons));
        item.put("remainLesson", String.valueOf(lessons - held));
        item.put("hasBeginLesson", String.valueOf(held));
        item.put("teacherNames", teacherNames(cls));
        item.put("teachers", shoppingTeachers(cls));
        item.put("tips", card.getString("refundTips"));
        item.put("realPay", money(paid));
        item.put("usedAmount", money(used));
        item.put("amount", money(paid.subtract(used)));
        item.put("realPayGold", money(paidGold));
        item.put("usedGold", money(usedGold));
        item.put("gold", money(paidGold.subtract(usedGold)));
        return item;
    }

    /** The cards bought together with this one (to be refunded with it) that are not being refunded already. */
    private static List<String> tiedCards(Store store, JSONObject me, JSONObject card) {
        List<String> tied = new ArrayList<>();
        for (String code : strings(card.getJSONArray("linkedCards"))) {
            if (card(store, me, code) != null && !refunding(store, me, code)) tied.add(code);
        }
        return tied;
    }

    private static boolean refunding(Store store, JSONObject me, String cardCode) {
        return activeRefund(store, me, cardCode) != null;
    }

    /** The card's refund request that is still being handled, or null. */
    static JSONObject activeRefund(Store store, JSONObject me, String cardCode) {
        return first(select(refunds(store, me), r -> r.getString("cardCode").equals(cardCode)
                && Arrays.asList("0", "1", "2", "3").contains(r.getString("status"))));
    }

    private static JSONObject refund(Store store, JSONObject me, String applyId, String cardCode) {
        return first(select(refunds(store, me), r -> r.getString("applyId").equals(applyId)
                && (empty(cardCode) || r.getString("cardCode").equals(cardCode))));
    }

    private static void addLog(JSONObject record, String text) {
        JSONObject log = new JSONObject(true);
        log.put("createdOn", now());
        log.put("log", text);
        record.getJSONArray("logs").add(log);
    }

    // ---- refund of the online-conversion difference, and the finance department's refunds ----

    private static void registerRebates(StubServer server, Store store) {
        server.route("/reg/api/Rebate/RebateItems", call -> {
            JSONObject me = caller(store, call, call.param("studentCode"));
            if (me == null) return Envelope.baseError(2, EXPIRED);
            JSONObject items = new JSONObject(true);
            JSONArray open = new JSONArray();
            for (JSONObject rebate : select(student(store, me).getJSONArray("rebates"), r -> !r.getBooleanValue("applied"))) {
                JSONObject card = card(store, me, rebate.getString("cardCode"));
                JSONObject cls = cls(store, card);
                JSONObject item = new JSONObject(true);
                item.put("cardCode", card.getString("cardCode"));
                item.put("classCode", cls.getString("code"));
                item.put("className", cls.getString("name"));
                item.put("semester", cls.getString("semester"));
                item.put("wayOfTeaching", cls.getString("wayOfTeaching"));
                item.put("classTime", cls.getString("classTime"));
                item.put("teachers", cls.getJSONArray("teachers"));
                item.put("paymentAmount", card.getString("realPay"));
                item.putAll(rebate);
                open.add(item);
            }
            items.put("executedItems", open);
            return Envelope.base(items);
        });

        // Either way refunds the same total; back the original way, classes paid at a campus need
        // the bank card it goes to.
        server.route("/reg/api/Rebate/ApplyRebate", call -> {
            JSONObject body = call.json();
            JSONObject me = caller(store, call, body.getString("StudentCode"));
            if (me == null) return Envelope.gsError("2", EXPIRED);
            String type = body.getString("Type");
            if (!"1".equals(type) && !"2".equals(type)) return Envelope.gsError("5", "请先选择一种退款方式");
            List<JSONObject> items = new ArrayList<>();
            for (String code : strings(body.getJSONArray("CardCodes"))) {
                JSONObject item = first(select(student(store, me).getJSONArray("rebates"),
                        r -> r.getString("cardCode").equals(code) && !r.getBooleanValue("applied")));
                if (item == null) return Envelope.gsError("5", "该班级没有可退的差额");
                items.add(item);
            }
            if (items.isEmpty()) return Envelope.gsError("5", "请选择要退差额的班级");
            boolean needBank = "1".equals(type) && items.stream().anyMatch(i -> !strings(i.getJSONArray("offlinePayments")).isEmpty());
            if (needBank && (empty(body.getString("BankOfDeposit")) || empty(body.getString("CardHolder"))
                    || empty(body.getString("CreditCardNo")))) {
                return Envelope.gsError("5", "请填写退款银行卡信息");
            }
            String applyId = nextId(store, "TC");
            JSONObject log = new JSONObject(true);
            log.put("applyId", applyId);
            JSONArray records = new JSONArray();
            BigDecimal total = BigDecimal.ZERO;
            for (JSONObject item : items) {
                item.put("applied", true);
                BigDecimal amount = new BigDecimal(item.getString("rebateAmount"));
                total = total.add(amount);
                JSONObject cls = cls(store, card(store, me, item.getString("cardCode")));
                JSONObject record = new JSONObject(true);
                record.put("classCode", cls.getString("code"));
                record.put("className", cls.getString("name"));
                record.put("semester", cls.getString("semester"));
                record.put("wayOfTeaching", cls.getString("wayOfTeaching"));
                record.put("type", type);
                record.put("rebateAmount", money(amount));
                // to the balance at once; back the original way once the finance department pays
                record.put("status", "2".equals(type) ? "2" : "0");
                record.put("createdOn", now());
                JSONArray details = new JSONArray();
                if ("2".equals(type)) {
                    JSONObject detail = new JSONObject(true);
                    detail.put("acountType", "账户余额");
                    detail.put("createdOn", now());
                    details.add(detail);
                }
                record.put("details", details);
                records.add(record);
            }
            log.put("items", records);
            student(store, me).getJSONArray("rebateLogs").add(log);
            JSONObject refund = new JSONObject(true);
            refund.put("applyId", applyId);
            refund.put("rebatedAmount", money(total));
            return Envelope.gs(refund);
        });

        server.route("/reg/api/Rebate/Logs", call -> {
            JSONObject me = caller(store, call, call.param("studentCode"));
            if (me == null) return Envelope.gsError("2", EXPIRED);
            JSONArray logs = student(store, me).getJSONArray("rebateLogs");
            JSONArray newestFirst = new JSONArray();
            for (int i = logs.size() - 1; i >= 0; i--) newestFirst.add(logs.get(i));
            return Envelope.gs(newestFirst);
        });

        // Banks that refunds can be paid to, by province and city.
        server.route("/reg/api/bank/bankprovinces", call -> Envelope.gs(new TreeSet<>(banks(store).keySet())));
        server.route("/reg/api/bank/bankcities", call -> {
            JSONObject cities = banks(store).getJSONObject(call.param("province"));
            return cities == null ? Envelope.gsError("5", "找不到与请求匹配的省份") : Envelope.gs(new TreeSet<>(cities.keySet()));
        });
        server.route("/reg/api/bank/banks", call -> {
            JSONObject cities = banks(store).getJSONObject(call.param("province"));
            JSONArray list = cities == null ? null : cities.getJSONArray(call.param("city"));
            if (list == null) return Envelope.gsError("5", "找不到与请求匹配的市县");
            JSONObject reply = new JSONObject(true);
            reply.put("ResultType", "0");
            reply.put("Message", "");
            reply.put("AppendData", list);
            return StubServer.Reply.json(reply);
        });

        // The refunds the finance department pays that still need the account they go to.
        server.route("/reg/api/refundbyfinancedept/refundorders", call -> {
            JSONObject me = caller(store, call, call.param("studentCode"));
            if (me == null) return Envelope.gsError("2", EXPIRED);
            JSONArray orders = new JSONArray();
            for (JSONObject order : select(student(store, me).getJSONArray("financeRefunds"), o -> o.getJSONObject("account") == null)) {
                JSONObject item = new JSONObject(true);
                for (String key : new String[]{"id", "cardCode", "className", "amount"}) item.put(key, order.getString(key));
                orders.add(item);
            }
            return Envelope.gs(orders);
        });

        // The account that the finance department pays refunds to: a name of 2 to 5 characters,
        // a card of 16 to 20 digits, a bank; only the student's own refunds waiting for it.
        server.route("/reg/api/refundbyfinancedept/completerefundaccount", call -> {
            JSONObject body = call.json();
            JSONObject me = caller(store, call, null);
            if (me == null) return Envelope.baseError(2, EXPIRED);
            String name = body.getString("Name");
            String cardNo = body.getString("CardNo");
            if (empty(name) || name.length() < 2 || name.length() > 5) return Envelope.baseError(1, "收款人姓名需为2至5个字");
            if (cardNo == null || !cardNo.matches("\\d{16,20}")) return Envelope.baseError(1, "请输入16至20位银行卡号");
            if (empty(body.getString("BankOfDeposit"))) return Envelope.baseError(1, "开户银行为必填项");
            List<JSONObject> orders = new ArrayList<>();
            for (String id : strings(body.getJSONArray("RefundIds"))) {
                JSONObject order = first(select(student(store, me).getJSONArray("financeRefunds"),
                        o -> o.getString("id").equals(id) && o.getJSONObject("account") == null));
                if (order == null) return Envelope.baseError(1, "退费订单不存在或已填写账户");
                orders.add(order);
            }
            if (orders.isEmpty()) return Envelope.baseError(1, "请选择退费订单");
            for (JSONObject order : orders) {
                JSONObject account = new JSONObject(true);
                account.put("name", name);
                account.put("cardNo", cardNo);
                account.put("bank", body.getString("BankOfDeposit"));
                order.put("account", account);
            }
            JSONObject reply = new JSONObject(true);
            reply.put("ResultType", 0);
            reply.put("Code", 0);
            reply.put("Message", "");
            return StubServer.Reply.json(reply);
        });
    }

    // ---- class transfer ----

    private static void registerTransfers(StubServer server, Store store) {
        // The student's classes; a class without transfers left says so in its tips.
        server.route("/reg/api/V4/TransferClass/CanTransferRosters", call -> {
            JSONObject me = caller(store, call, call.param("studentCode"));
            if (me == null) return Envelope.gsError("2", EXPIRED);
            JSONArray rosters = new JSONArray();
            for (JSONObject card : objects(student(store, me).getJSONArray("cards"))) {
                if (refunding(store, me, card.getString("cardCode"))) continue;
                JSONObject course = course(store, cls(store, card));
                course.put("cardCode", card.getString("cardCode"));
                course.put("tips", card.getIntValue("transferTimesBalance") > 0 ? "" : "该班级的转班次数已用完");
                rosters.add(course);
            }
            return Envelope.gs(rosters);
        });

        server.route("/reg/api/V4/Class/TransferFilter", call -> {
            JSONObject me = caller(store, call, null);
            if (me == null) return Envelope.gsError("2", EXPIRED);
            JSONObject card = card(store, me, call.param("cardCode"));
            if (card == null) return Envelope.gsError("5", "未找到该班级的报名信息");
            return Envelope.gs(filters(store, transferTargets(store, card), null));
        });

        server.route("/reg/api/V4/Class/QueryForTransfer", call -> {
            JSONObject me = caller(store, call, null);
            if (me == null) return Envelope.gsError("2", EXPIRED);
            JSONObject card = card(store, me, call.param("cardCode"));
            if (card == null) return Envelope.gsError("5", "未找到该班级的报名信息");
            List<JSONObject> courses = new ArrayList<>();
            for (JSONObject target : filtered(store, transferTargets(store, card), call, null)) courses.add(course(store, target));
            return Envelope.gs(page(courses, call));
        });

        // The transfer as it would be: both classes, whether a kit must be delivered and where.
        server.route("/reg/api/V4/TransferClass/Confirmation", call -> {
            JSONObject me = caller(store, call, null);
            if (me == null) return Envelope.gsError("2", EXPIRED);
            JSONObject card = card(store, me, call.param("cardCode"));
            JSONObject target = cls(store, call.param("desctClassCode"));
            String refused = transferRefusal(store, me, card, target);
            if (refused != null) return Envelope.gsError("5", refused);
            return Envelope.gs(transferDetail(store, me, card, target));
        });

        // The transfer: with no difference it is done at once; otherwise an order is held for
        // paying the difference or confirming its refund.
        server.route("/reg/api/V4/TransferClass/Transfer", call -> {
            JSONObject body = call.json();
            JSONObject me = caller(store, call, null);
            if (me == null) return Envelope.baseError(2, EXPIRED);
            JSONObject card = card(store, me, body.getString("CardCode"));
            JSONObject target = cls(store, body.getString("DestClassCode"));
            String refused = transferRefusal(store, me, card, target);
            if (refused != null) return Envelope.baseError(10020001, refused);
            JSONObject detail = transferDetail(store, me, card, target);
            if (detail.getBooleanValue("needDeliveryAddress")) {
                JSONObject address = body.getJSONObject("DeliveryAddress");
                if (address == null || empty(address.getString("address"))) return Envelope.baseError(10020003, "请填写收货地址");
                detail.put("deliveryAddress", address);
            }
            BigDecimal amount = new BigDecimal(detail.getString("amount"));
            String orderId = nextId(store, "ZB");
            detail.put("orderId", orderId);
            detail.put("learningKitTips", target.getString("learningKitTips") == null ? "" : target.getString("learningKitTips"));
            JSONObject order = new JSONObject(true);
            order.put("orderId", orderId);
            order.put("kind", "4");
            order.put("cardCode", card.getString("cardCode"));
            order.put("fromClass", card.getString("classCode"));
            order.put("toClass", target.getString("code"));
            order.put("amount", money(amount));
            order.put("createdOn", now());
            order.put("status", "pending");
            if (detail.getBooleanValue("needDeliveryAddress")) order.put("deliveryAddress", detail.getJSONObject("deliveryAddress"));
            transfers(store, me).add(order);
            if (amount.signum() == 0) {
                completeTransfer(store, me, order);
                detail.put("expiredAfterSeconds", 0);
            } else {
                detail.put("expiredAfterSeconds", HOLD_SECONDS);
            }
            return Envelope.base(detail);
        });

        // The new class costs less: confirming the refund of the difference completes the transfer.
        server.route("/reg/api/V4/TransferClass/Refund", call -> {
            JSONObject me = caller(store, call, null);
            if (me == null) return Envelope.gsError("2", EXPIRED);
            JSONObject order = pendingTransfer(store, me, call.param("OrderId"));
            if (order == null) return Envelope.gsError("5", "转班订单不存在或已失效");
            if (new BigDecimal(order.getString("amount")).signum() >= 0) return Envelope.gsError("5", "该转班需补缴差价");
            completeTransfer(store, me, order);
            JSONObject reply = new JSONObject(true);
            String tips = cls(store, order.getString("toClass")).getString("learningKitTips");
            reply.put("learningKitTips", tips == null ? "" : tips);
            return Envelope.gs(reply);
        });

        // A held transfer can be given up; the class stays as it was. Other orders are the
        // course area's.
        Function<StubServer.Call, StubServer.Reply> cancelOrder = server.routeOf("/reg/api/V3/WebOrder/CancelOrder");
        server.route("/reg/api/V3/WebOrder/CancelOrder", call -> {
            JSONObject me = caller(store, call, call.param("StudentCode"));
            JSONObject order = me == null ? null : pendingTransfer(store, me, call.param("OrderCode"));
            if (order == null) return cancelOrder.apply(call);
            order.put("status", "cancelled");
            order.put("cancelOn", now());
            JSONObject reply = new JSONObject(true);
            reply.put("orderCode", order.getString("orderId"));
            return Envelope.gs(reply);
        });

        // A transfer's order as the order detail reads it: the class moved into, for the lessons
        // left, and the difference paid (or refunded, below zero).
        server.route("/reg/api/v6/weborder/transferorderdetail", call -> {
            JSONObject me = caller(store, call, null);
            JSONObject transfer = me == null ? null : first(select(transfers(store, me), o -> o.getString("orderId").equals(call.param("orderId"))));
            if (transfer == null) return Envelope.baseError(10020002, "找不到与请求匹配的订单");
            JSONObject from = cls(store, transfer.getString("fromClass"));
            JSONObject to = cls(store, transfer.getString("toClass"));
            int start = from.getIntValue("hadLessonNum") + 1;
            int lessons = from.getIntValue("lessonNum") - from.getIntValue("hadLessonNum");
            JSONObject section = new JSONObject(true);
            section.put("Section", "第" + start + "-" + (start + lessons - 1) + "讲");
            section.put("Price", money(share(new BigDecimal(to.getString("price")), lessons, to.getIntValue("lessonNum"))));
            section.put("StartLessonNo", String.valueOf(start));
            section.put("EndLessonNo", String.valueOf(start + lessons - 1));
            section.put("LessonNum", lessons);
            JSONObject item = new JSONObject(true);
            item.put("classCode", to.getString("code"));
            item.put("cardCode", transfer.getString("cardCode"));
            item.put("className", to.getString("name"));
            item.put("semester", to.getString("semester"));
            item.put("wayOfTeaching", to.getString("wayOfTeaching"));
            item.put("classTime", to.getString("classTime"));
            item.put("regLessonNum", String.valueOf(lessons));
            item.put("areaName", to.getString("areaName"));
            item.put("teachers", shoppingTeachers(to));
            item.put("items", new JSONArray(new ArrayList<>(Arrays.asList(section))));
            String status = transfer.getString("status");
            JSONObject detail = new JSONObject(true);
            detail.put("orderCode", transfer.getString("orderId"));
            detail.put("orderType", "1");
            detail.put("paymentStatus", "done".equals(status) ? "1" : "cancelled".equals(status) ? "2" : "0");
            detail.put("amountPayable", transfer.getString("amount"));
            detail.put("totalPrice", section.getString("Price"));
            detail.put("goldCoinAmount", "0");
            detail.put("accountBalanceAmount", "0");
            detail.put("couponUsedAmount", "0");
            detail.put("classNum", 1);
            detail.put("expiredAfterSeconds", "pending".equals(status) ? HOLD_SECONDS : 0);
            detail.put("createdOn", transfer.getString("createdOn"));
            if ("done".equals(status)) detail.put("payTime", transfer.getString("doneOn"));
            if ("cancelled".equals(status)) detail.put("cancelOn", transfer.getString("cancelOn"));
            detail.put("deliveryAddress", transfer.getJSONObject("deliveryAddress"));
            detail.put("items", new JSONArray(new ArrayList<>(Arrays.asList(item))));
            return Envelope.base(detail);
        });

        // Done transfers (order type 4), newest first.
        server.route("/reg/api/V5/WebOrder/Orders", call -> {
            JSONObject me = caller(store, call, call.param("studentCode"));
            if (me == null) return Envelope.baseError(2, EXPIRED);
            List<JSONObject> orders = new ArrayList<>();
            if ("4".equals(call.param("type"))) {
                List<JSONObject> done = select(transfers(store, me), o -> "done".equals(o.getString("status")));
                for (int i = done.size() - 1; i >= 0; i--) {
                    JSONObject transfer = done.get(i);
                    JSONObject order = new JSONObject(true);
                    order.put("orderId", transfer.getString("orderId"));
                    order.put("kind", "4");
                    order.put("status", "2");
                    order.put("amount", transfer.getString("amount"));
                    order.put("createdOn", transfer.getString("createdOn"));
                    JSONArray items = new JSONArray();
                    items.add(course(store, cls(store, transfer.getString("toClass"))));
                    order.put("items", items);
                    orders.add(order);
                }
            }
            JSONObject page = page(orders, call);
            page.put("currentPageIndex", intParam(call, "pageIndex", 1));
            return Envelope.base(page);
        });

        // The teachers' QR codes of the class a transfer joined (other orders are the course area's).
        Function<StubServer.Call, StubServer.Reply> orderQRs = server.routeOf("/useractivity/api/ClassQR/GetClassTeacherQRsByOrderId");
        server.route("/useractivity/api/ClassQR/GetClassTeacherQRsByOrderId", call -> {
            JSONObject me = caller(store, call, null);
            JSONObject order = me == null ? null : first(select(transfers(store, me), o -> o.getString("orderId").equals(call.param("orderId"))));
            if (order == null) return orderQRs.apply(call);
            JSONArray codes = new JSONArray();
            if (order != null) {
                JSONObject cls = cls(store, order.getString("toClass"));
                if (!empty(cls.getString("qrUrl"))) {
                    JSONObject qr = new JSONObject(true);
                    qr.put("classCode", cls.getString("code"));
                    qr.put("className", cls.getString("name"));
                    qr.put("QRUrl", cls.getString("qrUrl"));
                    codes.add(qr);
                }
            }
            return Envelope.gs(codes);
        });
    }

    /** Classes a card can transfer into: same subject, grade, term and lessons, another class. */
    private static List<JSONObject> transferTargets(Store store, JSONObject card) {
        JSONObject from = cls(store, card);
        return select(CourseApi.classes(store), c -> !c.getString("code").equals(from.getString("code"))
                && sameCourse(c, from) && c.getIntValue("lessonNum") == from.getIntValue("lessonNum")
                && c.getIntValue("hadLessonNum") == from.getIntValue("hadLessonNum"));
    }

    private static String transferRefusal(Store store, JSONObject me, JSONObject card, JSONObject target) {
        if (card == null) return "未找到该班级的报名信息";
        if (card.getIntValue("transferTimesBalance") <= 0) return "该班级的转班次数已用完";
        if (refunding(store, me, card.getString("cardCode"))) return "该班级有退费申请，无法转班";
        if (target == null || transferTargets(store, card).stream().noneMatch(c -> c.getString("code").equals(target.getString("code")))) {
            return "该班级不可转入";
        }
        if (pendingTransfer(store, me, null, card.getString("cardCode")) != null) return "该班级有未完成的转班订单";
        return null;
    }

    /** The remaining lessons' share of each class's price, and what the new class costs more. */
    private static JSONObject transferDetail(Store store, JSONObject me, JSONObject card, JSONObject target) {
        JSONObject from = cls(store, card);
        int remaining = from.getIntValue("lessonNum") - from.getIntValue("hadLessonNum");
        BigDecimal outAmount = share(new BigDecimal(card.getString("realPay")), remaining, from.getIntValue("lessonNum"));
        BigDecimal inAmount = share(new BigDecimal(target.getString("price")), remaining, target.getIntValue("lessonNum"));
        JSONObject out = course(store, from);
        out.put("price", card.getString("realPay"));
        out.put("consumedAmount", money(new BigDecimal(card.getString("realPay")).subtract(outAmount)));
        JSONObject detail = new JSONObject(true);
        detail.put("amount", money(inAmount.subtract(outAmount)));
        detail.put("transferInAmount", money(inAmount));
        detail.put("transferOutAmount", money(outAmount));
        detail.put("hasOriginalReserve", card.getBooleanValue("reserved"));
        detail.put("needDeliveryAddress", target.getBooleanValue("learningKit") && !from.getBooleanValue("learningKit"));
        detail.put("deliveryAddress", student(store, me).getJSONObject("address"));
        detail.put("transferInClass", course(store, target));
        detail.put("transferOutClass", out);
        return detail;
    }

    private static JSONObject pendingTransfer(Store store, JSONObject me, String orderId) {
        return pendingTransfer(store, me, orderId, null);
    }

    private static JSONObject pendingTransfer(Store store, JSONObject me, String orderId, String cardCode) {
        return first(select(transfers(store, me), o -> "pending".equals(o.getString("status"))
                && (orderId == null || o.getString("orderId").equals(orderId))
                && (cardCode == null || o.getString("cardCode").equals(cardCode))));
    }

    private static void completeTransfer(Store store, JSONObject me, JSONObject order) {
        JSONObject card = card(store, me, order.getString("cardCode"));
        card.put("classCode", order.getString("toClass"));
        card.put("transferTimesBalance", card.getIntValue("transferTimesBalance") - 1);
        order.put("status", "done");
        order.put("doneOn", now());
    }

    // ---- lesson adjustment ----

    private static void registerAdjustments(StubServer server, Store store) {
        // The student's classes with adjustments left, each with its lessons still to come.
        server.route("/reg/api/V4/AdjustLesson/CanAdjustRosters", call -> {
            JSONObject me = caller(store, call, call.param("studentCode"));
            if (me == null) return Envelope.gsError("2", EXPIRED);
            JSONArray rosters = new JSONArray();
            for (JSONObject card : objects(student(store, me).getJSONArray("cards"))) {
                if (card.getIntValue("adjustTimesBalance") <= 0 || refunding(store, me, card.getString("cardCode"))) continue;
                JSONObject cls = cls(store, card);
                JSONObject course = course(store, cls);
                course.put("cardCode", card.getString("cardCode"));
                course.put("adjustTimesBalance", card.getString("adjustTimesBalance"));
                course.put("syllabi", new JSONArray(new ArrayList<>(select(lessons(cls), l -> !adjusted(store, me, card, l.getString("lessonNo"))
                        && l.getIntValue("lessonNo") > cls.getIntValue("hadLessonNum")))));
                rosters.add(course);
            }
            return Envelope.gs(rosters);
        });

        server.route("/reg/api/V4/Class/AdjustFilter", call -> {
            JSONObject me = caller(store, call, null);
            if (me == null) return Envelope.gsError("2", EXPIRED);
            JSONObject card = card(store, me, call.param("cardCode"));
            if (card == null) return Envelope.gsError("5", "未找到该班级的报名信息");
            return Envelope.gs(filters(store, adjustTargets(store, card, call.param("lessonNo")), call.param("lessonNo")));
        });

        // Classes the lesson can move into, each with its lesson of that number.
        server.route("/reg/api/V4/Class/QueryForAdjust", call -> {
            JSONObject me = caller(store, call, null);
            if (me == null) return Envelope.gsError("2", EXPIRED);
            JSONObject card = card(store, me, call.param("cardCode"));
            if (card == null) return Envelope.gsError("5", "未找到该班级的报名信息");
            String lessonNo = call.param("lessonNo");
            List<JSONObject> courses = new ArrayList<>();
            for (JSONObject target : filtered(store, adjustTargets(store, card, lessonNo), call, lessonNo)) {
                JSONObject course = course(store, target);
                course.put("lesson", lesson(target, lessonNo));
                courses.add(course);
            }
            return Envelope.gs(page(courses, call));
        });

        server.route("/reg/api/V4/AdjustLesson/AdjustConfirmation", call -> {
            JSONObject me = caller(store, call, null);
            if (me == null) return Envelope.gsError("2", EXPIRED);
            JSONObject card = card(store, me, call.param("cardCode"));
            JSONObject target = cls(store, call.param("destClassCode"));
            String refused = adjustRefusal(store, me, card, target, call.param("lessonNo"));
            if (refused != null) return Envelope.gsError("5", refused);
            return Envelope.gs(adjustment(store, card, target, call.param("lessonNo")));
        });

        // The adjustment is kept as a record; it uses up one of the card's adjustments.
        server.route("/reg/api/V3/AdjustLesson/Adjust", call -> {
            JSONObject body = call.json();
            JSONObject me = caller(store, call, body.getString("StudentCode"));
            if (me == null) return Envelope.gsError("2", EXPIRED);
            JSONObject card = card(store, me, body.getString("CardCode"));
            JSONObject target = cls(store, body.getString("DestClassCode"));
            String lessonNo = body.getString("SrcLessonNo");
            if (card != null && !card.getString("classCode").equals(body.getString("SrcClassCode"))) return Envelope.gsError("5", "调出班级有误");
            if (lessonNo == null || !lessonNo.equals(body.getString("DestLessonNo"))) return Envelope.gsError("5", "调入课次需与调出课次相同");
            String refused = adjustRefusal(store, me, card, target, lessonNo);
            if (refused != null) return Envelope.gsError("5", refused);
            JSONObject log = adjustment(store, card, target, lessonNo);
            log.put("orderId", nextId(store, "TK"));
            log.put("valid", true);
            log.put("cancelable", true);
            log.put("adjustable", card.getIntValue("adjustTimesBalance") > 1);
            adjustments(store, me).add(log);
            card.put("adjustTimesBalance", card.getIntValue("adjustTimesBalance") - 1);
            JSONObject reply = new JSONObject(true);
            JSONArray items = new JSONArray();
            items.add(log);
            reply.put("items", items);
            return Envelope.gs(reply);
        });

        server.route("/reg/api/V4/AdjustLesson/AdjustLogs", call -> {
            JSONObject me = caller(store, call, call.param("studentCode"));
            if (me == null) return Envelope.gsError("2", EXPIRED);
            JSONArray logs = adjustments(store, me);
            JSONArray newestFirst = new JSONArray();
            int size = intParam(call, "pageSize", 20);
            for (int i = logs.size() - 1; i >= 0 && newestFirst.size() < size; i--) newestFirst.add(logs.get(i));
            JSONObject reply = new JSONObject(true);
            reply.put("items", newestFirst);
            return Envelope.gs(reply);
        });

        // An adjustment can be cancelled until it is used; the card gets its adjustment back.
        server.route("/reg/api/V3/AdjustLesson/CancelAdjustLesson", call -> {
            JSONObject body = call.json();
            JSONObject me = caller(store, call, body.getString("StudentCode"));
            if (me == null) return Envelope.gsError("2", EXPIRED);
            JSONObject log = first(select(adjustments(store, me), l -> l.getBooleanValue("valid")
                    && l.getJSONObject("adjustOut").getString("code").equals(body.getString("ClassCode"))
                    && l.getString("lessonNo").equals(body.getString("LessonNo"))));
            if (log == null) return Envelope.gsError("5", "未找到可取消的调课");
            log.put("valid", false);
            log.put("cancelable", false);
            log.put("adjustable", false);
            JSONObject card = card(store, me, log.getString("cardCode"));
            card.put("adjustTimesBalance", card.getIntValue("adjustTimesBalance") + 1);
            return Envelope.gs(new JSONObject());
        });
    }

    /** Classes of the same course (subject, grade, term) that hold the lesson of that number. */
    private static List<JSONObject> adjustTargets(Store store, JSONObject card, String lessonNo) {
        JSONObject from = cls(store, card);
        return select(CourseApi.classes(store), c -> !c.getString("code").equals(from.getString("code"))
                && sameCourse(c, from) && lesson(c, lessonNo) != null
                && c.getIntValue("hadLessonNum") < Integer.parseInt(lessonNo));
    }

    private static String adjustRefusal(Store store, JSONObject me, JSONObject card, JSONObject target, String lessonNo) {
        if (card == null) return "未找到该班级的报名信息";
        if (card.getIntValue("adjustTimesBalance") <= 0) return "该班级的调课次数已用完";
        JSONObject from = cls(store, card);
        if (empty(lessonNo) || lesson(from, lessonNo) == null || Integer.parseInt(lessonNo) <= from.getIntValue("hadLessonNum")) {
            return "该课次已开课，无法调课";
        }
        if (adjusted(store, me, card, lessonNo)) return "该课次已调课";
        if (target == null || adjustTargets(store, card, lessonNo).stream().noneMatch(c -> c.getString("code").equals(target.getString("code")))) {
            return "该班级不可调入";
        }
        return null;
    }

    private static boolean adjusted(Store store, JSONObject me, JSONObject card, String lessonNo) {
        return first(select(adjustments(store, me), l -> l.getBooleanValue("valid")
                && l.getString("cardCode").equals(card.getString("cardCode")) && l.getString("lessonNo").equals(lessonNo))) != null;
    }

    /** An adjustment of the card's lesson into the target class's lesson of the same number. */
    private static JSONObject adjustment(Store store, JSONObject card, JSONObject target, String lessonNo) {
        JSONObject from = cls(store, card);
        JSONObject log = new JSONObject(true);
        log.put("cardCode", card.getString("cardCode"));
        log.put("name", from.getString("name"));
        log.put("semester", from.getString("semester"));
        log.put("wayOfTeaching", from.getString("wayOfTeaching"));
        log.put("lessonNo", lessonNo);
        log.put("topic", lesson(from, lessonNo).getString("topic"));
        log.put("adjustIn", lessonPlace(target, lessonNo));
        log.put("adjustOut", lessonPlace(from, lessonNo));
        return log;
    }

    private static JSONObject lessonPlace(JSONObject cls, String lessonNo) {
        JSONObject lesson = lesson(cls, lessonNo);
        JSONObject place = new JSONObject(true);
        place.put("code", cls.getString("code"));
        place.put("lessonNo", lessonNo);
        place.put("time", lesson.getString("date") + " " + lesson.getString("time"));
        place.put("areaName", cls.getString("areaName"));
        place.put("location", CourseApi.location(cls));
        return place;
    }

    // ---- renewal reservations ----

    private static void registerRenewals(StubServer server, Store store) {
        // The classes whose places are kept for the next term, with their state.
        server.route("/reg/api/weborder/reservedinfo", call -> {
            JSONObject me = caller(store, call, call.param("studentCode"));
            if (me == null) return Envelope.gsError("2", EXPIRED);
            JSONObject renewal = student(store, me).getJSONObject("renewal");
            JSONObject reply = new JSONObject(true);
            reply.put("tips", renewal.getString("tips"));
            JSONArray items = new JSONArray();
            for (JSONObject reserved : objects(renewal.getJSONArray("reserved"))) {
                JSONObject course = course(store, cls(store, reserved.getString("classCode")));
                course.put("id", reserved.getString("id"));
                course.put("status", reserved.getString("status"));
                course.put("orderId", reserved.getString("orderId"));
                course.put("timeTips", reserved.getString("timeTips"));
                course.put("records", reserved.getJSONArray("records"));
                items.add(course);
            }
            reply.put("items", items);
            return Envelope.gs(reply);
        });

        server.route("/reg/api/weborder/reserveditemrecords", call -> {
            JSONObject me = caller(store, call, null);
            if (me == null) return Envelope.gsError("2", EXPIRED);
            JSONObject reserved = first(select(student(store, me).getJSONObject("renewal").getJSONArray("reserved"),
                    r -> r.getString("id").equals(call.param("preRegId"))));
            if (reserved == null) return Envelope.gsError("5", "找不到与请求匹配的续报记录");
            return Envelope.gs(reserved.getJSONArray("records"));
        });

        // Keeping the places of classes the student may reserve (the web pages' list of
        // reservable classes, WebApi): they leave that list and go into the course sheet (cart)
        // for payment.
        server.route("/reg/api/WebOrder/ReserveOriginal", call -> {
            JSONObject body = call.json();
            JSONObject me = caller(store, call, body.getString("StudentCode"));
            if (me == null) return Envelope.gsError("2", EXPIRED);
            JSONObject all = store.data.getJSONObject("reservableClasses");
            JSONObject mine = all == null ? null : all.getJSONObject(me.getString("code"));
            JSONArray reservable = mine == null ? new JSONArray() : mine.getJSONArray("items");
            List<JSONObject> kept = new ArrayList<>();
            for (String code : strings(body.getJSONArray("ClassCodes"))) {
                JSONObject cls = first(select(reservable, c -> c.getString("code").equals(code)));
                if (cls == null) return Envelope.gsError("5", "该班级不可预留");
                kept.add(cls);
            }
            if (kept.isEmpty()) return Envelope.gsError("5", "请先选择课程");
            JSONArray cart = cart(store, me);
            for (JSONObject cls : kept) {
                reservable.remove(cls);
                if (!cart.contains(cls.getString("code"))) cart.add(cls.getString("code"));
            }
            // the one-key page answers the server's message (the reservation page its own toast)
            JSONObject reply = new JSONObject(true);
            reply.put("ResultType", "0");
            reply.put("Message", "恭喜您，已为您预留" + kept.size() + "个班级的名额，请尽快前往选课单缴费");
            reply.put("AppendData", "{}");
            return StubServer.Reply.json(reply);
        });
    }

    // ---- entrance diagnoses ----

    private static void registerDiagnoses(StubServer server, Store store) {
        // The subjects that have entrance diagnoses in a grade.
        server.route("/topicexam/api/V2/Papers/SubjectByGrade", call -> {
            String grade = call.param("grade");
            JSONObject diagnosis = services(store).getJSONObject("diagnosis");
            JSONArray subjects = new JSONArray();
            for (JSONObject subject : objects(diagnosis.getJSONArray("subjects"))) {
                if (!select(diagnosis.getJSONArray("papers"), p -> p.getString("grade").equals(grade)
                        && p.getString("subject").equals(subject.getString("key"))).isEmpty()) {
                    subjects.add(subject);
                }
            }
            JSONObject reply = new JSONObject(true);
            // a grade without its own text has the text for all grades ("*")
            JSONObject describe = diagnosis.getJSONObject("describe");
            reply.put("describe", describe.containsKey(grade) ? describe.getString(grade) : describe.getString("*"));
            reply.put("xueKes", subjects);
            return Envelope.gs(reply);
        });

        // The diagnosis page asks for entrance diagnoses (purposesname); other pages' paper
        // questions are the main screen's and course area's.
        Function<StubServer.Call, StubServer.Reply> papers = server.routeOf("/topicexam/api/V2/Papers/GetPapersList");
        server.route("/topicexam/api/V2/Papers/GetPapersList", call -> {
            if (empty(call.param("purposesname"))) return papers.apply(call);
            String grade = call.param("grade");
            String subject = call.param("xueke");
            String purpose = call.param("purposesname");
            return Envelope.gs(page(select(services(store).getJSONObject("diagnosis").getJSONArray("papers"),
                    p -> (empty(grade) || p.getString("grade").equals(grade)) && (empty(subject) || p.getString("subject").equals(subject))
                            && (empty(purpose) || p.getString("purposesname").equals(purpose))), call));
        });

        // The student's results, newest first.
        server.route("/topicexam/api/V2/Papers/GetStudentsResultsList", call -> {
            JSONObject me = caller(store, call, call.param("studentCode"));
            if (me == null) return Envelope.gsError("2", EXPIRED);
            List<JSONObject> results = select(student(store, me).getJSONArray("diagnosisResults"), r -> true);
            results.sort((a, b) -> b.getString("answerDate").compareTo(a.getString("answerDate")));
            return Envelope.gs(page(results, call));
        });
    }

    // ---- classes ----

    /** A class as the app's course item: names, term, way, time, place, teachers, lessons. */
    private static JSONObject course(Store store, JSONObject cls) {
        JSONObject course = new JSONObject(true);
        for (String key : new String[]{"code", "name", "semester", "year", "wayOfTeaching", "classTime", "areaName", "price",
                "lessonNum"}) {
            course.put(key, cls.get(key));
        }
        course.put("hasEndLessonNum", cls.getString("hadLessonNum"));
        course.put("location", CourseApi.location(cls));
        course.put("className", cls.getString("name"));
        course.put("hasBeginLesson", cls.getString("hadLessonNum"));
        course.put("teachers", cls.getJSONArray("teachers"));
        course.put("teacherNames", teacherNames(cls));
        course.put("items", new JSONArray());
        return course;
    }

    private static boolean sameCourse(JSONObject a, JSONObject b) {
        for (String key : new String[]{"subject", "grade", "year", "semester", "classTypeCode"}) {
            if (!String.valueOf(a.get(key)).equals(String.valueOf(b.get(key)))) return false;
        }
        return true;
    }

    /** The class's lessons as the study pages hold them (StudyApi.lessonsOf); none for a class without a schedule. */
    private static List<JSONObject> lessons(JSONObject cls) {
        List<JSONObject> lessons = new ArrayList<>();
        if (!cls.containsKey("firstLessonInDays")) return lessons;
        for (JSONObject held : StudyApi.lessonsOf(cls)) {
            JSONObject lesson = new JSONObject(true);
            lesson.put("lessonNo", String.valueOf(held.getIntValue("lessonNo")));
            lesson.put("topic", held.getString("lessonName"));
            lesson.put("date", held.getString("lessonDate"));
            lesson.put("time", held.getString("lessonTime"));
            lessons.add(lesson);
        }
        return lessons;
    }

    private static JSONObject lesson(JSONObject cls, String lessonNo) {
        return first(select(lessons(cls), l -> l.getString("lessonNo").equals(lessonNo)));
    }

    /**
     * Filter choices over the given classes: the dates they start (or hold the lesson), their
     * teachers and their places by region.
     */
    private static JSONObject filters(Store store, List<JSONObject> classes, String lessonNo) {
        Map<String, JSONObject> dates = new LinkedHashMap<>();
        Map<String, JSONObject> teachers = new LinkedHashMap<>();
        Map<String, JSONObject> regions = new LinkedHashMap<>();
        for (JSONObject cls : classes) {
            String date = date(cls, lessonNo);
            LocalDate day = LocalDate.parse(date);
            JSONObject entry = new JSONObject(true);
            entry.put("name", day.getMonthValue() + "月" + day.getDayOfMonth() + "日 " + WEEKDAYS[day.getDayOfWeek().getValue() - 1]);
            entry.put("value", date);
            dates.putIfAbsent(date, entry);
            for (JSONObject teacher : objects(cls.getJSONArray("teachers"))) teachers.putIfAbsent(teacher.getString("Code"), teacher);
            JSONObject region = regions.computeIfAbsent(CourseApi.district(cls.getString("address")), r -> {
                JSONObject created = new JSONObject(true);
                created.put("regionalism", r);
                created.put("areas", new JSONArray());
                return created;
            });
            JSONObject area = new JSONObject(true);
            area.put("code", cls.getString("areaCode"));
            area.put("name", cls.getString("areaName"));
            if (select(region.getJSONArray("areas"), a -> a.getString("code").equals(area.getString("code"))).isEmpty()) {
                region.getJSONArray("areas").add(area);
            }
        }
        JSONObject filter = new JSONObject(true);
        filter.put("dates", new JSONArray(new ArrayList<>(dates.values())));
        filter.put("teachers", new JSONArray(new ArrayList<>(teachers.values())));
        filter.put("areas", new JSONArray(new ArrayList<>(regions.values())));
        return filter;
    }

    /** The classes that match the request's date (timeQuanTum), teacher and places (areaCodes). */
    private static List<JSONObject> filtered(Store store, List<JSONObject> classes, StubServer.Call call, String lessonNo) {
        String date = call.param("timeQuanTum");
        String teacher = call.param("teacherCode");
        String places = call.param("areaCodes");
        return select(classes, c -> (empty(date) || date(c, lessonNo).equals(date))
                && (empty(teacher) || objects(c.getJSONArray("teachers")).stream().anyMatch(t -> t.getString("Code").equals(teacher)))
                && (empty(places) || Arrays.asList(places.split("&")).contains(c.getString("areaCode"))));
    }

    private static String date(JSONObject cls, String lessonNo) {
        return lesson(cls, empty(lessonNo) ? "1" : lessonNo).getString("date");
    }

    private static String teacherNames(JSONObject cls) {
        List<String> names = new ArrayList<>();
        for (JSONObject teacher : objects(cls.getJSONArray("teachers"))) names.add(teacher.getString("Name"));
        return String.join("、", names);
    }

    private static JSONArray shoppingTeachers(JSONObject cls) {
        JSONArray teachers = new JSONArray();
        for (JSONObject teacher : objects(cls.getJSONArray("teachers"))) {
            JSONObject named = new JSONObject(true);
            named.put("name", teacher.getString("Name"));
            teachers.add(named);
        }
        return teachers;
    }

    // ---- data ----

    private static JSONObject services(Store store) {
        return store.data.getJSONObject("services");
    }

    private static JSONObject cls(Store store, String code) {
        return CourseApi.findClass(store, code);
    }

    private static JSONObject cls(Store store, JSONObject card) {
        return cls(store, card.getString("classCode"));
    }

    /** The services data of a student (lists made empty on first use). */
    static JSONObject student(Store store, JSONObject me) {
        JSONObject students = services(store).getJSONObject("students");
        JSONObject data = students.getJSONObject(me.getString("code"));
        if (data == null) {
            data = new JSONObject();
            students.put(me.getString("code"), data);
        }
        for (String list : new String[]{"cards", "refunds", "rebates", "rebateLogs", "financeRefunds", "transfers", "adjustments",
                "diagnosisResults"}) {
            if (data.getJSONArray(list) == null) data.put(list, new JSONArray());
        }
        if (data.getJSONObject("renewal") == null) {
            JSONObject renewal = new JSONObject();
            renewal.put("reserved", new JSONArray());
            data.put("renewal", renewal);
        }
        return data;
    }

    /** The kept places of the student's renewal list not yet renewed (status 0). */
    static int unrenewed(Store store, JSONObject me) {
        return select(student(store, me).getJSONObject("renewal").getJSONArray("reserved"), r -> "0".equals(r.getString("status"))).size();
    }

    static JSONObject card(Store store, JSONObject me, String cardCode) {
        return cardCode == null ? null : first(select(student(store, me).getJSONArray("cards"), c -> c.getString("cardCode").equals(cardCode)));
    }

    private static JSONArray refunds(Store store, JSONObject me) {
        return student(store, me).getJSONArray("refunds");
    }

    private static JSONArray transfers(Store store, JSONObject me) {
        return student(store, me).getJSONArray("transfers");
    }

    private static JSONArray adjustments(Store store, JSONObject me) {
        return student(store, me).getJSONArray("adjustments");
    }

    private static JSONObject banks(Store store) {
        return services(store).getJSONObject("banks");
    }

    /**
     * The student's course sheet (cart): the main screen's one when its data has the student,
     * else one of these services' own.
     */
    private static JSONArray cart(Store store, JSONObject me) {
        JSONObject main = store.data.getJSONObject("main");
        JSONObject students = main == null ? null : main.getJSONObject("students");
        JSONObject data = students == null ? null : students.getJSONObject(me.getString("code"));
        if (data == null) data = student(store, me);
        if (data.getJSONArray("cart") == null) data.put("cart", new JSONArray());
        return data.getJSONArray("cart");
    }

    /** Numbers for records this server makes: prefix and a counter kept in the data. */
    private static String nextId(Store store, String prefix) {
        JSONObject services = services(store);
        int next = services.getIntValue("nextId") + 1;
        services.put("nextId", next);
        return prefix + (20250000 + next);
    }

    // ---- requests ----

    private static String firstOf(JSONObject body, String key) {
        List<String> values = body == null ? new ArrayList<>() : strings(body.getJSONArray(key));
        return values.isEmpty() ? null : values.get(0);
    }

    // ---- small helpers ----

    /** The part of an amount for some lessons out of all, to the cent. */
    private static BigDecimal share(BigDecimal amount, int lessons, int of) {
        return of == 0 ? BigDecimal.ZERO : amount.multiply(BigDecimal.valueOf(lessons)).divide(BigDecimal.valueOf(of), 2, RoundingMode.HALF_UP);
    }

    /** The sum of a number over items. */
    private static BigDecimal total(List<JSONObject> items, String key) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject item : items) sum = sum.add(new BigDecimal(item.getString(key)));
        return sum;
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
    }

}
