/*
 * Lists the request methods, each pairing a constant with the wire string that getName returns;
 * ControlRequest binds to CONTROL.
 */
package cn.briretix.server;

public enum Method {

    TEST("test"),
    CONTROL("control"),
    DEALTOOL("dealTool");

    private String mName;

    Method(String name) {
        mName = name;
    }

    public static Method fromValue(String value) {
        return null;
    }

    public String getName() {
        return this.mName;
    }
}
