/*
 * Holds mutable static playback settings read app-wide: a source type, a video id, access-key
 * fields, a security token and a stream URL.
 */
package com.galsaza.jokefriends.live.livemoudle;

public class PlayParameter {
    public static String PLAY_PARAM_TYPE = "vidsts";
    public static String PLAY_PARAM_VID = "9fb028c29acb421cb634c77cf4ebe078";
    public static String PLAY_PARAM_AK_ID = "";
    public static String PLAY_PARAM_AK_SECRE = "";
    public static String PLAY_PARAM_SCU_TOKEN =  "";
    public static String PLAY_PARAM_URL =  "rtmp://live-play.example/live/166?auth_key=YOUR_AUTH_KEY";
}
