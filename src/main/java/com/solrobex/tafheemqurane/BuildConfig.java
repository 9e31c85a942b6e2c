package com.solrobex.tafheemqurane;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solrobex.tafheemqurane";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "@string/app_version_name";
  public static final int VERSION_CODE = 10;
}
