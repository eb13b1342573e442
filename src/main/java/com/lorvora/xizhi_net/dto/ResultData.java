package com.lorvora.xizhi_net.dto;

/** The server's answer: a code (200 is success), a message and the data. */
public class ResultData<T> {
    private int code;
    private String msg;
    private T data;

    public ResultData() {
    }

    public ResultData(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
