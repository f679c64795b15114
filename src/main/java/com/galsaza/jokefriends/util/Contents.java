/*
 * App-wide constants: type codes sent as the "type" request parameter, content channel ids,
 * edit-mode actions, list type ids and a request code, plus a few static fields that are not
 * final.
 */
package com.galsaza.jokefriends.util;

public class Contents {

    /**
     * Both flags are mutable statics, so any screen can set or reset them and every other screen
     * sees the change.
     */
    public static boolean IS_REFRESH = false; //频道页，是否刷新数据
    public static boolean FIRST_REFRESH = false; //主页面是否首次刷新数据

    // 版本更新请求，type字段
    public static final String REGISTER_CODE_TYPE = "0";  //版本更新
    // 验证码类型 请求生成验证码，传递参数 type 字段
    public static final String CODE_TYPE_BIND_MOBILE = "2";       //登录绑定
    public static final String CODE_TYPE_REBIND_MOBILE = "3"; //更换手机，验证原手机号
    public static final String PWD_CODE_TYPE = "1";     //找回密码

    /**
     * Channel ids are strings; DownloadUtils.downloadImageOrVideo treats type "3" as an image and
     * "4" as a video, matching the image and video values here.
     */
    public static final String CONTENT_CHANNEL_RECOMMEND = "1";
    public static final String CONTENT_CHANNEL_TEXT = "2";
    public static final String CONTENT_CHANNEL_IMAGE = "3";
    public static final String CONTENT_CHANNEL_VIDEO = "4";
    public static final String CONTENT_CHANNEL_DUANYOU_SHOW = "4";

    public static final int EDIT = 1;
    public static final int CANCEL = 2;
    public static final int DELETEALL = 3;

    public static final int COLLECTION_TYPE = 7;  //收藏夹
    public static final int HISTORY_TYPE = 8;       //历史记录
    public static final int TOUGAO_TYPE = 10;  // 投稿
    public static final int INSERTION_TYPE = 11;

    public static final int LOCATION_CODE = 1911;

    /**
     * Not final, unlike most entries here, so these values can be reassigned at runtime.
     */
    public static String FRIEND_TYPE = "5";       //段友秀
    public static String ATTENTION_TYPE = "6";  //关注

    public static final String TOPIC_TYPE = "20"; //话题
}
