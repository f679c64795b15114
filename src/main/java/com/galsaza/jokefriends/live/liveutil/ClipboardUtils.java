/*
 * Puts text on the system clipboard as a plain-text clip labeled "text", replacing the current
 * primary clip; ctx only supplies the clipboard service.
 */
package com.galsaza.jokefriends.live.liveutil;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {
    public static void copyText(Context ctx, CharSequence text) {
        ClipboardManager manager = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        manager.setPrimaryClip(clip);
    }
}
