package cn.briretix.yxt.pizhu.bean;

/**
 * A server answer with an error code, as a failure of a request stream.
 */
public class ErrorResp extends Exception {
    private final int code;

    public ErrorResp(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
