/*
 * Serializable holder for a list response, made of a numeric code, a request id, a total count and
 * a list of CommonFileEntity items in obj. It has only getters and setters with no validation, so
 * obj stays null until setObj is called.
 */
package cn.briretix.yxt.collection;

import java.io.Serializable;
import java.util.List;

public class MyCollectionEntity implements Serializable {

    private int code;
    private String reqId;
    /**
     * total is stored on its own and is not derived from obj.size().
     */
    private int total;
    /**
     * Serializing this object also serializes the list, so each element in it must itself be
     * serializable.
     */
    private List<CommonFileEntity> obj;

    public int getCode() {
        return code;
    }

    public String getReqId() {
        return reqId;
    }

    public int getTotal() {
        return total;
    }

    public List<CommonFileEntity> getObj() {
        return obj;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setObj(List<CommonFileEntity> obj) {
        this.obj = obj;
    }

}
