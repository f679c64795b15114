/*
 * Credential holder with public fields; the nested data class carries the actual values.
 */
package com.galsaza.jokefriends.live.rtc.bean;

import java.io.Serializable;

/**
 * rtc/login 返回的入会凭证（随 Bundle 传给连麦界面）。
 */
public class RTCAuthInfo implements Serializable {
    public RTCAuthInfo_Data data;

    /**
     * Also Serializable, because serializing the outer object writes this field too, so it would
     * fail otherwise.
     */
    public static class RTCAuthInfo_Data implements Serializable {
        public String appid;
        public String userid;
        public String nonce;
        public long timestamp;
        public String token;
        public String[] gslb;
    }
}
