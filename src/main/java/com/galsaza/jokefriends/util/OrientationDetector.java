package com.galsaza.jokefriends.util;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows the device orientation from the sensor. getOrientation is the last reading in
 * degrees (0-359); the listener is told when the device turns into another quarter
 * (around 0, 90, 180 or 270 degrees). Listening starts when a listener is set.
 */
public class OrientationDetector extends OrientationEventListener {

    public interface OrientationChangedListener {
        void onOrientationChanged();
    }

    private int orientation;
    private int lastQuarter = -1;
    private OrientationChangedListener listener;

    public OrientationDetector(Context context) {
        super(context);
    }

    public void setOrientationChangedListener(OrientationChangedListener listener) {
        this.listener = listener;
        if (listener != null && canDetectOrientation()) {
            enable();
        }
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        orientation = degrees;
        int quarter = ((degrees + 45) / 90) % 4;
        if (quarter != lastQuarter) {
            lastQuarter = quarter;
            if (listener != null) {
                listener.onOrientationChanged();
            }
        }
    }
}
