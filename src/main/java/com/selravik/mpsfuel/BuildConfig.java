package com.selravik.mpsfuel;

/**
 * Build constants, written by hand as the Maven build has no Android Gradle plugin to make them.
 * DEBUG is false, as in the build users run.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.selravik.ethanolmixerpro";
    public static final int VERSION_CODE = 2026063013;
    public static final String VERSION_NAME = "6.0";
}
