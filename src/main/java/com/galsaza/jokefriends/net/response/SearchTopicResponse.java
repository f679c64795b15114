/*
 * Wraps the reply to a topic search: a redirect string beside a SearchTopic value, added to
 * BaseResponse. Both fields start null and are filled by the setters or the two-argument
 * constructor.
 */
package com.galsaza.jokefriends.net.response;

import com.galsaza.jokefriends.net.BaseResponse;

public class SearchTopicResponse extends BaseResponse {

    private String redirect;
    private SearchTopic value;

    public SearchTopicResponse() {
    }

    public SearchTopicResponse(String redirect, SearchTopic value) {
        this.redirect = redirect;
        this.value = value;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public SearchTopic getValue() {
        return value;
    }

    public void setValue(SearchTopic value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Prints the nested SearchTopic through its own toString, which expands its count and both
        // topic lists.
        return "SearchTopicResponse{" +
                "redirect='" + redirect + '\'' +
                ", value=" + value +
                '}';
    }
}
