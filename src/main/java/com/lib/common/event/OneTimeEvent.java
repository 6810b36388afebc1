package com.lib.common.event;

/**
 * 一次性事件
 */
public class OneTimeEvent<T> {

    private boolean handled = false;
    private T content;

    /**
     * 构造函数
     * @param content 事件的内容
     */
    public OneTimeEvent(T content) {

        if (content == null) {
            throw new IllegalArgumentException("null values in Event are not allowed.");
        }

        this.content = content;
    }

    /**
     * 了解事件有没有被处理过
     * @return 处理过 true 或 没有处理过 false
     */
    public boolean isHandled() { return handled; }

    /**
     * 返回内容并阻止其再次使用
     * @return 事件内容
     */
    public T getContentIfNotHandled() {
        if (handled) {
            return null;
        } else {
            handled = true;
            return content;
        }
    }
}
