/*
 * Wraps an integer code and the tag list held in obj.
 */
package cn.briretix.yxt.pizhu.bean;

import java.util.List;

public class AnnotationTag {
    public int code;
    public List<AnnotationTagResp> obj;
}
