/*
 * Carries one small-app entry as a flat set of fields with matching getters and setters and no
 * other logic, so whatever a caller assigns is returned as is.
 */
package com.galsaza.jokefriends.module.found;

public class SmallAppBean {

    /**
     * Unset int fields read as 0 and unset references read as null, so a 0 here can't be told
     * apart from a value that was never assigned.
     */
    private int appclass;
    private String appdesc;
    private int apph5;
    private int appid;
    private String appimage;
    private String appname;
    private int appnum;
    private int appord;
    private int appstate;
    /**
     * The two time fields are typed Object, so any value type is kept without conversion, and
     * callers must check the runtime type before using it.
     */
    private Object createtime;
    private Object updatetime;
    /**
     * A separate address is kept for each platform. Nothing here picks between them; the caller
     * chooses which one to read.
     */
    private String iosaddr;
    private String androidaddr;

    public String getAndroidaddr() {
        return androidaddr;
    }

    public void setAndroidaddr(String androidaddr) {
        this.androidaddr = androidaddr;
    }

    public int getAppclass() {
        return appclass;
    }

    public void setAppclass(int appclass) {
        this.appclass = appclass;
    }

    public String getAppdesc() {
        return appdesc;
    }

    public void setAppdesc(String appdesc) {
        this.appdesc = appdesc;
    }

    /**
     * The value is returned exactly as stored. What particular apph5 values mean is decided by
     * callers, not by this class.
     */
    public int getApph5() {
        return apph5;
    }

    public void setApph5(int apph5) {
        this.apph5 = apph5;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getAppimage() {
        return appimage;
    }

    public void setAppimage(String appimage) {
        this.appimage = appimage;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public int getAppnum() {
        return appnum;
    }

    public void setAppnum(int appnum) {
        this.appnum = appnum;
    }

    public int getAppord() {
        return appord;
    }

    public void setAppord(int appord) {
        this.appord = appord;
    }

    public int getAppstate() {
        return appstate;
    }

    public void setAppstate(int appstate) {
        this.appstate = appstate;
    }

    public Object getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Object createtime) {
        this.createtime = createtime;
    }

    public String getIosaddr() {
        return iosaddr;
    }

    public void setIosaddr(String iosaddr) {
        this.iosaddr = iosaddr;
    }

    public Object getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(Object updatetime) {
        this.updatetime = updatetime;
    }
}
