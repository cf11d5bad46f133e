/*
 * Immutable event pairing an int code with a message; only the message has a getter.
 */
package com.belnedex.mobile.model;

/**
 * EventBus 通知（10001：强制登出）
 */
public class MessageEvent {
    private final int code;
    private final String msg;

    public MessageEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
