/*
 * Describes the recharge-history response as a list of entries. Each entry has a type and a date
 * kept as raw strings, and an amount held as a double.
 */
package com.galsaza.jokefriends.live.livemoudle;

import java.util.List;

/**
 * wallet/recharge-detailed 的返回：充值明细。
 */
public class RechargedetailedBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一条充值记录。
     */
    public static class DataBean {
        private String payType;
        private String payDate;
        /**
         * A floating-point amount. Format it before display to avoid long decimals.
         */
        private double payAmount;

        public String getPayType() {
            return payType;
        }

        public String getPayDate() {
            return payDate;
        }

        public double getPayAmount() {
            return payAmount;
        }
    }
}
