/*
 * Runs a timer that uploads stored behaviour logs every ten seconds. Each start command fetches
 * the GreenDao helper and restarts the timer. Each tick reads every UploadData row, builds a JSON
 * array of source and behaviours objects, and posts it through NetUtil with the "key_track_point"
 * preference value. After a successful post, the helper is asked to delete, per source, the number
 * of behaviours that were sent. From Android O on, onCreate puts the service in the foreground
 * with a minimum-importance notification, and onDestroy stops the timer.
 */
package com.galsaza.jokefriends.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.galsaza.jokefriends.db.GreenDaoHelper;
import com.galsaza.jokefriends.db.UploadData;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.util.SpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * desc: 定时上传日志数据，，，，，，，，
 */
public class UploadService extends Service {

    private static final String CHANNEL_ID_STRING = "nyd001";
    private GreenDaoHelper mGreenDaoHelper;
    /**
     * One timer per service instance; each start command replaces it.
     */
    private Timer posTimer;


    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public int onStartCommand(Intent intent, int flags, int startId) {
        mGreenDaoHelper = GreenDaoHelper.getInstance(this);
        uploadDataTimer();
        // START_STICKY asks the system to recreate the service after it is killed, and the new
        // start command starts a new timer.
        return START_STICKY;
    }

    /**
     * 定时上传数据
     */
    public void uploadDataTimer() {
        try {
            // Without cancelling, repeated start commands would leave several timers posting the
            // same rows.
            if (posTimer != null) {
                posTimer.cancel();// 若已有定时器，先取消定时任务
            }
            // 定时执行
            posTimer = new Timer();// 然后创建一个定时器
            // The first run comes after 20 ms, then 10000 ms pass between runs; Timer.schedule
            // measures each period from the previous run.
            posTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        List<UploadData> uploadDataList = mGreenDaoHelper.getAllUploadData();
                        if (uploadDataList.size() > 0) {
                            JSONArray mJsonArray = new JSONArray();
                            Map<String, Integer> sentCounts = new HashMap<>();
                            for (UploadData uploadData : uploadDataList) {
                                JSONObject dataJson = new JSONObject();
                                dataJson.put("source", uploadData.getSource());
                                // Behaviours are stored as a JSON array string; parsing it embeds
                                // a real array rather than a quoted string.
                                JSONArray data = new JSONArray(uploadData.getBehaviors());
                                dataJson.put("behaviors", data);
                                mJsonArray.put(dataJson);
                                // Counts are keyed by source, e.g. source "a" with three
                                // behaviours maps to 3; a later row with the same source
                                // overwrites the earlier count.
                                sentCounts.put(uploadData.getSource(), data.length());
                            }
                            if(uploadDataList.size() > 0){
                                uploadData(mJsonArray.toString(), sentCounts);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 20L, 10000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        if (posTimer != null) {
            posTimer.cancel();
            posTimer = null;
        }
        super.onDestroy();
    }

    /**
     * 上传数据
     */
    private synchronized void uploadData(final String uploadData, final Map<String, Integer> sentCounts) {
        // The tracking key is read from preferences on each upload.
        NetUtil.postUploadLog(SpUtil.getStringSp("key_track_point"), null, uploadData, new RequestCallback() {

            @Override
            public void onSuccess(String responseBody) {
                try {
                    System.out.println("上传数据" + uploadData);
                    // What was sent is deleted only after a successful post; behaviours stored
                    // meanwhile stay. On failure the rows stay and are sent again on a later tick.
                    mGreenDaoHelper.deleteUploadData(sentCounts);
                    Log.i("Upload", "success");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("Upload", "e == " + e);
                }
            }

            @Override
            public void onFail(String message) {
                Log.i("Upload", "fail");
            }
        });
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from Android O, so below it the service does not go to
        // the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID_STRING, "段友", NotificationManager.IMPORTANCE_MIN);
                channel.enableVibration(false);

                manager.createNotificationChannel(channel);
                Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING).build();

                // Notification id 1, with an empty notification on the min-importance channel.
                startForeground(1, notification);
            }
        }
    }
}
