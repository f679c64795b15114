package com.galsaza.jokefriends.bean;

import com.galsaza.jokefriends.net.BaseResponse;

/**
 * Server answer whose payload is in "value". Some endpoints answer with code/message, others with
 * respCode/respMessage; BaseResponse maps code 200 to respCode "0" so both read the same.
 *
 * @param <T> the payload type, given through a gson TypeToken
 */
public class DefaultBean<T> extends BaseResponse {

    private T value;

    public T getValue() {
        return value;
    }

    /**
     * The server's message text (message, or respMessage when message is empty).
     */
    public String getMessage() {
        return getRespMessage();
    }
}
