// A plain stand-in for a Hyphenate conversation (com.hyphenate.chat.EMConversation): its messages in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final List<EMMessage> messages = new ArrayList<>();
    private int unreadCount;

    synchronized void add(EMMessage message) {
        messages.add(message);
        unreadCount++;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized void markAllMessagesAsRead() {
        unreadCount = 0;
    }
}
