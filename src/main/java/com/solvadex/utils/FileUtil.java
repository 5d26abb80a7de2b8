package com.solvadex.utils;

import android.content.Context;

import com.solvadex.base.GSBaseApplication;
import com.solvadex.base.log.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Where the app keeps its downloaded H5 and React Native resources, and small file helpers.
 *
 * <pre>
 * files/h5/&lt;module&gt;/...   H5 pages (unpacked prod-&lt;module&gt;.zip)
 * files/rn/&lt;module&gt;/...   React Native bundles (unpacked react-&lt;module&gt;.zip)
 * cache/capture/capture.png  last screen capture
 * </pre>
 */
public final class FileUtil {

    private FileUtil() {
    }

    private static Context context() {
        return GSBaseApplication.getApplication();
    }

    private static String dir(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getH5ResourceDir() {
        return dir(context().getFilesDir(), "h5");
    }

    public static String getRnResourceDir() {
        return dir(context().getFilesDir(), "rn");
    }

    /**
     * Absolute path of {@code page} inside the unpacked H5 module {@code module}; {@code page}
     * may carry a query ("index.html?page=x").
     */
    public static String getHtmlPath(String module, String page) {
        return getH5ResourceDir() + File.separator + module + File.separator + page;
    }

    /** The file a screen capture is written to. */
    public static String getCapturePath() {
        return dir(context().getCacheDir(), "capture") + File.separator + "capture.png";
    }

    /**
     * Copies the asset {@code assetFileName} to a file of the same name in the cache folder.
     *
     * @return false when the asset is missing or cannot be written
     */
    public static boolean copyAssetAndWrite(String assetFileName) {
        File outFile = new File(context().getCacheDir(), assetFileName);
        try (InputStream in = context().getAssets().open(assetFileName);
             OutputStream out = new FileOutputStream(outFile)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            LogUtil.e("FileUtil copyAssetAndWrite " + assetFileName + " failed: " + e.getMessage());
            outFile.delete();
            return false;
        }
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it; line breaks become "\n".
     */
    public static String readTextFile(InputStream inputStream) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            String line;
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                if (!first) {
                    sb.append('\n');
                }
                sb.append(line);
                first = false;
            }
        }
        return sb.toString();
    }
}
