package com.galsaza.jokefriends.net.response;

import com.galsaza.jokefriends.net.BaseResponse;

import java.util.List;

/**
 * One page of the replies to a comment.
 */
public class GetReplyResponse extends BaseResponse {

    private List<BaseReply> reply;

    public List<BaseReply> getReply() {
        return reply;
    }

    public void setReply(List<BaseReply> reply) {
        this.reply = reply;
    }
}
