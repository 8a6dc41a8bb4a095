// A plain stand-in for the Hyphenate IM client (com.hyphenate.chat.EMClient). No IM server is reached: login
// succeeds at once for any account with a user name and password (as the server, it refuses empty ones), logout
// forgets the account, and the chat manager holds conversations in memory.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            callback.onError(101 /* INVALID_USER_NAME */, "user name or password is empty");
            return;
        }
        // This calls back at once, on the caller's thread, while Hyphenate's login runs
        // asynchronously.
        currentUser = username;
        callback.onSuccess();
    }

    /** The account logged in, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public int logout(boolean unbindToken) {
        currentUser = null;
        return 0;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
