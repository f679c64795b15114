package com.galsaza.jokefriends.base;

/**
 * Common parent of every row in the joke lists (jokes, banners, ads, search rows). itemType is one
 * of the JokeItemType codes; subclasses may work it out themselves in getItemType.
 */
public class BaseJokeBean {

    protected int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
