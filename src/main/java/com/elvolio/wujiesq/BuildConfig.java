package com.elvolio.wujiesq;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elvolio.wujiesq";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qq";
  public static final int VERSION_CODE = 2016080511;
  public static final String VERSION_NAME = "2.0.0";
  public static final String SERVER_PATH = "http://api.app.example/";
  public static final String VERSION_NAME_SUFFIX = "";
}
