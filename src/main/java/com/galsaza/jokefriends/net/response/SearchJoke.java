/*
 * One search result: a list of content items and a count. Unlike the response classes, it does not
 * extend BaseResponse. The count is stored on its own and is not updated when the list changes.
 * toString prints the list through the list's own toString.
 */
package com.galsaza.jokefriends.net.response;

import com.galsaza.jokefriends.main.CommonJokeBean;

import java.util.List;

public class SearchJoke {

    private List<CommonJokeBean> contents;
    private int count;


    public SearchJoke() {
    }

    public SearchJoke(List<CommonJokeBean> contents, int count) {
        this.contents = contents;
        this.count = count;
    }

    public List<CommonJokeBean> getContents() {
        return contents;
    }

    public void setContents(List<CommonJokeBean> contents) {
        this.contents = contents;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "SearchJoke{" +
                "contents=" + contents +
                ", count=" + count +
                '}';
    }
}
