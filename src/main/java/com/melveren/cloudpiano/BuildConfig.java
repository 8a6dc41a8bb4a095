package com.melveren.cloudpiano;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melveren.cloudpiano";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pugongying";
  public static final int VERSION_CODE = 84;
  public static final String VERSION_NAME = "4.0.2";
  public static final boolean ISNEIBU = false;
  public static final boolean Enable_testcode = false;
  public static final String Api_ip = "http://203.0.113.10";
}
