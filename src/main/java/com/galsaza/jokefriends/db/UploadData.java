package com.galsaza.jokefriends.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class UploadData {
    @Id
    private String source;
    private String behaviors;

    public UploadData(String source, String behaviors) {
        this.source = source;
        this.behaviors = behaviors;
    }

    @Generated(hash = 1428016121)
    public UploadData() {
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getBehaviors() {
        return this.behaviors;
    }

    public void setBehaviors(String behaviors) {
        this.behaviors = behaviors;
    }
}
