/*
 * Starts one request and reports its typed result to the given listener.
 */
package com.to.base.network2;

/**
 * 网络请求
 */
public interface RequestStarter<T> {
	void start(ResponseListener<T> listener);
}
