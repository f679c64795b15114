package com.galsaza.jokefriends.bean.user;

import com.galsaza.jokefriends.bean.DefaultBean;

/**
 * Whether the user has collected a joke (answer code 200 on success).
 */
public class CollectionStateBean extends DefaultBean<CollectionStateBean.ValueBean> {

    public static class ValueBean {
        private boolean isCollection;

        public boolean isIsCollection() {
            return isCollection;
        }
    }
}
