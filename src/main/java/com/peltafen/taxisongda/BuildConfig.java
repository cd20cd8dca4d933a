package com.peltafen.taxisongda;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.peltafen.taxisongda";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "full";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "1.1.3";
}
