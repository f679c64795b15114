/*
 * Data holder for one blocked user. All fields are public and are set and read directly.
 */
package com.galsaza.jokefriends.settings;

public class BlackPeopleInfo {

    public String name;
    public String headUrl;
    public String dyId;
    public String nickName;
    public String role;
    public String enterTime;
    public boolean onlineStat;

    public String account;
}
