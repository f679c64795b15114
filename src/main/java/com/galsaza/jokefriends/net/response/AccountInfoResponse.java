/*
 * Response whose value is a list of accounts, each with profile fields, a password flag and an int
 * type code. getBindType maps that code to BindTypeEnum on every call. AccountInfo travels between
 * Android components as a Parcelable, and it writes the enum as an ordinal, so its parcel format
 * depends on the order in which the enum constants are declared.
 */
package com.galsaza.jokefriends.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.galsaza.jokefriends.net.BaseResponse;

import java.util.List;

public class AccountInfoResponse extends BaseResponse {

    private List<AccountInfo> value;

    public void setValue(List<AccountInfo> value) {
        this.value = value;
    }

    public List<AccountInfo> getValue() {
        return value;
    }

    public static class AccountInfo implements Parcelable {
        private String dyId;
        private String headUrl;
        private String thirdId;
        private String thirdName;
        private boolean hasPassword;

        //1QQ；2微信
        private int type;
        /**
         * getBindType does not read this field; it recomputes the value from type. Only the Parcel
         * constructor assigns it.
         */
        private BindTypeEnum bindType;

        public String getDyId() {
            return dyId;
        }

        public void setDyId(String dyId) {
            this.dyId = dyId;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getThirdId() {
            return thirdId;
        }

        public void setThirdId(String thirdId) {
            this.thirdId = thirdId;
        }

        public String getThirdName() {
            return thirdName;
        }

        public void setThirdName(String thirdName) {
            this.thirdName = thirdName;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Maps the type code to an enum constant: 1 gives QQ, 2 gives weChat and -1 gives phone.
         * Any other code, including the default 0, gives null.
         */
        public BindTypeEnum getBindType() {
            return BindTypeEnum.valueOfType(type);
        }

        public boolean hasPassword() {
            return hasPassword;
        }

        public void setHasPassword(boolean hasPassword) {
            this.hasPassword = hasPassword;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.dyId);
            dest.writeString(this.headUrl);
            dest.writeString(this.thirdId);
            dest.writeString(this.thirdName);
            // Parcel has no boolean write here, so the flag goes out as one byte (1 or 0) and is
            // read back as "not 0".
            dest.writeByte(this.hasPassword ? (byte) 1 : (byte) 0);
            dest.writeInt(this.type);
            // Stores the enum by ordinal, with -1 for null. This -1 marks a missing value and has
            // nothing to do with phone's type code of -1.
            dest.writeInt(this.bindType == null ? -1 : this.bindType.ordinal());
        }

        public AccountInfo() {
        }

        protected AccountInfo(Parcel in) {
            this.dyId = in.readString();
            this.headUrl = in.readString();
            this.thirdId = in.readString();
            this.thirdName = in.readString();
            this.hasPassword = in.readByte() != 0;
            this.type = in.readInt();
            int tmpBindType = in.readInt();
            // Turns the stored ordinal back into a constant by indexing values(), so the constant
            // order must match the order used when the parcel was written.
            this.bindType = tmpBindType == -1 ? null : BindTypeEnum.values()[tmpBindType];
        }

        public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
            @Override
            public AccountInfo createFromParcel(Parcel source) {
                return new AccountInfo(source);
            }

            @Override
            public AccountInfo[] newArray(int size) {
                return new AccountInfo[size];
            }
        };
    }

    /**
     * Each constant carries the code that the server's type field uses. Constants are parceled by
     * ordinal, so new ones should be added at the end.
     */
    public enum BindTypeEnum {
        phone(-1),
        QQ(1),
        weChat(2);

        private int type;

        BindTypeEnum(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Scans the three constants in declaration order and returns the first one whose code
         * matches. An unknown code returns null, so callers must handle null.
         */
        public static BindTypeEnum valueOfType(int type) {
            for (BindTypeEnum bte : BindTypeEnum.values()) {
                if (bte.type == type)
                    return bte;
            }
            return null;
        }
    }
}
