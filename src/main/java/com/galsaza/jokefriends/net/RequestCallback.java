package com.galsaza.jokefriends.net;

/**
 * Result of a NetUtil request: the response body text on success, a message to show on failure.
 */
public interface RequestCallback {

    void onSuccess(String jsonResult);

    void onFail(String msg);
}
