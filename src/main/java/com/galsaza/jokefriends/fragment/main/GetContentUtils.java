/*
 * Builds request parameters and URLs for the joke, topic, collection, circle and live-stream
 * endpoints and passes each request to NetUtil with the caller's RequestCallback. None of these
 * methods return data; results arrive only through that callback. The single shared instance also
 * holds the current load type, refresh flag, viewed user id, start content id and page, so
 * separate screens can set and read the same paging state. getContent is the dispatcher: it stores
 * the page, then picks one endpoint from the type string.
 */
package com.galsaza.jokefriends.fragment.main;

import android.text.TextUtils;

import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.util.Contents;
import com.galsaza.jokefriends.util.UserInfo;

/**
 * 功能： 获取接口数据的类
 **/
public class GetContentUtils {
    /**
     * Created eagerly, so every getInstance caller shares these fields; a value set by one screen
     * stays visible to the next until it is overwritten.
     */
    private static final GetContentUtils ourInstance = new GetContentUtils();
    private String type;//加载的类型
    /**
     * Starts true, so until setRefreshTag(false) is called readers treat a load as a refresh.
     */
    private boolean refreshTag = true;//是否为刷新
    private String targetId;
    private String beginContentId;
    /**
     * Starts at 1; both getContent and setPage overwrite it.
     */
    private int page = 1;//请求的页数

    public static GetContentUtils getInstance() {
        return ourInstance;
    }

    private GetContentUtils() {
    }

    /**
     * Sends contentId and reasons to GET_FEEL_HATE by POST, the only POST in this class; every
     * other method issues a GET.
     */
    public void getFeelHate(String contentId, String reasons, final RequestCallback callback) {
        RequestParams requestParams = new RequestParams(false);
        requestParams.add("contentId", contentId);
        requestParams.add("reasons", reasons);
        requestParams.build();
        NetUtil.post(Api.GET_FEEL_HATE, requestParams, callback);
    }

    //- 常用话题
    public void getMyFavorite(int page,RequestCallback callback) {
        RequestParams params = new RequestParams(false);
        params.add("page",page);
        params.build();
        NetUtil.doGetOnlyNet(Api.getMyFavoriteTopicList,params,callback);
    }

    //获取话题列表
    public void getTopicList(String offset, String type, RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.add("offset", offset);
        params.add("type", type);
        NetUtil.doGet(Api.GET_TOPIC_LIST, params, callback);
    }

    //获取吐槽话题列表
    public void getTopicBarList(RequestCallback callback) {
        RequestParams params = new RequestParams();
        NetUtil.doGet(Api.GET_TOPICBAR_LIST, params, callback);
    }

    /**
     * 通用的获取接口方式，根据 type 选择要请求的接口
     *
     * @param type
     * @param targetId
     * @param beginContentId
     * @param page
     * @param callBack
     */
    public void getContent(String type, String targetId, String beginContentId
            , int page, RequestCallback callBack) {
        // Only page is stored; type, targetId and beginContentId are passed straight through and
        // leave the shared fields unchanged.
        this.page = page;
        // The order of these checks matters: isGetContent accepts any non-empty type, so the
        // specific types must be tested first or they would all reach the feed endpoint. A null or
        // empty type matches no branch, so no request is made and the callback is never invoked.
        if (isGetUserUploadContent(type)) {//获取用户上传的内容
            // The page number is turned into a string and sent as the offset parameter.
            getUserUploadContent(targetId, String.valueOf(page), callBack);
        } else if (isGetDyCoterie(type)) {//获取圈子内容
            getDyCoterie(beginContentId, callBack);
        } else if (isGetCollection(type)) {//获取我的收藏
            getCollection(page, callBack);
        } else if (isGetContent(type)) {
            getFeedsContent(type, callBack);
        }
    }

    /**
     * 获取动态
     *
     * @param type
     * @param callback
     */
    public void getFeedsContent(String type, RequestCallback callback) {
        RequestParams params = new RequestParams(false);
        params.add("type", type);
        NetUtil.doGetOnlyNet(Api.getContent, params, callback);
    }

    //直播，未登录时用 1 代替用户id
    public void getLiveContent(RequestCallback callback, int page) {
        RequestParams params = new RequestParams(false);
        String url;
        // A null or blank user id falls back to 1 in the path; with page 2 and id abc the path
        // ends in /onlineLiveList/2/abc.
        if (UserInfo.getDyId() != null && UserInfo.getDyId().trim().length() > 0) {
            url = NetUtil.host("http://live.jokeapp.example") + "/dy-live/v1/onlineLiveList/" + page + "/" + UserInfo.getDyId();
        } else {
            url = NetUtil.host("http://live.jokeapp.example") + "/dy-live/v1/onlineLiveList/" + page + "/" + 1;
        }
        NetUtil.doGetOnlyNet(url, params, callback);
    }

    /**
     * 设置加载类型
     *
     * @param type 加载类型
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 设置是刷新的标志位
     *
     * @param refreshTag
     */
    public void setRefreshTag(boolean refreshTag) {
        this.refreshTag = refreshTag;
    }

    /**
     * 设置被查看者Id
     *
     * @param targetId
     */
    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * 设置起始处Id
     *
     * @param beginContentId 起始处Id
     */
    public void setBeginContentId(String beginContentId) {
        this.beginContentId = beginContentId;
    }

    /**
     * 设置请求的接口的页数
     *
     * @param page 接口要请求的页数
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * 判断是否获取动态内容
     *
     * @param type
     */
    public boolean isGetContent(String type) {
        // True for any non-empty type, which makes this the catch-all branch in getContent.
        return !TextUtils.isEmpty(type);
    }

    /**
     * 判断是否进行获取我的收藏
     */
    public boolean isGetCollection(String type) {
        return !TextUtils.isEmpty(type) && type.equals(String.valueOf(Contents.COLLECTION_TYPE));
    }

    /**
     * 判断是否获取圈子内容
     */
    public boolean isGetDyCoterie(String type) {
        return !TextUtils.isEmpty(type) && type.equals(Contents.ATTENTION_TYPE);
    }

    /**
     * 判断是否获取用户上传的糗事
     */
    public boolean isGetUserUploadContent(String type) {
        // Two types, TOUGAO_TYPE and FRIEND_TYPE, both lead to the upload list.
        return !TextUtils.isEmpty(type) && (type.equals(String.valueOf(Contents.TOUGAO_TYPE))
                || type.equals(Contents.FRIEND_TYPE));
    }

    /**
     * @return 获取加载类型
     */
    public String getType() {
        return type;
    }

    public boolean isRefreshTag() {
        return refreshTag;
    }

    /**
     * 获取被查看者id
     */
    public String getTargetId() {
        return targetId;
    }

    public String getBeginContentId() {
        return beginContentId;
    }

    public int getPage() {
        return page;
    }

    /**
     * 获取用户上传里的数据
     *
     * @param targetId id
     * @param page     页数
     * @param callback
     */
    public void getUserUploadContent(String targetId, String page, final RequestCallback callback) {
        RequestParams params = new RequestParams(false);
        params.add("targetDyID", targetId);//id
        params.add("offset", page);
        String url;
        // An empty targetId, or one equal to UserInfo.getDyId(), selects the own-uploads endpoint;
        // any other id selects the endpoint for another user's uploads.
        if (TextUtils.isEmpty(targetId) || targetId.equals(UserInfo.getDyId())) {
            url = Api.myselfPull;//查看自己上传的糗事
        } else {
            url = Api.otherPull;//查看他人上传的糗事
        }
        NetUtil.doGetOnlyNet(url, params, callback);
    }

    /**
     * 获取动态圈信息
     *
     * @param beginContentId :为空时按0请求
     */
    protected void getDyCoterie(String beginContentId, RequestCallback callback) {
        RequestParams params = new RequestParams();
        // A null or empty start id is sent as "0", so callers may omit it.
        params.add("beginContentID", TextUtils.isEmpty(beginContentId) ? "0" : beginContentId);
        NetUtil.doGetOnlyNet(Api.getDyCoterie, params, callback);
    }

    /**
     * 获取收藏列表
     *
     * @param page     页数
     * @param callback 回调函数
     */
    private void getCollection(int page, RequestCallback callback) {
        RequestParams params = new RequestParams();
        // The page is added as an int here, unlike the upload list, which takes its page as a
        // string offset.
        params.add("page", page);
        params.build();
        NetUtil.doGetOnlyNet(Api.getCollection, params, callback);
    }


}
