/*
 * Plain value holder tying a club id and a user id to a topping time, with a nullable record id;
 * it has no behaviour beyond its constructors and accessors.
 */
package com.galsaza.jokefriends.bean.home;

public class ClubTopingBean {
    /**
     * Boxed Long so it can stay null, unlike topTime, which starts at 0.
     */
    private Long id;
    private String dyId;
    private String clubId;
    private long topTime;

    public ClubTopingBean() {
    }

    public ClubTopingBean(Long id, String dyId, String clubId, long topTime) {
        this.id = id;
        this.dyId = dyId;
        this.clubId = clubId;
        this.topTime = topTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDyId() {
        return dyId;
    }

    public void setDyId(String dyId) {
        this.dyId = dyId;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }
}
