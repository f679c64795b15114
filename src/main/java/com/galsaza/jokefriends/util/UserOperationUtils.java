/*
 * A singleton that wraps the app's server calls for follows, clubs, tasks, invite codes, likes,
 * favourites, comments and deletion. Most methods create a RequestParams, add named fields, call
 * build() and hand the result to NetUtil.doGet or NetUtil.post together with the caller's
 * RequestCallback, so every reply reaches the caller only through that callback. Some methods
 * first check UserInfo.getLoginState(); when the user is logged out they send nothing and instead
 * open LoginRegisterActivity through enterActivity. sendComment uploads any local images with
 * UploadUtils before startSendComment builds the publish request from the uploaded and
 * already-known image ids. A clipboard helper sits alongside these calls.
 */
package com.galsaza.jokefriends.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.bean.content.AtUserVO;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.bean.CommentImageBean;

import java.util.List;

public class UserOperationUtils {

    /**
     * Created eagerly when the class loads, and the private constructor stops other instances. No
     * method keeps fields, so this shared instance carries no state from one call to the next.
     */
    private static final UserOperationUtils ourInstance = new UserOperationUtils();

    /**
     * Returns the same instance on every call, so callers can hold it or fetch it each time.
     */
    public static UserOperationUtils getInstance() {
        return ourInstance;
    }

    private UserOperationUtils() {
    }

    /**
     * 查看推荐关注
     *
     * @param dyID
     * @param page
     * @param callback
     */
    public void getUserPushfollow(String dyID, int page, final RequestCallback callback) {
        // Every request in this class adds all its fields first and calls build() last, right
        // before NetUtil sends it; later methods keep that order.
        RequestParams params = new RequestParams();
        params.add("dyID", dyID);
        params.add("page", page);
        params.build();
        NetUtil.doGet(Api.GET_USER_PUSHFOLLOWLIST, params, callback);
    }

    /**
     * 查看关注的用户帖子
     *
     * @param offset
     * @param callback
     */
    public void getFollowTrends(String offset, final RequestCallback callback) {
        // The offset is passed through as a String, unlike the list calls that take an int page.
        RequestParams params = new RequestParams();
        params.add("offset", offset);
        params.build();
        NetUtil.doGet(Api.GET_CONTENT_FOLLOW_TRENDS, params, callback);
    }

    /**
     * 查看关注关系
     *
     * @param targets
     * @param callback
     */
    public void getFollowMappingg(String targets, final RequestCallback callback) {
        // Sends the targets string exactly as given, with no login check; getMapping sends the
        // same field to a different endpoint, and only when logged in.
        RequestParams params = new RequestParams();
        params.add("targets", targets);
        params.build();
        NetUtil.doGet(Api.GET_CONTENT_FOLLOW_MAPPIMG, params, callback);
    }

    /**
     * 关注目标帖子
     *
     * @param contentId
     * @param callback
     */
    public void postFollowDz(String contentId, final RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.add("contentId", contentId);
        params.build();
        // Follow and unfollow send the same single contentId field and differ only in the
        // endpoint.
        NetUtil.post(Api.POST_CONTENT_FOLLOW_APPLY, params, callback);
    }

    /**
     * 取消关注目标帖子
     *
     * @param contentId
     * @param callback
     */
    public void postCancelFollowDz(String contentId, final RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.add("contentId", contentId);
        params.build();
        NetUtil.post(Api.POST_CONTENT_FOLLOW_CANCEL, params, callback);
    }

    /**
     * 踢出成员
     *
     * @param clubId
     * @param outDyId
     * @param callback
     */
    public void setClubkickoutuser(String clubId, String outDyId, final RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.add("clubId", clubId);
        params.add("outDyId", outDyId);
        params.build();
        // Both the club and the member to remove go in one post; the outcome arrives only through
        // the callback.
        NetUtil.post(Api.POST_CLIB_KICKOUTUSER, params, callback);
    }

    /**
     * @ 用户
     *
     * @param keyWord
     * @param page
     * @param callback
     */
    public void getUseratlist(String keyWord, int page, final RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.add("keyWord", keyWord);
        params.add("page", page);
        params.build();
        // The search keyword and the page number travel together, so each page of results belongs
        // to one keyword.
        NetUtil.doGet(Api.GET_USER_ATLIST, params, callback);
    }

    /**
     * 俱乐部成员列表
     *
     * @param clubId
     * @param page
     * @param callback
     */
    public void getClubuserlist(String clubId, int page, final RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.add("clubId", clubId);
        params.add("page", page);
        params.build();
        NetUtil.doGet(Api.GET_CLUB_USER_LIST, params, callback);
    }

    /**
     * 查看未读申请加入俱乐部的个数
     *
     * @param callback
     */
    public void getClubunreadjoinusercount(final RequestCallback callback) {
        // No fields are added, but build() still runs before the empty params are sent.
        RequestParams params = new RequestParams();
        params.build();
        NetUtil.doGet(Api.GET_CLUB_UNREAD_JOIN_USERCOUNT, params, callback);
    }

    /**
     * 俱乐部留言
     *
     * @param clubId
     * @param message
     * @param callback
     */
    public void getClubsendLeaveMessage(String clubId, String message, final RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.add("clubId", clubId);
        params.add("message", message);
        params.build();
        // Although the name and constant start with get, this request is sent with post.
        NetUtil.post(Api.GET_CLUB_SEND_LEAVE_MESSAGE, params, callback);
    }

    /**
     * 查询留言列表
     *
     * @param clubId
     * @param page
     * @param callback
     */
    public void getClubleavemeessage(String clubId, int page, final RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.add("clubId", clubId);
        params.add("page", page);
        params.build();
        NetUtil.doGet(Api.GET_CLUB_LEAVE_MESSAGE, params, callback);
    }

    /**
     * 报名加入或者退出俱乐部
     *
     * @param clubId
     * @param callback
     */
    public void getClubjoinclub(String clubId, final RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.add("clubId", clubId);
        params.build();
        // Only clubId is sent, so nothing here chooses between joining and leaving; that choice is
        // not made on the client side.
        NetUtil.post(Api.GET_CLUB_JOIN_CLUB, params, callback);
    }

    /**
     * 将审核列表
     *
     * @param clubId
     * @param page
     * @param callback
     */
    public void getClubjoinauditlist(String clubId, int page, final RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.add("clubId", clubId);
        params.add("page", page);
        params.build();
        NetUtil.doGet(Api.GET_CLUB_JOIN_AUDIT_LIST, params, callback);
    }

    /**
     * 处理用户加入请求
     *
     * @param id
     * @param clubId
     * @param applicantId
     * @param result
     * @param callback
     */
    public void getClubgoallow(String id, String clubId, String applicantId, int result, final RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.add("id", id);
        params.add("clubId", clubId);
        params.add("applicantId", applicantId);
        // result is passed as an int alongside the three ids; the caller supplies its value.
        params.add("result", result);
        params.build();
        NetUtil.post(Api.GET_CLUB_GO_ALLOW, params, callback);
    }

    /**
     * 俱乐部信息详情
     *
     * @param clubId
     * @param presidentId
     * @param callback
     */
    public void getClubdetailsInfo(String clubId, String presidentId, final RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.add("clubId", clubId);
        params.add("presidentId", presidentId);
        params.build();
        NetUtil.doGet(Api.GET_CLUB_DETAILS_INFO, params, callback);
    }

    /**
     * 俱乐部主页信息列表
     *
     * @param callback
     */
    public void getClublistinfo(final RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.build();
        NetUtil.doGet(Api.GET_CLUB_LIST_INFO, params, callback);
    }

    /**
     * 兑换接口
     *
     * @param prizeId
     * @param callback
     */
    public void getexChageuserPrize(String prizeId, final RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.add("prizeId", prizeId);
        params.build();
        NetUtil.post(Api.GET_EXCHAGE_USER_PRIZE, params, callback);
    }

    /**
     * 任务完成列表
     *
     * @param type
     * @param page
     * @param callback
     */
    public void getTaskDetailsList(String type, int page, final RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.add("type", type);
        params.add("page", page);
        params.build();
        NetUtil.doGet(Api.GET_TASK_DETAILS_LIST, params, callback);
    }

    /**
     * 用户签到调用
     *
     * @param taskId
     * @param callback
     */
    public void getSigngotask(String taskId, final RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.add("taskId", taskId);
        params.build();
        NetUtil.post(Api.GET_SIGN_GO_TASK, params, callback);
    }

    /**
     * 签到任务列表
     *
     * @param callback
     */
    public void getSigntasklist(final RequestCallback callback) {
        RequestParams params = new RequestParams();
        // The type is fixed to the string "1" here, while getTaskDetailsList takes its type from
        // the caller.
        params.add("type", "1");
        params.build();

        NetUtil.doGet(Api.GET_SIGN_TASK_LIST, params, callback);
    }

    /**
     * 是否填写邀请码
     *
     * @callback
     */
    public void getIsSetCode(Activity activity,final RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.build();
        NetUtil.doGet(Api.GET_SET_ISCODE, params, callback);
    }

    /**
     * 获取邀请码
     *
     * @callback
     */
    public void getInviterCode(Activity activity,final RequestCallback callback){
        RequestParams params = new RequestParams();
        params.build();
        NetUtil.doGet(Api.INVITER_CODE, params, callback);
    }

    /**
     * 获得排行榜列表
     *
     * @callback
     */
    public void getLetterRankList(String activeType,Activity activity,final RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.add("activeType",activeType);
        params.build();
        NetUtil.doGet(Api.LEETER_RANK_LIST, params, callback);

    }

    /**
     * 获得跳转link
     *
     * @callback
     */
    public void goToAPPStore(Activity activity, final RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.build();
        NetUtil.doGet(Api.GO_TO_APP, params, callback);
    }

    /**
     * 获得首页标签信息
     *
     * @callback
     */
    public void getHomeTab(Activity activity, final RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.build();
        NetUtil.doGet(Api.URR_TAB_INFO, params, callback);
    }

    /**
     * 获得家书
     *
     * @callback
     */
    public void getHomeLetter(Activity activity, final RequestCallback callback) {
        // When logged out, no request is made and the callback is never invoked, so the caller
        // gets neither success nor failure; the user is sent to login with "家书获得" as the resource.
        if (UserInfo.getLoginState()) {
            RequestParams params = new RequestParams();
            params.build();
            NetUtil.doGet(Api.URL_GET_HOME_LETTER, params, callback);
        } else {
            enterActivity(activity, "家书获得");
        }
    }

    /**
     * 获得更改头像是否成功与否
     *
     * @callback
     */
    public void getUpdateHeadInfo(Activity activity, String headName, RequestCallback callback) {
        // Same gate as getHomeLetter: only a logged-in user posts the new headName, and otherwise
        // the callback stays silent.
        if (UserInfo.getLoginState()) {
            RequestParams params = new RequestParams();
            params.add("headName", headName);
            params.build();
            NetUtil.post(Api.URL_UPDATE_HEAD_INFO, params, callback);
        } else {
            enterActivity(activity, "修改用户头像");
        }
    }

    /**
     * 获得用户头像列表
     *
     * @callback
     */
    public void getHeadInfoList(Activity activity, RequestCallback callback) {
        // Logged-out callers get the login screen instead of a reply.
        if (UserInfo.getLoginState()) {
            RequestParams params = new RequestParams();
            params.build();
            NetUtil.doGet(Api.URL_HEAD_INFO, params, callback);
        } else {
            enterActivity(activity, "用户头像列表获得");
        }
    }

    /**
     * 获得帖子状态
     *
     * @callback
     */
    public void getMapping(Activity activity, String targets, RequestCallback callback) {
        // Logged-out callers get the login screen, so the callback never fires for them.
        if (UserInfo.getLoginState()) {
            RequestParams params = new RequestParams();
            params.add("targets", targets);
            params.build();
            NetUtil.doGet(Api.mapping, params, callback);
        } else {
            enterActivity(activity, "帖子状态");
        }
    }


    /**
     * 收藏帖子
     *
     * @callback
     */
    public void favorite(Activity activity, String dyId, RequestCallback callback) {
        if (UserInfo.getLoginState()) {
            RequestParams params = new RequestParams();
            // Favouriting sends type "1" with operator "6"; disFavorite uses the same type with
            // operator "7". attention picks between this same 6/7 pair.
            params.add("dyDataID", dyId);
            params.add("type", "1");
            params.add("operator", "6");
            params.build();
            NetUtil.post(Api.favorite, params, callback);
        } else {
            enterActivity(activity, "收藏帖子");
        }
    }

    /**
     * 取消收藏
     *
     * @callback
     */
    public void disFavorite(Activity activity, String remark, String dyContextId, RequestCallback callback) {
        if (UserInfo.getLoginState()) {
            RequestParams requestParams = new RequestParams();
            // Removes a single item; the list overload below removes several in one post.
            requestParams.add("dyDataID", dyContextId);
            requestParams.add("type", "1");
            requestParams.add("operator", "7");
            requestParams.add("remark", remark);
            requestParams.build();
            NetUtil.post(Api.disFavorite, requestParams, callback);
        } else {
            enterActivity(activity, "取消收藏");
        }
    }

    /**
     * 取消收藏
     *
     * @callback
     */
    public void disFavorite(Activity activity, String remark, List<CommonJokeBean> beans, RequestCallback callback) {
        if (UserInfo.getLoginState()) {
            RequestParams requestParams = new RequestParams();
            // One dyDataID is added per bean, so the key repeats; for example three beans give
            // three dyDataID values in list order. An empty list still posts with no dyDataID, and
            // beans must not be null or the loop throws NullPointerException.
            for (CommonJokeBean bean : beans) {
                requestParams.add("dyDataID", String.valueOf(bean.getDyContextID()));
            }

            requestParams.add("type", "1");
            requestParams.add("operator", "7");
            requestParams.add("remark", remark);
            requestParams.build();
            NetUtil.post(Api.disFavorite, requestParams, callback);
        } else {
            enterActivity(activity, "取消收藏");
        }
    }

    /**
     * 播放视频
     *
     * @callback
     */
    public void playVideo(String dyDataId) {
        // add and build are chained because each returns the RequestParams, so the built object is
        // assigned directly.
        RequestParams requestParams = new RequestParams()
                .add("dataID", dyDataId)
                .build();
        // There is no login check and the callback is null, so the result of the play post is not
        // reported to anyone.
        NetUtil.post(Api.PLAY, requestParams, null);
    }


    /**
     * 评论点赞
     *
     * @param dataID
     */
    public void clickCommentLike(final Activity activity, String dataID, RequestCallback callback) {
        // Comment likes are gated on login, while clickContentLike and clickContentDisLike below
        // are not. They use type "2" where the content calls use type "1".
        if (UserInfo.getLoginState()) {
            RequestParams requestParams = new RequestParams()
                    .add("dataID", dataID)
                    .add("type", "2")
                    .add("operator", "1")
                    .build();
            NetUtil.post(Api.commentLike, requestParams, callback);

        } else {
            // This opens the login screen directly rather than through enterActivity, but its extra
            // is written under the same "resource" key.
            Intent intent = new Intent(activity, LoginRegisterActivity.class);
            intent.putExtra("resource", "其他");
            activity.startActivity(intent);
        }

    }


    /**
     * 主贴赞
     *
     * @param dataID
     */
    public void clickContentLike(String dataID, RequestCallback callback) {
        // Likes on the main post use operator "1"; the dislike below differs only in operator "2"
        // and the endpoint.
        RequestParams requestParams = new RequestParams()
                .add("dataID", dataID)
                .add("type", "1")
                .add("operator", "1")
                .build();
        NetUtil.post(Api.contentLike, requestParams, callback);
    }

    /**
     * 主贴踩
     *
     * @param dataID
     */
    public void clickContentDisLike(String dataID, RequestCallback callback) {
        RequestParams requestParams = new RequestParams()
                .add("dataID", dataID)
                .add("type", "1")
                .add("operator", "2")
                .build();
        NetUtil.post(Api.contentDisLike, requestParams, callback);
    }

    /**
     * 关注用户
     *
     * @callback
     */
    public void attention(Activity activity, boolean isCancel, String dyId, RequestCallback callback) {
        if (UserInfo.getLoginState()) {
            RequestParams params = new RequestParams();
            params.add("dyDataID", dyId);
            params.add("type", "5");
            // The same isCancel flag chooses both the operator and the endpoint, so a cancel
            // always goes to cancelFollow with "7" and a follow to follow with "6".
            params.add("operator", isCancel ? "7" : "6");
            params.build();
            NetUtil.post(isCancel ? Api.cancelFollow : Api.follow, params, callback);
        } else {
            enterActivity(activity, "关注用户");
        }
    }


    /**
     * 去登录
     */
    public void enterActivity(Activity activity, String resourse) {
        // Shared login redirect. The resource extra carries the caller's label, for example "收藏帖子"
        // from favorite, so the login screen receives the name of the action that sent the user
        // there.
        Intent intent = new Intent(activity, LoginRegisterActivity.class);
        intent.putExtra("resource", resourse);
        activity.startActivity(intent);
    }


    /**
     * 发表评论
     */
    public void sendComment(final Activity activity, final String rootCommentId, final String contextID,
                            final String commentID, final String commentText, final List<CommentImageBean> imageList,
                            final List<AtUserVO> atUserBeans, final RequestCallback callback) {

        if (UserInfo.getLoginState()) {
            // A fresh UploadUtils is made for each comment and is passed to startSendComment even
            // when nothing is uploaded, because startSendComment asks it for image ids.
            final UploadUtils uploadUtils = new UploadUtils();
            if (!ListUtils.isEmpty(imageList)) {
                for (CommentImageBean imageBean : imageList) {
                    String imagePath = imageBean.getUrl();
                    // A non-empty path that does not start with "http" counts as a local file and
                    // is queued; for example "/sdcard/a.jpg" is queued. A path starting with
                    // "https" also begins with "http" and is not queued. Empty paths are skipped.
                    boolean isLocalFile = !TextUtils.isEmpty(imagePath) && !imagePath.startsWith("http");
                    if (isLocalFile) {
                        uploadUtils.add(imagePath);
                    }
                }

                // If every image already has a remote address, nothing is queued and the comment
                // is sent at once without an upload.
                if (ListUtils.isEmpty(uploadUtils.getAllFileList())) {
                    startSendComment(rootCommentId, contextID, commentID, commentText, imageList, uploadUtils,
                            atUserBeans, callback);
                } else {
                    // The upload runs asynchronously, so the comment is only sent later from
                    // uploadResult, and sendComment returns before that happens.
                    uploadUtils.startUpload(new UploadUtils.UploadCallBack() {
                        @Override
                        public void uploadResult(UploadUtils uploadUtils, List<String> successList, List<String>
                                failureList, String time) {
                            // Any single failed file stops the whole comment: the callback gets
                            // onFail and a toast shows, and nothing is posted even if other files
                            // uploaded.
                            if (!ListUtils.isEmpty(failureList)) {
                                callback.onFail("文件上传失败");
                                ToastUtils.showShort("上传失败");
                            } else {
                                startSendComment(rootCommentId, contextID, commentID, commentText, imageList,
                                        uploadUtils, atUserBeans, callback);
                            }
                        }

                        // Progress updates are ignored, so the caller sees nothing until the final
                        // result.
                        @Override
                        public void uploadProgress(int progress) {
                        }
                    });
                }
            } else {
                // A null or empty image list goes straight to posting; startSendComment then sends
                // type 0.
                startSendComment(rootCommentId, contextID, commentID, commentText, imageList, uploadUtils,
                        atUserBeans, callback);
            }
        } else {
            // Logged-out users are sent to login and the callback is not called.
            enterActivity(activity, "发表评论");
        }
    }


    public void startSendComment(String rootCommentId, String contextID, String commentID, String commentText,
                                 List<CommentImageBean> imageList, UploadUtils uploadUtils,
                                 List<AtUserVO> atUserBeans, RequestCallback callback) {
        RequestParams params = new RequestParams(false)
                .add("contentID", contextID)
                .add("commentID", commentID)
                .add("commentText", commentText)
                .add("replyRootID", rootCommentId);
        // type ends as 0 with no images, 2 when every image has an upload id, and 1 if any image
        // falls back to its mediaId. Example: one freshly uploaded local file plus one remote
        // image with mediaId "57" gives imgs = [uploaded id, 57] and type 1. An image with an
        // empty url is skipped but still leaves type at 2.
        int type = 0;
        if (!ListUtils.isEmpty(imageList)) {
            type = 2;
        }

        if (!ListUtils.isEmpty(imageList)) {
            for (CommentImageBean imageBean : imageList) {
                if (imageBean != null && !TextUtils.isEmpty(imageBean.getUrl())) {
                    // An id above zero means this url was uploaded in this call; otherwise the
                    // image's mediaId is used.
                    int imageId = uploadUtils.getImageId(imageBean.getUrl());
                    if (imageId > 0) {
                        //说明已经上传
                    } else {
                        // The mediaId must be a decimal integer string; a null or non-numeric
                        // value makes parseInt throw, and no request is sent.
                        imageId = Integer.parseInt(imageBean.getMediaId());
                        type = 1;
                    }
                    // imgs is added once per usable image in list order, so the key repeats.
                    params.add("imgs", imageId);
                }
            }
        }

        // Added after the loop so that it carries the final value, including any switch to 1 made
        // inside the loop.
        params.add("type", type);

        if (!ListUtils.isEmpty(atUserBeans)) {
            for (AtUserVO atUserBean : atUserBeans) {
                // Three keys are added per mentioned user, so the nth toDyId, startIndex and
                // endIndex belong to the same user.
                params.add("toDyId", atUserBean.getToDyId());
                params.add("startIndex", atUserBean.getStartIndex());
                params.add("endIndex", atUserBean.getEndIndex());
            }
        }

        NetUtil.post(Api.publish, params, callback);
    }


    /**
     * 删除话题/评论
     */
    public void deleteContent(String targetDyId, String commendId, String dyContextId, int type, RequestCallback
            callback) {

        RequestParams params = new RequestParams();
        params.add("targetDyID", targetDyId);
        params.add("targetCommendID", commendId);
        // The int type is sent as its decimal string under deleteType, beside the three target
        // ids.
        params.add("deleteType", String.valueOf(type));
        params.add("targetContentID", dyContextId);
        params.build();
        NetUtil.post(Api.deleteContent, params, callback);
    }

    /**
     * 复制到剪切板
     */
    public void copyToClipboard(Activity activity, CharSequence content) {
        // getSystemService can return null, which is handled below.
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData mClipData = ClipData.newPlainText("Label", content);
        // When no clipboard service is available, nothing is copied and the user sees "复制失败"
        // instead of "已复制".
        if (cm != null) {
            cm.setPrimaryClip(mClipData);
            ToastUtils.showShort("已复制");
        } else {
            ToastUtils.showShort("复制失败");
        }
    }
}
