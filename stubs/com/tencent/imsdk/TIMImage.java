/* Stand-in for the Tencent IM SDK (com.tencent.imsdk; its native part can't load on the JVM): only what this project
 * calls. One-to-one chats are kept by the chat kit (LocalImStore); live rooms' groups are kept here, in this process. */
package com.tencent.imsdk;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * A picture the IM service keeps, by its uuid: here the path of its file. The kit's pictures travel as TIMImageElem,
 * so nothing makes one of these.
 */
public class TIMImage {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    /** Copies the picture to path. */
    public void getImage(String path, TIMCallBack callBack) {
        try {
            Files.copy(new File(uuid).toPath(), new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
            callBack.onSuccess();
        } catch (IOException | RuntimeException e) {
            callBack.onError(-1, String.valueOf(e.getMessage()));
        }
    }

    /** progress: not reported here. */
    public void getImage(String path, Object progress, TIMCallBack callBack) {
        getImage(path, callBack);
    }
}
