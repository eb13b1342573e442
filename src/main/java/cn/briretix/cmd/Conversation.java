/*
 * Holds one user's messages in a list and derives its unread state by walking every entry on each
 * call. After setAllMessagesRead, getUnreadMessageCount returns zero until an unread message is
 * added.
 */
package cn.briretix.cmd;

import cn.briretix.data.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The private messages exchanged with one user.
 */
public class Conversation {
    public final User user;
    public final List<MessageInfo> messages = new ArrayList<>();

    public Conversation(User user) {
        this.user = user;
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (MessageInfo messageInfo : messages) {
            if (!messageInfo.isRead) {
                count++;
            }
        }
        return count;
    }

    public void setAllMessagesRead() {
        for (MessageInfo messageInfo : messages) {
            messageInfo.isRead = true;
        }
    }
}
