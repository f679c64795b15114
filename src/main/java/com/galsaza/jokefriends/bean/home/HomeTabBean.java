package com.galsaza.jokefriends.bean.home;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A home page tab from the server ("value" of the tab list), kept in HOME_TAB_BEAN so the tabs
 * show before the network answers. tabType names the content channel of the tab.
 */
@Entity
public class HomeTabBean {
    @Id(autoincrement = true)
    private Long id;
    private String tabName;
    private String tabType;

    public HomeTabBean(Long id, String tabName, String tabType) {
        this.id = id;
        this.tabName = tabName;
        this.tabType = tabType;
    }

    public HomeTabBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTabName() {
        return this.tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getTabType() {
        return this.tabType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }
}
