// A plain stand-in for Hyphenate's chat manager (com.hyphenate.chat.EMChatManager): conversations kept in memory,
// by conversation id. saveMessage is how a message reaches it here (there is no IM server to deliver one).
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new HashMap<>();

    /** The conversation with this id, or null when no message of it has come. */
    public synchronized EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public synchronized void saveMessage(String conversationId, EMMessage message) {
        EMConversation conversation = conversations.get(conversationId);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(conversationId, conversation);
        }
        conversation.add(message);
    }
}
