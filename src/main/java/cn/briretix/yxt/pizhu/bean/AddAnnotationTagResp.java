/*
 * Plain response holder with an integer code and message text.
 */
package cn.briretix.yxt.pizhu.bean;

public class AddAnnotationTagResp {
    public int code;
    public String message;
}
