package com.galsaza.jokefriends.bean.user;

import com.galsaza.jokefriends.bean.DefaultBean;

import java.util.List;

/**
 * One page of the points (积分) record: earned points and prize exchanges.
 */
public class SignListBean extends DefaultBean<SignListBean.ValueBean> {

    public static class ValueBean {
        private List<DetailVOsBean> detailVOs;

        public List<DetailVOsBean> getDetailVOs() {
            return detailVOs;
        }

        /**
         * type "1" is points earned; for exchanges prizeName/prizeUrl/exchangeCode are set, and
         * status 0 means the code is not yet used.
         */
        public static class DetailVOsBean {
            private String type;
            private int value; // 积分
            private String remark;
            private String addDate;
            private String prizeName;
            private String prizeUrl;
            private String exchangeCode;
            private int status;

            public String getType() {
                return type;
            }

            public int getValue() {
                return value;
            }

            public String getRemark() {
                return remark;
            }

            public String getAddDate() {
                return addDate;
            }

            public String getPrizeName() {
                return prizeName;
            }

            public String getPrizeUrl() {
                return prizeUrl;
            }

            public String getExchangeCode() {
                return exchangeCode;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
