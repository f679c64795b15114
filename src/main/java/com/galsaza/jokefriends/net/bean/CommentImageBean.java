/*
 * Describes one media item attached to a comment and carries it between Android components as a
 * Parcelable. Callers should read the link through getUrl rather than the raw field. For links on
 * the media CDN host, getUrl asks the OSS client from MyApplication for a presigned object URL
 * valid for 30 days; any other link comes back unchanged. isGif decides GIF status from mediaType,
 * or else from the stored url's file type. writeToParcel and the Parcel constructor must move the
 * ten fields in the same order for a parceled copy to come back intact.
 */
package com.galsaza.jokefriends.net.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.galsaza.jokefriends.MyApplication;
import com.galsaza.jokefriends.util.MediaFile;

public class CommentImageBean implements Parcelable {

    /**
     * createType : 0
     * mediaId : string
     * mediaType : 0
     * tags : string
     * url : string
     * displayUrl : string
     * duration : 0
     * height : 0
     * mark : 0
     * width : 0
     */

    private int createType;
    private String mediaId;
    private int mediaType;
    private String tags;
    /**
     * Holds the link exactly as it was set. getUrl may return a different, signed string built
     * from it.
     */
    private String url;
    private String displayUrl;
    private int duration;
    private int height;
    private int mark;
    private int width;

    public int getCreateType() {
        return createType;
    }

    public void setCreateType(int createType) {
        this.createType = createType;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * Calls url.contains with no null check, so url must be set before this is called. No result
     * is cached: every call to getUrl on a CDN link asks the OSS client for a new signature.
     */
    public String getUrl() {
        String newUrl = url;
        //对本地地址不进行操作
        if (url.contains("resource.media-cdn.example")){
            // The object key is the text between the first "example/" and the next one, if there
            // is one. For a link ending in "example/img/1.jpg", keyArray[1] is "img/1.jpg".
            String[] keyArray = url.split("example/");
            Log.i("ContentUrl", "key == " + keyArray[1]);
            try {
                // The expiry is given in seconds: 60*60*24*30 = 2,592,000, which is 30 days.
                String longUrl = MyApplication.getInstance().getOss().presignConstrainedObjectURL("your-oss-bucket", keyArray[1], 60 * 60 * 24 * 30);
                newUrl = longUrl;
                Log.i("ContentUrl", "newUrl == " + newUrl);
            } catch (ClientException e) {
                e.printStackTrace();
                Log.i("ContentUrl", "e == " + e.getMessage());
            }
        }

        return newUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * A mediaType of 3 counts as a GIF without looking at the link. For any other type, the answer
     * comes from MediaFile.getFileType on the raw url, not the signed one. A null file type gives
     * false.
     */
    public boolean isGif() {
        if (mediaType != 3) {
            MediaFile.MediaFileType mediaFileType = MediaFile.getFileType(url);
            return mediaFileType != null && mediaFileType.fileType == MediaFile.FILE_TYPE_GIF;
        }
        return true;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes ints and strings in a fixed order that the Parcel constructor reads back one to
        // one. Adding, removing or reordering a field here without the same change there shifts
        // every later value.
        dest.writeInt(this.createType);
        dest.writeString(this.mediaId);
        dest.writeInt(this.mediaType);
        dest.writeString(this.tags);
        dest.writeString(this.url);
        dest.writeString(this.displayUrl);
        dest.writeInt(this.duration);
        dest.writeInt(this.height);
        dest.writeInt(this.mark);
        dest.writeInt(this.width);
    }

    public CommentImageBean() {
    }

    protected CommentImageBean(Parcel in) {
        this.createType = in.readInt();
        this.mediaId = in.readString();
        this.mediaType = in.readInt();
        this.tags = in.readString();
        this.url = in.readString();
        this.displayUrl = in.readString();
        this.duration = in.readInt();
        this.height = in.readInt();
        this.mark = in.readInt();
        this.width = in.readInt();
    }

    /**
     * Android uses this creator to rebuild instances and arrays when unparceling, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<CommentImageBean> CREATOR = new Creator<CommentImageBean>() {
        @Override
        public CommentImageBean createFromParcel(Parcel source) {
            return new CommentImageBean(source);
        }

        @Override
        public CommentImageBean[] newArray(int size) {
            return new CommentImageBean[size];
        }
    };
}
