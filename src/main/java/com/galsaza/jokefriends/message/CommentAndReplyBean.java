/*
 * Holds one page of the interaction response: a count and the list of interaction rows that
 * CommentAndReplyActivity shows and pages through.
 */
package com.galsaza.jokefriends.message;

import java.util.List;

public class CommentAndReplyBean {

    private int count;
    private List<InteractionVOSBean> interactionVOS;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<InteractionVOSBean> getInteractionVOS() {
        return interactionVOS;
    }

    public void setInteractionVOS(List<InteractionVOSBean> interactionVOS) {
        this.interactionVOS = interactionVOS;
    }
}
