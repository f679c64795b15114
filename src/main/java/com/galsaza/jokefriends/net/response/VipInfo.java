/*
 * Models a VIP badge, made of describe, icon, id and type, that can be passed between Android
 * components as a Parcelable. getIcon turns a stored icon URL on the matching resource host into a
 * time-limited signed URL through the application's OSS client. It returns the stored value for
 * other hosts or when signing fails. Parceling writes and reads the four fields in one fixed
 * order.
 */
package com.galsaza.jokefriends.net.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.galsaza.jokefriends.MyApplication;

public class VipInfo implements Parcelable {

    private String describe;
    private String icon;
    private int id;
    private int type;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getIcon() {

        String newUrl;
        if (icon != null && (icon.contains("resource.jokecdn.example")
                || icon.contains("resource.jokecdn.example")
                || icon.contains("resource.jokecdn.example")
                )) {
            // The object key is the piece after the first "com/". split also cuts at any later
            // "com/", so a path that contains it again would lose its tail.
            String[] key = icon.split("com/");
            Log.i("ContentUrl", "key == " + key[1]);
            try {
                //使用OSS自带方法，生成URL
                newUrl = MyApplication.getInstance().getOss().presignConstrainedObjectURL("dyouclubs1", key[1], 30 * 24 * 60 * 60);
                return newUrl;

            } catch (ClientException e) {
                // A signing failure is only logged. Control then falls through and returns the
                // unsigned icon.
                e.printStackTrace();
                Log.i("ContentUrl", "e == " + e.getMessage());
            }
        }
        // A null icon or a non-matching host returns the stored value unchanged, so null stays
        // null.
        newUrl = icon;
        return newUrl;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor exactly. The raw icon field is written here,
        // not the signed URL from getIcon.
        dest.writeString(this.describe);
        dest.writeString(this.icon);
        dest.writeInt(this.id);
        dest.writeInt(this.type);
    }

    public VipInfo() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them. Changing one side without the
     * other would mix up the values.
     */
    protected VipInfo(Parcel in) {
        this.describe = in.readString();
        this.icon = in.readString();
        this.id = in.readInt();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<VipInfo> CREATOR = new Parcelable.Creator<VipInfo>() {
        @Override
        public VipInfo createFromParcel(Parcel source) {
            return new VipInfo(source);
        }

        @Override
        public VipInfo[] newArray(int size) {
            return new VipInfo[size];
        }
    };
}
