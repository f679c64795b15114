package com.galsaza.jokefriends.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galsaza.jokefriends.base.BaseActivity;

/**
 * One-to-one chat screen. It only hosts {@link PersonalChatFragment}, which gets the peer's id as
 * "INTENT_DATA".
 */
public class ChatActivity extends BaseActivity {

    public static final String INTENT_DATA = "INTENT_DATA";

    /** Opens the chat with peer (the other user's id). */
    public static void startC2CChat(Context context, String peer) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(INTENT_DATA, peer);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void setView() {
        // The fragment goes straight into the window's content frame (a fixed id, so a restored
        // fragment finds it again).
    }

    @Override
    public void initData() {
        // On re-creation the platform restores the fragment by itself.
        if (getFragmentManager().findFragmentById(android.R.id.content) != null) return;
        PersonalChatFragment fragment = new PersonalChatFragment();
        Bundle args = new Bundle();
        args.putString(INTENT_DATA, getIntent().getStringExtra(INTENT_DATA));
        fragment.setArguments(args);
        getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    public void startInvoke() {
    }
}
