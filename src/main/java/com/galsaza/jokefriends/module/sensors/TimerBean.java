/*
 * Records when an item enters and leaves a half-visible area and a fully visible area, and decides
 * whether that exposure is worth saving. Callers set the start and end times and the completion
 * flag through the setters, then call isNeedToSaveTheData. That method turns each start/end pair
 * into a duration and compares it with DEFAULT_MIN_EXPOSE_TIME. A time of 0 means unset, so a
 * duration only counts once both ends of its pair are filled.
 */
package com.galsaza.jokefriends.module.sensors;

import android.util.Log;

public class TimerBean {
    /**
     * 最小曝光时间
     */
    public static final int DEFAULT_MIN_EXPOSE_TIME = 1 * 1000;
    /**
     * 进入半屏时间
     */
    private long half_duration_start_time;
    /**
     * 离开半屏时间
     */
    private long half_duration_end_time;
    /**
     * 进入全屏时间
     */
    private long full_duration_start_time;
    /**
     * 离开全屏时间
     */
    private long full_duration_end_time;

    public boolean isEnterHalfVisibleRect() {
        return isEnterHalfVisibleRect;
    }

    public void setEnterHalfVisibleRect(boolean enterHalfVisibleRect) {
        isEnterHalfVisibleRect = enterHalfVisibleRect;
    }

    public boolean isEnterFullVisibleRect() {
        return isEnterFullVisibleRect;
    }

    public void setEnterFullVisibleRect(boolean enterFullVisibleRect) {
        isEnterFullVisibleRect = enterFullVisibleRect;
    }

    /**
     * 是否进入过半屏rect
     */
    private boolean isEnterHalfVisibleRect = false;
    /**
     * 是否进入过全屏rect
     */
    private boolean isEnterFullVisibleRect = false;
    /**
     * 是否曝光完整
     */
    private boolean isExposureComplete = false;

    public boolean isExposureComplete() {
        return isExposureComplete;
    }

    public void setExposureComplete(boolean exposureComplete) {
        isExposureComplete = exposureComplete;
    }

    public long getHalf_duration_start_time() {
        return half_duration_start_time;
    }

    public void setHalf_duration_start_time(long half_duration_start_time) {
        this.half_duration_start_time = half_duration_start_time;
    }

    public long getHalf_duration_end_time() {
        return half_duration_end_time;
    }

    public void setHalf_duration_end_time(long half_duration_end_time) {
        this.half_duration_end_time = half_duration_end_time;
    }

    public long getFull_duration_start_time() {
        return full_duration_start_time;
    }

    public void setFull_duration_start_time(long full_duration_start_time) {
        this.full_duration_start_time = full_duration_start_time;
    }

    public long getFull_duration_end_time() {
        return full_duration_end_time;
    }

    public void setFull_duration_end_time(long full_duration_end_time) {
        this.full_duration_end_time = full_duration_end_time;
    }

    /**
     * Returns true only when isExposureComplete is set and at least one duration is above 1000.
     * E.g. half 5000→5800 gives 800 and full 5200→6300 gives 1100, so the result is true. A pair
     * that ends before it starts gives a negative duration and never passes.
     */
    public boolean isNeedToSaveTheData() {
        long currentDuration_half_time = 0;
        long currentDuration_full_time = 0;
        if (half_duration_start_time != 0 && half_duration_end_time != 0) {
            currentDuration_half_time = half_duration_end_time - half_duration_start_time;
        }
        if (full_duration_start_time != 0 && full_duration_end_time != 0) {
            currentDuration_full_time = full_duration_end_time - full_duration_start_time;
        }
        Log.i("Clarence", "halfTime == " + currentDuration_half_time + "   full time == " + currentDuration_full_time + "   isComplete == " + isExposureComplete);
        return isExposureComplete && (currentDuration_half_time > DEFAULT_MIN_EXPOSE_TIME ||  currentDuration_full_time > DEFAULT_MIN_EXPOSE_TIME);
    }

    /**
     * 曝光半屏的时长
     */
    public long getHalfDurationTime(){
        // Uses the same rule as isNeedToSaveTheData: the result is 0 unless both times are
        // non-zero, e.g. start 2000 with end 0 gives 0.
        long currentDuration_half_time = 0;
        if (half_duration_start_time != 0 && half_duration_end_time != 0) {
            currentDuration_half_time = half_duration_end_time - half_duration_start_time;
        }
        return currentDuration_half_time;
    }

    /**
     * 曝光全屏的时长
     */
    public long getFullDurationTime(){
        long currentDuration_full_time = 0;

        // E.g. start 3000 and end 4500 give 1500; if either time is still 0, the result stays 0.
        if (full_duration_start_time != 0 && full_duration_end_time != 0) {
            currentDuration_full_time = full_duration_end_time - full_duration_start_time;
        }
        return currentDuration_full_time;

    }
}
