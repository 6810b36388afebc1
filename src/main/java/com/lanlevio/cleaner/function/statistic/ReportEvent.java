/*
 * Top-level report event names, kept as camelCase String constants whose values equal their
 * identifiers.
 */
package com.lanlevio.cleaner.function.statistic;

public interface ReportEvent {
    String pageExposure = "pageExposure";
    String jpushWake = "jpushWake";
    String downloadSucceed = "downloadSucceed";
    String installSucceed = "installSucceed";
    String protectProcess = "protectProcess";
    String appLimits = "appLimits";
    String elementClick = "elementClick";
}
