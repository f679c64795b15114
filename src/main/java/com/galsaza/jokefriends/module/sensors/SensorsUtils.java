/*
 * Records analytics events through the Sensors Data SDK and keeps a local per-content history of
 * user actions. Content events (exposure, detail stay, video play, picture preview, share,
 * interactive) first drop a null bean or one without a content ID. They then assemble properties
 * from the bean and from values read through SpUtil.getStringSp, and hand an event name to
 * uploadData. uploadData appends a behavior record to a database row keyed by a source string, on
 * a pool thread. Account, comment, publish and similar events call the SDK's track directly. A
 * single shared SuperPropertiesBean holds the registered super properties, and checkUserIsV only
 * acts after initRegisterSuperProperties, getSuperPropertiesBean or registerSuperProperties has
 * filled it.
 */
package com.galsaza.jokefriends.module.sensors;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.galsaza.jokefriends.MyApplication;
import com.galsaza.jokefriends.db.GreenDaoHelper;
import com.galsaza.jokefriends.db.UploadData;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.main.CommonJokeVideoBan;
import com.galsaza.jokefriends.util.ActionEvent;
import com.galsaza.jokefriends.util.Contents;
import com.galsaza.jokefriends.util.DeviceUtils;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.LogToFileUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.ThreadPoolUtil;
import com.galsaza.jokefriends.util.TimeUtils;
import com.galsaza.jokefriends.util.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorsUtils {

    /**
     * Keys read with SpUtil.getStringSp when an event fires, so each event carries whatever value
     * was last stored under the key, such as the category description or the view the user came
     * from.
     */
    public static final String KeyDuanziDetailEnterType = "KeyDuanziDetailEnterType";
    public static final String KeyComeFromView = "KeyComeFromView";
    public static final String KeyIsRegisterComeFrom = "KeyIsRegisterComeFrom";
    public static final String KeyPublishContentComeFrom = "KeyPublishContentComeFrom";
    public static final String KeyPublishContentID = "KeyPublishContentID";
    public static final String KeyCurJokeType = "KeyCurJokeType";
    public static final String KeyDuanziDetailIsDyouShow = "KeyDuanziDetailIsDyouShow";
    public static final String KeyCurJokeTypeDesc = "KeyCurJokeTypeDesc";
    public static final String KeyIsFristShareContent = "KeyIsFristShareContent";

    /**
     * Entry-type labels; contentDetail reads the entry type from KeyDuanziDetailEnterType instead
     * of taking it as an argument.
     */
    public static final String DuanziDetailEnterType_ClickComment = "点击评论";
    public static final String DuanziDetailEnterType_ClickText = "点击文本";
    public static final String DuanziDetailEnterType_ClickGodComent = "点击神评";
    public static final String DuanziDetailEnterType_Slide_enter = "滑动进入";

    /**
     * Values for exposure's loading_type argument.
     */
    public static final String Exposure_loading_type_down_more = "下拉加载";
    public static final String Exposure_loading_type_up_more = "上拉加载";
    public static final String Exposure_loading_type_click_refresh = "点击刷新";
    public static final String Exposure_loading_type_click_main = "点击首页";

    /**
     * Values for videoDisplay's end_type argument.
     */
    public static final String play_video_end_type_back="返回";
    public static final String play_video_end_type_close_tiny_window="关闭小窗口";
    public static final String play_video_end_type_complete="播放完毕";

    public static final String preview_pic_end_type_normal_scale = "正常缩放";
    public static final String VIDEO_END_TYPE_PAUSE = "暂停超时";

    /**
     * Exit labels for leaving the detail page, plus the end type used when a video leaves the
     * visible area.
     */
    public static final String play_video_end_type_exist_visible="离开视区结束";
    public static final String DuanziDetailExistType_LeftSlide = "左滑";
    public static final String DuanziDetailExistType_RightSlide = "右滑";
    public static final String DuanziDetailExistType_ClickBackBtn = "返回";
    public static final String DuanziDetailExistType_ScreenOff = "熄屏";

    /**
     * Values stored under KeyComeFromView, which videoDisplay, previewPicture, share and
     * interactive send as location.
     */
    public static final String ComeFromView_feeds_view = "列表页";
    public static final String ComeFromView_detail_view = "详情页";

    public static final String EVENT_PREVIEW_PICTURE = "Picture";

    /**
     * Action labels for interactive, which uses its action both as a property and as the event
     * name passed to uploadData.
     */
    public static final String InterActionType_collect = "收藏";
    public static final String InterActionType_like = "点赞";
    public static final String InterActionType_share = "分享";
    public static final String InterActionType_unLike = "点踩";
    public static final String InterActionType_send_comment = "发送评论";
    public static final String InterActionType_save = "保存";

    /**
     * Nothing in this class assigns it after construction, so every content event that checks it
     * includes nickName.
     */
    private boolean showNickName = true;



    /**
     * Created when the class loads; the private constructor makes getInstance the only way in, so
     * all callers share one handler and one super-properties bean.
     */
    private static final SensorsUtils ourInstance = new SensorsUtils();

    public static SensorsUtils getInstance() {
        return ourInstance;
    }

    private SensorsUtils() {
    }

    /**
     * Bound to the main looper, so runnables given to postDelay run on the UI thread whichever
     * thread posts them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    //曝光
    public void exposure(CommonJokeBean bean, String loading_type, String end_type, String label, long half_duration, long full_duration) {
        // Returns without recording when the bean is null or has an empty content ID.
        try {
            if (bean == null || TextUtils.isEmpty(bean.getDyContextID())) {
                return;
            }
            // The tag "hot" becomes the Chinese label for hot and "best" the label for featured;
            // any other tag, or none, leaves an empty string.
            String tag = "";
            if(!TextUtils.isEmpty(bean.getTag())){
                if("hot".equals(bean.getTag())){
                    tag = "热门";
                }
                else if("best".equals(bean.getTag())){
                    tag = "精华";
                }
            }
            JSONObject properties = new JSONObject();
            properties.put("algorithmVer", bean.getAlgoVersion());
            properties.put("source", bean.getSource());
            properties.put("content_ID", bean.getDyContextID());
            properties.put("dy_ID",bean.getPublisherDyID());
            if(showNickName){
                properties.put("nickName",bean.getNickName());
            }
            properties.put("topic",bean.getTopicTitle());
            properties.put("category", SpUtil.getStringSp(KeyCurJokeTypeDesc));
            properties.put("content_type", getContentType(bean));
            properties.put("loading_type", loading_type);
            properties.put("tag",tag);
            properties.put("label",label);
            properties.put("end_type",end_type);
            properties.put("half_duration",half_duration);
            properties.put("full_duration",full_duration);
            // The cache key is bean.getP() and the duration is zero, so the stored behavior holds
            // only action and time.
            uploadData(bean.getP(), "Exposure", 0L);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //详情页停留
    public void contentDetail(CommonJokeBean bean,int comment_num, long duration,String end_type) {
        try {
            // Same guard as exposure; entry_type is read from KeyDuanziDetailEnterType at this
            // moment, not passed in.
            if (bean == null || TextUtils.isEmpty(bean.getDyContextID())) {
                return;
            }
            JSONObject properties = new JSONObject();
            properties.put("algorithmVer", bean.getAlgoVersion());
            properties.put("source", bean.getSource());
            properties.put("content_ID", bean.getDyContextID());
            properties.put("dy_ID",bean.getPublisherDyID());
            if(showNickName){
                properties.put("nickName",bean.getNickName());
            }
            properties.put("topic",bean.getTopicTitle());
            properties.put("category", SpUtil.getStringSp(KeyCurJokeTypeDesc));
            properties.put("content_type", getContentType(bean));
            properties.put("entry_type", SpUtil.getStringSp(KeyDuanziDetailEnterType));
            properties.put("comment_num",comment_num);
            properties.put("duration",duration);
            properties.put("end_type",end_type);
            // Logs the assembled properties under the sensorsTest tag before the action is queued.
            Log.i("sensorsTest", "sensorsTest_Content_Detail:"+properties.toString());
            uploadData(bean.getP(), "Content_Detail", 0L);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //视频播放
    public void videoDisplay(CommonJokeBean bean, boolean is_autoplay, boolean is_handfullscreen, boolean is_autofullscreen, int actual_duration, String end_type) {
        try {
            // A negative actual_duration is rejected along with a null bean or an empty content
            // ID; zero passes, and uploadData then stores no duration.
            if (bean == null || actual_duration < 0 || TextUtils.isEmpty(bean.getDyContextID())) {
                return;
            }
            JSONObject properties = new JSONObject();
            // Falls back to the first video's duration when the bean's own duration is empty or
            // "0". For example, "0" with a first video of 35 gives "35". With no videos, or a null
            // first entry, the original value stays.
            String duration = bean.getDuration();
            if(TextUtils.isEmpty(duration) || duration.equals("0")){
                if(!ListUtils.isEmpty(bean.getVideos()) && bean.getVideos().get(0) != null){
                    duration = String.valueOf(bean.getVideos().get(0).getDuration());
                }
            }
            properties.put("algorithmVer", bean.getAlgoVersion());
            properties.put("source", bean.getSource());
            properties.put("content_ID", bean.getDyContextID());
            properties.put("dy_ID",bean.getPublisherDyID());
            if(showNickName){
                properties.put("nickName",bean.getNickName());
            }
            properties.put("topic",bean.getTopicTitle());
            properties.put("category", SpUtil.getStringSp(KeyCurJokeTypeDesc));
            properties.put("location", SpUtil.getStringSp(KeyComeFromView));
            properties.put("is_autoplay",is_autoplay);
            properties.put("is_handfullscreen",is_handfullscreen);
            properties.put("is_autofullscreen",is_autofullscreen);
            properties.put("video_duration",duration);
            properties.put("actual_duration",actual_duration);
            properties.put("end_type",end_type);
            Log.i("sensorsTest", "sensorsTest_Play_Video:"+properties.toString());
            // The only content event that passes a duration: the int is widened to long, so 12
            // seconds played stores "duration": 12 in the behavior record.
            uploadData(bean.getP(), "Play_Video", (long) actual_duration);
            // Writes the same text through LogToFileUtils as well as logcat.
            LogToFileUtils.write("Play_Video","sensorsTest_Play_Video:"+properties.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the runnable on the main thread after time milliseconds; keep the same Runnable
     * reference if it may need to be cancelled with removeCallback.
     */
    public void postDelay(Runnable runnable, long time) {
        mainHandler.postDelayed(runnable, time);
    }

    /**
     * Removes only pending posts of this exact Runnable instance; a runnable that has already
     * started is not affected.
     */
    public void removeCallback(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    //预览图片
    public void previewPicture(CommonJokeBean bean, int start_ID, int reading_num, long actual_duration, int total_num,String end_type) {
        try {
            // Unlike the other content events, no algorithmVer, source or content_type is set
            // here; the record is keyed by bean.getP() with zero duration.
            if (bean == null || TextUtils.isEmpty(bean.getDyContextID())) {
                return;
            }
            JSONObject properties = new JSONObject();
            properties.put("content_ID", bean.getDyContextID());
            properties.put("dy_ID",bean.getPublisherDyID());
            if(showNickName){
                properties.put("nickName",bean.getNickName());
            }
            properties.put("topic",bean.getTopicTitle());
            properties.put("category", SpUtil.getStringSp(KeyCurJokeTypeDesc));
            properties.put("location", SpUtil.getStringSp(KeyComeFromView));
            properties.put("start_ID",start_ID);
            properties.put("reading_num",reading_num);
            properties.put("actual_duration",actual_duration);
            properties.put("total_num",total_num);
            properties.put("end_type",end_type);
            uploadData(bean.getP(), "Preview_Picture", 0L);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //分享
    public void share(CommonJokeBean bean,String triggerPosition,boolean is_first,String share_way) {
        try {
            // Returns early on a null bean or an empty content ID; location comes from
            // KeyComeFromView and content_type from getContentType(bean).
            if (bean == null || TextUtils.isEmpty(bean.getDyContextID())) {
                return;
            }
            JSONObject properties = new JSONObject();
            properties.put("algorithmVer", bean.getAlgoVersion());
            properties.put("source", bean.getSource());
            properties.put("is_first",is_first);
            properties.put("share_way",share_way);
            properties.put("dy_ID",bean.getPublisherDyID());
            properties.put("content_ID", bean.getDyContextID());
            properties.put("topic",bean.getTopicTitle());
            properties.put("category", SpUtil.getStringSp(KeyCurJokeTypeDesc));
            properties.put("content_type", getContentType(bean));
            properties.put("location",SpUtil.getStringSp(KeyComeFromView));
            properties.put("trigger_position",triggerPosition);
            if(showNickName){
                properties.put("nickName",bean.getNickName());
            }
            // Keyed by the content ID rather than bean.getP(), so when the two differ this action
            // goes into a different cache row than the same item's exposure.
            uploadData(bean.getDyContextID(),"Share",0L);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //分享失败
    public void shareFailure(String shareTo,String failReason){
        // Goes straight to the SDK under Share_fail, with no bean guard and no local cache record.
        try {
            JSONObject properties = new JSONObject();
            properties.put("share_to", shareTo);
            properties.put("fail_reason", failReason);
            SensorsDataAPI.sharedInstance().track("Share_fail", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks invite_friends directly, with the first-time flag and the share target.
     */
    public void inviteShare(boolean isFirstInvite,String shareTo){
        try {
            JSONObject properties = new JSONObject();
            properties.put("is_first_time", isFirstInvite);
            properties.put("share_to", shareTo);
            SensorsDataAPI.sharedInstance().track("invite_friends", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks visit_invite_friends with the entrance source and whether login was required.
     */
    public void visitInviteShare(String source,boolean isEnterLogin){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("entrance_source",source);
            jsonObject.put("login_needed",isEnterLogin);
            SensorsDataAPI.sharedInstance().track("visit_invite_friends",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //列表页及详情页
    public void interactive(CommonJokeBean bean,String action ,String contentId,String dy_ID,String type) {
        try {
            // content_ID and dy_ID come from the arguments, not the bean; the bean supplies
            // algorithm, source, topic, nickname and the cache key.
            if (bean == null || TextUtils.isEmpty(bean.getDyContextID())) {
                return;
            }
            JSONObject properties = new JSONObject();
            properties.put("algorithmVer", bean.getAlgoVersion());
            properties.put("source", bean.getSource());
            properties.put("action",action);
            properties.put("location",SpUtil.getStringSp(KeyComeFromView));
            properties.put("content_ID",contentId);
            properties.put("dy_ID",dy_ID);
            properties.put("topic",bean.getTopicTitle());
            properties.put("category", SpUtil.getStringSp(KeyCurJokeTypeDesc));
            properties.put("type", type);
            if(showNickName){
                properties.put("nickName",bean.getNickName());
            }
            // The action label is the event name for uploadData, which turns it into a number
            // through ActionEvent.getAction.
            uploadData(bean.getP(),action,0L);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //发评论
    public void sendComment(String comment_type,String content_type,boolean is_succeed,String failed_Reason,String dy_ID,String content_ID,String topic,String file_size,String compression_duration,String action_duration) {
        // Tracked directly; action_duration is sent under the comment_duration key.
        JSONObject properties = new JSONObject();
        try {
            properties.put("comment_type", comment_type);
            properties.put("content_type", content_type);
            properties.put("is_succeed",is_succeed);
            properties.put("failed_reason",failed_Reason);
            properties.put("dy_ID",dy_ID);
            properties.put("content_ID",content_ID);
            properties.put("topic",topic);
            properties.put("file_size",file_size);
            properties.put("compression_duration",compression_duration);
            properties.put("comment_duration",action_duration);
            SensorsDataAPI.sharedInstance().track("Comment", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void deleteComment(String type,boolean isGoodComment,boolean is_checked,@NonNull String location){
        // A null or empty type tracks nothing.
        if(TextUtils.isEmpty(type)){
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("comment_type",type);
            // is_checked true sends the under-review status label; false sends the
            // normally-approved label.
            properties.put("comment_status",is_checked?"审核中":"正常通过");
            properties.put("is_wonderful",isGoodComment);
            properties.put("action_location",location);
            SensorsDataAPI.sharedInstance().track("delete_comment", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    //app安装
    public void firstInstall(Context context) {
        // Uses plain track, while trackInstallation uses the SDK's installation call; both resolve
        // the channel the same way.
        try {
            String downloadChannel = getAppChannelName(context);
            JSONObject properties = new JSONObject();
            properties.put("DownloadChannel", transforChannelNoToName(downloadChannel));
            SensorsDataAPI.sharedInstance().track("AppInstall", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //注册
    public void registerResult(String accountType, boolean is_succeed, String failed_reason, String resource) {
        try {
            JSONObject properties = new JSONObject();
            // origin is read from KeyIsRegisterComeFrom at call time, not passed in.
            properties.put("origin", SpUtil.getStringSp(KeyIsRegisterComeFrom));
            properties.put("account_type", accountType);
            properties.put("is_succeed", is_succeed);
            properties.put("failed_reason", failed_reason);
            properties.put("resource", resource);
            SensorsDataAPI.sharedInstance().track("Register_Result", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //短信验证码
    public void smsCode(String action_location,boolean is_reacquire,boolean is_succeed,String failed_reason) {
        // Tracks SMS_Code with where the request was made, whether it was a re-request, and its
        // outcome.
        try {
            JSONObject properties = new JSONObject();
            properties.put("action_location", action_location);
            properties.put("is_reacquire", is_reacquire);
            properties.put("is_succeed", is_succeed);
            properties.put("failed_reason", failed_reason);
            SensorsDataAPI.sharedInstance().track("SMS_Code", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //登录
    public void login(String account_type,boolean is_succeed,String failed_reason,String resource) {
        // Records a Login event with its result; the one-argument login overload binds the user ID
        // instead.
        try {
            JSONObject properties = new JSONObject();
            properties.put("account_type", account_type);
            properties.put("is_succeed", is_succeed);
            properties.put("failed_reason", failed_reason);
            properties.put("resource", resource);
            SensorsDataAPI.sharedInstance().track("Login", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //轮播banner
    public void banner(String banner_name,String banner_number,String location,String url){
        // Tracked directly under Banner with name, number and location.
        try {
            JSONObject properties = new JSONObject();
            properties.put("banner_name",banner_name);
            properties.put("banner_number",banner_number);
            properties.put("location",location);
            SensorsDataAPI.sharedInstance().track("Banner",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //发布
    public void publishContent(String content_ID,String topic,String content_type,boolean is_succeed,String failed_reason,String action_location,String file_size,String compression_duration,String post_duration) {
        try {
            JSONObject properties = new JSONObject();
            // button is read from KeyPublishContentComeFrom at call time.
            properties.put("button",SpUtil.getStringSp(KeyPublishContentComeFrom));
            properties.put("content_ID", content_ID);
            properties.put("topic",topic);
            properties.put("content_type", content_type);
            properties.put("is_succeed",is_succeed);
            properties.put("failed_reason",failed_reason);
            properties.put("action_location",action_location);
            properties.put("file_size",file_size);
            properties.put("compression_duration",compression_duration);
            properties.put("post_duration",post_duration);
            SensorsDataAPI.sharedInstance().track("Post", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //举报
    public void report(String report_type,String reason,String report_id,String dy_ID,String topic,String content_type) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("report_type",report_type);
            properties.put("reason",reason);
            properties.put("report_id",report_id);
            properties.put("dy_ID",dy_ID);
            properties.put("topic",topic);
            // The numeric type code is turned into a label: "3" gives the image-text label, and an
            // unknown code gives an empty string.
            properties.put("content_type",getContentType(content_type));
            SensorsDataAPI.sharedInstance().track("Report",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //页面浏览
    public void browePage(String pageName) {
        // Tracks BrowsePage with the given page name.
        try {
            JSONObject properties = new JSONObject();
            properties.put("PageName", pageName);
            SensorsDataAPI.sharedInstance().track("BrowsePage", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //关注
    public void follow(String type,String follow_id,String follow_name,String action){
        // Tracks Follow with the target's id and name plus the action.
        try {
            JSONObject properties = new JSONObject();
            properties.put("type",type);
            properties.put("follow_id",follow_id);
            properties.put("follow_name",follow_name);
            properties.put("action",action);
            SensorsDataAPI.sharedInstance().track("Follow",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //搜索
    public void search(String key,boolean isResult) {
        try {
            JSONObject properties = new JSONObject();
            // Sends the isResult flag under the key is_null.
            properties.put("keywords",key);
            properties.put("is_null",isResult);
            SensorsDataAPI.sharedInstance().track("Search",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //用户ID关联
    public void login(String dyId) {
        // Unlike the event-reporting login overload, this binds later SDK events to the given user
        // ID.
        SensorsDataAPI.sharedInstance().login(dyId);
    }

    //用户属性关联
    public void profileSet() {
        try {
            // Writes fixed profile values, Sex "Male" and Age 18, whatever the current user.
            JSONObject properties = new JSONObject();
            properties.put("Sex", "Male");
            properties.put("Age", 18);
            SensorsDataAPI.sharedInstance().profileSet(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Catches any Exception, not only JSONException, so failures in the channel lookup are also
     * printed and swallowed.
     */
    public void trackInstallation(Context context) {
        try {
            String downloadChannel = getAppChannelName(context);
            JSONObject properties = new JSONObject();
            properties.put("DownloadChannel", transforChannelNoToName(downloadChannel));
            SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes "1" to "12" each map to a fixed channel name; anything else, including null or "13",
     * is returned unchanged.
     */
    public String transforChannelNoToName(String channelNo) {
        String channelName = channelNo;
        if ("1".equals(channelNo)) {
            channelName = "qihu360";
        } else if ("2".equals(channelNo)) {
            channelName = "oppo";
        } else if ("3".equals(channelNo)) {
            channelName = "vivo";
        } else if ("4".equals(channelNo)) {
            channelName = "xiaomi";
        } else if ("5".equals(channelNo)) {
            channelName = "meizu";
        } else if ("6".equals(channelNo)) {
            channelName = "wandoujia";
        } else if ("7".equals(channelNo)) {
            channelName = "baidu";
        } else if ("8".equals(channelNo)) {
            channelName = "huawei";
        } else if ("9".equals(channelNo)) {
            channelName = "tencent";
        } else if ("10".equals(channelNo)) {
            channelName = "duanyou";
        } else if ("11".equals(channelNo)) {
            channelName = "share";
        } else if ("12".equals(channelNo)) {
            channelName = "lenovo";
        }
        return channelName;
    }

    private void registerSuperProperties(boolean is_login, boolean is_v, String algorithm) {
        // Creates an empty bean only when none exists; the registered payload is built from the
        // arguments and the current channel and device ID, not from the bean.
        if(superPropertiesBean == null){
            superPropertiesBean = new SuperPropertiesBean();
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("platform_type","Android");
            properties.put("is_login", is_login);
            properties.put("is_v",is_v);
            properties.put("ChannelNo",getChannelName());
            properties.put("dy_deviceid",DeviceUtils.getAndroidID());
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The bean is built only on the first call; later calls re-register whatever it holds,
     * including changes made by checkUserIsV. platform_type is always the literal "Android".
     */
    public void initRegisterSuperProperties() {
        if(superPropertiesBean == null){
            superPropertiesBean = new SuperPropertiesBean();
            superPropertiesBean.setPlatform_type("Android");
            superPropertiesBean.setIs_login(UserInfo.getLoginState());
            superPropertiesBean.setIs_v(UserInfo.isUser_V());
            superPropertiesBean.setChannelNo(getChannelName());
            superPropertiesBean.setAlgorithm(SpUtil.getStringSp("key_algorithm"));
            superPropertiesBean.setDy_deviceid(DeviceUtils.getAndroidID());
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("platform_type","Android");
            properties.put("is_login", superPropertiesBean.isIs_login());
            properties.put("is_v",superPropertiesBean.isIs_v());
            properties.put("ChannelNo",superPropertiesBean.getChannelNo());
            properties.put("algorithm",superPropertiesBean.getAlgorithm());
            properties.put("dy_deviceid",superPropertiesBean.getDy_deviceid());
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared super-properties state; null until initRegisterSuperProperties,
     * getSuperPropertiesBean or a register call fills it.
     */
    private SuperPropertiesBean superPropertiesBean = null;

    /**
     * Does nothing while the bean is null, and re-registers only on a real change. For example,
     * with a stored false, passing true updates and re-registers; passing true again does nothing.
     */
    public void checkUserIsV(boolean is_v){
        if(superPropertiesBean != null && superPropertiesBean.isIs_v() != is_v){
            superPropertiesBean.setIs_v(is_v);
            registerSuperProperties(superPropertiesBean);
        }
    }

    /**
     * Keeps the caller's object as the shared bean, so checkUserIsV later mutates that same
     * instance.
     */
    public void registerSuperProperties(SuperPropertiesBean superPropertiesBean) {
        this.superPropertiesBean = superPropertiesBean;
        try {
            JSONObject properties = new JSONObject();
            properties.put("platform_type","Android");
            properties.put("is_login", superPropertiesBean.isIs_login());
            properties.put("is_v",superPropertiesBean.isIs_v());
            properties.put("ChannelNo",superPropertiesBean.getChannelNo());
            properties.put("algorithm",superPropertiesBean.getAlgorithm());
            properties.put("dy_deviceid",superPropertiesBean.getDy_deviceid());
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the bean lazily the same way initRegisterSuperProperties does, but does not register
     * it with the SDK.
     */
    public SuperPropertiesBean getSuperPropertiesBean() {
        if(superPropertiesBean == null){
            superPropertiesBean = new SuperPropertiesBean();
            superPropertiesBean.setPlatform_type("Android");
            superPropertiesBean.setIs_login(UserInfo.getLoginState());
            superPropertiesBean.setIs_v(UserInfo.isUser_V());
            superPropertiesBean.setChannelNo(getChannelName());
            superPropertiesBean.setAlgorithm(SpUtil.getStringSp("key_algorithm"));
            superPropertiesBean.setDy_deviceid(DeviceUtils.getAndroidID());
        }
        return superPropertiesBean;
    }

    //SDK 按照预制的事件类型进行自动埋点
    public void enableAutoTrack() {
        // Enables only the app start and app end auto-tracked events; any exception is printed and
        // ignored.
        try {
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks video, then image, then text, and the first match wins; if none matches the result is
     * an empty string. The bean must be non-null, which the content events guarantee before
     * calling.
     */
    public String getContentType(CommonJokeBean bean){
        String content_type = "";
        if(bean .isVideoJoke()){
            content_type = "视频";
        }
        else if(bean.isImageJoke()){
            content_type = "图文";
        }
        else if(bean.isTextJoke()){
            content_type = "纯文本";
        }
        return content_type;

    }

    /**
     * Maps "4", "3" and "2" to the video, image-text and plain-text labels; any other value,
     * including null, gives an empty string.
     */
    public String getContentType(String type){
        String content_type = "";
        if("4".equals(type)){
            content_type = "视频";
        }
        else if("3".equals(type)){
            content_type = "图文";
        }
        else if("2".equals(type)){
            content_type = "纯文本";
        }
        return content_type;

    }

    /**
     * isCurDyouShow takes precedence over currentJokeType; otherwise the type is compared with the
     * Contents channel constants, and no match gives an empty string.
     */
    public String getContentChannelName(String currentJokeType, boolean isCurDyouShow) {
        String curChannel = "";
        if(isCurDyouShow){
            curChannel = "段友秀";
        }
        else {
            if(Contents.ATTENTION_TYPE.equals(currentJokeType)){
                curChannel = "关注";
            }
            else if(Contents.CONTENT_CHANNEL_RECOMMEND.equals(currentJokeType)){
                curChannel = "推荐";
            }
            else if(Contents.CONTENT_CHANNEL_VIDEO.equals(currentJokeType)){
                curChannel = "视频";
            }
            else if(Contents.CONTENT_CHANNEL_IMAGE.equals(currentJokeType)){
                curChannel = "趣图";
            }
            else if(Contents.CONTENT_CHANNEL_TEXT.equals(currentJokeType)){
                curChannel = "段子";
            }
        }
        return curChannel;
    }

    /**
     * Uses Utils.getApp() so no Context is needed. Returns an empty string when the package lookup
     * fails, and null when the channel meta-data key is absent, since Bundle.getString returns
     * null for a missing key.
     */
    public String getChannelName() {
        String channelName = "";
        try {
            PackageManager packageManager = Utils.getApp().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(Utils.getApp().getPackageName(), PackageManager.GET_META_DATA);
            channelName = applicationInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }


    // 将行为追加到本地缓存的该内容的行为列表中
    private void uploadData(final String source, final String action, final long duration) {
        // Runs on the ThreadPoolUtil executor, so callers return at once and the database read and
        // write happen off the calling thread.
        ThreadPoolUtil.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                GreenDaoHelper mGreenDaoHelper = GreenDaoHelper.getInstance(MyApplication.getInstance());
                try {
                    // Each behavior is an object with the numeric action, an optional duration and
                    // the current time.
                    int actionNumber = ActionEvent.getAction(action);
                    JSONObject behaviorsData = new JSONObject();
                    behaviorsData.put("action", actionNumber);
                    // Zero means no duration, so only videoDisplay with a positive play time adds
                    // this field.
                    if (duration != 0) {
                        behaviorsData.put("duration", duration);
                    }
                    behaviorsData.put("time", TimeUtils.getNowTime());
                    // A null source stores nothing, though the behavior object has already been
                    // built.
                    if (source != null) {
                        // An existing row has its stored JSON array parsed, the new behavior
                        // appended and the row updated. For example, [{"action":1,...}] grows to
                        // two entries. If the stored text is not a valid JSON array, the
                        // JSONException is printed and the row is left unchanged.
                        UploadData data = mGreenDaoHelper.getCacheUploadData(source);
                        if (data != null) {
                            String behaviors = data.getBehaviors();
                            JSONArray array = new JSONArray(behaviors);
                            array.put(behaviorsData);
                            data.setBehaviors(array.toString());
                            mGreenDaoHelper.UpdateUploadData(data);
                            LogToFileUtils.write("神策数据", array.toString());
                        } else {
                            // The first behavior for a source creates a new row holding a
                            // one-element array.
                            data = new UploadData();
                            data.setSource(source);
                            JSONArray array = new JSONArray();
                            array.put(behaviorsData);
                            data.setBehaviors(array.toString());
                            mGreenDaoHelper.insertUploadData(data);
                            LogToFileUtils.write("神策数据", array.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Static form of getChannelName that uses the given context; same results on lookup failure or
     * a missing key.
     */
    public static String getAppChannelName(@NonNull Context context) {
        String channelName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channelName = applicationInfo.metaData.getString("UMENG_CHANNEL");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return channelName;
    }

}
