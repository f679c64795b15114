package com.galsaza.jokefriends.net.response;

import java.util.List;

/**
 * The "value" of the hot search words response: the words, ranked.
 */
public class HotWord {

    private List<String> hotWords;

    public List<String> getHotWords() {
        return hotWords;
    }

    public void setHotWords(List<String> hotWords) {
        this.hotWords = hotWords;
    }

    @Override
    public String toString() {
        return "HotWord{" +
                "hotWords=" + hotWords +
                '}';
    }
}
