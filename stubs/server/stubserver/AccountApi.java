/*
 * The stub server's answers to the account pages (see StubServer): a student's delivery
 * addresses, wallet balance, coins and gift bags, coupons and redeem codes, the student card
 * review, personal info, and feedback. Each request acts for the student whose login token it
 * carries (utoken); the student's account data is data.json's "studentAccounts" entry.
 */
package stubserver;

import static stubserver.Api.intParam;
import static stubserver.Api.page;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;
import java.util.function.BiFunction;

/**
 * Keeps no state of its own: register() wires each route to a lambda that reads and changes JSON
 * objects in store.data in place, so a change one request makes is what the next request sees.
 * Most routes go through asStudent, which finds the caller's student and account data before the
 * handler runs.
 */
final class AccountApi {

    /**
     * Local time with a literal T and no zone or milliseconds; redeemLog appends ".000" to it and
     * the upload-key expiry appends "Z".
     */
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private AccountApi() {
    }

    /**
     * The store is taken once here; every lambda below shares it and reads store.data only when
     * its route is called.
     */
    static void register(StubServer server) {
        Store store = server.store;

        // ---- delivery addresses ----
        server.route("/reg/api/userDeliveryAddress/Addresses", call -> asStudent(store, call, (student, account) ->
                Envelope.base(account.getJSONArray("addresses"))));

        // The id is "A" plus the first 8 characters of a random UUID, which are always hex digits,
        // e.g. "A3f2b9c1d".
        server.route("/reg/api/userDeliveryAddress/Insert", call -> asStudent(store, call, (student, account) -> {
            JSONObject address = new JSONObject(true);
            address.put("id", "A" + UUID.randomUUID().toString().substring(0, 8));
            // fillAddress fills the new object before anything touches the list, so a refused form
            // adds nothing.
            String error = fillAddress(address, call);
            if (error != null) return Envelope.gsError("5", error);
            JSONArray addresses = account.getJSONArray("addresses");
            // the first address is the default whatever was asked
            if (addresses.isEmpty()) address.put("isDefault", true);
            // clearDefault runs before add, so only the older addresses lose the flag; after add
            // it would clear the new default as well.
            if (address.getBooleanValue("isDefault")) clearDefault(addresses);
            addresses.add(address);
            return Envelope.gs(address);
        }));

        server.route("/reg/api/userDeliveryAddress/Modify", call -> asStudent(store, call, (student, account) -> {
            // byId gives null when Id is missing or matches nothing, and both cases get the same
            // error.
            JSONObject address = byId(account.getJSONArray("addresses"), call.param("Id"));
            if (address == null) return Envelope.gsError("5", "地址不存在");
            // The form is written into a copy because fillAddress may store some fields before it
            // finds a blank one; the stored address changes only once the whole form has passed.
            JSONObject edited = (JSONObject) address.clone();
            String error = fillAddress(edited, call);
            if (error != null) return Envelope.gsError("5", error);
            // clearDefault also resets the address being edited; the putAll below writes its true
            // flag back.
            if (edited.getBooleanValue("isDefault")) clearDefault(account.getJSONArray("addresses"));
            // putAll copies into the stored object, so it keeps its place in the list.
            address.putAll(edited);
            return Envelope.gs(address);
        }));

        server.route("/reg/api/userDeliveryAddress/Delete", call -> asStudent(store, call, (student, account) -> {
            JSONArray addresses = account.getJSONArray("addresses");
            JSONObject address = byId(addresses, call.param("Id"));
            if (address == null) return Envelope.gsError("5", "地址不存在");
            // JSONArray.remove(Object) removes the first entry equal in content; the ids keep
            // entries apart.
            addresses.remove(address);
            // the default passes to the first one left
            if (address.getBooleanValue("isDefault") && !addresses.isEmpty()) {
                addresses.getJSONObject(0).put("isDefault", true);
            }
            return Envelope.gs(true);
        }));

        // ---- wallet balance ----
        server.route("/reg/api/V3/Student/GetAccountBalanceItems", call -> asStudent(store, call, (student, account) ->
                Envelope.base(page(account.getJSONArray("balanceItems"), call))));

        // ---- coins (学币): balance, records, gift bags ----
        server.route("/reg/api/GoldCoin/GetGoldCoinItems", call -> asStudent(store, call, (student, account) -> {
            // The reply joins the coin summary (coinInfo) with one page of the coin records.
            JSONObject reply = new JSONObject(true);
            reply.put("balance", coinInfo(account));
            reply.put("items", page(account.getJSONObject("coins").getJSONArray("items"), call));
            return Envelope.gs(reply);
        }));

        // Opens every unopened gift bag: their coins go to the balance and into the records.
        server.route("/reg/api/GoldCoin/OpenAllGiftBag", call -> asStudent(store, call, (student, account) -> {
            // E.g. bags of 5 and 10 on a balance of "12.5": amount 15, balance "27.5", a record
            // "拆开2个学币礼包" of "15", and the reply {GiftBagNum 2, Amount 15}.
            JSONObject coins = account.getJSONObject("coins");
            JSONArray bags = coins.getJSONArray("giftBags");
            // With no bag to open, nothing changes and no record is written.
            if (bags.isEmpty()) return Envelope.gsError("5", "没有可拆的学币礼包");
            int amount = 0;
            // getIntValue counts a bag without an amount as 0.
            for (int i = 0; i < bags.size(); i++) amount += bags.getJSONObject(i).getIntValue("amount");
            // The count is taken before clear() empties the list.
            int opened = bags.size();
            bags.clear();
            // BigDecimal keeps a decimal balance exact, and toPlainString writes it without an
            // exponent.
            String total = new BigDecimal(coins.getString("balance")).add(BigDecimal.valueOf(amount)).toPlainString();
            coins.put("balance", total);
            // The student's goldNum follows the balance; account() reads it when it builds a
            // student's account data for the first time.
            student.put("goldNum", total);
            // Index 0 puts the newest record first.
            coins.getJSONArray("items").add(0, record("拆开" + opened + "个学币礼包", String.valueOf(amount)));
            JSONObject reply = new JSONObject(true);
            reply.put("GiftBagNum", opened);
            reply.put("Amount", amount);
            return Envelope.gs(reply);
        }));

        // ---- coupons ----
        // type 1: not used yet (statuses other than 4 and 5), 2: used (4), 3: expired (5)
        server.route("/reg/api/Coupon/QueryCoupons", call -> asStudent(store, call, (student, account) -> {
            // E.g. coupons with statuses "2", "4" and "5": type 2 gives the "4" one, type 3 the
            // "5" one, and type 1, a missing type or any other value gives the "2" one.
            JSONArray all = account.getJSONArray("coupons");
            JSONArray chosen = new JSONArray();
            String type = call.param("type");
            for (int i = 0; i < all.size(); i++) {
                String status = all.getJSONObject(i).getString("status");
                boolean used = "4".equals(status);
                boolean expired = "5".equals(status);
                // Reads as: type 2 keeps used coupons, type 3 expired ones, any other type those
                // neither used nor expired.
                if ("2".equals(type) ? used : "3".equals(type) ? expired : !used && !expired) {
                    chosen.add(all.get(i));
                }
            }
            return Envelope.base(page(chosen, call));
        }));

        server.route("/reg/api/Coupon/RedeemCodeInfo", call -> asStudent(store, call, (student, account) -> {
            // The parameter is redeemCode here but RedeemCode in Redeem; redeemable trims and
            // upper-cases the text before the lookup.
            JSONObject code = redeemable(store, "redeemCodes", call.param("redeemCode"));
            // codeError repeats the lookup to tell a code that does not exist from one already
            // used.
            return code == null ? codeError(store, "redeemCodes", call.param("redeemCode"))
                    : Envelope.gs(code.getJSONObject("coupon"));
        }));

        server.route("/reg/api/Coupon/Redeem", call -> asStudent(store, call, (student, account) -> {
            String text = call.param("RedeemCode");
            JSONObject code = redeemable(store, "redeemCodes", text);
            if (code == null) return codeError(store, "redeemCodes", text);
            // The account gets a copy of the code's coupon with its own id ("C" plus 8 hex
            // digits), status "2" and haveNew, so the code's entry stays as it was.
            JSONObject coupon = (JSONObject) code.getJSONObject("coupon").clone();
            coupon.put("id", "C" + UUID.randomUUID().toString().substring(0, 8));
            coupon.put("status", "2");
            coupon.put("haveNew", true);
            account.getJSONArray("coupons").add(0, coupon);
            // Once usedBy is set, redeemable refuses the code for every student.
            code.put("usedBy", student.getString("code"));
            // The log keeps the text as typed, not the trimmed, upper-cased key.
            account.getJSONArray("redeemLogs").add(0, redeemLog("兑换优惠券：" + coupon.getString("name"), text));
            return Envelope.gs(coupon);
        }));

        server.route("/reg/api/CourseExpCard/CardInfo", call -> asStudent(store, call, (student, account) -> {
            // Same lookup as RedeemCodeInfo, in the expCards table and with the parameter named
            // code.
            JSONObject card = redeemable(store, "expCards", call.param("code"));
            return card == null ? codeError(store, "expCards", call.param("code"))
                    : Envelope.gs(card.getJSONObject("coupon"));
        }));

        server.route("/reg/api/CourseExpCard/Redeem", call -> asStudent(store, call, (student, account) -> {
            String text = call.param("Code");
            JSONObject card = redeemable(store, "expCards", text);
            if (card == null) return codeError(store, "expCards", text);
            // The card is marked used before its coupon is added, as for coupons.
            card.put("usedBy", student.getString("code"));
            // This adds the card's own coupon object at the end of the list, where Redeem adds a
            // copy at the front.
            account.getJSONArray("expCards").add(card.getJSONObject("coupon"));
            account.getJSONArray("redeemLogs").add(0, redeemLog("兑换课程体验卡：" + card.getJSONObject("coupon").getString("name"), text));
            return Envelope.gs(card.getJSONObject("coupon"));
        }));

        // Redeem logs are kept newest first, since both redeem routes insert at index 0.
        server.route("/reg/api/Coupon/QueryCouponRedeemLogs", call -> asStudent(store, call, (student, account) ->
                Envelope.gs(page(account.getJSONArray("redeemLogs"), call))));

        // ---- gold coins (金币): the total and its records, a page at a time ----
        server.route("/student/api/StudentCenter/GetStudentGoldInfo", call -> asStudent(store, call, (student, account) -> {
            // Gold (金币) is kept apart from coins (学币): it has its own total and records, and no
            // route here changes them.
            JSONObject gold = account.getJSONObject("gold");
            JSONObject page = page(gold.getJSONArray("items"), call);
            // The page index is at least 1: a missing pageIndex, 0 or a negative one all give 1.
            page.put("currentPageIndex", Math.max(1, intParam(call, "pageIndex", 1)));
            JSONObject reply = new JSONObject(true);
            reply.put("totalGold", gold.getString("total"));
            reply.put("goldInfos", page);
            return Envelope.base(reply);
        }));

        // ---- a new phone number for the account: a code sent to it, then the change ----
        server.route("/passport/surrogates/validate/code/verificationCode", call -> {
            // This route answers in the passport envelope (resultType 200 or 400), not in the gs
            // or base envelopes the other routes use.
            String phone = call.param("telephone");
            // Eleven digits starting with 1; a missing phone is refused too.
            if (phone == null || !phone.matches("1\\d{10}")) return passport(400, "请输入正确的手机号");
            if (!"modify".equals(call.param("businessType"))) return passport(400, "不支持的验证码类型");
            // A number that already signs in an account is refused before any code is sent.
            if (store.account(phone) != null) return passport(400, "该手机号已注册");
            store.sendSmsCode(phone, "modify");
            return passport(200, "验证码已发送");
        });

        // The account that holds the student gets the new phone, once the code sent to it is
        // given; the account's students carry the new phone too.
        server.route("/reg/api/student/updatemobile", call -> {
            // This route does not use asStudent: the token is checked only when it names a
            // student, and then it must be the student in StudentCode.
            String code = call.param("StudentCode");
            String phone = call.param("Mobile");
            JSONObject caller = store.studentByLoginToken(call.header("utoken"));
            if (caller != null && !caller.getString("code").equals(code)) return Envelope.baseError(5, "无权修改其他学员的手机号");
            // accountOfStudent gives null for a missing StudentCode, so that case ends here.
            JSONObject owner = accountOfStudent(store, code);
            if (owner == null) return Envelope.baseError(5, "学员不存在");
            // The new number must be free; a null number is refused before the code check.
            if (phone == null || store.account(phone) != null) return Envelope.baseError(5, "该手机号已注册");
            // All checks come before the first write, so a refused change leaves the account and
            // its students as they were.
            if (!store.useSmsCode(phone, "modify", call.param("VerificationCode"))) return Envelope.baseError(5, "验证码错误");
            owner.put("phone", phone);
            JSONArray students = owner.getJSONArray("students");
            // Every student of the account gets the new phone, not just the one named.
            for (int i = 0; i < students.size(); i++) store.student(students.getString(i)).put("phone", phone);
            return Envelope.base(true);
        });

        // ---- the student's picture and gender ----
        // Multipart: StudentCode, Gender and, when a picture was chosen, the picture ("image").
        server.route("/reg/api/V4/Student/UploadAvatar", call -> asStudent(store, call, (student, account) -> {
            // This form is multipart, so StudentCode and Gender come from its parts, not from
            // call.param.
            java.util.Map<String, String> form = multipart(call);
            // A form without StudentCode fails this comparison and is refused.
            if (!student.getString("code").equals(form.get("StudentCode"))) return Envelope.gsError("5", "无权修改其他学员的信息");
            String gender = form.get("Gender");
            // Only "1" and "2" pass; the gender is stored as the text sent.
            if (!"1".equals(gender) && !"2".equals(gender)) return Envelope.gsError("5", "请选择性别");
            // A file part maps to its file name, so the key's presence says a picture was sent;
            // its bytes are not read.
            if (form.containsKey("image")) {
                int version = student.getIntValue("avatarVersion") + 1;
                student.put("avatarVersion", version);
                student.put("icon", "{base}avatars/" + student.getString("code") + "-" + version + ".png");
            }
            student.put("gender", gender);
            JSONObject reply = new JSONObject(true);
            reply.put("Icon", student.getString("icon"));
            reply.put("Gender", gender);
            // The reply's data is the JSON as a string, not a nested object.
            return Envelope.gs(reply.toJSONString());
        }));

        // uploaded pictures: one colour each
        server.route("/avatars/*", call -> StubServer.Reply.file("image/png",
                Images.png(200, 200, 0x7ED321 ^ (call.path.hashCode() & 0x3F3F3F))));

        // ---- the student's profile ----
        // Name (set once: it cannot change after), birthday, grade, school, home district.
        server.route("/reg/api/V4/Student/ModifyUserInfo", call -> asStudent(store, call, (student, account) -> {
            // Parameters here use StudentCode; asStudent checks only the lower-case studentCode.
            if (!student.getString("code").equals(call.param("StudentCode"))) return Envelope.gsError("5", "无权修改其他学员的信息");
            String name = call.param("Name") == null ? "" : call.param("Name").trim();
            // After trimming: 1 to 15 Latin letters, spaces or characters in U+4E00–U+9FA5; an
            // empty or missing name is refused.
            if (name.isEmpty() || !name.matches("[a-zA-Z \\u4E00-\\u9FA5]{1,15}")) return Envelope.gsError("5", "请输入正确的学员姓名");
            String current = student.getString("name");
            // A name can be set once; sending the same name again passes.
            if (current != null && !current.isEmpty() && !current.equals(name)) return Envelope.gsError("5", "学员姓名不可修改，请联系客服");
            String grade = call.param("Grade");
            // A missing grade leaves the grade as it is; a given one must be a key of
            // LoginApi.GRADES.
            if (grade != null && !LoginApi.GRADES.containsKey(grade)) return Envelope.gsError("5", "请选择在读年级");
            String schoolId = call.param("School");
            // A missing School leaves the school as it is; an unknown id is refused.
            JSONObject school = schoolId == null ? null : school(store, schoolId);
            if (schoolId != null && school == null) return Envelope.gsError("5", "学校不存在");
            // The parameter name is spelled Brithday, as the client sends it; only the digit
            // pattern yyyy-MM-dd is checked.
            String birthday = call.param("Brithday");
            if (birthday != null && !birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) return Envelope.gsError("5", "请选择正确的出生日期");
            // All checks are done by this point, so a refused request has changed nothing.
            student.put("name", name);
            // Stored with a midnight time, e.g. "2013-05-01" becomes "2013-05-01T00:00:00".
            if (birthday != null && !birthday.isEmpty()) student.put("birthday", birthday + "T00:00:00");
            if (grade != null) {
                // The school is dropped before the new one below is set, so a grade change that
                // sends a school keeps that school.
                if (!grade.equals(student.getString("grade"))) {
                    // a school belongs to its grades: another grade leaves the school unset
                    student.remove("schoolId");
                    student.remove("school");
                    student.remove("schoolName");
                }
                student.put("grade", grade);
                student.put("gradeName", LoginApi.GRADES.get(grade));
            }
            if (school != null) {
                student.put("schoolId", school.getString("schoolId"));
                student.put("school", school.getString("name"));
                student.put("schoolName", school.getString("name"));
            }
            // The home district comes from the JSON body, not the parameters; a key missing from
            // Address is stored as null.
            JSONObject body = call.json();
            if (body != null && body.getJSONObject("Address") != null) {
                JSONObject address = body.getJSONObject("Address");
                JSONObject home = new JSONObject(true);
                for (String key : new String[]{"province", "provinceId", "city", "cityId", "area", "areaId"}) {
                    home.put(key, address.getString(key));
                }
                student.put("address", home);
            }
            // Stored as the text "true" or "false": true once the student has a non-empty grade.
            student.put("infoCompleted", String.valueOf(student.getString("grade") != null && !student.getString("grade").isEmpty()));
            // The reply is a copy of the student carrying the caller's token, so the token is
            // never stored on the student.
            return Envelope.gs(withToken(student, call));
        }));

        // The schools of a grade as {Name, Value} pairs (the student card page looks its school up
        // by the name on the card).
        server.route("/reg/api/V3/School/GetSchoolsByGrade", call -> {
            // A school is listed when its grades array holds the grade parameter; with no grade
            // none match.
            JSONArray pairs = new JSONArray();
            JSONArray schools = store.data.getJSONArray("schools");
            for (int i = 0; i < schools.size(); i++) {
                JSONObject school = schools.getJSONObject(i);
                // The grade is compared as text with the entries of the school's grades array.
                if (!school.getJSONArray("grades").contains(call.param("grade"))) continue;
                JSONObject pair = new JSONObject(true);
                pair.put("Name", school.getString("name"));
                pair.put("Value", school.getString("schoolId"));
                pairs.add(pair);
            }
            return Envelope.gs(pairs);
        });

        // ---- WeChat on the profile ----
        // Binding: WeChat's sign-in code names its user; an account has one WeChat user and a
        // WeChat user one account. The account's students all show the bound user.
        server.route("/reg/api/V3/Student/BindingWebChatUser", call -> asStudent(store, call, (student, wallet) -> {
            // The account data comes in as wallet and is not used; the binding is kept on the
            // login account.
            if (!student.getString("code").equals(call.param("StudentCode"))) return Envelope.gsError("5", "无权修改其他学员的信息");
            // useWeChatCode gives null for a code it does not know, which gets the same refusal as
            // a missing WeChat user.
            String unionId = store.useWeChatCode(call.param("Code"));
            JSONObject user = unionId == null ? null : store.data.getJSONObject("weChatUsers").getJSONObject(unionId);
            if (user == null) return Envelope.gsError("5", "微信授权失败，请重试");
            JSONObject login = loginAccountOf(store, student.getString("code"));
            JSONObject bound = store.accountOfUnionId(unionId);
            // A WeChat user already bound to another account is refused; one bound to this account
            // passes.
            if (bound != null && bound != login) return Envelope.gsError("5", "微信号不能重复绑定");
            // An account bound to another WeChat user is refused; binding the same user again only
            // rewrites the same values.
            if (login.getString("unionId") != null && !unionId.equals(login.getString("unionId"))) return Envelope.gsError("5", "已经绑定过微信账号");
            login.put("unionId", unionId);
            // One array object is shared by every student of the account, so all of them show the
            // same user.
            JSONArray external = new JSONArray();
            JSONObject weChat = new JSONObject(true);
            weChat.put("nickName", user.getString("nickName"));
            weChat.put("type", "0");
            weChat.put("unionId", unionId);
            external.add(weChat);
            for (Object code : login.getJSONArray("students")) store.student((String) code).put("externalAccounts", external);
            JSONObject reply = new JSONObject(true);
            reply.put("nickName", user.getString("nickName"));
            reply.put("unionId", unionId);
            reply.put("headImgUrl", user.getString("headImgUrl"));
            reply.put("sex", user.getString("sex"));
            return Envelope.gs(reply);
        }));

        // Unbinding the account's WeChat user (Type 0) named by AccountId.
        server.route("/reg/api/V3/Student/UnBindingExternalAccount", call -> asStudent(store, call, (student, wallet) -> {
            // Only the student named by the token may unbind, as for binding.
            if (!student.getString("code").equals(call.param("StudentCode"))) return Envelope.gsError("5", "无权修改其他学员的信息");
            JSONObject login = loginAccountOf(store, student.getString("code"));
            // Only Type "0" (WeChat) is handled, and AccountId must be the bound unionId; anything
            // else is treated as not bound.
            if (!"0".equals(call.param("Type")) || call.param("AccountId") == null || !call.param("AccountId").equals(login.getString("unionId"))) {
                return Envelope.gsError("5", "未绑定该账号");
            }
            // The account and all its students lose the binding together.
            login.remove("unionId");
            for (Object code : login.getJSONArray("students")) store.student((String) code).remove("externalAccounts");
            return Envelope.gs(true);
        }));

        // ---- student card verification ----
        // The card's bar code (16 digits) and the education ID (8 digits) are the student's own:
        // one taken by another student is refused. Both together verify the student (state 3,
        // with the coins the verification gives); the card alone leaves the ID to give (state 2).
        server.route("/reg/api/V4/Student/Verify", call -> asStudent(store, call, (student, account) -> {
            // E.g. a card alone gives state 2; a later request with only the 8-digit ID finds the
            // card already stored, gives state 3 and 20 coins.
            if (!student.getString("code").equals(call.param("StudentCode"))) return Envelope.gsError("5", "无权认证其他学员");
            String card = call.param("SchoolCardNo") == null ? "" : call.param("SchoolCardNo");
            String id = call.param("EducativeId") == null ? "" : call.param("EducativeId");
            // A missing field counts as empty, and only both empty is refused.
            if (card.isEmpty() && id.isEmpty()) return Envelope.gsError("5", "提交信息为空，请重新认证学籍卡");
            if (!card.isEmpty() && !card.matches("\\d{16}")) return Envelope.gsError("5", "学籍卡号无效");
            if (!id.isEmpty() && !id.matches("\\d{8}")) return Envelope.gsError("5", "教育ID无效");
            // takenByOther skips the student's own record, so sending the student's own number
            // again passes.
            if (!card.isEmpty() && takenByOther(store, student, "schoolCardNo", card)) return Envelope.gsError("5", "该卡号已被使用");
            if (!id.isEmpty() && takenByOther(store, student, "educativeId", id)) return Envelope.gsError("5", "此教育ID已被使用");
            if (!card.isEmpty()) student.put("schoolCardNo", card);
            if (!id.isEmpty()) student.put("educativeId", id);
            // Checks the stored values, so a card or ID from an earlier request counts.
            boolean verified = student.getString("schoolCardNo") != null && student.getString("educativeId") != null;
            // The coins are given only on the change into state 3, so verifying an already
            // verified student gives none.
            if (verified && !"3".equals(student.getString("verifyState"))) reward(account, student, 20, "学籍认证奖励");
            student.put("verifyState", verified ? "3" : "2");
            // An unknown school here is skipped without an error, unlike ModifyUserInfo, which
            // refuses it.
            String school = call.param("School");
            if (school != null && school(store, school) != null) {
                student.put("schoolId", school);
                student.put("school", school(store, school).getString("name"));
                student.put("schoolName", school(store, school).getString("name"));
            }
            // Set to "true" whether or not the student has a grade.
            student.put("infoCompleted", "true");
            return Envelope.gs(withToken(student, call));
        }));

        // The manual review of a card or school document: none yet gives no review (null).
        server.route("/reg/api/V3/Student/GetSchoolCard", call -> asStudent(store, call, (student, account) ->
                Envelope.gs(account.getJSONObject("cardReview"))));

        // A picture for the manual review (multipart: image, StudentCode, Channel 1 card, 2 other
        // school document): the review starts (status 1) and the student waits for it (state 5).
        server.route("/reg/api/V3/Student/UploadSchoolCard", call -> asStudent(store, call, (student, account) -> {
            // Multipart, like UploadAvatar: StudentCode and Channel come from the form's parts.
            java.util.Map<String, String> form = multipart(call);
            if (!student.getString("code").equals(form.get("StudentCode"))) return Envelope.gsError("5", "无权认证其他学员");
            if (!form.containsKey("image")) return Envelope.gsError("5", "请上传照片");
            // Any Channel other than "2", a missing one too, is stored as "1".
            String channel = "2".equals(form.get("Channel")) ? "2" : "1";
            JSONObject review = account.getJSONObject("cardReview");
            // The version goes on from the previous review, e.g. a previous version 2 gives 3 and
            // the picture <code>-3.png; the first review is 1.
            int version = review == null ? 1 : review.getIntValue("version") + 1;
            String now = LocalDateTime.now().format(STAMP);
            // A new review replaces the old one, even one still waiting.
            review = new JSONObject(true);
            review.put("version", version);
            review.put("channel", channel);
            review.put("status", "1");
            review.put("statusMemo", "");
            review.put("imgUrl", "{base}cards/" + student.getString("code") + "-" + version + ".png");
            review.put("createDate", now);
            review.put("modifyDate", now);
            account.put("cardReview", review);
            // State 5 holds until /admin/schoolCard/review decides.
            student.put("verifyState", "5");
            JSONObject reply = new JSONObject(true);
            reply.put("ImgUrl", review.getString("imgUrl"));
            return Envelope.gs(reply.toJSONString());
        }));

        // The reviewer's decision on a student's review (the school's staff, not the app): passed
        // verifies the student (state 3); refused gives the reason and lets the student send another
        // picture (state 6).
        server.route("/admin/schoolCard/review", call -> {
            // This route does not use asStudent and takes no login token; the student comes from
            // the studentCode parameter.
            JSONObject student = store.student(call.param("studentCode"));
            // account() builds empty account data when there is none, and that data has no
            // cardReview, so the request is refused below.
            JSONObject account = student == null ? null : account(store, student.getString("code"));
            JSONObject review = account == null ? null : account.getJSONObject("cardReview");
            // Only a review with status "1" (waiting) can be decided, so a review is decided once.
            if (review == null || !"1".equals(review.getString("status"))) return Envelope.gsError("5", "没有待审核的申请");
            // Only the exact text "true" passes; anything else refuses.
            boolean pass = "true".equals(call.param("pass"));
            // Status 4 is passed and 5 refused; a refusal stores memo as sent, null when missing.
            review.put("status", pass ? "4" : "5");
            review.put("statusMemo", pass ? "" : call.param("memo"));
            review.put("modifyDate", LocalDateTime.now().format(STAMP));
            // The 20 coins are given on every pass here, whatever the student's state was before.
            if (pass) reward(account, student, 20, "学籍认证奖励");
            student.put("verifyState", pass ? "3" : "6");
            return Envelope.gs(review);
        });

        // card pictures: one colour each
        server.route("/cards/*", call -> StubServer.Reply.file("image/png",
                Images.png(320, 200, 0x4A90E2 ^ (call.path.hashCode() & 0x3F3F3F))));

        // ---- feedback work sheets (on the gateway) ----
        server.route("/worksheet/api/WorksheetType/TypeTree", call ->
                Envelope.gs(store.data.getJSONObject("worksheetTypes").getJSONArray(String.valueOf(call.param("origin")))));

        // Origin picks the channel's type tree, and WorksheetTypeId must be one of its sub-types.
        server.route("/worksheet/api/Worksheet/Create", call -> asStudent(store, call, (student, account) -> {
            String typeId = call.param("WorksheetTypeId");
            JSONObject type = worksheetType(store, call.param("Origin"), typeId);
            if (type == null) return Envelope.gsError("5", "请选择反馈类型");
            String content = call.param("Content");
            // A content of only spaces counts as empty.
            if (content == null || content.trim().isEmpty()) return Envelope.gsError("5", "请填写反馈内容");
            JSONObject sheet = new JSONObject(true);
            // The id follows the list's size, e.g. "W3" when two sheets are already stored.
            sheet.put("id", "W" + (store.data.getJSONArray("worksheets").size() + 1));
            sheet.put("studentCode", student.getString("code"));
            sheet.put("typeId", typeId);
            sheet.put("typeName", type.getString("typeName"));
            sheet.put("title", call.param("Title"));
            sheet.put("content", content);
            JSONObject body = call.json();
            // Without a body both lists are empty; a body without these keys stores null.
            sheet.put("fields", body == null ? new JSONArray() : body.getJSONArray("SpecialFields"));
            sheet.put("files", body == null ? new JSONArray() : body.getJSONArray("ContentFiles"));
            sheet.put("createdOn", LocalDateTime.now().format(STAMP));
            // Sheets go into store.data's shared worksheets list, for every student.
            store.data.getJSONArray("worksheets").add(sheet);
            JSONObject reply = new JSONObject(true);
            reply.put("Id", sheet.getString("id"));
            return Envelope.gs(reply);
        }));

        // Temporary upload keys for the feedback pictures, an hour long.
        server.route("/reg/api/V3/Oss/FeedBackStsToken", call -> asStudent(store, call, (student, account) -> {
            // Random values: AccessKeyId is "STS." and 16 hex digits, the secret 32 hex digits,
            // SecurityToken "st-" and a UUID with its dashes.
            JSONObject token = new JSONObject(true);
            token.put("AccessKeyId", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            token.put("AccessKeySecret", UUID.randomUUID().toString().replace("-", ""));
            token.put("SecurityToken", "st-" + UUID.randomUUID());
            // The local time an hour from now, with a literal Z after it.
            token.put("Expiration", LocalDateTime.now().plusHours(1).format(STAMP) + "Z");
            return Envelope.gs(token);
        }));
    }

    /**
     * Runs the handler for the student whose login token the request carries; a request without
     * a token this server issued is told to log in again (ResultType 2), and one that names
     * another student (studentCode) is refused.
     */
    static StubServer.Reply asStudent(Store store, StubServer.Call call,
                                      BiFunction<JSONObject, JSONObject, StubServer.Reply> handler) {
        // The token comes from the utoken header; a token the store does not know gives null.
        JSONObject student = store.studentByLoginToken(call.header("utoken"));
        // ResultType "2" is the login-again reply; the handler does not run.
        if (student == null) return Envelope.gsError("2", "登录已失效，请重新登录");
        // Only the lower-case studentCode is checked here; handlers that read StudentCode compare
        // it themselves.
        String named = call.param("studentCode");
        if (named != null && !named.isEmpty() && !named.equals(student.getString("code"))) {
            return Envelope.gsError("5", "无权查看其他学员的信息");
        }
        // account() may build the student's account data on this first call.
        return handler.apply(student, account(store, student.getString("code")));
    }

    /**
     * The fields of a multipart form: name -> value; a file part gives its file name (its bytes
     * are not kept).
     */
    static java.util.Map<String, String> multipart(StubServer.Call call) {
        // A LinkedHashMap keeps the parts in order; a name sent twice keeps its last value.
        java.util.Map<String, String> form = new java.util.LinkedHashMap<>();
        String type = call.header("content-type");
        // Without a boundary, or without a body, the form is empty, so every field looks missing.
        int at = type.indexOf("boundary=");
        if (at < 0 || call.body == null) return form;
        // E.g. content-type "multipart/form-data; boundary=\"abc\"" gives the separator "--abc".
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").trim();
        // Pattern.quote makes the separator match as plain text; the text before the first
        // separator and the closing "--" have no blank line and are skipped below.
        for (String part : call.body.split(java.util.regex.Pattern.quote(boundary))) {
            // A part's headers end at its first blank line.
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            // The value starts after the 4 characters of the blank line.
            String value = part.substring(split + 4);
            // The line break before the next separator belongs to the format, not to the value.
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            form.put(name.group(1), file.find() ? file.group(1) : value);
        }
        return form;
    }

    /** The login account (phone) that the student belongs to. */
    private static JSONObject loginAccountOf(Store store, String studentCode) {
        // The first account whose students list holds the code; null when none does.
        JSONArray accounts = store.accounts();
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.getJSONObject(i).getJSONArray("students").contains(studentCode)) return accounts.getJSONObject(i);
        }
        return null;
    }

    /** The student as the app keeps it: with the login token the request carries. */
    private static JSONObject withToken(JSONObject student, StubServer.Call call) {
        // A shallow copy: the loginToken key goes on the reply only.
        JSONObject reply = (JSONObject) student.clone();
        reply.put("loginToken", call.header("utoken"));
        return reply;
    }

    /**
     * A linear search of store.data's schools by schoolId; null when none matches.
     */
    private static JSONObject school(Store store, String schoolId) {
        JSONArray schools = store.data.getJSONArray("schools");
        for (int i = 0; i < schools.size(); i++) {
            if (schools.getJSONObject(i).getString("schoolId").equals(schoolId)) return schools.getJSONObject(i);
        }
        return null;
    }

    /** Whether another student already holds this card number or education ID. */
    private static boolean takenByOther(Store store, JSONObject student, String key, String value) {
        // students is keyed by student code, so the caller is skipped by code.
        JSONObject students = store.data.getJSONObject("students");
        for (String code : students.keySet()) {
            if (!code.equals(student.getString("code")) && value.equals(students.getJSONObject(code).getString(key))) return true;
        }
        return false;
    }

    /** Coins for the student: to the balance and into the records. */
    private static void reward(JSONObject account, JSONObject student, int coins, String desc) {
        // Same sum as opening gift bags, e.g. a balance of "30" and 20 coins give "50"; goldNum
        // follows it.
        JSONObject wallet = account.getJSONObject("coins");
        String total = new BigDecimal(wallet.getString("balance")).add(BigDecimal.valueOf(coins)).toPlainString();
        wallet.put("balance", total);
        student.put("goldNum", total);
        wallet.getJSONArray("items").add(0, record(desc, String.valueOf(coins)));
    }

    /** The student's coins as the coin page's head and the Mine tab read them (GoldCoinInfo). */
    static JSONObject coinInfo(JSONObject account) {
        // giftBagNum is the count of unopened bags, and a missing haveNew reads as false.
        JSONObject coins = account.getJSONObject("coins");
        JSONObject info = new JSONObject(true);
        info.put("balance", coins.getString("balance"));
        info.put("soonExpiredAmount", coins.getString("soonExpiredAmount"));
        info.put("soonExpiredOn", coins.getString("soonExpiredOn"));
        info.put("giftBagNum", coins.getJSONArray("giftBags").size());
        info.put("haveNew", coins.getBooleanValue("haveNew"));
        return info;
    }

    /** The passport server's envelope (DefaultResponse): resultType 200 is success. */
    private static StubServer.Reply passport(int resultType, String message) {
        // Unlike Envelope, this builds its reply here.
        JSONObject reply = new JSONObject(true);
        reply.put("resultType", resultType);
        reply.put("message", message);
        reply.put("appendData", null);
        // WriteMapNullValue keeps "appendData":null in the JSON; fastjson leaves out null fields
        // without it.
        return StubServer.Reply.json(JSON.toJSONString(reply, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue));
    }

    /** The sign-in account (phone) that holds the student, or null. */
    private static JSONObject accountOfStudent(Store store, String studentCode) {
        // Like loginAccountOf, but a null code ends the loop at once and gives null.
        for (int i = 0; studentCode != null && i < store.accounts().size(); i++) {
            JSONObject account = store.accounts().getJSONObject(i);
            if (account.getJSONArray("students").contains(studentCode)) return account;
        }
        return null;
    }

    /**
     * The student's account data, made empty the first time a student without one asks (the coins
     * the student record counts, none of them soon to expire).
     */
    static JSONObject account(Store store, String code) {
        // studentAccounts is keyed by student code.
        JSONObject accounts = store.data.getJSONObject("studentAccounts");
        JSONObject account = accounts.getJSONObject(code);
        if (account == null) {
            // New account data: empty lists, a zero gold total and zero coins, with no cardReview,
            // so GetSchoolCard gives null.
            account = JSON.parseObject("{\"addresses\":[],\"balanceItems\":[],\"coupons\":[],\"expCards\":[],\"redeemLogs\":[],"
                    + "\"gold\":{\"total\":\"0\",\"items\":[]},"
                    + "\"coins\":{\"balance\":\"0\",\"soonExpiredAmount\":\"0\",\"soonExpiredOn\":\"\",\"giftBags\":[],\"items\":[]}}");
            JSONObject student = store.student(code);
            // The coin balance starts at the student's goldNum when the student record has one.
            if (student != null && student.getString("goldNum") != null) {
                account.getJSONObject("coins").put("balance", student.getString("goldNum"));
            }
            // Stored at once, so later calls get and change this same object.
            accounts.put(code, account);
        }
        return account;
    }

    /** Copies the form's fields into the address; an error text when the form is not complete. */
    private static String fillAddress(JSONObject address, StubServer.Call call) {
        // Form name to stored key; all nine are needed.
        String[][] fields = {{"Contacts", "contacts"}, {"ContactNumber", "contactNumber"}, {"Province", "province"},
                {"ProvinceId", "provinceId"}, {"City", "city"}, {"CityId", "cityId"}, {"Area", "area"},
                {"AreaId", "areaId"}, {"Address", "address"}};
        // Fields are written one by one, so a blank one stops the loop with the fields before it
        // already stored.
        for (String[] field : fields) {
            String value = call.param(field[0]);
            // A missing or blank field gives the same error text.
            if (value == null || value.trim().isEmpty()) return "请填写完整的收货信息";
            address.put(field[1], value);
        }
        String phone = address.getString("contactNumber");
        // Eleven digits starting with 1.
        if (!phone.matches("1\\d{10}")) return "请填写正确格式的手机号码";
        // "true" in any letter case makes it the default; a missing IsDefault gives false.
        address.put("isDefault", "true".equalsIgnoreCase(call.param("IsDefault")));
        return null;
    }

    private static void clearDefault(JSONArray addresses) {
        // Sets every entry to false; the callers then mark the one default.
        for (int i = 0; i < addresses.size(); i++) addresses.getJSONObject(i).put("isDefault", false);
    }

    private static JSONObject byId(JSONArray list, String id) {
        // A null id ends the loop at once and gives null.
        for (int i = 0; id != null && i < list.size(); i++) {
            if (id.equals(list.getJSONObject(i).getString("id"))) return list.getJSONObject(i);
        }
        return null;
    }

    /** The code's entry when it exists and nobody has redeemed it yet. */
    private static JSONObject redeemable(Store store, String kind, String text) {
        // The key is trimmed and upper-cased, e.g. " ab12 " looks up "AB12".
        JSONObject code = text == null ? null : store.data.getJSONObject(kind).getJSONObject(text.trim().toUpperCase());
        // An entry with usedBy, whatever its value, counts as used.
        return code == null || code.containsKey("usedBy") ? null : code;
    }

    private static StubServer.Reply codeError(Store store, String kind, String text) {
        // Same lookup as redeemable: no entry means the code does not exist; an entry means it is
        // used.
        JSONObject code = text == null ? null : store.data.getJSONObject(kind).getJSONObject(text.trim().toUpperCase());
        return Envelope.gsError("5", code == null ? "兑换码不存在，请核对后重新输入" : "该兑换码已被使用");
    }

    /**
     * One coin record: the text, the amount as text and the time it was made.
     */
    private static JSONObject record(String desc, String amount) {
        JSONObject record = new JSONObject(true);
        record.put("desc", desc);
        record.put("amount", amount);
        record.put("createdOn", LocalDateTime.now().format(STAMP));
        return record;
    }

    private static JSONObject redeemLog(String desc, String code) {
        JSONObject log = new JSONObject(true);
        log.put("desc", desc);
        log.put("redeemCode", code);
        // The time with ".000" milliseconds added.
        log.put("createdOn", LocalDateTime.now().format(STAMP) + ".000");
        return log;
    }

    /** A sub-type of the channel's work-sheet types, by id. */
    private static JSONObject worksheetType(Store store, String origin, String id) {
        // String.valueOf turns a missing Origin into the key "null".
        JSONArray types = store.data.getJSONObject("worksheetTypes").getJSONArray(String.valueOf(origin));
        // Each top-level type's childTypeList is searched in turn; the first sub-type with the id
        // wins.
        for (int i = 0; types != null && id != null && i < types.size(); i++) {
            JSONObject child = byId(types.getJSONObject(i).getJSONArray("childTypeList"), id);
            if (child != null) return child;
        }
        return null;
    }
}
