/*
 * Fixed build constants for the sdk package: debug is off, plus the package name and flavor and
 * build-tool labels.
 */
package com.to.tosdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class SdkBuildConfig {
  public static final boolean debug = false;
  public static final String packageName = "com.to.tosdk";
  public static final String buildFlavor = "releaseNoMinify";
  public static final String buildTool = "selfTool";
}
