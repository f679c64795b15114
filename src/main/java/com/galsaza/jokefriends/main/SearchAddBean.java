/*
 * Holds one search result row: a user, a topic and an int search type, set through the constructor
 * or the setters.
 */
package com.galsaza.jokefriends.main;

import com.galsaza.jokefriends.net.response.SearchTopicInfo;
import com.galsaza.jokefriends.net.response.SearchUserInfo;

public class SearchAddBean extends CommonJokeBean {

    private SearchUserInfo searchUserInfo;
    private SearchTopicInfo searchTopicInfo;
    private int searchType;

    public SearchAddBean() {
    }

    /**
     * Neither info object is checked, so either may be null, and nothing here ties searchType to
     * which of the two is filled in.
     */
    public SearchAddBean(SearchUserInfo searchUserInfo, SearchTopicInfo searchTopicInfo, int searchType){
        this.searchUserInfo = searchUserInfo;
        this.searchTopicInfo = searchTopicInfo;
        this.searchType = searchType;
    }

    /**
     * Returns the stored reference as it is; callers get the same object that was passed in.
     */
    public SearchUserInfo getSearchUserInfo() {
        return searchUserInfo;
    }

    public void setSearchUserInfo(SearchUserInfo searchUserInfo) {
        this.searchUserInfo = searchUserInfo;
    }

    public SearchTopicInfo getSearchTopicInfo() {
        return searchTopicInfo;
    }

    public void setSearchTopicInfo(SearchTopicInfo searchTopicInfo) {
        this.searchTopicInfo = searchTopicInfo;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }


}
