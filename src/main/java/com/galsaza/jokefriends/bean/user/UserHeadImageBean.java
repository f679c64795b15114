/*
 * Pairs the head-image name sent to the server with the URL used to show it.
 */
package com.galsaza.jokefriends.bean.user;

/**
 * One selectable head image.
 */
public class UserHeadImageBean {

    private String headName; // 提交给服务器的头像名
    private String headUrl;

    public String getHeadName() {
        return headName;
    }

    public String getHeadUrl() {
        return headUrl;
    }
}
