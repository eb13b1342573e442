package cn.briretix.server.handler;

/**
 * Handles the classroom's static state of each member.
 */
public class StaticStateHandler {

    /** One member's static state. */
    public static class Status {
        /** Stars earned in class tests. */
        public int starOfTest;
    }
}
