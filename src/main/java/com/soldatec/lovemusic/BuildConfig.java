package com.soldatec.lovemusic;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String VERSION_NAME = "1.1";
  public static final int VERSION_CODE = 1;
}
