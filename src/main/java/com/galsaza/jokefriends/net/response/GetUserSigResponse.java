/*
 * Carries a string value and a redirect string in public fields.
 */
package com.galsaza.jokefriends.net.response;

import com.galsaza.jokefriends.net.BaseResponse;

/**
 * 获取sig
 */
public class GetUserSigResponse extends BaseResponse {
    public String value;
    public String redirect;

}
