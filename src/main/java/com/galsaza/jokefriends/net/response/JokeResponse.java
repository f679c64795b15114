package com.galsaza.jokefriends.net.response;

import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.net.BaseResponse;

import java.util.List;

/**
 * A page of jokes: {"value": {"contents": [...]}}.
 */
public class JokeResponse extends BaseResponse {

    private Value value;

    public Value getValue() {
        return value;
    }

    public void setValue(Value value) {
        this.value = value;
    }

    /**
     * The jokes of this page, or null when there is no value.
     */
    public List<CommonJokeBean> getList() {
        return value == null ? null : value.getContents();
    }

    public static class Value {
        private List<CommonJokeBean> contents;

        public List<CommonJokeBean> getContents() {
            return contents;
        }

        public void setContents(List<CommonJokeBean> contents) {
            this.contents = contents;
        }
    }
}
