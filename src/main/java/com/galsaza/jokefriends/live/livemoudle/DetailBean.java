/*
 * Read-only model of an anchor's earnings reply, nested as reply, then data, then a list of
 * withdrawal records. Diamond counts are ints; the ratio and the cash amounts are doubles.
 */
package com.galsaza.jokefriends.live.livemoudle;

import java.util.List;

/**
 * anchor/cash/withdrawal/detail 的返回：主播收益与提现明细。
 */
public class DetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 收益数据。
     */
    public static class DataBean {
        /**
         * The primitive counters read as 0 when their keys are missing.
         */
        private int totalDiamond;
        private int incomeDiamondCurrentDay;
        private int incomeDiamondCurrentMonth;
        private double cashWithdrawalRatio;
        private double cashWithdrawalTotalAmount;
        private double hisCashWithdrawalTotalAmount;
        /**
         * Null when the reply has no such key, and possibly empty; handle both before iterating.
         */
        private List<HisCashWithdrawalDetailsBean> hisCashWithdrawalDetails;

        public int getTotalDiamond() {
            return totalDiamond;
        }

        public int getIncomeDiamondCurrentDay() {
            return incomeDiamondCurrentDay;
        }

        public int getIncomeDiamondCurrentMonth() {
            return incomeDiamondCurrentMonth;
        }

        public double getCashWithdrawalRatio() {
            return cashWithdrawalRatio;
        }

        public double getCashWithdrawalTotalAmount() {
            return cashWithdrawalTotalAmount;
        }

        public double getHisCashWithdrawalTotalAmount() {
            return hisCashWithdrawalTotalAmount;
        }

        public List<HisCashWithdrawalDetailsBean> getHisCashWithdrawalDetails() {
            return hisCashWithdrawalDetails;
        }

        /**
         * 一条提现记录：status 0 审核中，1 提现中，2 成功，其它失败。
         */
        public static class HisCashWithdrawalDetailsBean {
            /**
             * An int, so a missing status reads as 0, which the record rules treat as under
             * review.
             */
            private int status;
            /**
             * Kept as the reply's string, not parsed into a date type.
             */
            private String paymentDate;
            private double cashWithdrawalAmount;

            public int getStatus() {
                return status;
            }

            public String getPaymentDate() {
                return paymentDate;
            }

            public double getCashWithdrawalAmount() {
                return cashWithdrawalAmount;
            }
        }
    }
}
