/*
 * Read-only model of the balance reply. DepositActivity reads data.surplusDiamond and stores it in
 * UserInfo.
 */
package com.galsaza.jokefriends.live.livemoudle;

/**
 * wallet/balance 的返回：data.surplusDiamond 是剩余钻石。
 */
public class BalanceBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 余额数据。
     */
    public static class DataBean {
        /**
         * A primitive int, so an absent key reads as 0 rather than null.
         */
        private int surplusDiamond;

        public int getSurplusDiamond() {
            return surplusDiamond;
        }
    }
}
