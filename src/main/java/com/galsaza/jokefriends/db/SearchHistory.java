/*
 * A greenDAO entity that stores one search string per row, so earlier searches can be listed
 * again.
 */
package com.galsaza.jokefriends.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One search string the user entered.
 */
@Entity
public class SearchHistory {
    /**
     * Leave id null for a new row, and greenDAO fills it in on insert because autoincrement is
     * set.
     */
    @Id(autoincrement = true)
    private Long id;
    private String searchStr;

    /**
     * This constructor takes every column, the form greenDAO uses when it loads a stored row.
     */
    public SearchHistory(Long id, String searchStr) {
        this.id = id;
        this.searchStr = searchStr;
    }

    public SearchHistory() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSearchStr() {
        return this.searchStr;
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }
}
