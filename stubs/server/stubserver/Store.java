/*
 * The stub server's data (see StubServer): read from stubs/server/data.json at start, and the
 * state that requests change (tokens it issued, codes it sent).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Store {

    /** The data file, beside this source folder. */
    public static final Path DATA = Paths.get("stubs", "server", "data.json");

    public final JSONObject data;

    /** Passport tokens it issued: pToken and pRefreshToken -> the account's phone. */
    private final Map<String, String> pTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** Login tokens it issued -> student code. */
    private final Map<String, String> loginTokens = new ConcurrentHashMap<>();

    public Store(JSONObject data) {
        this.data = data;
    }

    public static Store load() throws IOException {
        return new Store(JSON.parseObject(new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8)));
    }

    public JSONArray accounts() {
        return data.getJSONArray("accounts");
    }

    /** The account with this phone, or null. */
    public JSONObject account(String phone) {
        for (int i = 0; i < accounts().size(); i++) {
            JSONObject account = accounts().getJSONObject(i);
            if (account.getString("phone").equals(phone)) return account;
        }
        return null;
    }

    /** The student with this code, or null. */
    public JSONObject student(String code) {
        return code == null ? null : data.getJSONObject("students").getJSONObject(code);
    }

    /** The student whose login token this is, or null when the server never issued it. */
    public JSONObject studentByLoginToken(String loginToken) {
        String code = loginToken == null ? null : loginTokens.get(loginToken);
        return student(code);
    }

    public String issueLoginToken(String studentCode) {
        String token = "lt-" + UUID.randomUUID();
        loginTokens.put(token, studentCode);
        return token;
    }

    /** New passport tokens for the account: {pToken, pRefreshToken}. */
    public String[] issuePassport(String phone) {
        String token = "pt-" + UUID.randomUUID();
        String refresh = "prt-" + UUID.randomUUID();
        pTokens.put(token, phone);
        refreshTokens.put(refresh, phone);
        return new String[]{token, refresh};
    }

    /** New tokens for a refresh token that this server issued (the old one is spent), or null. */
    public String[] refresh(String refreshToken) {
        String phone = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        return phone == null ? null : issuePassport(phone);
    }

    /** The account phone of a passport token it issued, or null. */
    public String phoneOfPToken(String pToken) {
        return pToken == null ? null : pTokens.get(pToken);
    }

    // ---- sign-in (LoginApi): SMS codes, password salts, WeChat sign-in codes, new accounts ----

    /** SMS codes sent and not yet used: "type:phone" -> code. */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Password salts handed out: phone -> salt. */
    private final Map<String, String> salts = new ConcurrentHashMap<>();
    /** WeChat sign-in codes: code -> WeChat unionId. */
    private final Map<String, String> weChatCodes = new ConcurrentHashMap<>();
    private final java.security.SecureRandom random = new java.security.SecureRandom();

    /**
     * Sends a new six-digit code to the phone, as an SMS would: it is printed for the person
     * running the server and kept until used. The type says what it is for (0 login, 1 new
     * password, 2 binding WeChat); a new code of the same type replaces the last one.
     */
    public String sendSmsCode(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(type + ":" + phone, code);
        System.out.println("[stub server] SMS to " + phone + ": 验证码 " + code + " (type " + type + ")");
        return code;
    }

    /** The last code sent to the phone for that use and not yet used, or null: the SMS as read. */
    public String smsCode(String phone, String type) {
        return smsCodes.get(type + ":" + phone);
    }

    /** Whether the code is the one sent to the phone for that use; a right code is used up. */
    public boolean useSmsCode(String phone, String type, String code) {
        return code != null && smsCodes.remove(type + ":" + phone, code);
    }

    /** The salt the app mixes into the phone's password hash (one per phone, kept). */
    public String salt(String phone) {
        return salts.computeIfAbsent(phone, p -> Long.toHexString(random.nextLong()));
    }

    /** A code as WeChat gives the app once its user agrees to sign in (used once). */
    public String issueWeChatCode(String unionId) {
        String code = "wx-" + UUID.randomUUID();
        weChatCodes.put(code, unionId);
        return code;
    }

    /** The WeChat user of a sign-in code that WeChat issued, or null; the code is used up. */
    public String useWeChatCode(String code) {
        return code == null ? null : weChatCodes.remove(code);
    }

    /** The account bound to this WeChat user, or null. */
    public JSONObject accountOfUnionId(String unionId) {
        for (int i = 0; i < accounts().size(); i++) {
            JSONObject account = accounts().getJSONObject(i);
            if (unionId != null && unionId.equals(account.getString("unionId"))) return account;
        }
        return null;
    }

    /** The account phone of a refresh token it issued and that is not spent, or null. */
    public String phoneOfRefreshToken(String refreshToken) {
        return refreshToken == null ? null : refreshTokens.get(refreshToken);
    }

    /**
     * A new account for the phone, with one student whose profile is still to be completed (name
     * and grade empty), as a first sign-in creates it.
     */
    public synchronized JSONObject createAccount(String phone, String password) {
        JSONObject students = data.getJSONObject("students");
        int n = 9001;
        while (students.containsKey("S" + n)) n++;
        String code = "S" + n;
        JSONObject student = new JSONObject(true);
        student.put("code", code);
        student.put("studentId", String.valueOf(n));
        student.put("userId", String.valueOf(n + 1000));
        student.put("gsId", "G" + n);
        student.put("phone", phone);
        student.put("infoCompleted", "false");
        student.put("verifyState", "0");
        student.put("goldNum", "0");
        student.put("newStudent", true);
        student.put("newlyRegistered", true);
        students.put(code, student);
        JSONObject account = new JSONObject(true);
        account.put("phone", phone);
        account.put("password", password);
        account.put("students", new JSONArray(new java.util.ArrayList<>(java.util.Collections.singletonList(code))));
        accounts().add(account);
        return account;
    }
}
