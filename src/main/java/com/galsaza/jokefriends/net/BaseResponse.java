/*
 * Holds a server reply's status and message, reconciling a numeric code with a string respCode.
 * getRespMessage uses message when it is non-empty and otherwise respMessage.
 */
package com.galsaza.jokefriends.net;

import android.text.TextUtils;

public class BaseResponse {

    private int code = -1;
    private String respCode;
    private String respMessage;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRespMessage() {
        return !TextUtils.isEmpty(message)?message:respMessage;
    }

    public void setRespMessage(String respMessage) {
        this.respMessage = respMessage;
    }

    /**
     * While code is still -1, respCode is returned as stored. Otherwise 200 is written back as "0"
     * and 110001 as "6", so reading has a side effect. For example, code 200 yields "0", while
     * code 500 leaves respCode as last set.
     */
    public String getRespCode() {
        if (code == -1){
            return respCode;
        }else {
            if (code == 200){
                this.respCode = "0";
            }else if (code == 110001){
                this.respCode = "6";
            }
        }
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }
}
