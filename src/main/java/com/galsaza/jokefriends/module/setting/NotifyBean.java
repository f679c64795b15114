/*
 * Data holder for the notification settings that NotifySettingsActivity parses with
 * JSONUtils.parseObject. It carries the do-not-disturb start and end times as "HH:mm" strings and
 * a nested OffonBean with three int flags. The sample in the Javadoc shows JSON keys that match
 * the property names.
 */
package com.galsaza.jokefriends.module.setting;

public class NotifyBean {


    /**
     * endTime : 12:01
     * offon : {"commentSwitch":0,"contentSwitch":0,"followSwitch":0}
     * startTime : 11:00
     */

    private String dyId;
    private String endTime;
    /**
     * The activity checks this for null and skips the whole switch update when it is missing.
     */
    private OffonBean offon;
    private String startTime;

    public String getDyId() {
        return dyId;
    }

    public void setDyId(String dyId) {
        this.dyId = dyId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public OffonBean getOffon() {
        return offon;
    }

    public void setOffon(OffonBean offon) {
        this.offon = offon;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * In the activity's mapping each flag uses 0 for enabled, and any other value reads as
     * disabled. The activity sends 1 for disabled when it posts.
     */
    public static class OffonBean {
        /**
         * commentSwitch : 0
         * contentSwitch : 0
         * followSwitch : 0
         */

        private int followSwitch;
        private int commentSwitch;
        private int contentSwitch;

        public int getFollowSwitch() {
            return followSwitch;
        }

        public void setFollowSwitch(int followSwitch) {
            this.followSwitch = followSwitch;
        }

        public int getCommentSwitch() {
            return commentSwitch;
        }

        public void setCommentSwitch(int commentSwitch) {
            this.commentSwitch = commentSwitch;
        }

        public int getContentSwitch() {
            return contentSwitch;
        }

        public void setContentSwitch(int contentSwitch) {
            this.contentSwitch = contentSwitch;
        }


    }
}
