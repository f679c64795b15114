/*
 * A callback pair for a content request: a string on success, or an exception on failure.
 */
package com.galsaza.jokefriends.net;

public interface GetContentResult {
    void success(String msg);
    void error(Exception e);
}
