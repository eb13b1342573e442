package cn.briretix.yxt.dataService;

import java.io.Serializable;

/**
 * A DataService answer as the server sends it, handed on in broadcasts as the "data" extra.
 */
public class HttpResp implements Serializable {
    public int code;
    public String msg;
    public Object obj;
}
