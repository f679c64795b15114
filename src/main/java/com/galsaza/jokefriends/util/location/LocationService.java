package com.galsaza.jokefriends.util.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's location service, shared through MyApplication.locationService. There is no location
 * engine: the device position comes from a setting, the SharedPreferences file "location_setting"
 * with the string keys "latitude", "longitude" (decimal degrees) and "city". start() delivers one
 * fix to every registered listener on the main thread (repeated every scanSpan ms when the option
 * sets one, until stop()). With no valid position set, the fix has type
 * BDLocation.TypeServerError, which the screens treat as a failed location.
 */
public class LocationService {

    public static final String SETTING_FILE = "location_setting";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_CITY = "city";

    /**
     * Location request options: scanSpan is the interval between fixes in ms, 0 for one fix.
     */
    public static class LocationOption {
        public int scanSpan;

        public LocationOption(int scanSpan) {
            this.scanSpan = scanSpan;
        }
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Object lock = new Object();
    private LocationOption option = getDefaultLocationClientOption();
    private boolean started;

    private final Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readLocation();
            List<BDAbstractLocationListener> copy;
            synchronized (lock) {
                copy = new ArrayList<>(listeners);
            }
            for (BDAbstractLocationListener listener : copy) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan > 0) {
                handler.postDelayed(this, option.scanSpan);
            } else {
                started = false;
            }
        }
    };

    public LocationService(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean registerListener(BDAbstractLocationListener listener) {
        if (listener == null) {
            return false;
        }
        synchronized (lock) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        return true;
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            synchronized (lock) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Takes effect at the next start(); ignored while started.
     */
    public boolean setLocationOption(LocationOption option) {
        if (option == null || started) {
            return false;
        }
        this.option = option;
        return true;
    }

    /**
     * One fix per start().
     */
    public LocationOption getDefaultLocationClientOption() {
        return new LocationOption(0);
    }

    public void start() {
        synchronized (lock) {
            if (started) {
                return;
            }
            started = true;
        }
        handler.post(locateTask);
    }

    public void stop() {
        synchronized (lock) {
            started = false;
        }
        handler.removeCallbacks(locateTask);
    }

    private BDLocation readLocation() {
        SharedPreferences sp = context.getSharedPreferences(SETTING_FILE, Context.MODE_PRIVATE);
        BDLocation location = new BDLocation();
        try {
            String lat = sp.getString(KEY_LATITUDE, null);
            String lng = sp.getString(KEY_LONGITUDE, null);
            if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
                location.setLocType(BDLocation.TypeServerError);
                return location;
            }
            double latitude = Double.parseDouble(lat.trim());
            double longitude = Double.parseDouble(lng.trim());
            if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
                location.setLocType(BDLocation.TypeServerError);
                return location;
            }
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setCity(sp.getString(KEY_CITY, null));
            location.setLocType(BDLocation.TypeGpsLocation);
        } catch (NumberFormatException e) {
            location.setLocType(BDLocation.TypeServerError);
        }
        return location;
    }
}
