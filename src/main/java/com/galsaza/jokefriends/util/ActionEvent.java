/*
 * Names of tracked browsing actions with their numeric codes, and getAction maps an action name to
 * its code.
 */
package com.galsaza.jokefriends.util;

/**
 * 保存浏览动作
 */
public class ActionEvent {

    public static final String Exposure = "Exposure";//曝光
    public static final String Content_Detail = "Content_Detail";//内容详情
    public static final String Play_Video = "Play_Video";//播放视频
    public static final String Preview_Picture = "Preview_Picture";//预览图片
    public static final String Share = "Share";//分享
    public static final String Follow = "关注";
    public static final String UnFollow = "取关";

    /**
     * Returned by getAction for any name it does not recognise.
     */
    public static final int DEFAULT = 0;
    public static final int ACTION_EXPOSURE = 1; //曝光
    public static final int ACTION_CLICK = 2; //点击
    public static final int ACTION_PLAY = 3; //播放
    public static final int ACTION_COMMENT = 4; //评论
    public static final int ACTION_COLLECT = 5; //收藏
    public static final int ACTION_SAVE = 6;//保存
    public static final int ACTION_FOLLOW = 7;
    public static final int ACTION_UNFOLLOW = 8;
    public static final int ACTION_SHARE = 9;
    public static final int ACTION_LIKE = 10;
    public static final int ACTION_DISLIKE = 11;
    public static final int ACTION_HATE = 12;

    /**
     * Switching on a String throws NullPointerException for a null action. Content_Detail and
     * Preview_Picture both map to ACTION_CLICK, for example "Preview_Picture" returns 2.
     */
    public static int getAction(String action) {
        switch (action) {
            case Exposure:
                return ACTION_EXPOSURE;
            case Content_Detail:
                return ACTION_CLICK;
            case Play_Video:
                return ACTION_PLAY;
            case Preview_Picture:
                return ACTION_CLICK;
            // These cases match Chinese labels directly, and "关注" and "取关" are the same strings as
            // Follow and UnFollow.
            case "收藏":
                return ACTION_COLLECT;
            case "关注":
                return ACTION_FOLLOW;
            case "保存":
                return ACTION_SAVE;
            case "取关":
                return ACTION_UNFOLLOW;
            case "点赞":
                return ACTION_LIKE;
            case "点踩":
                return ACTION_DISLIKE;
            // Both the English Share constant and the Chinese label fall through to ACTION_SHARE
            // (9).
            case Share:
            case "分享":
                return ACTION_SHARE;
            case "发送评论":
                return ACTION_COMMENT;
        }
        return DEFAULT;
    }
}
