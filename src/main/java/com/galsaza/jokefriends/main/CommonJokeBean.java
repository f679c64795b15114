/*
 * Holds one joke record and derives list behaviour from it. The content-type code drives the text,
 * image and video checks and the list row type. The shared isLike code gives liked or disliked,
 * and tag gives hot or best. An empty content id with a positive publishDate marks a local post.
 * compareTo sorts newest first by publishDate. Parceling writes every field, plus the inherited
 * itemType, in one fixed order that the Parcel constructor reads back, and sends bestComments as
 * JSON text.
 */
package com.galsaza.jokefriends.main;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galsaza.jokefriends.base.BaseJokeBean;
import com.galsaza.jokefriends.net.bean.CommentImageBean;
import com.galsaza.jokefriends.net.response.DyCommentReply;
import com.galsaza.jokefriends.net.response.VipInfo;

import java.util.List;

/**
 * A joke (段子) as the content service sends it, also used for the user's own posts that are still
 * being published (those have no dyContextID yet and are keyed by publishDate). Field names are the
 * JSON keys, so fastjson (setters) and gson (fields) both fill it.
 */
public class CommonJokeBean extends BaseJokeBean implements Parcelable, Comparable<CommonJokeBean> {

    /**
     * Each check compares the constant against contextType, so a null or unknown contextType
     * simply matches none of the three types.
     */
    private static final String TYPE_TEXT = "2";
    private static final String TYPE_IMAGE = "3";
    private static final String TYPE_VIDEO = "4";

    private String dyContextID; // 内容id，本地未发布的草稿为空
    private String publisherDyID; // 发布者dyID
    private String nickName;
    private String headPortraitUrl;
    private String headOrnamentUp; // 头饰上
    private String headOrnamentDown; // 头饰下
    private VipInfo vipInfo;
    private String contextText; // 文字内容
    private String contextType; // 2 纯文字 3 图片 4 视频
    private String contextUrl; // 图片/视频地址，本地草稿为文件路径
    private String videoDisplay; // 视频封面
    private int pixelWidth;
    private int pixelHeight;
    private String duration; // 视频时长(秒)
    private List<CommentImageBean> images;
    private List<CommonJokeVideoBan> videos;
    private int praiseNum; // 点赞数
    private int trampleNum; // 点踩数
    private int commentNum; // 评论数
    private String isLike; // "1" 已赞, "2" 已踩
    private boolean isCollection; // 是否已收藏
    private boolean follow; // 是否已关注发布者
    private String followId;
    private String shareUrl;
    private String topicId;
    private String topicTitle;
    private String rlTopicTitle;
    private String uploadDate; // 发布时间 yyyy-MM-dd HH:mm:ss
    private List<DyCommentReply> bestComments; // 神评
    private int videoPlayCount;
    private String tag; // hot 热门, best 精华
    private String adopt; // 审核状态 0 待审核 1 已采纳 2 未通过
    private String remark; // 未通过原因 / 本地发布失败原因
    private int playAdvTime; // 开屏广告播放时长
    private String algoVersion;
    private String source;
    private String p;
    private long publishDate; // 发布时间(毫秒)，本地发布历史以此为key
    private int state; // 本地发布状态 0 成功 1 发布中 2 失败
    /**
     * Starts at 1, so a bean built by the no-arg constructor, or from JSON without this key, shows
     * the status bar until something sets it to 0.
     */
    private int newState = 1; // 非0时列表显示发布状态栏
    private int uploadProgress;
    private long kBps; // 视频码率
    private String fileSize;
    private String isAnonymous; // "1" 匿名
    /**
     * select and edit are list UI flags, but they are still parceled, so a selection survives
     * being passed through a Bundle.
     */
    private boolean select;
    private boolean edit;

    public String getDyContextID() {
        return dyContextID;
    }

    public void setDyContextID(String dyContextID) {
        this.dyContextID = dyContextID;
    }

    public String getPublisherDyID() {
        return publisherDyID;
    }

    public void setPublisherDyID(String publisherDyID) {
        this.publisherDyID = publisherDyID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public String getHeadOrnamentUp() {
        return headOrnamentUp;
    }

    public void setHeadOrnamentUp(String headOrnamentUp) {
        this.headOrnamentUp = headOrnamentUp;
    }

    public String getHeadOrnamentDown() {
        return headOrnamentDown;
    }

    public void setHeadOrnamentDown(String headOrnamentDown) {
        this.headOrnamentDown = headOrnamentDown;
    }

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    public String getContextText() {
        return contextText;
    }

    public void setContextText(String contextText) {
        this.contextText = contextText;
    }

    public String getContextType() {
        return contextType;
    }

    public void setContextType(String contextType) {
        this.contextType = contextType;
    }

    public String getContextUrl() {
        return contextUrl;
    }

    public void setContextUrl(String contextUrl) {
        this.contextUrl = contextUrl;
    }

    public String getVideoDisplay() {
        return videoDisplay;
    }

    public void setVideoDisplay(String videoDisplay) {
        this.videoDisplay = videoDisplay;
    }

    public int getPixelWidth() {
        return pixelWidth;
    }

    public void setPixelWidth(int pixelWidth) {
        this.pixelWidth = pixelWidth;
    }

    public int getPixelHeight() {
        return pixelHeight;
    }

    public void setPixelHeight(int pixelHeight) {
        this.pixelHeight = pixelHeight;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public List<CommentImageBean> getImages() {
        return images;
    }

    public void setImages(List<CommentImageBean> images) {
        this.images = images;
    }

    public List<CommonJokeVideoBan> getVideos() {
        return videos;
    }

    public void setVideos(List<CommonJokeVideoBan> videos) {
        this.videos = videos;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getTrampleNum() {
        return trampleNum;
    }

    public void setTrampleNum(int trampleNum) {
        this.trampleNum = trampleNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    /**
     * With this name, bean mappers such as fastjson derive the property isCollection, the same
     * name as the field that gson reads.
     */
    public boolean isIsCollection() {
        return isCollection;
    }

    public void setIsCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getRlTopicTitle() {
        return rlTopicTitle;
    }

    public void setRlTopicTitle(String rlTopicTitle) {
        this.rlTopicTitle = rlTopicTitle;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }

    public List<DyCommentReply> getBestComments() {
        return bestComments;
    }

    public void setBestComments(List<DyCommentReply> bestComments) {
        this.bestComments = bestComments;
    }

    public int getVideoPlayCount() {
        return videoPlayCount;
    }

    public void setVideoPlayCount(int videoPlayCount) {
        this.videoPlayCount = videoPlayCount;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAdopt() {
        return adopt;
    }

    public void setAdopt(String adopt) {
        this.adopt = adopt;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getPlayAdvTime() {
        return playAdvTime;
    }

    public void setPlayAdvTime(int playAdvTime) {
        this.playAdvTime = playAdvTime;
    }

    public String getAlgoVersion() {
        return algoVersion;
    }

    public void setAlgoVersion(String algoVersion) {
        this.algoVersion = algoVersion;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public long getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getNewState() {
        return newState;
    }

    public void setNewState(int newState) {
        this.newState = newState;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    /**
     * The lower-case k in getkBps/setkBps makes bean mappers derive the property kBps, the same as
     * the field name.
     */
    public long getkBps() {
        return kBps;
    }

    public void setkBps(long kBps) {
        this.kBps = kBps;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(String isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
    /**
     * Derived flags carry serialize=false, so fastjson does not write extra keys such as textJoke
     * when the bean is turned into JSON.
     */
    @JSONField(serialize = false)
    public boolean isTextJoke() {
        return TYPE_TEXT.equals(contextType);
    }

    @JSONField(serialize = false)
    public boolean isImageJoke() {
        return TYPE_IMAGE.equals(contextType);
    }

    @JSONField(serialize = false)
    public boolean isVideoJoke() {
        return TYPE_VIDEO.equals(contextType);
    }

    /**
     * 已点赞
     */
    @JSONField(serialize = false)
    public boolean isLike() {
        // A null isLike, or any code other than "1" (including "2"), reads as not liked.
        return "1".equals(isLike);
    }

    /**
     * 已点踩，和点赞共用 isLike 字段
     */
    @JSONField(serialize = false)
    public boolean isUnlike() {
        // Because liking and disliking share one field, isLike() and isUnlike() can never both be
        // true; a null code makes both false.
        return "2".equals(isLike);
    }

    @JSONField(serialize = false)
    public boolean isHot() {
        // A null or unknown tag makes both isHot and isBest false, and one tag value can satisfy
        // only one of them.
        return "hot".equals(tag);
    }

    @JSONField(serialize = false)
    public boolean isBest() {
        return "best".equals(tag);
    }

    /**
     * 本地发布中/发布失败的帖子：还没有内容id，只有本地发布时间
     */
    @JSONField(serialize = false)
    public boolean isLocalJoke() {
        // Both conditions are needed: a null or empty id with publishDate 0 is not local, and once
        // the server id is set the bean stops being local whatever publishDate holds.
        return TextUtils.isEmpty(dyContextID) && publishDate > 0;
    }

    /**
     * 审核通过(已采纳)的帖子才可以分享、举报等操作
     */
    public static boolean isCanManager(CommonJokeBean bean) {
        // Static and null-tolerant so callers can pass an item that may be missing; null, or any
        // adopt value other than "1", returns false.
        return bean != null && "1".equals(bean.getAdopt());
    }

    /**
     * An item type set explicitly (search rows, ads) wins; otherwise it follows the content type:
     * text 3, image 4, video 5.
     */
    @JSONField(serialize = false)
    @Override
    public int getItemType() {
        // itemType comes from BaseJokeBean, and 0 means not set. For example, itemType 0 with
        // contextType "3" returns the image row type, while any nonzero itemType is returned
        // unchanged whatever the content type.
        if (itemType != 0) {
            return itemType;
        }
        if (isTextJoke()) {
            return JokeItemType.ITEM_TYPE_TEXT_JOKE;
        } else if (isImageJoke()) {
            return JokeItemType.ITEM_TYPE_IMAGE_JOKE;
        } else if (isVideoJoke()) {
            return JokeItemType.ITEM_TYPE_VIDEO_JOKE;
        }
        // A null or unrecognised contextType falls through to the default row type.
        return JokeItemType.ITEM_TYPE_DEFAULT;
    }

    /**
     * Newest first, by publishDate.
     */
    @Override
    public int compareTo(CommonJokeBean o) {
        // Swapping the arguments gives descending order. For publishDate values 200 and 100,
        // comparing the 200 item with the 100 item gives Long.compare(100, 200) < 0, so 200 sorts
        // first. Long.compare also avoids the overflow that casting a subtraction to int could
        // cause.
        return Long.compare(o.publishDate, publishDate);
    }

    /**
     * No-arg constructor used when JSON mappers build the bean; newState keeps its default of 1
     * here.
     */
    public CommonJokeBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dyContextID);
        dest.writeString(this.publisherDyID);
        dest.writeString(this.nickName);
        dest.writeString(this.headPortraitUrl);
        dest.writeString(this.headOrnamentUp);
        dest.writeString(this.headOrnamentDown);
        // writeParcelable records the class name along with the data; readParcelable needs it
        // together with VipInfo's class loader.
        dest.writeParcelable(this.vipInfo, flags);
        dest.writeString(this.contextText);
        dest.writeString(this.contextType);
        dest.writeString(this.contextUrl);
        dest.writeString(this.videoDisplay);
        dest.writeInt(this.pixelWidth);
        dest.writeInt(this.pixelHeight);
        dest.writeString(this.duration);
        // writeTypedList writes a length of -1 for a null list, which createTypedArrayList reads
        // back as null, so null and empty stay distinct.
        dest.writeTypedList(this.images);
        dest.writeTypedList(this.videos);
        dest.writeInt(this.praiseNum);
        dest.writeInt(this.trampleNum);
        dest.writeInt(this.commentNum);
        dest.writeString(this.isLike);
        // Booleans travel as one byte each, and the constructor reads them back with != 0.
        dest.writeByte(this.isCollection ? (byte) 1 : (byte) 0);
        dest.writeByte(this.follow ? (byte) 1 : (byte) 0);
        dest.writeString(this.followId);
        dest.writeString(this.shareUrl);
        dest.writeString(this.topicId);
        dest.writeString(this.topicTitle);
        dest.writeString(this.rlTopicTitle);
        dest.writeString(this.uploadDate);
        // 神评不是Parcelable，以JSON文本传递
        dest.writeString(this.bestComments == null ? null : JSON.toJSONString(this.bestComments));
        dest.writeInt(this.videoPlayCount);
        dest.writeString(this.tag);
        dest.writeString(this.adopt);
        dest.writeString(this.remark);
        dest.writeInt(this.playAdvTime);
        dest.writeString(this.algoVersion);
        dest.writeString(this.source);
        dest.writeString(this.p);
        dest.writeLong(this.publishDate);
        dest.writeInt(this.state);
        dest.writeInt(this.newState);
        dest.writeInt(this.uploadProgress);
        dest.writeLong(this.kBps);
        dest.writeString(this.fileSize);
        dest.writeString(this.isAnonymous);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        dest.writeByte(this.edit ? (byte) 1 : (byte) 0);
        // The inherited itemType goes last. Without it, a parceled search or ad row would come
        // back with itemType 0 and fall back to its content-based type.
        dest.writeInt(this.itemType);
    }

    /**
     * Reads must follow writeToParcel exactly. A missing, extra or reordered read shifts every
     * field that comes after it.
     */
    protected CommonJokeBean(Parcel in) {
        this.dyContextID = in.readString();
        this.publisherDyID = in.readString();
        this.nickName = in.readString();
        this.headPortraitUrl = in.readString();
        this.headOrnamentUp = in.readString();
        this.headOrnamentDown = in.readString();
        // readParcelable needs a class loader that can see app classes; VipInfo's own loader
        // provides one.
        this.vipInfo = in.readParcelable(VipInfo.class.getClassLoader());
        this.contextText = in.readString();
        this.contextType = in.readString();
        this.contextUrl = in.readString();
        this.videoDisplay = in.readString();
        this.pixelWidth = in.readInt();
        this.pixelHeight = in.readInt();
        this.duration = in.readString();
        this.images = in.createTypedArrayList(CommentImageBean.CREATOR);
        this.videos = in.createTypedArrayList(CommonJokeVideoBan.CREATOR);
        this.praiseNum = in.readInt();
        this.trampleNum = in.readInt();
        this.commentNum = in.readInt();
        this.isLike = in.readString();
        this.isCollection = in.readByte() != 0;
        this.follow = in.readByte() != 0;
        this.followId = in.readString();
        this.shareUrl = in.readString();
        this.topicId = in.readString();
        this.topicTitle = in.readString();
        this.rlTopicTitle = in.readString();
        this.uploadDate = in.readString();
        // A null string means bestComments was null. An empty list is written as "[]" and parses
        // back as an empty list.
        String bestCommentsJson = in.readString();
        this.bestComments = bestCommentsJson == null ? null
                : JSON.parseArray(bestCommentsJson, DyCommentReply.class);
        this.videoPlayCount = in.readInt();
        this.tag = in.readString();
        this.adopt = in.readString();
        this.remark = in.readString();
        this.playAdvTime = in.readInt();
        this.algoVersion = in.readString();
        this.source = in.readString();
        this.p = in.readString();
        this.publishDate = in.readLong();
        this.state = in.readInt();
        // Restores the value that was written, replacing the default of 1.
        this.newState = in.readInt();
        this.uploadProgress = in.readInt();
        this.kBps = in.readLong();
        this.fileSize = in.readString();
        this.isAnonymous = in.readString();
        this.select = in.readByte() != 0;
        this.edit = in.readByte() != 0;
        // Read last to match the write order; it restores an explicit row type for rows such as
        // search results or ads.
        this.itemType = in.readInt();
    }

    /**
     * Parcelable requires a public static field named CREATOR; Parcel and Intent extras use it to
     * rebuild the bean.
     */
    public static final Creator<CommonJokeBean> CREATOR = new Creator<CommonJokeBean>() {
        @Override
        public CommonJokeBean createFromParcel(Parcel source) {
            return new CommonJokeBean(source);
        }

        @Override
        public CommonJokeBean[] newArray(int size) {
            return new CommonJokeBean[size];
        }
    };
}
