package com.galsaza.jokefriends.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class HistoryJokeBean {
    @Id(autoincrement = true)
    private Long id;
    private String reviewTime;
    private String contentId;
    private String jokeBean;
    @Generated(hash = 1395941370)
    public HistoryJokeBean(Long id, String reviewTime, String contentId,
            String jokeBean) {
        this.id = id;
        this.reviewTime = reviewTime;
        this.contentId = contentId;
        this.jokeBean = jokeBean;
    }
    @Generated(hash = 414084630)
    public HistoryJokeBean() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getReviewTime() {
        return this.reviewTime;
    }
    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }
    public String getContentId() {
        return this.contentId;
    }
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
    public String getJokeBean() {
        return this.jokeBean;
    }
    public void setJokeBean(String jokeBean) {
        this.jokeBean = jokeBean;
    }
}
