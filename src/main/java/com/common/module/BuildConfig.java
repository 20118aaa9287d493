package com.common.module;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.gzzg.zinvert.client";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "3.5.0";
  public static final String API_TYPE = "RELEASE";
  public static final String HOST = "https://api.example/";
}
