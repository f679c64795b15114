/*
 * Lets a page expose a tab title that can be changed, and a tab icon.
 */
package com.galsaza.jokefriends.view;

public interface IPageTab {
    /**
     * 获取title
     */
    String getTabTitle();

    /**
     * 设定title
     */
    void setTabTitle(String title);

    /**
     * 获取icon
     */
    int getTabIcon();
}
