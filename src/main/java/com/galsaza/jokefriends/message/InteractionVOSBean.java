/*
 * Holds one interaction record, with fields grouped by prefix: the comment (comment*), the reply
 * (reply*) and the content they belong to (content*), plus image lists, VIP records and @-mention
 * data. It has only accessors and Parcelable support, so it can be passed between Android
 * components. writeToParcel and the Parcel constructor form a pair that moves every field in one
 * fixed sequence, and CREATOR rebuilds instances through that constructor.
 */
package com.galsaza.jokefriends.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.galsaza.jokefriends.bean.content.AtUserVO;
import com.galsaza.jokefriends.net.bean.CommentImageBean;
import com.galsaza.jokefriends.net.response.VipInfo;

import java.util.List;

public class InteractionVOSBean implements Parcelable {

    private String commentContent;
    /**
     * Mention flag, parcelled as the very last byte, so it must stay at the end of both the writer
     * and the reader.
     */
    private boolean isAt;
    /**
     * Mentioned users. The list is null unless set or read from a Parcel, and a null list comes
     * back from parcelling as null.
     */
    private List<AtUserVO> atUserVOS;

    /**
     * VIP records for the reply author and the comment author; either may be null and is parcelled
     * as a nullable Parcelable.
     */
    private VipInfo replyVIP;
    private VipInfo commentVIP;
    private String commentDyID;
    private String commentHeadPortraitUrl;
    /**
     * A primitive int, so an id that was never set reads as 0 rather than null; the same holds for
     * the other int ids and types.
     */
    private int commentID;
    private boolean commentIsV;
    private String commentNickName;
    private String commentSex;
    private int commentType;
    /**
     * Parcelled right after commentType and before commentUploadDate; moving it on only one side
     * of the Parcel pair would shift every later field.
     */
    private int commentRootId;
    private String commentUploadDate;
    private String commentedNickName;
    private int contentID;
    private String contentNickName;
    private String contentText;
    private String contentType;
    private String contentUrl;
    private String replyContent;
    private String replyDyID;
    private String replyHeadPortraitUrl;
    private int replyID;
    private boolean replyIsV;
    private String replyNickName;
    private String replySex;
    private int replyType;
    private String replyUploadDate;
    private String videoDisplay;
    private List<CommentImageBean> commentImgs;
    private List<CommentImageBean> images;
    private List<CommentImageBean> replyImgs;

    public boolean isAt() {
        return isAt;
    }

    public void setAt(boolean at) {
        isAt = at;
    }

    public List<AtUserVO> getAtUserVOS() {
        return atUserVOS;
    }

    public void setAtUserVOS(List<AtUserVO> atUserVOS) {
        this.atUserVOS = atUserVOS;
    }

    public VipInfo getReplyVIP() {
        return replyVIP;
    }

    public void setReplyVIP(VipInfo replyVIP) {
        this.replyVIP = replyVIP;
    }

    public VipInfo getCommentVIP() {
        return commentVIP;
    }

    public void setCommentVIP(VipInfo commentVIP) {
        this.commentVIP = commentVIP;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public int getCommentRootId() {
        return commentRootId;
    }

    public void setCommentRootId(int commentRootId) {
        this.commentRootId = commentRootId;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentDyID() {
        return commentDyID;
    }

    public void setCommentDyID(String commentDyID) {
        this.commentDyID = commentDyID;
    }

    public String getCommentHeadPortraitUrl() {
        return commentHeadPortraitUrl;
    }

    public void setCommentHeadPortraitUrl(String commentHeadPortraitUrl) {
        this.commentHeadPortraitUrl = commentHeadPortraitUrl;
    }

    public int getCommentID() {
        return commentID;
    }

    public void setCommentID(int commentID) {
        this.commentID = commentID;
    }

    public boolean isCommentIsV() {
        return commentIsV;
    }

    public void setCommentIsV(boolean commentIsV) {
        this.commentIsV = commentIsV;
    }

    public String getCommentNickName() {
        return commentNickName;
    }

    public void setCommentNickName(String commentNickName) {
        this.commentNickName = commentNickName;
    }

    public String getCommentSex() {
        return commentSex;
    }

    public void setCommentSex(String commentSex) {
        this.commentSex = commentSex;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public String getCommentUploadDate() {
        return commentUploadDate;
    }

    public void setCommentUploadDate(String commentUploadDate) {
        this.commentUploadDate = commentUploadDate;
    }

    public String getCommentedNickName() {
        return commentedNickName;
    }

    public void setCommentedNickName(String commentedNickName) {
        this.commentedNickName = commentedNickName;
    }

    public int getContentID() {
        return contentID;
    }

    public void setContentID(int contentID) {
        this.contentID = contentID;
    }

    public String getContentNickName() {
        return contentNickName;
    }

    public void setContentNickName(String contentNickName) {
        this.contentNickName = contentNickName;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyDyID() {
        return replyDyID;
    }

    public void setReplyDyID(String replyDyID) {
        this.replyDyID = replyDyID;
    }

    public String getReplyHeadPortraitUrl() {
        return replyHeadPortraitUrl;
    }

    public void setReplyHeadPortraitUrl(String replyHeadPortraitUrl) {
        this.replyHeadPortraitUrl = replyHeadPortraitUrl;
    }

    public int getReplyID() {
        return replyID;
    }

    public void setReplyID(int replyID) {
        this.replyID = replyID;
    }

    public boolean isReplyIsV() {
        return replyIsV;
    }

    public void setReplyIsV(boolean replyIsV) {
        this.replyIsV = replyIsV;
    }

    public String getReplyNickName() {
        return replyNickName;
    }

    public void setReplyNickName(String replyNickName) {
        this.replyNickName = replyNickName;
    }

    public String getReplySex() {
        return replySex;
    }

    public void setReplySex(String replySex) {
        this.replySex = replySex;
    }

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public String getReplyUploadDate() {
        return replyUploadDate;
    }

    public void setReplyUploadDate(String replyUploadDate) {
        this.replyUploadDate = replyUploadDate;
    }

    public String getVideoDisplay() {
        return videoDisplay;
    }

    public void setVideoDisplay(String videoDisplay) {
        this.videoDisplay = videoDisplay;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it change this
     * bean; the other list getters work the same way.
     */
    public List<CommentImageBean> getCommentImgs() {
        return commentImgs;
    }

    public void setCommentImgs(List<CommentImageBean> commentImgs) {
        this.commentImgs = commentImgs;
    }

    public List<CommentImageBean> getImages() {
        return images;
    }

    public void setImages(List<CommentImageBean> images) {
        this.images = images;
    }

    public List<CommentImageBean> getReplyImgs() {
        return replyImgs;
    }

    public void setReplyImgs(List<CommentImageBean> replyImgs) {
        this.replyImgs = replyImgs;
    }

    /**
     * Leaves every field at its default: null references, 0 for ints and false for booleans.
     */
    public InteractionVOSBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the Parcel layout. It writes the 26 scalar fields first (strings, ints,
        // and booleans as bytes), then the three image lists, the two VIP records, the mention
        // list and the mention flag. The Parcel constructor reads the same sequence, so a new
        // field must be added at the same position in both places.
        dest.writeString(this.commentContent);
        dest.writeString(this.commentDyID);
        dest.writeString(this.commentHeadPortraitUrl);
        dest.writeInt(this.commentID);
        // Booleans go out as one byte, 1 or 0, and the reader maps any non-zero byte to true.
        dest.writeByte(this.commentIsV ? (byte) 1 : (byte) 0);
        dest.writeString(this.commentNickName);
        dest.writeString(this.commentSex);
        dest.writeInt(this.commentType);
        dest.writeInt(this.commentRootId);
        dest.writeString(this.commentUploadDate);
        dest.writeString(this.commentedNickName);
        dest.writeInt(this.contentID);
        dest.writeString(this.contentNickName);
        dest.writeString(this.contentText);
        dest.writeString(this.contentType);
        dest.writeString(this.contentUrl);
        dest.writeString(this.replyContent);
        dest.writeString(this.replyDyID);
        dest.writeString(this.replyHeadPortraitUrl);
        dest.writeInt(this.replyID);
        dest.writeByte(this.replyIsV ? (byte) 1 : (byte) 0);
        dest.writeString(this.replyNickName);
        dest.writeString(this.replySex);
        dest.writeInt(this.replyType);
        dest.writeString(this.replyUploadDate);
        dest.writeString(this.videoDisplay);
        // writeTypedList writes the element count and then each element's own parcel output,
        // without class names, so the reader has to name the matching CREATOR. A null list is
        // written as a count of -1.
        dest.writeTypedList(this.commentImgs);
        dest.writeTypedList(this.images);
        dest.writeTypedList(this.replyImgs);
        // writeParcelable writes the class name and then the object, or a null marker, so replyVIP
        // and commentVIP may be null here.
        dest.writeParcelable(this.replyVIP, flags);
        dest.writeParcelable(this.commentVIP, flags);
        dest.writeTypedList(this.atUserVOS);
        // Last item in the layout; the reader takes it after atUserVOS.
        dest.writeByte(this.isAt?(byte)1:(byte)0);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A Parcel carries no field names,
     * so any mismatch assigns values to the wrong fields.
     */
    protected InteractionVOSBean(Parcel in) {
        this.commentContent = in.readString();
        this.commentDyID = in.readString();
        this.commentHeadPortraitUrl = in.readString();
        this.commentID = in.readInt();
        this.commentIsV = in.readByte() != 0;
        this.commentNickName = in.readString();
        this.commentSex = in.readString();
        this.commentType = in.readInt();
        this.commentRootId = in.readInt();
        this.commentUploadDate = in.readString();
        this.commentedNickName = in.readString();
        this.contentID = in.readInt();
        this.contentNickName = in.readString();
        this.contentText = in.readString();
        this.contentType = in.readString();
        this.contentUrl = in.readString();
        this.replyContent = in.readString();
        this.replyDyID = in.readString();
        this.replyHeadPortraitUrl = in.readString();
        this.replyID = in.readInt();
        this.replyIsV = in.readByte() != 0;
        this.replyNickName = in.readString();
        this.replySex = in.readString();
        this.replyType = in.readInt();
        this.replyUploadDate = in.readString();
        this.videoDisplay = in.readString();
        // Each image list is rebuilt with CommentImageBean.CREATOR because typed lists store no
        // class names; a stored count of -1 yields null rather than an empty list.
        this.commentImgs = in.createTypedArrayList(CommentImageBean.CREATOR);
        this.images = in.createTypedArrayList(CommentImageBean.CREATOR);
        this.replyImgs = in.createTypedArrayList(CommentImageBean.CREATOR);
        // VipInfo's class loader lets readParcelable resolve the class name that writeParcelable
        // stored.
        this.replyVIP = in.readParcelable(VipInfo.class.getClassLoader());
        this.commentVIP = in.readParcelable(VipInfo.class.getClassLoader());
        // Read after the two VIP records, matching the position used by the writer.
        this.atUserVOS = in.createTypedArrayList(AtUserVO.CREATOR);
        // Follows the same byte rule as the other booleans: 0 gives false, and any other value
        // gives true.
        this.isAt=in.readByte()==0?false:true;
    }

    /**
     * Required by the Parcelable contract: Android looks up this static field to rebuild
     * instances, for example when a list of these beans is read back.
     */
    public static final Creator<InteractionVOSBean> CREATOR = new Creator<InteractionVOSBean>() {
        @Override
        public InteractionVOSBean createFromParcel(Parcel source) {
            return new InteractionVOSBean(source);
        }

        @Override
        public InteractionVOSBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, used when Android reads an array of
            // these beans.
            return new InteractionVOSBean[size];
        }
    };
}
