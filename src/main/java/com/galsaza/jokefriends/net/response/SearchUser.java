/*
 * Holds user search results as a count and the list itemVOS of SearchUserInfo entries. Because
 * count is a separate field, it can differ from the list size and stays 0 if never set.
 */
package com.galsaza.jokefriends.net.response;

import java.util.List;

public class SearchUser {

    private int count;
    private List<SearchUserInfo> itemVOS;

    public SearchUser() {
    }

    public SearchUser(int count, List<SearchUserInfo> itemVOS) {
        this.count = count;
        this.itemVOS = itemVOS;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<SearchUserInfo> getItemVOS() {
        return itemVOS;
    }

    public void setItemVOS(List<SearchUserInfo> itemVOS) {
        this.itemVOS = itemVOS;
    }

    @Override
    public String toString() {
        // The list prints every SearchUserInfo through that class's toString.
        return "SearchUser{" +
                "count=" + count +
                ", itemVOS=" + itemVOS +
                '}';
    }
}
