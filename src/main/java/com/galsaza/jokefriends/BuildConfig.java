package com.galsaza.jokefriends;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.galsaza.jokefriends";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei";
  public static final int VERSION_CODE = 22100;
  public static final String VERSION_NAME = "2.2.1";
  // Fields from build type: release
  public static final int ENVIRONMENT = 0;
  public static final boolean LOG_DEBUG = Boolean.parseBoolean("false");
}
