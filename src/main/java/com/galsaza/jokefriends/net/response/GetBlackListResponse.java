/*
 * Carries a wrapper object, Data, holding the list of users. getBlackList returns that list
 * directly, so callers don't need to unwrap Data themselves.
 */
package com.galsaza.jokefriends.net.response;

import com.galsaza.jokefriends.net.BaseResponse;
import com.galsaza.jokefriends.settings.BlackPeopleInfo;

import java.util.List;

public class GetBlackListResponse extends BaseResponse{
    public Data value;

    /**
     * Returns null when value is missing, and also when value has no imUsers list. Callers need a
     * null check in both cases.
     */
    public List<BlackPeopleInfo> getBlackList() {
        if (value == null) {
            return null;
        } else {
            return value.imUsers;
        }
    }

    public Data getValue() {
        return value;
    }

    public void setValue(Data value) {
        this.value = value;
    }

    public class Data {
        public List<BlackPeopleInfo> imUsers;

        public void setImUsers(List<BlackPeopleInfo> imUsers) {
            this.imUsers = imUsers;
        }

        public List<BlackPeopleInfo> getImUsers() {
            return imUsers;
        }
    }
}
