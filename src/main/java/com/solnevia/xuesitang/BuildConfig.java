package com.solnevia.xuesitang;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solnevia.xuesitang";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.0.4";
  public static final String BUILD_ENVIRONMENT = "release";
  public static final boolean minifyEnabled = false;
}
