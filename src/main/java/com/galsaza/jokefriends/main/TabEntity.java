/*
 * Adapts a title and two int icon values to FlycoTabLayout's CustomTabEntity interface. The
 * interface getters return whatever the constructor or the setters last stored.
 */
package com.galsaza.jokefriends.main;

import com.flyco.tablayout.listener.CustomTabEntity;

public class TabEntity implements CustomTabEntity {

    private String tabTitle;

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    private int selectIcon;

    public void setSelectIcon(int selectIcon) {
        this.selectIcon = selectIcon;
    }

    private int unselectIcon;

    public void setUnselectIcon(int unselectIcon) {
        this.unselectIcon = unselectIcon;
    }

    @Override
    public String getTabTitle() {
        return tabTitle;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectIcon;
    }

    /**
     * All three values are stored as given. No null check is made on the title and no range check
     * on the icon values.
     */
    public TabEntity(String tabTitle, int selectIcon, int unselectIcon) {
        this.tabTitle = tabTitle;
        this.selectIcon = selectIcon;
        this.unselectIcon = unselectIcon;
    }
}
