/*
 * Holds the reply to a joke search: a redirect string and a SearchJoke payload, added to whatever
 * BaseResponse declares. Its no-argument constructor and setters let the object be filled one
 * field at a time.
 */
package com.galsaza.jokefriends.net.response;

import com.galsaza.jokefriends.net.BaseResponse;

public class SearchJokeResponse extends BaseResponse {

    private String redirect;
    private SearchJoke value;

    public SearchJokeResponse() {
    }

    public SearchJokeResponse(String redirect, SearchJoke value) {
        this.redirect = redirect;
        this.value = value;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public SearchJoke getValue() {
        return value;
    }

    public void setValue(SearchJoke value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Quotes redirect but prints value through SearchJoke's own toString, so a null payload
        // shows as value=null.
        return "SearchJokeResponse{" +
                "redirect='" + redirect + '\'' +
                ", value=" + value +
                '}';
    }
}
