package com.galsaza.jokefriends.bean;

/**
 * A background music file picked for recording: local path, cover image and length in ms.
 */
public class MusicFileBean {

    private String path;
    private String image;
    private int duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
