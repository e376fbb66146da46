package com.norvilin.m3456;

import java.util.Date;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.norvilin.m3456";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 109;
  public static final String VERSION_NAME = "1.0.9";
  public static final String GIT_REVISION = "";
  public static final String QQ_APP_ID = "";
  public static final String WB_APP_KEY = "";
  public static final String WX_APP_ID = "YOUR_WX_APP_ID";
  public static final Date buildTime = new Date(1626358631412L);
}
