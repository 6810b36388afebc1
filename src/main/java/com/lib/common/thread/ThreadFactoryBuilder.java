package com.lib.common.thread;

/**
 * app.common.base.concurrent.ThreadFactoryBuilder under the name the cleaner's pages import.
 */
public class ThreadFactoryBuilder extends app.common.base.concurrent.ThreadFactoryBuilder {
}
