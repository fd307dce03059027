package com.example.ProcessManager;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("true");
  public final static String APPLICATION_ID = "com.example.ProcessManager";
  public final static String BUILD_TYPE = "debug";
  public final static String FLAVOR = "all";
  public final static int VERSION_CODE = 1;
  public final static String VERSION_NAME = "1.0";
  // Fields from build type: debug
  public final static int VALUE = 1;
}
