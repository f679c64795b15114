/*
 * Integer codes that tell apart the kinds of entries in a list, such as the banner code returned
 * by BananrBean.getItemType; the eleven values from 0 to 10 are all distinct.
 */
package com.galsaza.jokefriends.main;

public interface JokeItemType {

    int ITEM_TYPE_DEFAULT = 0;
    /**
     * Bannder
     */
    int ITEM_TYPE_BANANR = 1;
    /**
     * Last Page add Item
     */
    int ITEM_TYPE_ADD = 2;
    /**
     * 纯文本段子信息
     */
    int ITEM_TYPE_TEXT_JOKE = 3;
    int ITEM_TYPE_IMAGE_JOKE = 4;

    /**
     * 视频段子
     */
    int ITEM_TYPE_VIDEO_JOKE = 5;


    /**
     * 自有的添加类别
     */
    int ITEM_TYPE_SELF_ADD = 6;


    /**
     * 搜索的人员
     */
    int ITEM_TYPE_SEARCH_USER = 7;

    /**
     * 搜索主题
     */
    int ITEM_TYPE_SEARCH_TOPIC = 8;

    /**
     * 查看更多
     */
    int ITEM_TYPE_SEARCH_MORE = 9;

    /**
     * 搜索为空
     */
    int ITEM_TYPE_SEARCH_EMPTY = 10;

}
