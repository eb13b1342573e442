/*
 * Response with a code and an obj holding two booleans, score and revise.
 */
package cn.briretix.yxt.pizhu.bean;

public class HomeworkSetResp {
    public int code;
    public SetValue obj;

    public static class SetValue {
        public boolean score;
        public boolean revise;
    }
}
