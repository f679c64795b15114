/*
 * Holds only a list of content items. The list is both a public field and a getter and setter
 * pair, and it is Serializable, so CommonJokeBean must be serializable too.
 */
package com.galsaza.jokefriends.net.response;

import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.net.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class GetContentUnreviewedResponse extends BaseResponse implements Serializable {



    public List<CommonJokeBean> dyContexts;


    public List<CommonJokeBean> getDyContexts() {
        return dyContexts;
    }

    public void setDyContexts(List<CommonJokeBean> dyContexts) {
        this.dyContexts = dyContexts;
    }


}
