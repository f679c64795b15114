/*
 * Carries a single boolean result in its public value field.
 */
package com.galsaza.jokefriends.net.response;

import com.galsaza.jokefriends.net.BaseResponse;

public class CheckOtherSigResponse extends BaseResponse{
    public boolean value;
}
