/*
 * Mutable holder for one string value, given in the constructor and replaceable through the
 * setter.
 */
package com.galsaza.jokefriends.module.setting;

public class Headurl {
    private   String headurl;

    public Headurl(String headurl) {
        this.headurl = headurl;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }
}
