package com.soldador.base.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file with OkHttp into a folder. The listener hears progress and the outcome on
 * OkHttp's worker thread; only onHasMoreAvaliableSpace is called at once, on the calling thread,
 * when the folder's storage is too full to start.
 */
public class DownloadUtil {

    /** Downloads do not start with less free space than this. */
    private static final long MIN_FREE_BYTES = 50L * 1024 * 1024;

    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * saveDir is a folder under the external storage root (e.g. "/app/apk/"); the file keeps the
     * name that ends the url.
     */
    public void download(String url, String saveDir, OnDownloadListener listener) {
        String dir = new File(Environment.getExternalStorageDirectory(), saveDir).getAbsolutePath();
        download(url, dir, getNameFromUrl(url), listener);
    }

    /** saveDir is an absolute folder path; it is created when missing. */
    public void download(String url, String saveDir, final String fileName, final OnDownloadListener listener) {
        final File dir = new File(saveDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (availableBytes(dir) < MIN_FREE_BYTES) {
            listener.onHasMoreAvaliableSpace();
            return;
        }
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onDownloadFailed();
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                File file = new File(dir, fileName);
                byte[] buf = new byte[4096];
                long total = body.contentLength();
                long sum = 0;
                try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                    int len;
                    int lastProgress = -1;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            int progress = (int) (sum * 100 / total);
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                listener.onDownloading(progress);
                            }
                        }
                    }
                    fos.flush();
                } catch (IOException e) {
                    file.delete();
                    listener.onDownloadFailed();
                    return;
                } finally {
                    response.close();
                }
                listener.onDownloadSuccess(file);
            }
        });
    }

    private static long availableBytes(File dir) {
        try {
            StatFs stat = new StatFs(dir.getPath());
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return Long.MAX_VALUE;
        }
    }

    private static String getNameFromUrl(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        /** Percent done, 0 to 100; only when the server sends a length. */
        void onDownloading(int progress);

        void onDownloadFailed();

        /** Not enough free storage to start the download. */
        void onHasMoreAvaliableSpace();
    }
}
