package com.galsaza.jokefriends.Event;

/**
 * Asks the details page to open (locate) a comment, and optionally one reply under it.
 */
public class LocationCommentEvent {

    private String commentId;
    private String replyId;

    public LocationCommentEvent(String commentId, String replyId) {
        this.commentId = commentId;
        this.replyId = replyId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getReplyId() {
        return replyId;
    }
}
