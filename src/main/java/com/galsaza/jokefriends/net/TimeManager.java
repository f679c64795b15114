package com.galsaza.jokefriends.net;

import android.os.SystemClock;

/**
 * Keeps the server clock (the "systemTime" value from Api.getSystemTime, in milliseconds) and
 * moves it forward with the device's monotonic clock, so a wrong phone clock does not matter.
 */
public class TimeManager {

    private static volatile TimeManager instance;

    private long serverTime;
    private long elapsedAtSync;
    private volatile boolean hasServerTime;

    private TimeManager() {
    }

    public static TimeManager getInstance() {
        if (instance == null) {
            synchronized (TimeManager.class) {
                if (instance == null) {
                    instance = new TimeManager();
                }
            }
        }
        return instance;
    }

    /**
     * True once a server time has been stored.
     */
    public static boolean hasServerTime() {
        return getInstance().hasServerTime;
    }

    public synchronized void setServerTime(long time) {
        serverTime = time;
        elapsedAtSync = SystemClock.elapsedRealtime();
        hasServerTime = true;
    }

    /**
     * The current server time; before the first sync, the device time.
     */
    public synchronized long getServiceTime() {
        if (!hasServerTime) {
            return System.currentTimeMillis();
        }
        return serverTime + (SystemClock.elapsedRealtime() - elapsedAtSync);
    }
}
