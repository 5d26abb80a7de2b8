package com.soldador.base.web.utils;

/**
 * Helpers for the files the photo picker hands back.
 */
public class CameraFileUtils {

    /** True for a null path or one that is empty or only blanks. */
    public static boolean isEmpty(String path) {
        return path == null || path.trim().isEmpty();
    }
}
