/*
 * Holds the messages left on a club page, each with its author's id, nickname, head image URL and
 * text. The total travels in its own field next to the list.
 */
package com.galsaza.jokefriends.bean.home;

import java.util.List;

/**
 * Messages left on a club page, and their total.
 */
public class DyhLeaveMsgBean {

    /**
     * This total is a separate field and is not worked out from the list, so it need not match the
     * number of messages in leaveMassageVOS.
     */
    private int count;
    private List<LeaveMassageVOSBean> leaveMassageVOS;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<LeaveMassageVOSBean> getLeaveMassageVOS() {
        return leaveMassageVOS;
    }

    /**
     * A static nested class, so it can be created on its own, whether filled from the server
     * answer or through its setters.
     */
    public static class LeaveMassageVOSBean {
        private String dyId;
        private String nickName;
        private String headUrl;
        private String message;

        public String getDyId() {
            return dyId;
        }

        public void setDyId(String dyId) {
            this.dyId = dyId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
