/*
 * A mutable pair of ad type and rate, built only through its two-argument constructor; toString
 * prints both values for logs.
 */
package com.galsaza.jokefriends.net.response;

public class AdConfigValue {

    private int adType;
    private int rate;

    public AdConfigValue(int adType, int rate) {
        this.adType = adType;
        this.rate = rate;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    @Override
    public String toString() {
        return "AdConfigValue{" +
                "adType=" + adType +
                ", rate=" + rate +
                '}';
    }
}
