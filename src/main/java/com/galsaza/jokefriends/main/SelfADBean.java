/*
 * Holds one self-served ad entry for the joke list: texts, links, a logo, a slot value, URL lists
 * for click and exposure monitoring, and typed asset URLs. It reports the self-ad item type and
 * implements Parcelable so it can travel through an Android Parcel. writeToParcel and the Parcel
 * constructor walk the same fields in the same order, ending with the inherited itemType. The
 * nested AssetsBean parcels its own type and url and is written as a typed list inside the outer
 * bean.
 */
package com.galsaza.jokefriends.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.galsaza.jokefriends.base.BaseJokeBean;

import java.util.List;

public class SelfADBean extends BaseJokeBean implements Parcelable {

    private int bidType;
    private String description;
    private String downloadApk;
    private String landingPage;
    private String logo;
    /**
     * Kept as a double and parcelled with writeDouble/readDouble, so its fractional part survives
     * a round trip.
     */
    private double slot;
    private String title;
    private String trackUrl;
    private int type;
    /**
     * Each entry pairs an int type with a URL. The list is parcelled through AssetsBean.CREATOR,
     * so AssetsBean must stay Parcelable.
     */
    private List<AssetsBean> assets;
    /**
     * Both monitor lists are plain string lists, parcelled with writeStringList and rebuilt as
     * ArrayLists on read.
     */
    private List<String> clickMonitors;
    private List<String> exposeMonitors;

    public int getBidType() {
        return bidType;
    }

    public void setBidType(int bidType) {
        this.bidType = bidType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadApk() {
        return downloadApk;
    }

    public void setDownloadApk(String downloadApk) {
        this.downloadApk = downloadApk;
    }

    public String getLandingPage() {
        return landingPage;
    }

    public void setLandingPage(String landingPage) {
        this.landingPage = landingPage;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public double getSlot() {
        return slot;
    }

    public void setSlot(double slot) {
        this.slot = slot;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<AssetsBean> getAssets() {
        return assets;
    }

    public void setAssets(List<AssetsBean> assets) {
        this.assets = assets;
    }

    public List<String> getClickMonitors() {
        return clickMonitors;
    }

    public void setClickMonitors(List<String> clickMonitors) {
        this.clickMonitors = clickMonitors;
    }

    public List<String> getExposeMonitors() {
        return exposeMonitors;
    }

    public void setExposeMonitors(List<String> exposeMonitors) {
        this.exposeMonitors = exposeMonitors;
    }

    /**
     * Nested Parcelable for a single asset. Its fields are written type first, then url, and read
     * back in that same order.
     */
    public static class AssetsBean implements Parcelable {

        private int type;
        private String url;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.type);
            dest.writeString(this.url);
        }

        public AssetsBean() {
        }

        /**
         * Reads in the exact order writeToParcel writes: the int type, then the url string.
         */
        protected AssetsBean(Parcel in) {
            this.type = in.readInt();
            this.url = in.readString();
        }

        public static final Creator<AssetsBean> CREATOR = new Creator<AssetsBean>() {
            @Override
            public AssetsBean createFromParcel(Parcel source) {
                return new AssetsBean(source);
            }

            @Override
            public AssetsBean[] newArray(int size) {
                return new AssetsBean[size];
            }
        };
    }

    /**
     * Assigns the self-ad type on every call, so the stored itemType holds ITEM_TYPE_SELF_ADD once
     * this has been read. The returned value comes from the parent's getter.
     */
    @Override
    public int getItemType() {
        itemType = JokeItemType.ITEM_TYPE_SELF_ADD;
        return super.getItemType();
    }

    public SelfADBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is a contract with the Parcel constructor below. Adding, removing or
     * reordering a field on one side only shifts every later read and corrupts the rebuilt bean.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bidType);
        dest.writeString(this.description);
        dest.writeString(this.downloadApk);
        dest.writeString(this.landingPage);
        dest.writeString(this.logo);
        dest.writeDouble(this.slot);
        dest.writeString(this.title);
        dest.writeString(this.trackUrl);
        dest.writeInt(this.type);
        // A null list is written as a -1 length marker, and createTypedArrayList turns that marker
        // back into null. The same holds for the two string lists.
        dest.writeTypedList(this.assets);
        dest.writeStringList(this.clickMonitors);
        dest.writeStringList(this.exposeMonitors);
        // itemType comes from the parent class and is written last, so a parcelled copy keeps its
        // item type without calling getItemType again.
        dest.writeInt(this.itemType);
    }

    /**
     * Mirrors writeToParcel field by field. Lists come back as new ArrayList instances, not as the
     * original objects.
     */
    protected SelfADBean(Parcel in) {
        this.bidType = in.readInt();
        this.description = in.readString();
        this.downloadApk = in.readString();
        this.landingPage = in.readString();
        this.logo = in.readString();
        this.slot = in.readDouble();
        this.title = in.readString();
        this.trackUrl = in.readString();
        this.type = in.readInt();
        this.assets = in.createTypedArrayList(AssetsBean.CREATOR);
        this.clickMonitors = in.createStringArrayList();
        this.exposeMonitors = in.createStringArrayList();
        this.itemType = in.readInt();
    }

    /**
     * Used by Parcel readers, such as createTypedArrayList or readParcelable, to rebuild the bean
     * through the protected constructor.
     */
    public static final Parcelable.Creator<SelfADBean> CREATOR = new Parcelable.Creator<SelfADBean>() {
        @Override
        public SelfADBean createFromParcel(Parcel source) {
            return new SelfADBean(source);
        }

        @Override
        public SelfADBean[] newArray(int size) {
            return new SelfADBean[size];
        }
    };
}
