package com.solrivex.android;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.solrivex.android";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;

  public static final boolean FCM_CONFIGURED = true;

  public static final int VERSION_CODE = 7;

  public static final String VERSION_NAME = "1.0.4";
}
