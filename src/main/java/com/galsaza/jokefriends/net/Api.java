/*
 * Holds the app's server addresses as public static final strings. Most join a host from NetUtil
 * with a service path. The entries fall into groups: user, content, push, ad and IM hosts from
 * NetUtil constants; the two stream addresses built through NetUtil.host from a literal; one
 * literal external URL; and a few values that are not full URLs. Every field is final, so the
 * values are fixed at class initialization and later changes to NetUtil do not reach them.
 */
package com.galsaza.jokefriends.net;

/**
 * Has no instance state: every member is a static final String, so it is read through the class
 * without creating an Api.
 */
public class Api {
    /**
     * Holds a bare action name with no scheme, host or path, so unlike most entries here it is not
     * a full URL by itself.
     */
    public static final String modifyBackgroundWall = "modifyBackgroundWall";//修改背景墙
    /**
     * Also a bare name, and the stored text is "userOperator" while the field is userOperation, so
     * a text search must use the value rather than the field name.
     */
    public static final String userOperation = "userOperator";//用户操作分离统计
    /**
     * The pull and push stream addresses have their own host, which the KEY_ENVIRONMENT setting
     * replaces like the others (NetUtil.host).
     */
    public static final String playUrl = NetUtil.host("http://203.0.113.10") + "/v1/playUrl";//拉流地址
    /**
     * Built from the same literal address as playUrl, so the two stream URLs differ only in their
     * final path segment.
     */
    public static final String pushUrl = NetUtil.host("http://203.0.113.10") + "/v1/pushUrl";//推流地址

    /**
     * A literal HTTPS address of an external service that does not pass through NetUtil, so no
     * NetUtil host value changes it.
     */
    public static final String gtPhoneCheckURL = "https://tectapi.geetest.com/queryphonerisk";
    /**
     * 获取用户所关注的社群或标签更新列表
     */
    public static final String GET_USER_PUSHFOLLOWLIST =  NetUtil.SERVICE_HOST_USER +"/dy-user/api/user/v5/getPushFollowList";
    /**
     * 踢出社群用户
     */
    public static final String POST_CLIB_KICKOUTUSER =  NetUtil.SERVICE_HOST_USER +"/dy-user/api/club/v1/club/kick/out/user";
    /**
     *
     * 获取用户关注的内容列表
     */
    public static final String GET_CONTENT_FOLLOW_TRENDS =  NetUtil.SERVICE_HOST_CONTENT +"/dy-content/api/follow/v5/trends";
    /**
     *
     * 批量获取关注状态(大v)
     */
    public static final String GET_CONTENT_FOLLOW_MAPPIMG =  NetUtil.SERVICE_HOST_CONTENT +"/dy-content/api/follow/v4/mapping";
    /**
     *
     * 关注专区取关大v
     */
    public static final String POST_CONTENT_FOLLOW_CANCEL =  NetUtil.SERVICE_HOST_CONTENT +"/dy-content/api/follow/v4/cancel";
    /**
     *
     * 关注专区关注大v
     */
    public static final String POST_CONTENT_FOLLOW_APPLY =  NetUtil.SERVICE_HOST_CONTENT +"/dy-content/api/follow/v4/apply";
    /**
     *
     * 拉取@段子名单
     */
    public static final String GET_USER_ATLIST =  NetUtil.SERVICE_HOST_USER +"/dy-user/api/user/v4/getAtList";
    /**
     *
     *  拉取圈详情推荐新鲜事
     */
    public static final String GET_CLUB_CONTTENT_PULL_LIST =  NetUtil.SERVICE_HOST_CONTENT +"/dy-content/api/content/v1/club/pull";
    /**
     * 聊天群成员列表
     *  /dy-user/api/club/v1/club/user/list
     */
   public static final String GET_CLUB_USER_LIST =  NetUtil.SERVICE_HOST_USER +"/dy-user/api/club/v1/club/user/list";
    /**
     * This line and the seven below all join SERVICE_HOST_USER with the /dy-user/api/club/v1
     * prefix. GET_CLUB_USER_LIST and POST_CLIB_KICKOUTUSER use it too, so a change to that prefix
     * has to be repeated in each of them.
     */
    public static final String GET_CLUB_UNREAD_JOIN_USERCOUNT =  NetUtil.SERVICE_HOST_USER +"/dy-user/api/club/v1/unread/join/userCount";
    public static final String GET_CLUB_JOIN_CLUB =  NetUtil.SERVICE_HOST_USER +"/dy-user/api/club/v1/join/club";
    public static final String GET_CLUB_JOIN_AUDIT_LIST =  NetUtil.SERVICE_HOST_USER +"/dy-user/api/club/v1/join/audit/list";
    public static final String GET_CLUB_GO_ALLOW =  NetUtil.SERVICE_HOST_USER +"/dy-user/api/club/v1/do/allow";
    public static final String GET_CLUB_SEND_LEAVE_MESSAGE =  NetUtil.SERVICE_HOST_USER +"/dy-user/api/club/v1/send/leave/message";
    public static final String GET_CLUB_DETAILS_INFO =  NetUtil.SERVICE_HOST_USER +"/dy-user/api/club/v1/detail/info";
    public static final String GET_CLUB_LEAVE_MESSAGE =  NetUtil.SERVICE_HOST_USER +"/dy-user/api/club/v1/leave/message";
    public static final String GET_CLUB_LIST_INFO =  NetUtil.SERVICE_HOST_USER +"/dy-user/api/club/v1/list/info";
    /**
     * 回踩接口
     */
    public static final String GET_FEEL_HATE =  NetUtil.SERVICE_HOST_CONTENT +"/dy-content/api/content/feel/v4/hate";

    // 积分兑换金币
    public static final String GET_EXCHAGE_USER_PRIZE =  NetUtil.SERVICE_HOST_USER +"/dy-user/api/task/v1/exchange/prize";
    /**
     * 任务明细
     */
    public static final String GET_TASK_DETAILS_LIST =  NetUtil.SERVICE_HOST_USER +"/dy-user/api/task/v1/integral/detail/list";
    /**
     * 完成签到
     */
    public static final String GET_SIGN_GO_TASK =  NetUtil.SERVICE_HOST_USER +"/dy-user/api/task/v1/do/task";
    /**
     * 用户签到任务列表接口
     */
    public static final String GET_SIGN_TASK_LIST =  NetUtil.SERVICE_HOST_USER +"/dy-user/api/task/v1/list/info";
    /**
     * 获取话题吧列表
     */
    public static final String GET_TOPICBAR_LIST =  NetUtil.SERVICE_HOST_CONTENT +"/dy-content/api/topic/v6/bar/list";
    /**
     * 获取话题列表
     */
    public static final String GET_TOPIC_LIST =  NetUtil.SERVICE_HOST_CONTENT +"/dy-content/api/topic/v6/list";
    /**
     * 判断是否可填邀请码
     */
    public static final String GET_SET_ISCODE =  NetUtil.SERVICE_HOST_USER +"/dy-user/api/user/v4/inviter/isInvited";


    /**
     * Invite entries are spread out: this path is user/v4/inviterCode, GET_SET_ISCODE uses
     * user/v4/inviter/isInvited, and BIND_INVITE_CODE below uses user/v4/invite/bind.
     */
    public static final String INVITER_CODE =  NetUtil.SERVICE_HOST_USER +"/dy-user/api/user/v4/inviterCode";

    public static final String LEETER_RANK_LIST =  NetUtil.SERVICE_HOST_USER +"/dy-user/api/user/v4/active/rank/list";

    /**
     * This entry, URR_TAB_INFO and SMALL_APP_URL all live under /dy-content/api/app/v4 on the
     * content host.
     */
    public static final String GO_TO_APP =  NetUtil.SERVICE_HOST_CONTENT +"/dy-content/api/app/v4/goToAPPStore";
    public static final String URR_TAB_INFO =  NetUtil.SERVICE_HOST_CONTENT +"/dy-content/api/app/v4/tab/info";
    public static final String URL_GET_HOME_LETTER =  NetUtil.SERVICE_HOST_USER +"/dy-user/api/user/v4/register/info";
    /**
     * The v5 head portrait path; modifyHeadPortrait further down is a separate v4 path, so editing
     * one does not affect the other.
     */
    public static final String URL_UPDATE_HEAD_INFO =  NetUtil.SERVICE_HOST_USER +"/dy-user/api/user/v5/newModifyHeadPortrait";//设置头像
    public static final String URL_HEAD_INFO = NetUtil.SERVICE_HOST_USER + "/dy-user/api/user/v5/head/info";
    /**
     * Two ad configuration paths on the content host, both under ad/v4: this one ends in
     * ad/config, the next in adConfigs.
     */
    public static final String URL_AD_CONFIG =  NetUtil.SERVICE_HOST_CONTENT +"/dy-content/api/ad/v4/ad/config";
    public static final String URL_AD_CUSTOM_CONFIG =  NetUtil.SERVICE_HOST_CONTENT +"/dy-content/api/ad/v4/adConfigs";
    public static final String LOAD_ALL_FUNCTIONS =  NetUtil.SERVICE_HOST_CONTENT +"/dy-content/api/content/v4/loadAllFunctions";
    /**
     *
     * 获取话题信息接口
     */
    public static final String topicInfo =  NetUtil.SERVICE_HOST_CONTENT +"/dy-content/api/topic/v4/info";
    /**
     *
     * 查询我的关注话题状态
     */
    public static final String topicFollowState =  NetUtil.SERVICE_HOST_CONTENT +"/dy-content/api/topic/v4/followSts";
    /**
     * 话题社区话题下内容拉取接口
     */
    public static final String topicPull =  NetUtil.SERVICE_HOST_CONTENT +"/dy-content/api/content/v4/topic/pull";
    /**
     * The three media entries share /dy-content/api/media/v4. upload and upload_log differ only by
     * the file/ segment, so they are easy to swap by mistake.
     */
    public static final String upload =  NetUtil.SERVICE_HOST_CONTENT +"/dy-content/api/media/v4/upload";
    public static final String upload_log =  NetUtil.SERVICE_HOST_CONTENT +"/dy-content/api/media/v4/file/upload";
    public static final String check =  NetUtil.SERVICE_HOST_CONTENT +"/dy-content/api/media/v4/check";
    /**
     * Unlike the rest, this is the content host alone with no path appended.
     */
    public static final String DY_SELF_AD_LAUNCH = NetUtil.SERVICE_HOST_CONTENT;
    /**
     * Holds exactly the same string as getSmallXcx below, but the two are separate constants, so
     * editing one leaves the other unchanged.
     */
    public static final String SMALL_APP_URL = NetUtil.SERVICE_HOST_CONTENT + "/dy-content/api/app/v4/getfor";
    /**
     * Comment detail sits at comment/v4/comment. This is distinct from getComment's
     * comment/v4/pull and from the reply paths comment/v4/reply and comment/v4/reply/pull.
     */
    public static final String URL_GET_COMMENT_DETAIL = NetUtil.SERVICE_HOST_CONTENT + "/dy-content/api/comment/v4/comment";//获取对应段子的评论详情
    public static final String URL_GET_REPLY_DETAIL = NetUtil.SERVICE_HOST_CONTENT + "/dy-content/api/comment/v4/reply";//获取对应评论的回复详情
    /**
     * Publishing comments uses v5, while most other comment paths here are v4.
     */
    public static final String publish = NetUtil.SERVICE_HOST_CONTENT + "/dy-content/api/comment/v5/publish";//提交评论
    public static final String getGifs = NetUtil.SERVICE_HOST_CONTENT + "/dy-content/api/media/v4/gifs/pull";//gif动态表情列表拉取接口
    public static final String getFoundBananr = NetUtil.SERVICE_HOST_CONTENT + "/dy-content/api/ad/v5/getBananar";//发现
    public static final String getSystemTime = NetUtil.SERVICE_HOST_CONTENT + "/dy-content/api/content/v4/getSystemTime";//获取服务器系统时间
    /**
     * 获取单个个人关注列表
     */
    public static final String  URL_GET_SINGLE_FOLLOW_MAPPING = NetUtil.SERVICE_HOST_USER + "/dy-user/api/user/v4/follow/mapping"; //获取用户关注列表
    /**
     * The v5 follow mapping on the user host. The single-user mapping just above uses the same
     * path under v4, so the two differ only in version.
     */
    public static final String  URL_GET_FOLLOW_MAPPING = NetUtil.SERVICE_HOST_USER + "/dy-user/api/user/v5/follow/mapping"; //获取用户关注列表
    public static final String  BIND_INVITE_CODE = NetUtil.SERVICE_HOST_USER + "/dy-user/api/user/v4/invite/bind"; //绑定邀请码

    public static final String captchaURL = NetUtil.SERVICE_HOST_USER+"/dy-user/api/user/v4/checkMobile";  // 短信验证码
    /**
     * Its path is checkMobile2, only a trailing 2 away from captchaURL's checkMobile.
     */
    public static final String validateURL = NetUtil.SERVICE_HOST_USER+"/dy-user/api/user/v4/checkMobile2"; // 极验滑动验证码
    /**
     * The main content pull is content/v4/pull. The club pull above is content/v1/club/pull and
     * the topic pull is content/v4/topic/pull.
     */
    public static final String getContent = NetUtil.SERVICE_HOST_CONTENT+"/dy-content/api/content/v4/pull";  // 获取段子列表接口
    public static final String getSmallXcx = NetUtil.SERVICE_HOST_CONTENT+"/dy-content/api/app/v4/getfor";  // 获取小程序
    public static final String getComment = NetUtil.SERVICE_HOST_CONTENT+"/dy-content/api/comment/v4/pull"; // 获取段子评论详情
    public static final String getReply = NetUtil.SERVICE_HOST_CONTENT+"/dy-content/api/comment/v4/reply/pull"; // 评论详情的回复列表
    /**
     * Targets content/v4/deleteContent, whereas DELETE below targets content/v4/delete, a
     * different path.
     */
    public static final String deleteContent = NetUtil.SERVICE_HOST_CONTENT+"/dy-content/api/content/v4/deleteContent";
    /**
     * Single-item detail uses v5, unlike the v4 pull paths around it.
     */
    public static final String getOneContent = NetUtil.SERVICE_HOST_CONTENT+"/dy-content/api/content/v5/detail";
    public static final String getContentUnreviewed = NetUtil.SERVICE_HOST_CONTENT+"/dy-content/api/content/v4/getContentUnreviewed"; // 获取未审核内容
    /**
     * Collection pull is v5, while the myself and other user pulls below stay on v4.
     */
    public static final String getCollection = NetUtil.SERVICE_HOST_CONTENT+"/dy-content/api/content/v5/user/collection/pull"; // 获取个人收藏列表
    public static final String myselfPull = NetUtil.SERVICE_HOST_CONTENT+"/dy-content/api/content/v4/user/myself/pull"; // 获取我的动态
    public static final String otherPull = NetUtil.SERVICE_HOST_CONTENT+"/dy-content/api/content/v4/user/other/pull"; // 获取他人的动态列表

    public static final String getInteraction = NetUtil.SERVICE_HOST_CONTENT+"/dy-content/api/content/v4/getInteraction"; // 获取个人中心互动列表
    public static final String getDyCoterie = NetUtil.SERVICE_HOST_CONTENT+"/dy-content/api/content/v5/user/follow/pull"; // 获取个人中心我的圈子
    public static final String getAboutInfo = NetUtil.SERVICE_HOST_CONTENT+"/dy-content/api/content/v4/getAboutInfo"; // 获取注册公司信息
    public static final String prohibitSpeaking = NetUtil.SERVICE_HOST_CONTENT+"/dy-content/api/content/v4/prohibitSpeaking";
    public static final String getShowAdPolicy = NetUtil.SERVICE_HOST_CONTENT+"/dy-content/api/ad/v4/getShowAdPolicy"; // 获取广告的显示策略
    /**
     * Lives under app/v4 on the content host, not on a separate host.
     */
    public static final String getCDNStrategys = NetUtil.SERVICE_HOST_CONTENT + "/dy-content/api/app/v4/getCDNStrategys";
    public static final String getFeedsAdPolicy = NetUtil.SERVICE_HOST_CONTENT+"/dy-content/api/ad/v4/getAdIsShow"; // 获取信息流广告的显示策略
    public static final String getLatestVersionInfo = NetUtil.SERVICE_HOST_CONTENT+"/dy-content/api/app//v4/getLatestVersionInfo"; // 检测更新
    /**
     * The four like and dislike entries split published content (content/v4/like,
     * content/v4/dislike) from pending content (content/v4/review/like,
     * content/v4/review/dislike).
     */
    public static final String contentLike = NetUtil.SERVICE_HOST_CONTENT+"/dy-content/api/content/v4/like"; // 内容点赞
    public static final String contentDisLike = NetUtil.SERVICE_HOST_CONTENT+"/dy-content/api/content/v4/dislike"; // 内容点踩
    public static final String reviewLike = NetUtil.SERVICE_HOST_CONTENT+"/dy-content/api/content/v4/review/like"; // 待审内容点赞
    public static final String reviewDisLike = NetUtil.SERVICE_HOST_CONTENT+"/dy-content/api/content/v4/review/dislike"; // 待审内容点踩
    public static final String commentLike = NetUtil.SERVICE_HOST_CONTENT+"/dy-content/api/comment/v4/like"; // 评论点赞
    /**
     * There are two comment deletions: this v4 comment/delete, and deleteComment's v5
     * comment/v5/myself/delete.
     */
    public static final String commentDelete = NetUtil.SERVICE_HOST_CONTENT+"/dy-content/api/comment/v4/delete";  // 删除评论
    public static final String deleteComment = NetUtil.SERVICE_HOST_CONTENT+"/dy-content/api/comment/v5/myself/delete";  // 删除我的评论
    public static final String PLAY = NetUtil.SERVICE_HOST_CONTENT+"/dy-content/api/content/v4/play";  // 点击播放按钮
    public static final String DELETE = NetUtil.SERVICE_HOST_CONTENT+"/dy-content/api/content/v4/delete";  // 删除段子
    public static final String share = NetUtil.SERVICE_HOST_CONTENT+"/dy-content/api/content/v4/share";  // 通知服务器分享成功
    public static final String feedback =  NetUtil.SERVICE_HOST_CONTENT +"/dy-content/api/content/v4/feedback";
    public static final String topicfollow = NetUtil.SERVICE_HOST_CONTENT + "/dy-content/api/topic/v4/follow"; //关注话题
    public static final String topicCancelfollow = NetUtil.SERVICE_HOST_CONTENT + "/dy-content/api/topic/v4/cancelfollow"; //取消关注
    public static final String postReport = NetUtil.SERVICE_HOST_CONTENT + "/dy-content/api/content/v4/impeach";
    public static final String commentReport = NetUtil.SERVICE_HOST_CONTENT + "/dy-content/api/comment/v4/impeach";

    /**
     * favorite, mapping and disFavorite all sit under content/v4, with mapping nested under
     * collection/.
     */
    public static final String favorite = NetUtil.SERVICE_HOST_CONTENT + "/dy-content/api/content/v4/favorite"; //我要收藏段子列表
    public static final String mapping = NetUtil.SERVICE_HOST_CONTENT + "/dy-content/api/content/v4/collection/mapping"; //获取收藏段子列表
    public static final String disFavorite = NetUtil.SERVICE_HOST_CONTENT + "/dy-content/api/content/v4/disFavorite";  //取消收藏

    /**
     * Topic list at topic/v4/list; GET_TOPIC_LIST higher up points at topic/v6/list, so the two
     * address different versions.
     */
    public static final String getTopicList = NetUtil.SERVICE_HOST_CONTENT +"/dy-content/api/topic/v4/list";  // 话题列表
    public static final String getMyFavoriteTopicList = NetUtil.SERVICE_HOST_CONTENT +"/dy-content/api/topic/v4/follow/pull";  // 获取收藏的话题列表
    /**
     * getUserInfoByKeyWords points at the general search/v4/search, while getSearchUser uses
     * search/v4/user/search.
     */
    public static final String getUserInfoByKeyWords = NetUtil.SERVICE_HOST_CONTENT +"/dy-content/api/search/v4/search";  // 用户搜索
    public static final String publishJoke = NetUtil.SERVICE_HOST_CONTENT +"/dy-content/api/content/v4/publish";  // 发布笑话
    public static final String interactionPull = NetUtil.SERVICE_HOST_CONTENT +"/dy-content/api/comment/v6/user/Interaction/pull";  // 拉取通知列表
    public static final String getSearchHotWords = NetUtil.SERVICE_HOST_CONTENT +"/dy-content/api/search/v4/hotWord/pull";  // 搜索热词
    public static final String getSearchJoke= NetUtil.SERVICE_HOST_CONTENT +"/dy-content/api/search/v4/content/search";  // 搜索段子
    public static final String getSearchUser = NetUtil.SERVICE_HOST_CONTENT +"/dy-content/api/search/v4/user/search"; //搜索用户
    public static final String getSearchTopic = NetUtil.SERVICE_HOST_CONTENT +"/dy-content/api/search/v4/topic/search"; //搜索话题
    /**
     * Following a user goes to the user host. POST_CONTENT_FOLLOW_APPLY uses the content host at
     * follow/v4/apply instead, and topicfollow uses topic/v4/follow.
     */
    public static final String follow = NetUtil.SERVICE_HOST_USER + "/dy-user/api/user/v4/follow"; //点击关注
    public static final String cancelFollow = NetUtil.SERVICE_HOST_USER + "/dy-user/api/user/v4/cancelFollow"; //取消关注
    /**
     * Requesting a code uses v5, while verifyCode on the next line uses v4.
     */
    public static final String getVerificationCode = NetUtil.SERVICE_HOST_USER + "/dy-user/api/user/v5/getVerificationCode"; // 短信验证码
    public static final String verifyCode = NetUtil.SERVICE_HOST_USER + "/dy-user/api/user/v4/verifyCode";

    /**
     * Register is on v5 while login stays on v4.
     */
    public static final String REGISTER = NetUtil.SERVICE_HOST_USER + "/dy-user/api/user/v5/register"; //注册
    public static final String LOGIN = NetUtil.SERVICE_HOST_USER + "/dy-user/api/user/v4/login"; //登录
    public static final String modifyHeadPortrait = NetUtil.SERVICE_HOST_USER + "/dy-user/api/user/v4/modifyHeadPortrait"; //修改头像
    public static final String getUserInfo = NetUtil.SERVICE_HOST_USER + "/dy-user/api/user/v4/getUserInfo"; // 获取用户信息
    public static final String setUserInfo = NetUtil.SERVICE_HOST_USER + "/dy-user/api/user/v4/setUserInfo"; // 设置用户信息
    public static final String setPassword = NetUtil.SERVICE_HOST_USER + "/dy-user/api/user/v5/setPassword"; // 用户密码修改
    public static final String peopleNearby = NetUtil.SERVICE_HOST_USER + "/dy-user/api/user/v5/peopleNearby"; // 同城看得最多的人接口
    public static final String getFollowList = NetUtil.SERVICE_HOST_USER + "/dy-user/api/user/v4/getFollowList"; // 获取用户关注列表
    public static final String getFansList = NetUtil.SERVICE_HOST_USER + "/dy-user/api/user/v4/getFansList"; // 获取用户粉丝列表
    public static final String checkUser = NetUtil.SERVICE_HOST_USER + "/dy-user/api/user/v4/checkUser"; // 验证是否有设置手机密码
    public static final String bindPhone = NetUtil.SERVICE_HOST_USER + "/dy-user/api/user/v5/bind"; // 账号绑定手机
    public static final String userReport = NetUtil.SERVICE_HOST_USER + "/dy-user/api/user/v4/userImpeach"; // 用户投诉
    /**
     * Holds the same string as getMsgNotifySetting; only the field names differ.
     */
    public static final String postMsgNotifySetting = NetUtil.SERVICE_HOST_USER + "/dy-user/api/user/v4/message/setting"; //消息接受设置
    public static final String getMsgNotifySetting = NetUtil.SERVICE_HOST_USER + "/dy-user/api/user/v4/message/setting"; //获取消息设置

    /**
     * These four entries use SERVICE_HOST_PUSH with the /dy-push prefix: two message paths and two
     * push token paths.
     */
    public static final String readMsg = NetUtil.SERVICE_HOST_PUSH + "/dy-push/api/message/v4/read"; //消息已读
    public static final String dashboard = NetUtil.SERVICE_HOST_PUSH + "/dy-push/api/message/v4/dashboard";
    public static final String bind = NetUtil.SERVICE_HOST_PUSH + "/dy-push/api/push/v4/bind"; //绑定token
    public static final String unBind = NetUtil.SERVICE_HOST_PUSH + "/dy-push/api/push/v4/unbind"; //解除绑定的token


    /**
     * The only entry on SERVICE_HOST_AD; the other ad paths above live on the content host under
     * /dy-content/api/ad.
     */
    public static final String URL_GET_SELF_AD = NetUtil.SERVICE_HOST_AD + "/dy-ad/api/ad/v1/get";  //自有广告内置ID换取广告信息接口


    /**
     * The IM entries share SERVICE_HOST_IM and the /dy-im/api/im prefix. The black list group has
     * check, set, remove and list under user/black.
     */
    public static final String getUserSig = NetUtil.SERVICE_HOST_IM + "/dy-im/api/im/tencent/v4/getUserSig";
    public static final String checkOtherSig = NetUtil.SERVICE_HOST_IM + "/dy-im/api/im/tencent/v4/checkOtherSig";
    public static final String checkPeopleBlack = NetUtil.SERVICE_HOST_IM + "/dy-im/api/im/tencent/v4/user/black/check";
    public static final String setPeopleBlack = NetUtil.SERVICE_HOST_IM + "/dy-im/api/im/tencent/v4/user/black/set";
    public static final String cancelPeopleBlack = NetUtil.SERVICE_HOST_IM + "/dy-im/api/im/tencent/v4/user/black/remove";
    public static final String getBlackList = NetUtil.SERVICE_HOST_IM + "/dy-im/api/im/tencent/v4/user/black/list";
    /**
     * Sits among the IM entries but uses SERVICE_HOST_USER and a /dy-user path.
     */
    public static final String checkUserRelation = NetUtil.SERVICE_HOST_USER + "/dy-user/api/user/v5/relation/mapping";
    public static final String checkChatHistory = NetUtil.SERVICE_HOST_IM + "/dy-im/api/im/tencent/v4/user/chatHistory/check";
    public static final String queryUsersInfo = NetUtil.SERVICE_HOST_USER + "/dy-user/api/user/v5/info/mapping";

    /**第三方账号绑定相关*/
    public static final String getUserAccount = NetUtil.SERVICE_HOST_USER + "/dy-user/api/user/v5/third/get";
    /**
     * Third-party rebinding and the mobile rebind and info paths are v4, while getUserAccount just
     * above is v5.
     */
    public static final String bindThirdAccount = NetUtil.SERVICE_HOST_USER + "/dy-user/api/user/v4/third/rebind";
    public static final String queryBindUserInfo = NetUtil.SERVICE_HOST_USER + "/dy-user/api/user/v4/third/info";
    /**
     * Uses mobile/rebind, which is separate from bindPhone's user/v5/bind.
     */
    public static final String reBindPhone = NetUtil.SERVICE_HOST_USER + "/dy-user/api/user/v4/mobile/rebind";
    public static final String queryPhoneUserInfo = NetUtil.SERVICE_HOST_USER + "/dy-user/api/user/v4/mobile/info";
}
