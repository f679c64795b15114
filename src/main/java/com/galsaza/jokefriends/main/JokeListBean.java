/*
 * greenDAO entity holding one cached tab list per row. The list is stored as a JSON string
 * together with the scroll position, ad start position and save time, and each getter and setter
 * maps one column.
 */
package com.galsaza.jokefriends.main;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Cached joke list of one home tab: id is the tab index, key the cache key of the tab, json the
 * list itself, plus where the list was scrolled to and when it was saved.
 */
@Entity
public class JokeListBean {
    /**
     * A primitive long key has no null state, so every row carries an explicit id; using the tab
     * index gives one row per tab.
     */
    @Id
    private long id;
    private String key;
    private int adStartPosition;
    private long lastTime;
    private int lastOffset;
    private int lastPosition;
    /**
     * The whole list is stored as text; this class never parses it.
     */
    private String json;

    /**
     * Several parameters share a type (three ints and two longs), so swapping two arguments
     * compiles without any error.
     */
    public JokeListBean(long id, String key, int adStartPosition, long lastTime, int lastOffset,
            int lastPosition, String json) {
        this.id = id;
        this.key = key;
        this.adStartPosition = adStartPosition;
        this.lastTime = lastTime;
        this.lastOffset = lastOffset;
        this.lastPosition = lastPosition;
        this.json = json;
    }

    public JokeListBean() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getAdStartPosition() {
        return this.adStartPosition;
    }

    public void setAdStartPosition(int adStartPosition) {
        this.adStartPosition = adStartPosition;
    }

    public long getLastTime() {
        return this.lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getLastOffset() {
        return this.lastOffset;
    }

    public void setLastOffset(int lastOffset) {
        this.lastOffset = lastOffset;
    }

    public int getLastPosition() {
        return this.lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public String getJson() {
        return this.json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
