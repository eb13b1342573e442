/*
 * Response holder with an integer code and message text.
 */
package cn.briretix.yxt.pizhu.bean;

public class DeleteTagResp {
    public int code;
    public String message;
}
