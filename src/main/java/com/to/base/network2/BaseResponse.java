/*
 * Holds a server reply's numeric code and status, a message, a raw data string and detail text,
 * with a success check on the code.
 */
package com.to.base.network2;

//General response data including code and data
public class BaseResponse {


    public int code;
    public int status;
    public String message;
    public String data;
    public String detail;

    public BaseResponse(int code, String message, int status, String data, String detail) {
        this.code = code;
        this.message = message;
        this.status = status;
        this.data = data;
        this.detail = detail;
    }

    /**
     * Only code decides success, and only the value 200 counts; status is not consulted.
     */
    public boolean isSuccess() {
        return 200 == code;
    }
}
