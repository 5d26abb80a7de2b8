package com.solvadex.utils;

import com.solvadex.base.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zip archives.
 */
public final class ZipUtil {

    private ZipUtil() {
    }

    /**
     * Unpacks {@code zipFilePath} into {@code outputDir}, creating it and overwriting files that
     * are already there. An entry whose path would leave {@code outputDir} fails the whole call.
     *
     * @return true when every entry was written
     */
    public static boolean upZipFile(String zipFilePath, String outputDir) {
        File outRoot = new File(outputDir);
        if (!outRoot.exists() && !outRoot.mkdirs()) {
            LogUtil.e("ZipUtil cannot create " + outputDir);
            return false;
        }
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFilePath))) {
            String rootPath = outRoot.getCanonicalPath();
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File target = new File(outRoot, entry.getName());
                String targetPath = target.getCanonicalPath();
                if (!targetPath.equals(rootPath) && !targetPath.startsWith(rootPath + File.separator)) {
                    LogUtil.e("ZipUtil entry outside target dir: " + entry.getName());
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    File parent = target.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    write(zis, target, buffer);
                }
                zis.closeEntry();
            }
            return true;
        } catch (IOException e) {
            LogUtil.e("ZipUtil upZipFile " + zipFilePath + " failed: " + e.getMessage());
            return false;
        }
    }

    private static void write(InputStream in, File target, byte[] buffer) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }
}
