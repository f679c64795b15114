/*
 * Holds a sign result as two ints, addVaule and status, both 0 until set; it is not Parcelable, so
 * it cannot be put into a Bundle as one.
 */
package com.galsaza.jokefriends.bean.user;

import com.galsaza.jokefriends.bean.DefaultBean;

public class SignResultBean extends DefaultBean {

    private int addVaule;
    private int status;

    public int getAddVaule() {
        return addVaule;
    }

    public void setAddVaule(int addVaule) {
        this.addVaule = addVaule;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
