/*
 * One tag: id, display name and teacherId, which TagAdapter checks for deletability.
 */
package cn.briretix.yxt.pizhu.bean;

public class AnnotationTagResp {
    public String id; //标签id
    public String tag;//标签名称
    public String teacherId;
}
