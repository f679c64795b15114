/* Stand-in for the old Aliyun VOD player SDK (not served on Maven Central): only what this project calls. */
package com.alivc.player;

/**
 * Player error codes.
 */
public enum AliyunErrorCode {
    ALIVC_ERR_INVALID_INPUTFILE(4003, "the input cannot be played");

    private final int code;
    private final String description;

    AliyunErrorCode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
