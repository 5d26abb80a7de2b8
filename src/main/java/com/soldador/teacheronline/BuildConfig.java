package com.soldador.teacheronline;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.soldador.teacheronline";
    public static final String BUILD_TYPE = "applicationVariants";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 170;
    public static final String VERSION_NAME = "4.4.1";
    @Deprecated
    public static final String APPLICATION_ID = "com.soldador.teacheronline";
}
