/*
 * Carries a single id string, filled from a tag's id.
 */
package cn.briretix.yxt.pizhu.bean;

public class DeleteTagReq {
    public String id;
}
