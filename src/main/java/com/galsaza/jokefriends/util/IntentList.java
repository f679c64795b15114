/*
 * Holds one list in a single shared instance, so one caller can store a list and another can read
 * it back later.
 */
package com.galsaza.jokefriends.util;

import java.util.List;

/**
 * 存放List<?>数据的单例
 */

public class IntentList {

    private IntentList() {
    }

    public static IntentList getInstance() {
        return ourInstance;
    }

    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    private static final IntentList ourInstance = new IntentList();

    private List<?> intentList;

    public List<?> getIntentList() {
        return intentList;
    }

    /**
     * Replaces any list stored earlier; readers see whichever list was set last, or null if none
     * was set.
     */
    public void setIntentList(List<?> intentList) {
        this.intentList = intentList;
    }
}
