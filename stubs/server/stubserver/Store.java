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
}
