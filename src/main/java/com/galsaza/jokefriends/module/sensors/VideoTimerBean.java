/*
 * Collects the values for one video playback tracking record: how playback started and ended, the
 * start and end times, and the video's length versus the time actually played. All fields are
 * plain state set by callers. The only logic is isCanReport, which decides whether the record may
 * be sent.
 */
package com.galsaza.jokefriends.module.sensors;

/**
 * Function：视频播放埋点数据临时类
 */
public class VideoTimerBean {

    private String endType;
    private boolean isAutoPlay = false;
    private boolean isHandFullScreen = false;
    private boolean isAutoFullScreen = false;
    private boolean isAutoComplete = false;

    /**
     * A startTime of 0 means playback never started, and isCanReport treats it as nothing to
     * report.
     */
    private long startTime = 0;
    private long endTime = 0;

    private int videoDuration = 0;
    private int realDuration = 0;
    /**
     * Once this is set to true, isCanReport returns false until it is set back, so the same record
     * isn't reported twice.
     */
    private boolean alreadSavedData = false;

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }

    public boolean isHandFullScreen() {
        return isHandFullScreen;
    }

    public void setHandFullScreen(boolean handFullScreen) {
        isHandFullScreen = handFullScreen;
    }

    public boolean isAutoFullScreen() {
        return isAutoFullScreen;
    }

    public void setAutoFullScreen(boolean autoFullScreen) {
        isAutoFullScreen = autoFullScreen;
    }

    public boolean isAutoComplete() {
        return isAutoComplete;
    }

    public void setAutoComplete(boolean autoComplete) {
        isAutoComplete = autoComplete;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getRealDuration() {
        return realDuration;
    }

    public void setRealDuration(int realDuration) {
        this.realDuration = realDuration;
    }

    public String getEndType() {
        return endType;
    }

    public void setEndType(String endType) {
        this.endType = endType;
    }

    public boolean isAlreadSavedData() {
        return alreadSavedData;
    }

    public void setAlreadSavedData(boolean alreadSavedData) {
        this.alreadSavedData = alreadSavedData;
    }

    /**
     * E.g. startTime 1500 with alreadSavedData false gives true, while startTime 0 gives false
     * whatever the flag. endTime is not checked.
     */
    public boolean isCanReport() {
        return  !alreadSavedData && startTime != 0;
    }
}
