/* Stand-in for the Tencent IM SDK (com.tencent.imsdk; its native part can't load on the JVM): only what this project
 * calls. One-to-one chats are kept by the chat kit (LocalImStore); live rooms' groups are kept here, in this process. */
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private byte[] data;
    private String desc;
    private byte[] ext;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public byte[] getExt() {
        return ext;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
