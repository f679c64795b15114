package com.galsaza.jokefriends.net.response;

import com.galsaza.jokefriends.net.BaseResponse;

/**
 * Answer to the phone-number check before binding: the code to bind with, and the account that
 * already uses the number (if any).
 */
public class QueryPhoneUserInfoResponse extends BaseResponse {

    private Value value;

    public Value getValue() {
        return value;
    }

    public void setValue(Value value) {
        this.value = value;
    }

    public static class Value {
        private String code;
        private BindUserInfo userActionVO;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public BindUserInfo getUserActionVO() {
            return userActionVO;
        }

        public void setUserActionVO(BindUserInfo userActionVO) {
            this.userActionVO = userActionVO;
        }
    }
}
