/*
 * Turns a seek-gesture delta into a target playback position, shrinking the delta more for longer
 * media and clamping the result to the range 0 to duration. The target is kept in mFinalPosition,
 * so getFinalPosition returns what the last getTargetPosition call produced, or 0 before any call.
 */
package com.galsaza.jokefriends.live.liveview.gesturedialog;

import android.app.Activity;

public class SeekDialog extends BaseGestureDialog{
    private int mInitPosition = 0;
    private int mFinalPosition = 0;


    public SeekDialog(Activity context, int currentPosition) {
        super(context);

        mInitPosition = currentPosition;
        updatePosition(mInitPosition);
    }

    public void updatePosition(int position) {
    }

    public int getTargetPosition(long duration, long currentPosition, long deltaPosition)
    {
        // Duration is in milliseconds. Hours come from whole minutes, and minutes is the remainder
        // within the hour, used only when hours is 0. For example, 1,500,000 ms gives 1500 s and
        // 25 minutes, so hours is 0 and the delta is divided by 3. Media of 3 minutes or less
        // keeps the full delta.
        long durationSeconds = duration/1000;
        long durationMinutes = durationSeconds/60;

        int hours = (int)(durationMinutes/60);
        int minutes = (int)(durationMinutes%60);

        long finalDeltaPosition = deltaPosition;

        if(hours >= 1)
        {
            // 1小时以上，1/10
            finalDeltaPosition = deltaPosition/10;
        }
        else
        {
            // 小于1小时
            if(minutes > 30)
            {
                // 大于30分钟，1/5
                finalDeltaPosition = deltaPosition/5;
            }
            else if (minutes>10)
            {
                finalDeltaPosition = deltaPosition/3;
            }
            else if (minutes>3)
            {
                finalDeltaPosition = deltaPosition/2;
            }
        }

        // Clamping keeps a large delta from landing before the start or past the end.
        long targetPosition = finalDeltaPosition + currentPosition;
        if(targetPosition < 0)
            targetPosition = 0;

        if(targetPosition>duration)
            targetPosition = duration;

        mFinalPosition = (int)targetPosition;

        return mFinalPosition;
    }

    public int getFinalPosition()
    {
        return mFinalPosition;
    }
}
