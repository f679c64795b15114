package com.galsaza.jokefriends.tools.view;

/**
 * General EventBus message: a type string that subscribers compare against, and its data.
 */
public class DefaultEventBus<T> {

    private String eventType;
    private T eventData;

    public DefaultEventBus(String eventType, T eventData) {
        this.eventType = eventType;
        this.eventData = eventData;
    }

    public String getEventType() {
        return eventType;
    }

    public T getEventData() {
        return eventData;
    }
}
