package com.to.base.network2;

/**
 * 网络请求回调监听
 */
public interface ResponseListener<T> {

	/**
	 * @param status 业务状态值，通常200表示成功
	 * @param data 解密后的业务数据
	 */
	void onSuccess2(int status, T data);

	/**
	 * 包含网络问题导致的失败
	 * 包含业务失败导致的失败
	 *
	 * @param status 状态值
	 * @param message 错误描述
	 */
	void onFailure3(int status, String message);
}
