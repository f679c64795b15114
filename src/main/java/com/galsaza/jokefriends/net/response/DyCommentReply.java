package com.galsaza.jokefriends.net.response;

/**
 * A highlighted (神评) comment shown under a joke in the lists.
 */
public class DyCommentReply extends BaseReply {

    private String commentDyID; // 评论人ID

    public String getCommentDyID() {
        return commentDyID;
    }

    public void setCommentDyID(String commentDyID) {
        this.commentDyID = commentDyID;
    }
}
