/*
 * Request body for deleting content. It adds four string targets to BaseRequest: a dy id, a
 * comment id, a content id and a delete type. Any combination can be left null, because nothing
 * here requires a field.
 */
package com.galsaza.jokefriends.net.request;

import com.galsaza.jokefriends.net.BaseRequest;

public class DeleteContentRequest extends BaseRequest {

    private String targetDyID;
    private String targetCommendID;
    private String targetContentID;
    /**
     * The delete type is a free string; this class does not limit its values.
     */
    private String deleteType;

    public String getTargetDyID() {
        return targetDyID;
    }

    public void setTargetDyID(String targetDyID) {
        this.targetDyID = targetDyID;
    }

    public String getTargetCommendID() {
        return targetCommendID;
    }

    public void setTargetCommendID(String targetCommendID) {
        this.targetCommendID = targetCommendID;
    }

    public String getTargetContentID() {
        return targetContentID;
    }

    public void setTargetContentID(String targetContentID) {
        this.targetContentID = targetContentID;
    }

    public String getDeleteType() {
        return deleteType;
    }

    public void setDeleteType(String deleteType) {
        this.deleteType = deleteType;
    }
}
