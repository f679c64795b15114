/* Stand-in for Luban 1.x (not served on Maven Central): only what this project calls. */
package top.zibin.luban;

import java.io.File;

/** Compression events, all delivered on the main thread. */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
