package com.galsaza.jokefriends.view.face;

/**
 * 拍摄速度：getRate() 交给录制器，小于 1 为慢速，大于 1 为快速。
 */
public enum RecordRate {
    VERY_FLOW(0.25f),
    FLOW(0.5f),
    STANDARD(1f),
    FAST(2f),
    VERY_FAST(4f);

    private final float rate;

    RecordRate(float rate) {
        this.rate = rate;
    }

    public float getRate() {
        return rate;
    }
}
