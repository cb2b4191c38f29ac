package com.solvilin.client;

/**
 * Build constants of the app (Gradle generates this class; the Maven build keeps it by hand).
 * VERSION_CODE keys the Contentful cache, so a new build does not reuse an old cache.
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.solvilin.client";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";

  private BuildConfig() {
  }
}
