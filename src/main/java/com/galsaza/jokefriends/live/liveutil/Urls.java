/*
 * Holds the server addresses for the live-streaming, wallet, PK and fan-club features as interface
 * constants, so each is implicitly public, static and final. Every endpoint is built by appending
 * a path under "dy-live/v1/" to mIp when the interface is first initialized. Callers read the
 * strings directly.
 */
package com.galsaza.jokefriends.live.liveutil;

import com.galsaza.jokefriends.net.NetUtil;

public interface Urls {

    /**
     * Base prefix is whatever NetUtil.host returns for the given address, plus a trailing slash,
     * because none of the endpoint paths below begins with one.
     */
    String mIp = NetUtil.host("https://api-host.example") + "/";

    String balance = mIp + "dy-live/v1/wallet/balance";     //获取用户余额

    String rechargedetailed = mIp + "dy-live/v1/wallet/recharge-detailed";  //获取用户明细

    String createorder = mIp + "dy-live/v1/wallet/wxpay-createorder";       //微信创建订单接口

    String alipaycreateorder = mIp + "dy-live/v1/wallet/alipay-createorder";       //支付宝创建订单接口

    String startLive = mIp + "dy-live/v1/startLive";

    String closeLive = mIp + "dy-live/v1/closeLive";
    String quitLiveRoom = mIp + "dy-live/v1/quitLiveRoom";


    String giftInfoList = mIp + "dy-live/v1/giftInfoList";//获取礼物列表

    String sendGift = mIp + "dy-live/v1/sendGift";//打赏

    String anchorStartPk = mIp + "dy-live/v1/anchorStartPk";//主播开始PK
    String anchorEndPk = mIp + "dy-live/v1/anchorEndPk";//主播结束PK

    String getUserInfo = mIp + "dy-live/v1/getUserInfo";//获取用户信息

    String getLiveDetailInfoResp = mIp + "dy-live/v1/getLiveDetailInfoResp";//获取直播详情

    String rtclogin = mIp + "dy-live/v1/rtc/login"; // RTC用户登录

    String onlineLiveList = mIp + "dy-live/v1/onlineLiveList";  // 在线直播列表


    String onlineUserList = mIp + "dy-live/v1/onlineUserList";  // 获取直播间用户列表
    String userGiftInfo = mIp + "dy-live/v1/userGiftInfo";  // 获取用户当前打赏金额

    String forbid_send_msg = mIp + "dy-live/v1/forbid_send_msg";  // 禁言功能

    String modify_group_member_info = mIp + "dy-live/v1/modify_group_member_info";  // 用户修改信息

    String certificationAnchor = mIp + "dy-live/v1/certificationAnchor";//添加认证主播
    String modifyAnchorInfo = mIp + "dy-live/v1/modifyAnchorInfo";//修改认证主播数据

    String fansClubBaseinfo = mIp + "dy-live/v1/fansClubBaseinfo";//粉丝团基本信息
    String fansClubOnlileUserinfo = mIp + "dy-live/v1/fansClubOnlileUserinfo";//直播间用户信息
    String anchorInfo = mIp + "dy-live/v1/anchorInfo";//获取主播信息
    String joinfansClub = mIp + "dy-live/v1/joinfansClub";//会员加入粉丝团接口

    String payconfig = mIp + "dy-live/v1/wallet/android-pay-config";//支付配置信息
    /**
     * Withdrawal endpoints sit under anchor/cash/ rather than wallet/, and the detail endpoint
     * below extends this withdrawal path with /detail.
     */
    String withdrawal = mIp + "dy-live/v1/anchor/cash/withdrawal";//提现接口
    String detail = mIp + "dy-live/v1/anchor/cash/withdrawal/detail";//提现明细

    String getFriendPk = mIp + "dy-live/v1/getFriendPk";//PK 邀请

    String getPkInfo = mIp + "dy-live/v1/getPkInfo";//PK 信息

    String getRandomPk = mIp + "dy-live/v1/getRandomPk";//随机PK 信息

    String getOnlineWatchInfo = mIp + "dy-live/v1/getOnlineWatchInfo";//获取在线观看人数
}
