/*
 * Holds one user's display data for a list row. When asked for the avatar address, it swaps an
 * address on the resource host for a presigned object URL built by the app's OSS client. Every
 * other accessor just stores or returns its field.
 */
package com.galsaza.jokefriends.module.found;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.galsaza.jokefriends.MyApplication;
import com.galsaza.jokefriends.net.response.VipInfo;

public class SimpleUserInfoBean {
    private String headPortraitUrl;
    private String nickName;
    private String dyID;
    private int fansNum;

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    private VipInfo vipInfo;

    public String getDyID() {
        return dyID;
    }

    public void setDyID(String dyID) {
        this.dyID = dyID;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    /**
     * The URL is recomputed on every call and nothing is cached. headPortraitUrl must be set
     * first, because contains is called on it directly. On a ClientException the stored address is
     * returned unchanged.
     */
    public String getHeadPortraitUrl() {
        String newUrl = headPortraitUrl;
        // Images on the resource host are served through a presigned URL valid for 30 days
        if (headPortraitUrl.contains("resource.media-host.example") || headPortraitUrl.contains("resource.media-host.example") || headPortraitUrl.contains("resource.media-host.example")) {
            String[] keyArray = headPortraitUrl.split("com/");
            Log.i("ContentUrl", "key == " + keyArray[1]);
            String key = keyArray[1];
            try {
                // 30 * 24 * 60 * 60 = 2,592,000 seconds, which is the lifetime passed to the
                // signer.
                newUrl = MyApplication.getInstance().getOss().presignConstrainedObjectURL("dyouclubs1", key, 30 * 24 * 60 * 60);
                Log.i("ContentUrl", "newUrl == "+newUrl);
            } catch (ClientException e) {
                e.printStackTrace();
                Log.i("ContentUrl", "e == " + e.getMessage());
            }
        }
        return newUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
