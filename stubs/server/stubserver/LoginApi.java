/*
 * The stub server's answers to signing in (see StubServer): SMS codes, password and SMS-code
 * login, WeChat sign-in and phone binding, switching the student, completing the profile, a new
 * password, and the schools to choose from. Codes, salts and tokens are the Store's.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

final class LoginApi {

    /** What an SMS code is for, as the app sends it. */
    static final String CODE_LOGIN = "0";
    static final String CODE_NEW_PASSWORD = "1";
    static final String CODE_BIND = "2";

    private LoginApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // An SMS code for a phone: made anew and sent (printed), checked when it is used.
        server.route("/reg/api/V3/SMS/VerificationCode", call -> {
            String phone = call.param("phone");
            String type = call.param("type") == null ? CODE_LOGIN : call.param("type");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return Envelope.baseError(0, "请输入正确的手机号");
            }
            if (CODE_NEW_PASSWORD.equals(type) && store.account(phone) == null) {
                return Envelope.baseError(0, "该手机号未注册");
            }
            store.sendSmsCode(phone, type);
            return Envelope.base("验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7));
        });

        // The salt that the app hashes the password with: md5(md5(password) + salt).
        server.route("/reg/api/Util/Salt", call -> {
            JSONObject salt = new JSONObject();
            salt.put("salt", store.salt(call.param("name") == null ? "" : call.param("name")));
            return Envelope.base(salt);
        });

        server.route("/reg/api/30/Student/LoginByPassword", call -> {
            String phone = call.param("Phone");
            JSONObject account = phone == null ? null : store.account(phone);
            if (account == null || account.getString("password") == null
                    || !md5(md5(account.getString("password")) + store.salt(phone)).equals(call.param("Password"))) {
                return Envelope.baseError(0, "账号或密码错误");
            }
            return Envelope.base(loginPackage(store, account));
        });

        // An unknown phone that proves itself with a code gets an account, as the screen says.
        server.route("/reg/api/30/Student/LoginByVerificationCode", call -> {
            String phone = call.param("Phone");
            if (phone == null || !store.useSmsCode(phone, CODE_LOGIN, call.param("VerificationCode"))) {
                return Envelope.baseError(0, "验证码错误或已失效");
            }
            JSONObject account = store.account(phone);
            if (account == null) account = store.createAccount(phone, null);
            return Envelope.base(loginPackage(store, account));
        });

        server.route("/reg/api/30/Student/HadRegistered", call -> Envelope.base(store.account(call.param("phone")) != null));

        // WeChat's sign-in code for its user: the account bound to that user, or none yet.
        server.route("/reg/api/30/Student/WebChatUserInfo", call -> {
            String unionId = store.useWeChatCode(call.param("Code"));
            JSONObject user = unionId == null ? null : weChatUser(store, unionId);
            if (user == null) {
                return Envelope.gsError("5", "登录失败，请更换登录方式重新登录");
            }
            JSONObject login = new JSONObject(true);
            login.put("nickName", user.getString("nickName"));
            login.put("unionId", unionId);
            login.put("headImgUrl", user.getString("headImgUrl"));
            login.put("sex", user.getString("sex"));
            JSONObject account = store.accountOfUnionId(unionId);
            if (account != null) {
                login.put("loginInfo", loginPackage(store, account));
            } else {
                JSONObject none = new JSONObject(true);
                none.put("PToken", "");
                none.put("PRefreshToken", "");
                none.put("students", new JSONArray());
                login.put("loginInfo", none);
            }
            return Envelope.gs(login);
        });

        // Binding a phone to a WeChat user: with the phone's code; a phone has one WeChat user
        // and a WeChat user one phone.
        server.route("/reg/api/30/Student/LoginByWeiXin", call -> {
            String phone = call.param("Phone");
            String unionId = call.param("UnionId");
            if (unionId == null || weChatUser(store, unionId) == null) {
                return Envelope.baseError(0, "登录失败，请更换登录方式重新登录");
            }
            if (phone == null || !store.useSmsCode(phone, CODE_BIND, call.param("VerificationCode"))) {
                return Envelope.baseError(0, "验证码错误或已失效");
            }
            JSONObject bound = store.accountOfUnionId(unionId);
            if (bound != null && !phone.equals(bound.getString("phone"))) {
                return Envelope.baseError(0, "微信号不能重复绑定");
            }
            JSONObject account = store.account(phone);
            if (account != null && account.getString("unionId") != null && !unionId.equals(account.getString("unionId"))) {
                return Envelope.baseError(0, "已经绑定过微信账号");
            }
            if (account == null) {
                account = store.createAccount(phone, null);
                JSONObject student = store.student(account.getJSONArray("students").getString(0));
                student.put("gender", call.param("Sex"));
                student.put("headerImgUrl", call.param("HeadImgUrl"));
            }
            account.put("unionId", unionId);
            return Envelope.base(loginPackage(store, account));
        });

        // Switching to another student of the account: new passport tokens and the student's
        // login token. The refresh token sent stays good: the app keeps the saved one for its next
        // start.
        // Whether the passport that the request carries has ended (signed out elsewhere, or never
        // issued here): then the app asks its user to sign in again.
        server.route("/auth/Auth/CheckPassportState", call -> {
            JSONObject state = new JSONObject(true);
            state.put("resultType", 200);
            state.put("message", "");
            state.put("appendData", store.phoneOfPToken(call.header("ptoken")) == null);
            return StubServer.Reply.json(state);
        });

        server.route("/auth/Auth/SwitchUser", call -> {
            String phone = store.phoneOfRefreshToken(call.param("refreshToken"));
            if (phone == null) {
                return Envelope.authError("1008", "登录已过期，请重新登录");
            }
            String code = call.param("studentCode");
            if (!store.account(phone).getJSONArray("students").contains(code)) {
                return Envelope.authError("403", "该学员不属于当前账号");
            }
            String[] tokens = store.issuePassport(phone);
            JSONObject student = store.student(code);
            JSONObject switched = new JSONObject(true);
            switched.put("code", code);
            switched.put("userId", student.getString("userId"));
            switched.put("studentId", student.getString("studentId"));
            switched.put("token", store.issueLoginToken(code));
            switched.put("ptoken", tokens[0]);
            switched.put("prefreshToken", tokens[1]);
            return Envelope.auth(switched);
        });

        // Completing the profile of the student whose login token comes with the request.
        server.route("/reg/api/V4/Student/ImproveInfo", call -> {
            String token = call.header("utoken");
            JSONObject student = store.studentByLoginToken(token);
            if (student == null || !student.getString("code").equals(call.param("StudentCode"))) {
                return Envelope.gsError("2", "登录已失效，请重新登录");
            }
            String gradeName = GRADES.get(call.param("Grade"));
            String name = call.param("Name") == null ? "" : call.param("Name").trim();
            if (gradeName == null || name.isEmpty()) {
                return Envelope.gsError("5", "请填写学生姓名和在读年级");
            }
            student.put("name", name);
            student.put("grade", call.param("Grade"));
            student.put("gradeName", gradeName);
            student.put("gender", call.param("Gender"));
            student.put("infoCompleted", "true");
            JSONObject reply = (JSONObject) student.clone();
            reply.put("loginToken", token);
            return Envelope.gs(reply);
        });

        // A new password for the phone, with a code sent for that.
        server.route("/reg/api/30/Student/ModifyPasswordByVerificationCode", call -> {
            String phone = call.param("Phone");
            JSONObject account = phone == null ? null : store.account(phone);
            if (account == null) {
                return Envelope.gsError("5", "该手机号未注册");
            }
            String password = call.param("Password");
            if (password == null || !password.equals(call.param("ConfirmationPassword"))) {
                return Envelope.gsError("5", "两次输入的密码不一致");
            }
            if (!store.useSmsCode(phone, CODE_NEW_PASSWORD, call.param("VerificationCode"))) {
                return Envelope.gsError("5", "验证码错误或已失效");
            }
            account.put("password", password);
            account.remove("differentPwd");
            JSONObject done = new JSONObject();
            done.put("Phone", phone);
            return Envelope.gs(done);
        });

        // The schools that teach the grade, by district.
        server.route("/reg/api/V4/School/GetSchoolsByGrade", call -> {
            String grade = call.param("grade");
            Map<String, JSONArray> byDistrict = new LinkedHashMap<>();
            JSONArray schools = store.data.getJSONArray("schools");
            for (int i = 0; schools != null && i < schools.size(); i++) {
                JSONObject school = schools.getJSONObject(i);
                if (grade != null && !grade.isEmpty() && !school.getJSONArray("grades").contains(grade)) continue;
                JSONObject item = new JSONObject(true);
                item.put("SchoolId", school.getString("schoolId"));
                item.put("Name", school.getString("name"));
                byDistrict.computeIfAbsent(school.getString("district"), d -> new JSONArray()).add(item);
            }
            JSONArray groups = new JSONArray();
            byDistrict.forEach((district, list) -> {
                JSONObject group = new JSONObject(true);
                group.put("Key", district);
                group.put("Schools", list);
                groups.add(group);
            });
            return Envelope.base(groups);
        });
    }

    /** What a sign-in answers: passport tokens, the account, and its students with login tokens. */
    static JSONObject loginPackage(Store store, JSONObject account) {
        String phone = account.getString("phone");
        String[] tokens = store.issuePassport(phone);
        JSONArray students = new JSONArray();
        JSONArray codes = account.getJSONArray("students");
        for (int i = 0; i < codes.size(); i++) {
            JSONObject student = (JSONObject) store.student(codes.getString(i)).clone();
            student.put("loginToken", store.issueLoginToken(codes.getString(i)));
            students.add(student);
        }
        JSONObject pack = new JSONObject(true);
        pack.put("PToken", tokens[0]);
        pack.put("PRefreshToken", tokens[1]);
        pack.put("gsId", students.isEmpty() ? "" : students.getJSONObject(0).getString("gsId"));
        pack.put("openPassport", true);
        pack.put("existDifferentPwd", account.getBooleanValue("differentPwd"));
        pack.put("students", students);
        return pack;
    }

    private static JSONObject weChatUser(Store store, String unionId) {
        JSONObject users = store.data.getJSONObject("weChatUsers");
        return users == null ? null : users.getJSONObject(unionId);
    }

    /** Grade values and names, as the app names them. */
    static final Map<String, String> GRADES = new LinkedHashMap<>();

    static {
        String[][] grades = {{"-2", "小班"}, {"-1", "中班"}, {"0", "大班"}, {"1", "一年级"}, {"2", "二年级"},
                {"3", "三年级"}, {"4", "四年级"}, {"5", "五年级"}, {"6", "六年级"}, {"7", "初一"}, {"8", "初二"},
                {"9", "初三"}, {"10", "高一"}, {"11", "高二"}, {"12", "高三"}};
        for (String[] grade : grades) GRADES.put(grade[0], grade[1]);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
