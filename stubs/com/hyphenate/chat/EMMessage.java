// A plain stand-in for a Hyphenate message (com.hyphenate.chat.EMMessage): the app reads only its extension fields.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    private final Map<String, Object> ext = new HashMap<>();

    public Map<String, Object> ext() {
        return ext;
    }
}
