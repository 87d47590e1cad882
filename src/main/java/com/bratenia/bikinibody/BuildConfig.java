package com.bratenia.bikinibody;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.bratenia.bikinibody";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 59;
    public static final String VERSION_NAME = "1.23";
    // Fields from build type: release
    public static final String ClientServerKey = "YOUR_CLIENT_SERVER_KEY";
}
