package cn.briretix.cmd;

/**
 * A chat message. id is the other side's login name (empty for a message to everyone).
 */
public class MessageInfo {
    public String id;
    public String message;
    public boolean isRead;
    public boolean received;
    public boolean groupAll;

    public boolean isReceivedMessage() {
        return received;
    }

    public boolean isGroupAll() {
        return groupAll;
    }
}
