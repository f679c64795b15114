/*
 * Carries a single int result in its public value field.
 */
package com.galsaza.jokefriends.net.response;

import com.galsaza.jokefriends.net.BaseResponse;

public class CheckChatHistoryResponse extends BaseResponse {
    public int value;

}
