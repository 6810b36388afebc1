package com.to.base.common;

/**
 * The same logger under the name the withdraw pages import.
 */
public class LogUtils extends Logger {
}
