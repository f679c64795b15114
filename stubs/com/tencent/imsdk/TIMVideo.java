/* Stand-in for the Tencent IM SDK (com.tencent.imsdk; its native part can't load on the JVM): only what this project
 * calls. One-to-one chats are kept by the chat kit (LocalImStore); live rooms' groups are kept here, in this process. */
package com.tencent.imsdk;

/** A video the IM service keeps, fetched as a picture is. */
public class TIMVideo extends TIMImage {
    public void getVideo(String path, Object progress, TIMCallBack callBack) {
        getImage(path, callBack);
    }
}
