/*
 * Runs as a started, never-bound service. On each start it creates a low-importance notification
 * channel where the OS has channels, builds an ongoing notification that reopens the chat activity
 * with the extras it was started with, and moves itself to the foreground. onDestroy removes that
 * notification again.
 */
package com.galsaza.jokefriends.live.rtc.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.galsaza.jokefriends.live.rtc.activity.AliRtcChatActivity;

/**
 * 连麦期间的前台服务：保持一个“正在连麦”的通知，让应用在后台时不被回收。点通知回到连麦界面。
 */
public class ForegroundService extends Service {
    private static final String CHANNEL_ID = "live_rtc";
    /**
     * Fixed id, so a repeated start replaces the same notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 0x52;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; the service is used only through start calls.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one whose id already exists does not add a
        // second channel, so running this on every start does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "连麦", NotificationManager.IMPORTANCE_LOW));
        }
        Intent open = new Intent(this, AliRtcChatActivity.class);
        // SINGLE_TOP reuses the activity if it is already on top instead of stacking a new copy.
        open.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Copies the start intent's extras, so the reopened activity receives the same Bundle it
        // was launched with.
        if (intent != null && intent.getExtras() != null) {
            open.putExtras(intent.getExtras());
        }
        // FLAG_IMMUTABLE exists only from API 23. UPDATE_CURRENT makes an existing PendingIntent
        // with request code 0 take the new extras.
        int piFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent pi = PendingIntent.getActivity(this, 0, open, piFlags | PendingIntent.FLAG_UPDATE_CURRENT);
        String channel = intent == null ? null : intent.getStringExtra("channel");
        // Falls back to a platform icon when the app declares none, because a notification needs a
        // small icon.
        int icon = getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.ic_media_play;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle("正在连麦")
                .setContentText(channel == null ? "" : "频道 " + channel)
                .setContentIntent(pi)
                .setOngoing(true);
        startForeground(NOTIFICATION_ID, builder.build());
        // NOT_STICKY: if the process is killed, the system does not restart the service on its
        // own.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }
}
