/*
 * Carries one zuoyesId string, passed in through the constructor.
 */
package cn.briretix.yxt.pizhu.bean;

public class ZuoyeDetailReq {
    public String zuoyesId;
    public ZuoyeDetailReq(String zuoyesId) {
        this.zuoyesId=zuoyesId;
    }
}
