/*
 * Carries a list of entries, each pairing a dyId with an int relation code.
 */
package com.galsaza.jokefriends.net.response;

import com.galsaza.jokefriends.net.BaseResponse;

import java.util.List;

public class CheckUserRelationResponse extends BaseResponse {

    public List<UserInfo> value;

    public class UserInfo {
        public String dyId;
        public int relation;
    }

}
