/*
 * Extends BasicReq with score and revise flags set once in the constructor; both fields are
 * package-private.
 */
package cn.briretix.yxt.pizhu.bean;

import cn.briretix.yxt.api.request.BasicReq;

public class TeacherSetReq extends BasicReq {
    boolean score;
    boolean revise;

    public TeacherSetReq(boolean score, boolean revise) {
        this.score = score;
        this.revise = revise;
    }
}
