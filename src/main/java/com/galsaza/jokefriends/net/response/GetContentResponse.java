/*
 * One page of content: the items list, a count, a haveMore flag kept as a string, a track end
 * point and an algo string. It is Serializable, so it can be written out whole, but this only
 * succeeds if every non-transient field is itself serializable.
 */
package com.galsaza.jokefriends.net.response;

import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.net.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class GetContentResponse extends BaseResponse implements Serializable {

    private int contentNum;

    /**
     * haveMore is a string, and this class gives it no meaning; callers compare its text
     * themselves.
     */
    private String haveMore;
    private String trackEndPoint;

    /**
     * Java serialization writes this list and its elements, so CommonJokeBean must be Serializable
     * or writing fails with NotSerializableException.
     */
    private List<CommonJokeBean> dyContexts;

    private String algo;

    public int getContentNum() {
        return contentNum;
    }

    public void setContentNum(int contentNum) {
        this.contentNum = contentNum;
    }

    public String getHaveMore() {
        return haveMore;
    }

    public void setHaveMore(String haveMore) {
        this.haveMore = haveMore;
    }

    public List<CommonJokeBean> getDyContexts() {
        return dyContexts;
    }

    public void setDyContexts(List<CommonJokeBean> dyContexts) {
        this.dyContexts = dyContexts;
    }

    public String getTrackEndPoint() {
        return trackEndPoint;
    }

    public void setTrackEndPoint(String trackEndPoint) {
        this.trackEndPoint = trackEndPoint;
    }

    public String getAlgo() {
        return algo;
    }

    public void setAlgo(String algo) {
        this.algo = algo;
    }
}
