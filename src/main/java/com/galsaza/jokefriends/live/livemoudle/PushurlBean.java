/*
 * Describes the push-address response. The caller reads data.streamUrl and must check that data is
 * not null first.
 */
package com.galsaza.jokefriends.live.livemoudle;

/**
 * pushUrl 的返回：data.streamUrl 是推流地址。
 */
public class PushurlBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 推流数据。
     */
    public static class DataBean {
        private String streamUrl;

        public String getStreamUrl() {
            return streamUrl;
        }
    }
}
