/*
 * Holds only a message string, with no code field.
 */
package cn.briretix.yxt.pizhu.bean;

public class TagResp {
    public String message;
}
