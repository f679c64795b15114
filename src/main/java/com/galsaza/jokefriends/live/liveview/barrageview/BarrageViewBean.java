/*
 * An immutable holder for one queued entry. Its fields are set once in the constructor and read by
 * BarrageView only when the entry's turn comes.
 */
package com.galsaza.jokefriends.live.liveview.barrageview;

/**
 * 一条飘屏：text 为显示的文字，habit 为附加标签（如粉丝团等级和名称），isvip 为 "1" 时是贵宾样式。
 */
public class BarrageViewBean {
    private String text;
    private String habit;
    private String isvip;

    public BarrageViewBean(String text, String habit, String isvip) {
        this.text = text;
        this.habit = habit;
        this.isvip = isvip;
    }

    public String getText() {
        return text;
    }

    public String getHabit() {
        return habit;
    }

    public String getIsvip() {
        return isvip;
    }
}
