package com.galsaza.jokefriends.bean.find;

/**
 * A topic category tab, and also a topic inside a category (icon, joins and followNum are set
 * then). Two beans with the same id are equal, so a category's cached topics are found again
 * after the tabs are reloaded.
 */
public class TopicBarBean {

    private int id;
    private String title;
    private String icon;
    private int joins; // 发帖数
    private int followNum; // 关注数
    private boolean cheked; // 当前选中的tab

    public TopicBarBean() {
    }

    public TopicBarBean(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public int getJoins() {
        return joins;
    }

    public int getFollowNum() {
        return followNum;
    }

    public boolean isCheked() {
        return cheked;
    }

    public void setCheked(boolean cheked) {
        this.cheked = cheked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof TopicBarBean && ((TopicBarBean) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
