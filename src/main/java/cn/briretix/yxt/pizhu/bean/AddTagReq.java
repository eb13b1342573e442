package cn.briretix.yxt.pizhu.bean;

public class AddTagReq {
    /**
     * Text of the annotation tag to add.
     */
    public String tag;
}
