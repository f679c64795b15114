/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/** Display data (nick name, avatar) of chat users by id, shown by the chat panel; saved in SharedPreferences. */
public class SessionChatInfoConfig {
    private static final String PREFS = "tuikit_session_chat_info";
    private static SessionChatInfoConfig instance;

    private final Gson gson = new Gson();

    public static synchronized SessionChatInfoConfig getInstance() {
        if (instance == null) {
            instance = new SessionChatInfoConfig();
        }
        return instance;
    }

    /** Stores (or replaces) the entry for data's dyId. */
    public void update(Data data) {
        SharedPreferences prefs = prefs();
        if (data == null || data.getDyId() == null || prefs == null) {
            return;
        }
        prefs.edit().putString(data.getDyId(), gson.toJson(data)).apply();
    }

    /** The entry for dyId, or null. */
    public Data get(String dyId) {
        SharedPreferences prefs = prefs();
        String json = prefs == null || dyId == null ? null : prefs.getString(dyId, null);
        return json == null ? null : gson.fromJson(json, Data.class);
    }

    private SharedPreferences prefs() {
        Context context = TUIKit.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static class Data {
        private String dyId;
        private String nickName;
        private String headUrl;

        public String getDyId() {
            return dyId;
        }

        public void setDyId(String dyId) {
            this.dyId = dyId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }
    }
}
