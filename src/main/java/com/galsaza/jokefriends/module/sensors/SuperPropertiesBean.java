/*
 * Holds a set of common properties as plain fields with accessors and no logic: platform type,
 * is_login, is_v, channel number, device ID and algorithm.
 */
package com.galsaza.jokefriends.module.sensors;

public class SuperPropertiesBean {
    private String platform_type;

    public String getPlatform_type() {
        return platform_type;
    }

    public void setPlatform_type(String platform_type) {
        this.platform_type = platform_type;
    }

    /**
     * Both booleans default to false, so a bean that was never set reports is_login and is_v as
     * false.
     */
    private boolean is_login;

    public boolean isIs_login() {
        return is_login;
    }

    public void setIs_login(boolean is_login) {
        this.is_login = is_login;
    }

    public boolean isIs_v() {
        return is_v;
    }

    public void setIs_v(boolean is_v) {
        this.is_v = is_v;
    }

    private boolean is_v;
    private String ChannelNo;

    public String getChannelNo() {
        return ChannelNo;
    }

    public void setChannelNo(String channelNo) {
        // The parameter differs from the field only in case, which is why the assignment needs no
        // this qualifier.
        ChannelNo = channelNo;
    }

    public String getDy_deviceid() {
        return dy_deviceid;
    }

    public void setDy_deviceid(String dy_deviceid) {
        this.dy_deviceid = dy_deviceid;
    }

    private String dy_deviceid;

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    private String algorithm;
}
