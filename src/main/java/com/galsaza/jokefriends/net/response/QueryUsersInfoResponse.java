/*
 * Carries a count and a list of chat data entries inside a static nested Value object. The count
 * is stored separately from the list's size.
 */
package com.galsaza.jokefriends.net.response;

import com.galsaza.jokefriends.net.BaseResponse;
import com.tencent.qcloud.uikit.SessionChatInfoConfig;

import java.util.List;

public class QueryUsersInfoResponse extends BaseResponse{

    public Value value;
    public static class Value {
        public int count;
        public List<SessionChatInfoConfig.Data> data;
    }
}
