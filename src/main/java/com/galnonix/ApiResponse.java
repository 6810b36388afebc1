/*
 * Holds one server reply: a status code, message, sequence number, payload string and token, with
 * isSuccess true only when code equals 200.
 */
package com.galnonix;

/**
 * 返回服务端对象
 */
public class ApiResponse {

    public int code;
    public String message;
    public int sequence;
    public String payload;
    public String token;

    public ApiResponse(int code, String message, int sequence, String payload, String token) {
        this.code = code;
        this.message = message;
        this.sequence = sequence;
        this.payload = payload;
        this.token = token;
    }

    public boolean isSuccess() {
        return 200 == code;
    }
}
