/*
 * Wraps one BindUserInfo in value, which is null until setValue is called.
 */
package com.galsaza.jokefriends.net.response;

import com.galsaza.jokefriends.net.BaseResponse;

public class QueryBindUserInfoResponse extends BaseResponse {

    private BindUserInfo value;

    public BindUserInfo getValue() {
        return value;
    }

    public void setValue(BindUserInfo value) {
        this.value = value;
    }
}
