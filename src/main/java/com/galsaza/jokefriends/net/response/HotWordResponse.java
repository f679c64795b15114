/*
 * Holds a redirect string and a HotWord value, and can be built empty or with both values.
 * toString prints the redirect in quotes and prints value through its own toString.
 */
package com.galsaza.jokefriends.net.response;

import com.galsaza.jokefriends.net.BaseResponse;

public class HotWordResponse extends BaseResponse{

    private String redirect;
    private HotWord value;

    public HotWordResponse(String redirect, HotWord value) {
        this.redirect = redirect;
        this.value = value;
    }

    /**
     * Leaves redirect and value null until the setters run.
     */
    public HotWordResponse() {
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public HotWord getValue() {
        return value;
    }

    public void setValue(HotWord value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "HotWordResponse{" +
                "redirect='" + redirect + '\'' +
                ", value=" + value +
                '}';
    }
}
