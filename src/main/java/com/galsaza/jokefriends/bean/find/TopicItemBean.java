package com.galsaza.jokefriends.bean.find;

import java.util.List;

/**
 * The topics of one topic category.
 */
public class TopicItemBean {

    private List<TopicBarBean> topics;

    public List<TopicBarBean> getTopics() {
        return topics;
    }
}
