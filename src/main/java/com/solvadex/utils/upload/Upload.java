package com.solvadex.utils.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.solvadex.base.log.LogUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Uploads a local file to the object storage with an upload token the app's server handed out
 * (form upload: fields {@code token}, {@code key} and {@code file}).
 * <p>
 * The storage's upload address and the address its files are served from are not fixed here:
 * the host app sets {@link #uploadUrl} and {@link #fileDomain} from its configuration.
 */
public final class Upload {
    /** Where the form is posted. Nothing is uploaded while it is empty. */
    public static volatile String uploadUrl = "";
    /** Prefix of the public address of an uploaded file: address = fileDomain + key. */
    public static volatile String fileDomain = "";

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Upload() {
    }

    public interface UploadListener {
        /** {@code url[0]} is the storage key of the file, {@code url[1]} its public address. */
        void uploadSuccess(String... url);

        void uploadError();
    }

    /**
     * Uploads {@code filePath}; the listener is called on the main thread.
     *
     * @param type              folder of the key: the file is stored as "&lt;type&gt;/&lt;name&gt;"
     * @param token             upload token from the app's server
     * @param keepFileName      name the stored file like the local one instead of a random name
     * @param deleteAfterUpload delete the local file once it is stored
     */
    public static void upload(int type, String token, String filePath, boolean keepFileName,
                              boolean deleteAfterUpload, UploadListener listener) {
        final File file = TextUtils.isEmpty(filePath) ? null : new File(filePath);
        if (file == null || !file.isFile() || TextUtils.isEmpty(uploadUrl)) {
            LogUtil.e("Upload: nothing to upload or no upload address, file=" + filePath);
            MAIN.post(listener::uploadError);
            return;
        }
        String name = file.getName();
        if (!keepFileName) {
            int dot = name.lastIndexOf('.');
            name = UUID.randomUUID().toString().replace("-", "") + (dot >= 0 ? name.substring(dot) : "");
        }
        final String key = type + "/" + name;
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", token == null ? "" : token)
                .addFormDataPart("key", key)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(file, MediaType.parse("application/octet-stream")))
                .build();
        Request request = new Request.Builder().url(uploadUrl).post(body).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("Upload failed: " + e.getMessage());
                MAIN.post(listener::uploadError);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String storedKey = key;
                String url = null;
                boolean ok = response.isSuccessful();
                try (ResponseBody responseBody = response.body()) {
                    String text = responseBody == null ? "" : responseBody.string();
                    if (ok && !TextUtils.isEmpty(text)) {
                        JSONObject json = new JSONObject(text);
                        storedKey = json.optString("key", key);
                        url = json.optString("url", null);
                    }
                } catch (Exception e) {
                    LogUtil.e("Upload response unreadable: " + e.getMessage());
                }
                if (!ok) {
                    LogUtil.e("Upload refused, HTTP " + response.code());
                    MAIN.post(listener::uploadError);
                    return;
                }
                if (deleteAfterUpload) {
                    file.delete();
                }
                final String finalKey = storedKey;
                final String finalUrl = TextUtils.isEmpty(url) ? fileDomain + storedKey : url;
                MAIN.post(() -> listener.uploadSuccess(finalKey, finalUrl));
            }
        });
    }
}
