/*
 * Declares private string fields img, name and path, with no accessors.
 */
package com.galsaza.jokefriends.bean;

public class EffectFilterBean {
    private String img;
    private String name;
    private String path;
}
