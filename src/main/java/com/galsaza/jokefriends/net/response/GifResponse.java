/*
 * Holds one page of GIF entries in gifs next to total. total is an int and reads 0 when never set,
 * while gifs stays null until setGifs is called.
 */
package com.galsaza.jokefriends.net.response;

import com.galsaza.jokefriends.net.BaseResponse;
import com.galsaza.jokefriends.net.bean.GifBean;

import java.util.List;

/**
 * One page of the GIF picker and the total number available.
 */
public class GifResponse extends BaseResponse {

    private int total;
    private List<GifBean> gifs;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<GifBean> getGifs() {
        return gifs;
    }

    public void setGifs(List<GifBean> gifs) {
        this.gifs = gifs;
    }
}
