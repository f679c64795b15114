/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/** The chat ids the user has blacklisted from a chat, kept in SharedPreferences. */
public class BlackChatConfig {
    private static final String PREFS = "tuikit_black_chat";
    private static final String KEY_IDS = "ids";

    private final Set<String> ids;

    private BlackChatConfig(Set<String> ids) {
        this.ids = ids;
    }

    public static BlackChatConfig read(Context context) {
        Set<String> saved = prefs(context).getStringSet(KEY_IDS, null);
        return new BlackChatConfig(saved == null ? new HashSet<String>() : new HashSet<>(saved));
    }

    public boolean exist(String chatId) {
        return ids.contains(chatId);
    }

    /** Adds chatId and saves the set. */
    public void update(Context context, String chatId) {
        ids.add(chatId);
        prefs(context).edit().putStringSet(KEY_IDS, new HashSet<>(ids)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
