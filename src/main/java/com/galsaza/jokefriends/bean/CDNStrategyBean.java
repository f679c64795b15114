/*
 * Holds one CDN entry, a URL and its weight, both kept as strings, with plain getters and setters.
 */
package com.galsaza.jokefriends.bean;

public class CDNStrategyBean {
    private String cdnUrl;
    private String weight;

    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
