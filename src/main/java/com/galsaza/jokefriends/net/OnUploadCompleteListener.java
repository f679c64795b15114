/*
 * Reports an upload's outcome: success with a key, file URL and response text, or failure with an
 * error message.
 */
package com.galsaza.jokefriends.net;

public interface OnUploadCompleteListener {

    public void onSuccess(String key, String fileUrl, String strResponse);

    public void onFailure(String tag, String strErrMsg);

}
