package com.lorvora.xizhi_net.dto;

/** A request that failed before the server's answer could be read. */
public class ErrorData {
    private final int code;
    private final String msg;

    public ErrorData(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "ErrorData{code=" + code + ", msg='" + msg + "'}";
    }
}
