/*
 * Wraps the reply to a user search: a redirect string beside a SearchUser value, added to
 * BaseResponse. Both fields start null and are filled by the setters or the two-argument
 * constructor.
 */
package com.galsaza.jokefriends.net.response;

import com.galsaza.jokefriends.net.BaseResponse;

public class SearchUserResponse extends BaseResponse {

    private String redirect;
    private SearchUser value;

    public SearchUserResponse() {
    }

    public SearchUserResponse(String redirect, SearchUser value) {
        this.redirect = redirect;
        this.value = value;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public SearchUser getValue() {
        return value;
    }

    public void setValue(SearchUser value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Prints the nested SearchUser through its own toString, which expands the count and every
        // user entry.
        return "SearchUserResponse{" +
                "redirect='" + redirect + '\'' +
                ", value=" + value +
                '}';
    }
}
